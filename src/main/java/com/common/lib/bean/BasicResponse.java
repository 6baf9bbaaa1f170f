/*
 * Wraps a response made of an int code, a message and a payload of any type T.
 */
package com.common.lib.bean;

public final class BasicResponse<T> {
    private int code;
    private T data;
    private String msg;

    public final int getCode() {
        return code;
    }

    public final T getData() {
        return data;
    }

    public final String getMsg() {
        return msg;
    }

    /**
     * Only code 1 counts as success. Any other code, including the default 0 of an unset response,
     * is a failure.
     */
    public final boolean isSuccess() {
        return this.code == 1;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(T t) {
        this.data = t;
    }

    public final void setMsg(String str) {
        this.msg = str;
    }
}
