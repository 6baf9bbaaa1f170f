// Stand-in for com.ixlelio.sdk.util.JsonUtil of the payment SDK (not served by a registry):
// reads one value out of the merchant parameter JSON.
package com.ixlelio.sdk.util;

import org.json.JSONObject;

public class JsonUtil {
    /** The value of key in the JSON object text json as a string; "" when absent or unreadable. */
    public static String getParam(String json, String key) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            JSONObject o = new JSONObject(json);
            return o.has(key) && !o.isNull(key) ? String.valueOf(o.get(key)) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
