/*
 * Converts JSON text into loose SmartMap and List trees, and objects back into JSON, through one
 * shared Gson. Text that is not wrapped in braces or brackets is swapped for an empty object or
 * array before parsing, so it yields an empty map or list. The private toMap and toList call each
 * other recursively, turning nested objects into SmartMaps, arrays into Lists and primitives into
 * their string form.
 */
package com.garteza.util;

import com.garteza.rv_adapter.SmartMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonHelper {

    /**
     * Output is indented over several lines, and characters such as < and & are written as is
     * rather than as unicode escapes.
     */
    private static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    public static SmartMap toMap(String value) {
        return toMap(parseJson(value));
    }

    public static List toList(String value) {
        return toList(parseJsonArray(value));
    }

    private static JsonObject parseJson(String value) {
        // A null value throws NullPointerException here. After trimming, "abc" becomes "{}", while
        // " {\"a\":1} " is parsed as given.
        value = value.trim();
        if (!value.startsWith("{") || !value.endsWith("}"))
            value = "{}";
        return new JsonParser().parse(value).getAsJsonObject();
    }

    private static JsonArray parseJsonArray(String value) {
        value = value.trim();
        if (!value.startsWith("[") || !value.endsWith("]"))
            value = "[]";
        return new JsonParser().parse(value).getAsJsonArray();
    }

    @SuppressWarnings("unchecked")
    private static SmartMap toMap(JsonObject object) {
        SmartMap map = SmartMap.Create();
        for(Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            if(obj instanceof JsonArray) map.put(key, toList((JsonArray) obj));
            else if(obj instanceof JsonObject) map.put(key, toMap((JsonObject) obj));
            else if(obj instanceof JsonPrimitive) map.put(key, ((JsonPrimitive) obj).getAsString());
        }
        return map;
    }

    private static List toList(JsonArray array) {
        List list = new ArrayList();
        int i = 0;
        for(; i < array.size(); i ++) {
            JsonElement element = array.get(i);
            if(element instanceof JsonArray) list.add(toList((JsonArray) element));
            else if(element instanceof JsonObject) list.add(toMap((JsonObject) element));
            else list.add(element.isJsonNull() ? null : element.getAsString());
        }
        return list;
    }

    public static String toJson(Object object) {
        // Strings, numbers and booleans come back as plain text rather than JSON literals, so the
        // string a is returned without quotes.
        if (object instanceof CharSequence) return String.valueOf(object);
        if (object instanceof Number) return String.valueOf(object);
        if (object instanceof Boolean) return String.valueOf(object);
        return gson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }
}
