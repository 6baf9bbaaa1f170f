// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the captcha helper. No captcha is shown: startCustomFlow asks the app for the API1
// parameters (onButtonClick), and getGeetest, continuing with them, passes the captcha at once, handing the
// listener a dialog result that carries the API1 challenge.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private final Context context;
    private GT3ConfigBean config;
    private boolean destroyed;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    /** Init with a config. */
    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the custom flow: the app is asked to fetch the API1 parameters. */
    public void startCustomFlow() {
        if (destroyed || config == null || config.listener == null) {
            return;
        }
        config.listener.onButtonClick();
    }

    /** Continues with the API1 parameters set on the config: the captcha passes at once. */
    public void getGeetest() {
        if (destroyed || config == null || config.listener == null) {
            return;
        }
        GT3Listener listener = config.listener;
        JSONObject api1 = config.api1Json;
        if (api1 == null) {
            listener.onFailed(new GT3ErrorBean("-1", "api1 parameters missing"));
            return;
        }
        String challenge = api1.optString("challenge", "");
        listener.onDialogReady("");
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", challenge);
            result.put("geetest_seccode", challenge + "|jordan");
        } catch (JSONException e) {
            listener.onFailed(new GT3ErrorBean("-2", e.getMessage()));
            return;
        }
        listener.onDialogResult(result.toString());
    }

    /** Shows the success state and closes the dialog. */
    public void showSuccessDialog() {
        if (config != null && config.listener != null && !destroyed) {
            config.listener.onSuccess("");
        }
    }

    /** Releases the helper. */
    public void destory() {
        destroyed = true;
        config = null;
    }
}
