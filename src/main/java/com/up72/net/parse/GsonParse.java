/*
 * Gson counterpart of the result parser: it reads the state, message and body of the envelope,
 * with a missing state or unparsable text counting as failure, and turns body text into objects or
 * lists.
 */
package com.up72.net.parse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.up72.net.IHttpClient;
import com.up72.utils.Constants;

import java.util.List;

/**
 * Gson 解析
 */
public class GsonParse implements IResultParse {

    private Gson gson = new Gson();

    @Override
    public NetResult parseResultCode(String result) {
        try {
            JsonObject obj = JsonParser.parseString(result).getAsJsonObject();
            return new NetResult(obj.has(Constants.RESULT_STATE) ? obj.get(Constants.RESULT_STATE).getAsInt() : Constants.JSON_STATE_FAILURE,
                    text(obj.get(Constants.RESULT_ERRORMSG)), text(obj.get(Constants.RESULT_BODY)));
        } catch (Exception e) {
            return new NetResult(Constants.JSON_STATE_FAILURE, e.getMessage(), result);
        }
    }

    /**
     * Turns a JSON value back into text: strings come back without quotes and objects or arrays as
     * JSON text, so a body {"a":1} can be parsed again later; JSON null and absent keys give null.
     */
    private String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @Override
    public Object parse(String result, String url) {
        return result;
    }

    @Override
    public Object parse(String response, Class<?> clazz) throws Exception {
        if (clazz == null || clazz == String.class) {
            return response;
        }
        if (response.trim().startsWith("[")) {
            // TypeToken builds the List of clazz type so that each array element becomes a clazz
            // object rather than a generic map.
            return gson.fromJson(response, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return gson.fromJson(response, clazz);
    }

    @Override
    public IHttpClient.ParseType getParseType() {
        return IHttpClient.ParseType.gson;
    }
}
