package iapsheet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import iapconfig.IapConfig;

/**
 * Opens the Alipay+ wallet selection sheet for a payment. No wallet can be reached in this build
 * (the payment channel is a stand-in), so the sheet is not shown: the callback receives
 * EVENT_USER_CANCEL and the order stays unpaid.
 */
public class IapSheetLauncher {
    private static IapConfig config;

    public static void setConfig(IapConfig iapConfig) {
        config = iapConfig;
    }

    public static IapConfig getConfig() {
        return config;
    }

    public static void showSheet(Activity activity, String paymentData,
                                 final IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSheetEvent(new IAPPaymentSheetEvent("EVENT_USER_CANCEL", "no wallet available"));
            }
        });
    }
}
