package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * Outcome of a server call: whether it succeeded and what it returned (usually the response
 * text or an already parsed object).
 */
public class DataFromServer implements Serializable {
    private boolean success = false;
    private Object returnValue = null;

    /** A failed result without a value. */
    public static DataFromServer createDefaultFailed() {
        return new DataFromServer().setSuccess(false);
    }

    public boolean isSuccess() {
        return success;
    }

    public DataFromServer setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public DataFromServer setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
        return this;
    }

    @Override
    public String toString() {
        return "DataFromServer{success=" + success + ", returnValue=" + returnValue + '}';
    }
}
