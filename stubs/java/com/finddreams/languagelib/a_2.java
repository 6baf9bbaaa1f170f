// Stand-in for the finddreams LanguageLib language switcher (MultiLanguageUtil), which no registry
// serves. Only the members the app calls, under the names it calls them by:
// c() = getInstance(), i(type) = updateLanguage(type), h() = setConfiguration().
package com.finddreams.languagelib;

import java.util.Locale;

public class a_2 {
    /** LanguageLib's language types: follow system, English, simplified and traditional Chinese. */
    public static final int FOLLOW_SYSTEM = 0;
    public static final int ENGLISH = 1;
    public static final int SIMPLIFIED_CHINESE = 2;
    public static final int TRADITIONAL_CHINESE = 3;

    private static final a_2 INSTANCE = new a_2();
    private int languageType = FOLLOW_SYSTEM;

    public static a_2 c() {
        return INSTANCE;
    }

    /** Records the chosen language type. */
    public void i(int type) {
        languageType = type;
    }

    /** The locale the chosen type stands for (the system's for FOLLOW_SYSTEM); resources are not reloaded. */
    public Locale h() {
        switch (languageType) {
            case ENGLISH:
                return Locale.ENGLISH;
            case SIMPLIFIED_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            default:
                return Locale.getDefault();
        }
    }
}
