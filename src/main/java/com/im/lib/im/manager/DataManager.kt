/*
 * Keeps per-user local state in preferences through PrefUtil, using the context from
 * ConfigurationManager. Objects such as the token, privacy settings, profile and app config are
 * stored as Gson JSON strings, while flags, numbers and plain strings are stored directly. The
 * token, privacy settings and config are also cached in memory after their first save or load, so
 * later reads skip parsing. The other getters read preferences on every call.
 */
package com.im.lib.im.manager

import android.text.TextUtils
import com.common.lib.bean.CompleteInfoBean
import com.common.lib.bean.ConfigBean
import com.common.lib.bean.PrivacySettingBean
import com.common.lib.bean.RyTokenBean
import com.common.lib.manager.ConfigurationManager
import com.common.lib.utils.PrefUtil
import com.google.gson.Gson

/**
 * The private constructor forces callers through getInstance, so every caller shares one set of
 * caches.
 */
class DataManager private constructor() {
    private val mGson = Gson()
    private var mDbName: String? = null
    var unReadCount: Int? = 0
    private var hasUnCreateGroup: Boolean? = false
    private var appOff: Long? = 0

    companion object {
        const val TAG = "DataManager"

        @Volatile
        private var instance: DataManager? = null

        fun getInstance(): DataManager {
            // Because the field is @Volatile and null is checked again inside the lock, only one
            // instance is created and other threads see it fully built.
            return instance ?: synchronized(this) {
                instance ?: DataManager().also { instance = it }
            }
        }
    }

    //保存本地数据
    fun saveToken(token: RyTokenBean?) {
        // The cache is set first, so getToken returns the new value without reading preferences,
        // and a null token clears both the cache and the stored string.
        mToken = token
        PrefUtil.putString(
            ConfigurationManager.getInstance().context,
            "token",
            if (token != null) mGson.toJson(token) else ""
        )
    }
    //获取本地 数据
    fun getToken(): RyTokenBean? {
        // On a cache miss, an empty stored string (what saveToken(null) writes) returns null;
        // otherwise the JSON is parsed once and cached.
        if (mToken == null) {
            val string = PrefUtil.getString(ConfigurationManager.getInstance().context, "token", "")
            if (TextUtils.isEmpty(string)) {
                return null
            }
            mToken = mGson.fromJson(string, RyTokenBean::class.java)
        }
        return mToken
    }

    fun getTokenStr(): String? {
        return getToken()?.token
    }

    fun isLogin(): Boolean {
        val token= getToken()
        // True only when a token object exists and its token string is non-null and non-empty.
        return token?.token.isNullOrEmpty().not()
    }

    /**
     * Clears only the token and the saved profile. Privacy settings, config, phone and device id
     * stay stored, and the cached privacy settings and config stay in memory.
     */
    fun logout() {
        saveToken(null)
        saveMyInfo(null)
    }

    private var mToken: RyTokenBean? = null

    private var AccessToken: String? = null

    private var mPrivacySettingBean: PrivacySettingBean? = null
    fun savePrivacySetting(privacyBean: PrivacySettingBean?) {
        mPrivacySettingBean = privacyBean
        PrefUtil.putString(
            ConfigurationManager.getInstance().context,
            "privacySetting",
            if (privacyBean != null) mGson.toJson(privacyBean) else ""
        )
    }

    //获取设置
    fun getPrivacySetting(): PrivacySettingBean? {
        if (mPrivacySettingBean == null) {
            val privacyStr = PrefUtil.getString(
                ConfigurationManager.getInstance().context,
                "privacySetting",
                ""
            )
            // Only a null string counts as missing here, so unlike getToken an empty string still
            // goes on to Gson.
            if (privacyStr == null) {
                return null
            }
            mPrivacySettingBean = mGson.fromJson(privacyStr, PrivacySettingBean::class.java)
        }
        return mPrivacySettingBean
    }

    // 设备id
    private var mDeviceId: String? = null
    /**
     * Written under the key "mDeviceId", which getDeviceId reads back from preferences on every
     * call.
     */
    fun saveDeviceID(deviceId: String?) {
        mDeviceId = deviceId
        PrefUtil.putString(
            ConfigurationManager.getInstance().context, "mDeviceId",
            mDeviceId
        )
    }

    fun getDeviceId(): String? {
        return PrefUtil.getString(ConfigurationManager.getInstance().context, "mDeviceId", "")
    }

    fun saveDbName(dbName: String?) {
        mDbName = dbName
        PrefUtil.putString(
            ConfigurationManager.getInstance().context, "mDbName",
            mDbName
        )
    }

    fun getDbName(): String? {
        return PrefUtil.getString(ConfigurationManager.getInstance().context, "mDbName", "")
    }

    //保存我的信息
    fun saveMyInfo(info: CompleteInfoBean?) {
        // The phone is saved only when the profile has a non-empty telephone, so saveMyInfo(null)
        // leaves the stored phone untouched.
        if (!TextUtils.isEmpty(info?.telephone)) {
            // The area code is used as a regex and its first match is removed: areaCode "86" with
            // telephone "86123456" saves "123456", and a null area code saves null.
            savePhone(info?.areaCode?.toRegex()?.let { info.telephone?.replaceFirst(it, "") })
        }
        PrefUtil.putString(
            ConfigurationManager.getInstance().context, "my_info",
            if (info != null) mGson.toJson(info) else ""
        )
    }

    //是否授权定位
    fun saveArgeeLocation(isArgee: Boolean) {
        // The consent and register flags here and below are plain booleans, read fresh on each
        // call and falling back to false until saved.
        PrefUtil.putBoolean(
            ConfigurationManager.getInstance().context, "isArgeeLocation",
            isArgee
        )
    }

    fun getArgeeLocation(): Boolean {
        return PrefUtil.getBoolean(
            ConfigurationManager.getInstance().context, "isArgeeLocation",
            false
        )
    }

    fun saveArgeePrivate(isArgee: Boolean) {
        PrefUtil.putBoolean(
            ConfigurationManager.getInstance().context, "isArgeePrivate",
            isArgee
        )
    }

    fun getArgeePrivate(): Boolean {
        return PrefUtil.getBoolean(
            ConfigurationManager.getInstance().context, "isArgeePrivate",
            false
        )
    }

    fun saveArgeePrivateStr(jsonStr: String) {
        PrefUtil.putString(
            ConfigurationManager.getInstance().context,
            "agreesStr",
            jsonStr
        )
    }

    fun getArgeePrivateStr(): String {
        return PrefUtil.getString(
            ConfigurationManager.getInstance().context,
            "agreesStr",
            ""
        )
    }

    fun saveImgRegister(isArgee: Boolean) {
        PrefUtil.putBoolean(
            ConfigurationManager.getInstance().context, "saveImgRegister",
            isArgee
        )
    }

    fun getImgRegister(): Boolean {
        return PrefUtil.getBoolean(
            ConfigurationManager.getInstance().context, "saveImgRegister",
            false
        )
    }

    fun getMyInfo(): CompleteInfoBean? {
        // Not cached: each call parses the stored JSON into a new object, and an empty string, as
        // after logout, returns null.
        val jsonStr = PrefUtil.getString(ConfigurationManager.getInstance().context, "my_info", "")
        if (TextUtils.isEmpty(jsonStr)) return null
        return mGson.fromJson(jsonStr, CompleteInfoBean::class.java)
    }

    //保存区号
    fun savePhoneAreaCode(phone: String?) {
        PrefUtil.putString(ConfigurationManager.getInstance().context, "areaCode", phone)
    }

    fun getPhoneAreaCode(): String? {
        return PrefUtil.getString(ConfigurationManager.getInstance().context, "areaCode", "")
    }

    fun savePhone(phone: String?) {
        PrefUtil.putString(ConfigurationManager.getInstance().context, "mPhone", phone)
    }

    fun getPhone(): String? {
        return PrefUtil.getString(ConfigurationManager.getInstance().context, "mPhone", "")
    }

    fun getAppOffTime(): Long {
        return PrefUtil.getLong(ConfigurationManager.getInstance().context, "appOffTime", 0L)
    }

    /**
     * Stored under "appOffTime"; getAppOffTime falls back to 0L until a time is saved.
     */
    fun saveAppOffItime(time: Long) {
        PrefUtil.putLong(ConfigurationManager.getInstance().context, "appOffTime", time)
    }

    //保存设置日期的格式
    fun saveSignDateFormat(date: String) {
        PrefUtil.putString(
            ConfigurationManager.getInstance().context,
            "saveSignDateFormat",
            date
        )
    }

    fun getSignDateFormat(): String? {
        return PrefUtil.getString(
            ConfigurationManager.getInstance().context,
            "saveSignDateFormat",
            ""
        )
    }

    //保存应用配置
    private var mAppConfig: ConfigBean? = null
    fun saveAppConfig(bean: ConfigBean) {
        // The cache holds this same object, so changes a caller later makes to the bean show up in
        // getAppConfig.
        mAppConfig = bean
        PrefUtil.putString(
            ConfigurationManager.getInstance().context,
            "appConfig",
            mGson.toJson(bean)
        )
    }

    //获取应用配置
    fun getAppConfig(): ConfigBean? {
        // As in getPrivacySetting, only a null string skips parsing, and a parsed result stays
        // cached until the next save.
        if (mAppConfig == null) {
            val conJson: String? =
                PrefUtil.getString(ConfigurationManager.getInstance().context, "appConfig", "")
            if (conJson == null) {
                return null
            }
            mAppConfig = mGson.fromJson(conJson, ConfigBean::class.java)
        }
        return mAppConfig
    }

    /**
     * Stored under "keyboard_height"; getKeyboardHeight falls back to 0 until a height is saved.
     */
    fun saveKeyboardHeight(height: Int) {
        PrefUtil.putInt(ConfigurationManager.getInstance().context, "keyboard_height", height)
    }

    fun getKeyboardHeight(): Int {
        return PrefUtil.getInt(ConfigurationManager.getInstance().context, "keyboard_height", 0)
    }
}
