// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), which no registry serves: the captcha config
// (named b_2 as the code calls it), holding the setters under the names the code calls.
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

public class b_2 {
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
    e_2 listener;
    JSONObject api1Json;

    /** Sets the API1 parameters (challenge, gt, success) fetched by the app. */
    public void p(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public void q(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void r(int corners) {
        this.corners = corners;
    }

    public void s(int dialogOffsetY) {
        this.dialogOffsetY = dialogOffsetY;
    }

    public void t(GT3ServiceNode node) {
        this.serviceNode = node;
    }

    public void u(String lang) {
        this.lang = lang;
    }

    public void v(e_2 listener) {
        this.listener = listener;
    }

    public void w(GT3LoadImageView loadImageView) {
        this.loadImageView = loadImageView;
    }

    public void x(int pattern) {
        this.pattern = pattern;
    }

    public void y(boolean releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void z(int timeout) {
        this.timeout = timeout;
    }

    public void A(boolean unCanceledOnTouchKeyCodeBack) {
        this.unCanceledOnTouchKeyCodeBack = unCanceledOnTouchKeyCodeBack;
    }

    public void B(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }
}
