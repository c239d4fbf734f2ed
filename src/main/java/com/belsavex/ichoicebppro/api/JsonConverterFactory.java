/*
 * Retrofit converter factory that asks one Gson instance for a TypeAdapter of the requested type.
 * It wraps that adapter in JsonRequestConverter for outgoing bodies, or in JsonResponseConverter
 * for replies, which rejects any reply whose Code is non-zero.
 */
package com.belsavex.ichoicebppro.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        // Fails at construction, so a null Gson cannot surface later as an error in the middle of
        // a request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }


    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The raw Type is passed on as well, because the response converter deserialises with
        // gson.fromJson(json, type).
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseConverter<>(gson, adapter, type);
    }
}
