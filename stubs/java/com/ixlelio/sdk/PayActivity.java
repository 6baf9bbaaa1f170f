// Stand-in for the payment SDK's pay screen (com.ixlelio.sdk, not served by a registry). No payment
// channel is available here: the screen answers at once with result 200 and the "pay_result"
// {orderNum, state:"fail"}, so every order stays unpaid. Only a test's own call to markPaid (the app
// never calls it) makes the screen answer "success" for that one order.
package com.ixlelio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixlelio.sdk.module.PayModule;
import com.ixlelio.sdk.util.JsonUtil;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";
    private static final java.util.Set<String> PAID_BY_TEST = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** For tests only: the next pay screen for this order reports it paid. */
    public static void markPaid(String orderNum) {
        PAID_BY_TEST.add(orderNum);
    }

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
        module.answer(PAID_BY_TEST.remove(orderId));
        finish();
    }

    /** The only channel of the stand-in: it reports the order unpaid unless a test paid it. */
    private static final class UnpaidModule extends PayModule {
        void answer(boolean paidByTest) {
            if (paidByTest) returnResult("success", "paid");
            else returnResult("fail", "no payment channel available");
        }
    }
}
