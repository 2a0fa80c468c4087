/*
 * Retrofit converter that parses a response body into the declared type. It reads the whole JSON
 * into a tree, drops a null "data" member, then lets the TypeAdapter build the object from the
 * tree.
 */
package com.garbenor.laidian.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * 把接口返回的 JSON 转成对应的对象。"data" 为 null 时（如出错的返回）不交给 data 的类型去解析。
 */
public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonElement json = JsonParser.parseReader(gson.newJsonReader(value.charStream()));
            // Only a literal JSON null under "data" is removed, so {"code":1,"data":null} reaches
            // the adapter as {"code":1}. A missing member or any other value passes through
            // unchanged.
            if (json.isJsonObject() && json.getAsJsonObject().has("data") && json.getAsJsonObject().get("data").isJsonNull()) {
                json.getAsJsonObject().remove("data");
            }
            return adapter.fromJsonTree(json);
        } finally {
            // The body is closed whether parsing succeeds or throws.
            value.close();
        }
    }
}
