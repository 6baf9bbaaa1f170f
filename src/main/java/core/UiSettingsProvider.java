/*
 * Keeps the portrait and landscape login page settings in one shared instance. The app stores them
 * with the setters and other code reads them back with the getters. Each getter returns null until
 * its setter has been called, and a later set replaces the earlier value.
 */
package core;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

/** Holds the login page settings the app gave (portrait and landscape; either may be null). */
public final class UiSettingsProvider {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UiSettingsProvider INSTANCE = new UiSettingsProvider();
    private UiSettings uiSettings;
    private LandUiSettings landUiSettings;

    private UiSettingsProvider() {
    }

    public static UiSettingsProvider getInstance() {
        return INSTANCE;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setUiSettings(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    public LandUiSettings getLandUiSettings() {
        return landUiSettings;
    }

    public void setLandUiSettings(LandUiSettings landUiSettings) {
        this.landUiSettings = landUiSettings;
    }
}
