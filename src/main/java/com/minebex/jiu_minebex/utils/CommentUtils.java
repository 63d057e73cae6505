package com.minebex.jiu_minebex.utils;

import com.google.gson.Gson;

/**
 * JSON helpers.
 */
public class CommentUtils {
    private static final Gson GSON = new Gson();

    /**
     * Parses the JSON text into an object of the class.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
