// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the captcha listener. onButtonClick asks the app to fetch the API1 parameters.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onStatistics(String result);

    public abstract void onFailed(GT3ErrorBean error);

    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onClosed(int num);

    public abstract void onButtonClick();

    public abstract void onDialogReady(String result);

    public abstract void onDialogResult(String result);

    public abstract void onSuccess(String result);
}
