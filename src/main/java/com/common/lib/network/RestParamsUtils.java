package com.common.lib.network;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart bodies for the upload calls: a File value (or each File of a List) becomes a
 * file part, anything else a plain form field.
 */
public class RestParamsUtils {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    public static MultipartBody multipartBody(Map<String, ?> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    addPart(builder, entry.getKey(), item);
                }
            } else {
                addPart(builder, entry.getKey(), value);
            }
        }
        return builder.build();
    }

    private static void addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            builder.addFormDataPart(name, file.getName(), RequestBody.create(file, FILE_TYPE));
        } else if (value != null) {
            builder.addFormDataPart(name, String.valueOf(value));
        }
    }
}
