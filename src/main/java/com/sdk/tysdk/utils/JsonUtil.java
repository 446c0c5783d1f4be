/*
 * Serializes any object to JSON text with a fresh Gson instance.
 */
package com.sdk.tysdk.utils;

import com.google.gson.Gson;

public class JsonUtil {
    public static String parseBeanToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
