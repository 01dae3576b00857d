package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON to beans with Gson; bean field names are the JSON keys.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Returns null for a null object or one that does not fit the bean.
     */
    public static <T> T convert(JSONObject json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        return fromJson(json.toString(), cls);
    }

    private static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            CommonUtils.getException(e);
            return null;
        }
    }

    /**
     * Returns an empty list for a null array or one that does not fit the bean, so subscribers can
     * size it without a null check.
     */
    public static <T> ArrayList<T> convertList(JSONArray json, Class<T> cls) {
        if (json == null) {
            return new ArrayList<T>();
        }
        return listFromJson(json.toString(), cls);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> listFromJson(String json, Class<T> cls) {
        ArrayList<T> list = null;
        try {
            list = (ArrayList<T>) GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
            CommonUtils.getException(e);
        }
        return list != null ? list : new ArrayList<T>();
    }
}
