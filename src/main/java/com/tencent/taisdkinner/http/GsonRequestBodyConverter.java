/*
 * Serializes a value to a UTF-8 JSON request body with Gson, using the adapter chosen for the
 * declared type.
 */
package com.tencent.taisdkinner.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 对Request请求进行序列化处理，得到json串
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The JSON goes into an okio Buffer so the bytes can be taken back out as a single
        // ByteString.
        OutputStreamWriter out = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(out);
        typeAdapter.write(jsonWriter, value);
        // Closing flushes the writer's buffered characters into the buffer; reading before this
        // could leave the body short.
        jsonWriter.close();
        // readByteString drains the whole buffer, so the body holds exactly the written JSON.
        return RequestBody.create(buffer.readByteString(), CONTENT_TYPE);
    }
}
