// Stand-in for com.ixlelio.sdk.module.PayModule of the payment SDK (not served by a registry):
// the base of a payment channel. It runs inside the SDK's pay screen (mActivity) and reports the
// outcome to the app as the "pay_result" extra {orderNum, state, msg} of the screen's result.
package com.ixlelio.sdk.module;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class PayModule {
    protected Activity mActivity;
    protected Intent mIntent = new Intent();
    /** Merchant parameters of the channel (JSON text), "" when none were given. */
    protected String mParameter = "";
    protected String mOrderId = "";
    protected String mPayMethod;
    protected String mPayUrl;

    public void setParameter(String parameter) {
        mParameter = parameter == null ? "" : parameter;
    }

    public void pay(Activity activity, String orderId, String payMethod, String payUrl) {
        mActivity = activity;
        mOrderId = orderId == null ? "" : orderId;
        mPayMethod = payMethod;
        mPayUrl = payUrl;
    }

    /** Called when the pay screen comes back to the front. */
    public void onResume() {
    }

    /** Puts the outcome into the result intent ("success", "cancel", "query" or "fail"). */
    protected void returnResult(String state, String msg) {
        try {
            JSONObject o = new JSONObject();
            o.put("orderNum", mOrderId);
            o.put("state", state);
            o.put("msg", msg);
            mIntent.putExtra("pay_result", o.toString());
        } catch (Exception ignored) {
            mIntent.putExtra("pay_result", "{}");
        }
        if (mActivity != null) {
            mActivity.setResult(200, mIntent);
        }
    }
}
