package com.common.lib.utils;

import java.util.HashMap;
import java.util.Map;

public class BaseUtils {
    /**
     * Builds the one-entry maps posted on the EventBus.
     */
    public static class StaticParams {
        public static Map<String, Object> getMap(String key, Object value) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            return map;
        }
    }
}
