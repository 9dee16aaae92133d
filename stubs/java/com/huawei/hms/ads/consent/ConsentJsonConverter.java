// Stand-in for the HMS Ads consent SDK JSON helper (Gson): the consent cache and providers as JSON.
package com.huawei.hms.ads.consent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class ConsentJsonConverter {
    private static final Gson GSON = new Gson();

    private ConsentJsonConverter() {
    }

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    /** Null for a null or unreadable text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
