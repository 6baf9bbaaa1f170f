package helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.cashier.sheet.data.model.PaymentData;
import lib.cashier.sheet.data.model.ScoredWallet;

/**
 * Wallet list helpers of the cashier sheet.
 */
public final class WalletUtils {
    private WalletUtils() {
    }

    /** The wallets that can be shown (non-null, with a name), in order; never null. */
    public static List<PaymentData.Wallet> filterWallets(List<PaymentData.Wallet> wallets) {
        List<PaymentData.Wallet> out = new ArrayList<>();
        if (wallets != null) {
            for (PaymentData.Wallet w : wallets) {
                if (w != null && w.getWalletName() != null && !w.getWalletName().isEmpty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    public static boolean hasWallets(List<PaymentData.Wallet> wallets) {
        return !filterWallets(wallets).isEmpty();
    }

    /** Sorts by score, best first. */
    public static void sortByScore(List<ScoredWallet> list) {
        if (list != null) {
            Collections.sort(list, (a, b) -> Double.compare(b.score, a.score));
        }
    }
}
