// Stand-in for the payment SDK's pay screen (com.ixlelio.sdk, not served by a registry). No payment
// channel is available here: the screen answers at once with result 200 and the "pay_result"
// {orderNum, state:"fail"}, so every order stays unpaid.
package com.ixlelio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixlelio.sdk.module.PayModule;
import com.ixlelio.sdk.util.JsonUtil;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(EXTRA_TN);
        String orderId = JsonUtil.getParam(tn, "orderNum");
        if (orderId.isEmpty()) {
            orderId = JsonUtil.getParam(tn, "orderId");
        }
        if (orderId.isEmpty() && tn != null && !tn.trim().startsWith("{")) {
            orderId = tn;
        }
        UnpaidModule module = new UnpaidModule();
        module.pay(this, orderId, null, null);
        module.answerUnpaid();
        finish();
    }

    /** The only channel of the stand-in: it reports that the order was not paid. */
    private static final class UnpaidModule extends PayModule {
        void answerUnpaid() {
            returnResult("fail", "no payment channel available");
        }
    }
}
