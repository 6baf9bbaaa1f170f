// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the error handed to the listener's onFailed.
package com.geetest.sdk;

public class GT3ErrorBean {
    private final String errorCode;
    private final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode='" + errorCode + "', errorDesc='" + errorDesc + "'}";
    }
}
