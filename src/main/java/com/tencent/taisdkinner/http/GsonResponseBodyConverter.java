/*
 * Decodes a response body shaped as an envelope holding a "Response" object. If that object has an
 * "Error" entry, its Code and Message, plus the RequestId, are thrown as an ApiException.
 * Otherwise only the inner object is handed to Gson, so the target type maps the inner keys, not
 * the envelope. Any org.json parse failure is rethrown as a JsonIOException.
 */
package com.tencent.taisdkinner.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 接收反馈并解析
 */
@Instrumented
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the whole body into memory; the body cannot be read again, and the finally block
        // closes it on every path.
        String jsonData = value.string();
        try {
            // Throws JSONException if the text is not a JSON object or lacks an object under
            // "Response".
            JSONObject jsonResult = new JSONObject(jsonData).getJSONObject("Response");
            if (jsonResult.has("Error")) {
                value.close();
                // RequestId, Message and Code must all be present, or a JSONException is thrown
                // and the JsonIOException path replaces the ApiException.
                String requestId = jsonResult.getString("RequestId");
                JSONObject errorObj = jsonResult.getJSONObject("Error");
                String message = errorObj.getString("Message");
                String code = errorObj.getString("Code");
                ApiException e = new ApiException();
                e.setServerCode(code);
                e.setServerMessage(message);
                e.setRequestId(requestId);
                throw e;
            }

            MediaType  contentType = value.contentType();
            Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
            // The inner object is serialized back to text so Gson reads it as a complete document
            // of its own.
            InputStream inputStream = new ByteArrayInputStream(JSONObjectInstrumentation.toString(jsonResult).getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            T result = typeAdapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            } else {
                return result;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            value.close();
        }
    }
}
