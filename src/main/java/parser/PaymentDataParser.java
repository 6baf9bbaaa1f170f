package parser;

import com.google.gson.Gson;

import lib.cashier.sheet.data.model.PaymentData;

/**
 * Reads the payment data JSON handed to the wallet sheet.
 */
public final class PaymentDataParser {
    private PaymentDataParser() {
    }

    /** The parsed data, or null for empty text. Throws on malformed JSON. */
    public static PaymentData parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, PaymentData.class);
    }
}
