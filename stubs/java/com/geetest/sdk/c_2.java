// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), which no registry serves: the error bean
// (named c_2 as the code calls it) handed to the listener's failure callback.
package com.geetest.sdk;

public class c_2 {
    private final String errorCode;
    private final String errorDesc;

    public c_2(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode='" + errorCode + "', errorDesc='" + errorDesc + "'}";
    }
}
