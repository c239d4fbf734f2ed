/*
 * Reads the whole reply as a string and requires a top-level integer Code and a string Message. It
 * throws ApiException when Code is not 0, and otherwise deserialises the full JSON into the target
 * type.
 */
package com.belsavex.ichoicebppro.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseConverter<T> implements Converter {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;

    JsonResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    public T parseResponse(ResponseBody value) throws IOException {
        String json = value.string();
        JSONObject jsonObject = null;
        int code;
        String msg;
        try {
            jsonObject = new JSONObject(json);
            // For example, {"Code":3,"Message":"x"} ends in ApiException(3, "x"). A missing Code,
            // or a body that is not a JSON object, throws JSONException.
            code = jsonObject.getInt("Code");
            msg = jsonObject.getString("Message");

        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures turn into an unchecked RuntimeException that carries only the JSON
            // error message.
            throw new RuntimeException(e.getMessage());
        } finally {
            // value.string() has already read the body, and closing it in finally releases it even
            // when parsing fails.
            value.close();
        }
        Log.e("json","convert: code="+code);
        if (code != 0)
            throw new ApiException(code, msg);

        // With Code 0, the whole envelope, Code and Message included, is mapped onto the target
        // type.
        return gson.fromJson(json, type);
    }

    @Override
    public Object convert(Object value) throws IOException {
        return parseResponse((ResponseBody) value);
    }
}
