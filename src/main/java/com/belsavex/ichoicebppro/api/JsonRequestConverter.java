/*
 * Serialises a request value to UTF-8 JSON through the Gson adapter into an in-memory buffer, then
 * wraps the bytes as an application/json request body.
 */
package com.belsavex.ichoicebppro.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class JsonRequestConverter<T> implements Converter {
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and OutputStreamWriter into the buffer, so reading the
        // ByteString before this could miss characters still held in the writers.
        jsonWriter.close();
        return RequestBody.create(jsonMediaType, buffer.readByteString());
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Unchecked cast: the factory builds one converter for each declared body type, so the
        // value is expected to match the adapter's type.
        return toRequestBody((T) value);
    }
}
