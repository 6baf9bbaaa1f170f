package com.common.lib.bean;

/**
 * The login token, as /v1/server/token/get answers it and as DataManager saves it.
 */
public class RyTokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
