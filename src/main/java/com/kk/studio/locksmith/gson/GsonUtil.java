package com.kk.studio.locksmith.gson;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * Reads the JSON text into an object of the given class.
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }
}
