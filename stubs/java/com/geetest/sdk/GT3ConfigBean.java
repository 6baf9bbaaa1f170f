// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the captcha config.
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

public class GT3ConfigBean {
    int pattern;
    boolean canceledOnTouchOutside;
    boolean unCanceledOnTouchKeyCodeBack;
    boolean releaseLog;
    String lang;
    int timeout;
    int webviewTimeout;
    GT3ServiceNode serviceNode = GT3ServiceNode.NODE_CHINA;
    GT3LoadImageView loadImageView;
    int corners;
    int dialogOffsetY;
    GT3Listener listener;
    JSONObject api1Json;

    /** Sets the API1 parameters (challenge, gt, success) fetched by the app. */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setDialogOffsetY(int dialogOffsetY) {
        this.dialogOffsetY = dialogOffsetY;
    }

    public void setGt3ServiceNode(GT3ServiceNode node) {
        this.serviceNode = node;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setLoadImageView(GT3LoadImageView loadImageView) {
        this.loadImageView = loadImageView;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setReleaseLog(boolean releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUnCanceledOnTouchKeyCodeBack(boolean unCanceledOnTouchKeyCodeBack) {
        this.unCanceledOnTouchKeyCodeBack = unCanceledOnTouchKeyCodeBack;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }
}
