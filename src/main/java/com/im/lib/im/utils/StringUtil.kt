/*
 * Holds string helpers. One formats the signed-in user's phone number from DataManager's profile.
 * One looks up a named string, first from a PrefUtil value cached under the key plus the current
 * language, then from app resources. One strips whitespace.
 */
package com.im.lib.im.utils

import android.content.Context
import android.text.TextUtils
import com.common.lib.utils.LanguageUtil
import com.common.lib.utils.PrefUtil
import com.im.lib.im.manager.DataManager
import java.util.regex.Pattern

object StringUtil {

    /**
     * 获取 带区号的手机号码 "+86  1234578"
     */
    fun getAreaCodePhone(): StringBuffer {
        val areaCode = DataManager.getInstance().getMyInfo()!!.getAreaCode()
        val telephone = DataManager.getInstance().getMyInfo()!!.getTelephone()
        val sBuffer = StringBuffer()
        // Splits off the area code only when the number starts with it; for example, code "86" and
        // phone "8612345" give "+86  12345".
        if (!TextUtils.isEmpty(DataManager.getInstance().getMyInfo()!!.getTelephone()) && DataManager.getInstance().getMyInfo()!!.getTelephone().startsWith(areaCode)) {
            val stringBuffer = telephone.replaceFirst(areaCode.toRegex(), "")
            sBuffer.append("+" + areaCode)
            sBuffer.append("  ")
            sBuffer.append(stringBuffer)
        }
        // Otherwise the raw telephone is returned unchanged.
        if (TextUtils.isEmpty(sBuffer)) {
            sBuffer.append(telephone)
        }
        return sBuffer
    }

    /**
     * 通过反射获取string.xml中的字符串。
     *
     * @param key R.string中字段名字
     */
    fun getString(context: Context, key: String): String {
        val aboutUsKey = key + "_" + LanguageUtil.getLanguage()
        var name = ""
        // 优先使用本地缓存的当前语言文本
        val savedName = PrefUtil.getString(context, aboutUsKey, "")
        if (!TextUtils.isEmpty(savedName)) {
            return savedName!!
        }
        try {
            // An unknown key yields id 0, so getString throws and the empty default is returned.
            val resId = context.getResources().getIdentifier(key, "string", context.getPackageName())
            name = context.getResources().getString(resId)
        } catch (e: Exception) {
        }

        return name
    }

    /**
     * 替换所有空格。制表符、换行等
     */
    fun replaceBlank(src: String?): String {
        var dest = ""
        if (src != null) {
            // \s* already covers tab, CR and newline, so "a b\n" becomes "ab".
            val p = Pattern.compile("\t|\r|\n|\\s*")
            val m = p.matcher(src)
            dest = m.replaceAll("")
        }
        return dest
    }
}
