/*
 * Sends a JSON body by blocking POST to rootUrl + servletName through one shared OkHttpClient, and
 * wraps the outcome in a DataFromServer. When the server answers, success follows isSuccessful and
 * the return value is the body text. When the call throws, a default failed object carries the
 * exception message instead. Because execute() blocks, callers must run this off the main thread.
 */
package com.selsatec.android;

import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A named HTTP endpoint (root url + servlet name) that takes a JSON request and answers a
 * DataFromServer holding the response text.
 */
public class HttpService {
    private static final String TAG = "HttpService";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String serviceName;
    private final String rootUrl;
    private final String servletName;

    public HttpService(String serviceName, String rootUrl, String servletName) {
        this.serviceName = serviceName;
        this.rootUrl = rootUrl;
        this.servletName = servletName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getServletName() {
        return servletName;
    }

    public String getServiceUrl() {
        // Plain concatenation: a root of "/api/" and a servlet of "login" give "/api/login", so
        // exactly one of the two should supply the slash.
        return rootUrl + servletName;
    }

    /** POSTs json to the service (blocking); success carries the response body text. */
    public DataFromServer sendObjToServer(String json) {
        try {
            Request request = new Request.Builder().url(getServiceUrl())
                    .post(RequestBody.create(json == null ? "" : json, JSON)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // The body is read inside the try-with-resources, before the response is closed.
                String body = response.body() == null ? null : response.body().string();
                return new DataFromServer().setSuccess(response.isSuccessful()).setReturnValue(body);
            }
        } catch (Exception e) {
            Log.w(TAG, serviceName + " request failed", e);
            return DataFromServer.createDefaultFailed().setReturnValue(e.getMessage());
        }
    }
}
