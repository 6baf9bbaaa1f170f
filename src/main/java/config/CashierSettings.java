package config;

/**
 * Settings of the cashier sheet; the locale ("" = system language) decides its language.
 */
public final class CashierSettings {
    private static final CashierSettings INSTANCE = new CashierSettings();
    private final LocaleConfig localeConfig = new LocaleConfig();

    /** The language tag the sheet is shown in, e.g. "zh-HK"; empty for the system language. */
    public static class LocaleConfig {
        public String locale = "";
    }

    private CashierSettings() {
    }

    public static CashierSettings getInstance() {
        return INSTANCE;
    }

    public LocaleConfig getLocaleConfig() {
        return localeConfig;
    }
}
