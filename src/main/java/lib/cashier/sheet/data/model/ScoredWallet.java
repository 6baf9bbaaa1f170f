package lib.cashier.sheet.data.model;

/**
 * A wallet with its match score (0-100) for the search text.
 */
public class ScoredWallet {
    public final double score;
    public final PaymentData.Wallet wallet;

    public ScoredWallet(double score, PaymentData.Wallet wallet) {
        this.score = score;
        this.wallet = wallet;
    }
}
