/*
 * Reports whether the default locale's country code is "cn", ignoring case, and prints the raw
 * code to standard output first.
 */
package com.renvovan.rainbowchat.utils;

import java.util.Locale;

public class CountryChecker {

    /**
     * 判断当前设备的国家码是否为CN
     */
    public static boolean isChineseLocale() {
        // 判断国家环境：确保国家是中国
        String country = Locale.getDefault().getCountry();
        System.out.println("[DEBUG] 此设备的国家是(getCountry)："+ country);

        if (country == null){
            return false;
        }

        return country.toLowerCase().equals("cn");
    }
}
