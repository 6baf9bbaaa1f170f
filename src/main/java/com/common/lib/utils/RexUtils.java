package com.common.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RexUtils {

    /**
     * @param rex 要匹配的正则表达式
     * @param src 要比较的字符串，就是用户输入的一些内容
     * @return true表示格式校验正确
     */
    public static boolean isCompile(String rex, String src) {
        // matches() requires the whole of src to match; the pattern is recompiled every call.
        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(src);
        return matcher.matches();//是否成功
    }
}
