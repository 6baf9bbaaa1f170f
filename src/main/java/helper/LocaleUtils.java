package helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Shows a page in a chosen language: wrapContext gives a context whose resources use that locale ("zh-CN", "en"). */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static Locale toLocale(String tag) {
        if (tag == null || tag.isEmpty()) {
            return Locale.getDefault();
        }
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }

    public static Context wrapContext(Context base, String language) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        Locale locale = toLocale(language);
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
