/*
 * Maps login page settings to a PageConfig. The immersive-theme flag becomes immersiveStatusBar
 * and the black-status-text flag becomes statusBarDarkText. Portrait and landscape settings share
 * the same mapping.
 */
package factory;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import entity.PageConfig;

/** Turns the app's login page settings (portrait / landscape) into the page's status-bar config (null settings: defaults). */
public final class UiConfigFactory {

    private static final UiConfigFactory INSTANCE = new UiConfigFactory();

    private UiConfigFactory() {
    }

    public static UiConfigFactory getInstance() {
        return INSTANCE;
    }

    public PageConfig createPageConfig(UiSettings settings) {
        // Null settings give a config with both flags false.
        if (settings == null) {
            return new PageConfig(false, false);
        }
        return new PageConfig(settings.isImmersiveTheme(), settings.isImmersiveStatusTextColorBlack());
    }

    public PageConfig createLandPageConfig(LandUiSettings settings) {
        // LandUiSettings is passed to the portrait method, which compiles only because it is a
        // UiSettings. Landscape therefore uses the same two flags and the same null handling.
        return createPageConfig(settings);
    }
}
