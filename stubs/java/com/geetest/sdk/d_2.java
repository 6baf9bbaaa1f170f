// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), which no registry serves: the captcha helper
// (named d_2 as the code calls it). No captcha is shown: starting the flow asks the app for the API1
// parameters (listener e()), and continuing with them (b()) passes the captcha at once, handing the
// listener a dialog result that carries the API1 challenge.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 {
    private final Context context;
    private b_2 config;
    private boolean destroyed;

    public d_2(Context context) {
        this.context = context;
    }

    /** Init with a config. */
    public void d(b_2 config) {
        this.config = config;
    }

    /** Starts the custom flow: the app is asked to fetch the API1 parameters. */
    public void f() {
        if (destroyed || config == null || config.listener == null) {
            return;
        }
        config.listener.e();
    }

    /** Continues with the API1 parameters set on the config: the captcha passes at once. */
    public void b() {
        if (destroyed || config == null || config.listener == null) {
            return;
        }
        e_2 listener = config.listener;
        JSONObject api1 = config.api1Json;
        if (api1 == null) {
            listener.b(new c_2("-1", "api1 parameters missing"));
            return;
        }
        String challenge = api1.optString("challenge", "");
        listener.f("");
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", challenge);
            result.put("geetest_seccode", challenge + "|jordan");
        } catch (JSONException e) {
            listener.b(new c_2("-2", e.getMessage()));
            return;
        }
        listener.g(result.toString());
    }

    /** Shows the success state and closes the dialog. */
    public void e() {
        if (config != null && config.listener != null && !destroyed) {
            config.listener.onSuccess("");
        }
    }

    /** Releases the helper. */
    public void a() {
        destroyed = true;
        config = null;
    }
}
