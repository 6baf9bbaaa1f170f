package com.common.lib.utils

import java.util.Locale

/**
 * The language code the server expects: "cn" for Chinese, "en" otherwise.
 */
object LanguageUtil {
    fun getLanguage(): String {
        return if (Locale.getDefault().language == "zh") "cn" else "en"
    }
}
