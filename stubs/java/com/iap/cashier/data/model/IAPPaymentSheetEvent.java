// Stand-in for com.iap.cashier.data.model.IAPPaymentSheetEvent of the Alipay+ cashier SDK (not
// served by a registry): one event of the wallet selection sheet (EVENT_SHOW_SUCCESS,
// EVENT_SELECT_AND_PAY, EVENT_USER_CANCEL, EVENT_THROW_EXCEPTION) and its message.
package com.iap.cashier.data.model;

public class IAPPaymentSheetEvent {
    public String name;
    public String message;

    public IAPPaymentSheetEvent() {
    }

    public IAPPaymentSheetEvent(String name, String message) {
        this.name = name;
        this.message = message;
    }
}
