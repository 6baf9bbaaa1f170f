// Stand-in for com.iap.cashier.callback.IAPPaymentSheetEventCallback of the Alipay+ cashier SDK
// (not served by a registry): receives the events of the wallet selection sheet.
package com.iap.cashier.callback;

public interface IAPPaymentSheetEventCallback<T> {
    void onSheetEvent(T event);
}
