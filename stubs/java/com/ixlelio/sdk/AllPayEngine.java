// Stand-in for com.ixlelio.sdk.AllPayEngine, the entry of the payment SDK (not served by a
// registry). pay() opens the SDK pay screen for result (request code 100); the stand-in screen
// answers "not paid" (result 200, pay_result state "fail") unless a test paid the order (PayActivity.markPaid).
package com.ixlelio.sdk;

import android.app.Activity;
import android.content.Intent;

public class AllPayEngine {
    public static final int REQUEST_CODE_PAY = 100;

    /** Starts paying the order described by tn; may be called from any thread. */
    public static void pay(final Activity activity, final String tn, final boolean debug) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra(PayActivity.EXTRA_TN, tn);
                intent.putExtra("debug", debug);
                activity.startActivityForResult(intent, REQUEST_CODE_PAY);
            }
        });
    }
}
