package com.common.lib.network;

/**
 * Receives the outcome of one request made through {@link HttpMethods}.
 */
public interface HttpListener<T> {
    /**
     * The server answered with code 1; data is the response's data, msg its message.
     */
    void onSuccess(T data, String msg);

    /**
     * The server answered with any other code.
     */
    void dataError(int code, String msg);

    /**
     * The request did not reach the server or its answer could not be read.
     */
    void connectError(Throwable e);
}
