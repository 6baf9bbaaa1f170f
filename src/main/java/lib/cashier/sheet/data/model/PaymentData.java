package lib.cashier.sheet.data.model;

import java.util.List;

/**
 * What the wallet sheet shows for one payment: the amount, the payment code (put into the wallet
 * links as ${codeValue}) and the wallets that can pay it.
 */
public class PaymentData {
    private String codeValue;
    private String displayPaymentAmount;
    private String displayPaymentCurrency;
    private String reasonTemplate;
    private List<Wallet> wallets;

    public String getCodeValue() {
        return codeValue;
    }

    public String getDisplayPaymentAmount() {
        return displayPaymentAmount;
    }

    public String getDisplayPaymentCurrency() {
        return displayPaymentCurrency;
    }

    /** Text shown when no wallet can pay (may be null). */
    public String getReasonTemplate() {
        return reasonTemplate;
    }

    public List<Wallet> getWallets() {
        return wallets;
    }

    /** A wallet app: its name, logo, search words and how to open it. */
    public static class Wallet {
        private String walletName;
        private String walletLogo;
        private List<String> searchKeywords;
        private RedirectionInfo redirectionInfo;

        public String getWalletName() {
            return walletName;
        }

        public String getWalletLogo() {
            return walletLogo;
        }

        public List<String> getSearchKeywords() {
            return searchKeywords;
        }

        public RedirectionInfo getRedirectionInfo() {
            return redirectionInfo == null ? new RedirectionInfo() : redirectionInfo;
        }
    }

    /** Ways to open a wallet: its package, a scheme link, an app link and a web page. */
    public static class RedirectionInfo {
        private String appIdentifier;
        private String schemeUrl;
        private String applinkUrl;
        private String normalUrl;

        public String getAppIdentifier() {
            return appIdentifier;
        }

        public String getSchemeUrl() {
            return schemeUrl;
        }

        public String getApplinkUrl() {
            return applinkUrl;
        }

        public String getNormalUrl() {
            return normalUrl;
        }
    }
}
