/*
 * Converts a list of strings to a JSON array string with Gson and parses such a string back.
 */
package com.sk.baselib.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MemberDescTypeConverter {
    Gson gson = new Gson();

    public String someObjectListToString(List<String> someObjects) {
        return gson.toJson(someObjects);
    }

    public List<String> stringToSomeObjectList(String data) {
        // Null input returns an immutable empty list, so callers must not add to the result.
        if (data == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(data, listType);
    }

}
