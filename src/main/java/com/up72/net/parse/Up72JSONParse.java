/*
 * Converts reply text into objects with org.json alone. parse reads the top-level value and hands
 * it to toValue, which recurses: arrays become lists, numbers and booleans are coerced to the
 * target type, and JSON objects fill a new bean through its public one-argument setters, each
 * mapped to a key. parseResultCode reads the envelope and falls back to failure when the state is
 * missing or the text is not a JSON object.
 */
package com.up72.net.parse;

import com.up72.net.IHttpClient;
import com.up72.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * org.json 解析；对象按 set 方法对应的属性名赋值
 */
public class Up72JSONParse implements IResultParse {

    @Override
    public NetResult parseResultCode(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            Object body = obj.opt(Constants.RESULT_BODY);
            // Objects and arrays in the body come back as JSON text; a missing or null body gives
            // null.
            return new NetResult(obj.optInt(Constants.RESULT_STATE, Constants.JSON_STATE_FAILURE),
                    obj.optString(Constants.RESULT_ERRORMSG, null), body == null || body == JSONObject.NULL ? null : body.toString());
        } catch (JSONException e) {
            return new NetResult(Constants.JSON_STATE_FAILURE, e.getMessage(), result);
        }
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
        // nextValue accepts any top-level value, so an array yields a list, and an object or
        // scalar goes to toValue.
        Object json = new JSONTokener(response).nextValue();
        if (json instanceof JSONArray) {
            return toList((JSONArray) json, clazz);
        }
        return toValue(json, clazz);
    }

    /**
     * 解析 JSON 数组为 clazz 的 List
     */
    public Object parseArray(String json, Class<?> clazz) throws JSONException {
        try {
            return toList(new JSONArray(json), clazz);
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            // Other failures, such as a bean without a public no-argument constructor, are
            // rewrapped so that callers only deal with JSONException.
            throw new JSONException(e.toString());
        }
    }

    private List<Object> toList(JSONArray array, Type type) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i), type));
        }
        return list;
    }

    private Object toValue(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // A parameterized type such as List of News is reduced to its raw class for the checks
        // below.
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (c == String.class) {
            return value.toString();
        }
        if (List.class.isAssignableFrom(c)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            // Without a type argument the items are converted as Object, which leaves them as
            // org.json values; a value that is not an array fails the cast.
            return toList((JSONArray) value, item);
        }
        if (c == boolean.class || c == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            // Text is read as a double first, so "12" becomes 12.0 and then 12 for an int target;
            // number types not listed get a double.
            Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
            if (c == int.class || c == Integer.class) {
                return n.intValue();
            } else if (c == long.class || c == Long.class) {
                return n.longValue();
            } else if (c == float.class || c == Float.class) {
                return n.floatValue();
            } else if (c == short.class || c == Short.class) {
                return n.shortValue();
            }
            return n.doubleValue();
        }
        // For a bean type, values that are not objects are returned unchanged, and so is any value
        // for an Object target.
        if (!(value instanceof JSONObject) || c == Object.class) {
            return value;
        }
        JSONObject obj = (JSONObject) value;
        Object bean = c.newInstance();
        for (Method method : c.getMethods()) {
            String name = method.getName();
            if (name.length() > 3 && name.startsWith("set") && method.getParameterTypes().length == 1) {
                String key = name.substring(3);
                // setUserName maps to key userName and setX to x, but setURL keeps URL because its
                // second letter is upper case.
                if (key.length() == 1 || !Character.isUpperCase(key.charAt(1))) {
                    key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                }
                Object v = toValue(obj.opt(key), method.getGenericParameterTypes()[0]);
                // Absent or null keys produce null and the setter is skipped, so the bean keeps
                // its default for that field.
                if (v != null) {
                    method.invoke(bean, v);
                }
            }
        }
        return bean;
    }

    @Override
    public IHttpClient.ParseType getParseType() {
        return IHttpClient.ParseType.up72Json;
    }
}
