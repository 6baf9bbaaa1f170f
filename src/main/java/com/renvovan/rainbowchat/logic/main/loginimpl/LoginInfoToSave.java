/*
 * Holds one saved login: the login name, the password as plain text and an auto-login flag that
 * defaults to true. Gson turns the object into a JSON string with toJSON and back with fromJSON,
 * so callers can keep the whole record as a single string.
 */
package com.renvovan.rainbowchat.logic.main.loginimpl;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * IM登录名及已进行过的登录信息的持久化缓存对象（目前为登录名和登录密码）。
 */
public class LoginInfoToSave
        implements Serializable
{
    // 日志标识
    public static final String TAG = LoginInfoToSave.class.getSimpleName();

    // 登录用的名字
    private String loginName = null;
    // 登录用的密码（注意：目前为明文密码保存）
    private String loginPsw = null;
    // 是否自动登录
    private boolean autoLogin = true;

    /**
     * autoLogin is not a parameter here, so a new instance keeps its default of true until
     * setAutoLogin is called.
     */
    public LoginInfoToSave(String loginName, String loginPsw)
    {
        super();
        this.loginName = loginName;
        this.loginPsw = loginPsw;
    }

    /**
     * 本方法是一个简单的类型转换，用于将一个json字符串转换为本对象。
     * <p>
     * 可以把本方法和 {@link LoginInfoToSave#toJSON(LoginInfoToSave)} 看作是一对的。
     *
     * @param jsonString json格式的传入字符串
     * @return 转换后的对象，转换失败时返回null
     */
    public static LoginInfoToSave fromJSON(String jsonString)
    {
        // Any Gson failure, such as malformed JSON, is caught here and logged as a warning. The
        // method then falls through and returns null, so callers must check for null.
        try
        {
            Gson g = new Gson();
            return g.fromJson(jsonString, LoginInfoToSave.class);
        } catch (Exception e)
        {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * 本方法是一个简单的类型转换，用于将本对象转换为一个json字符串。
     * <p>
     * 可以把本方法和 {@link LoginInfoToSave#fromJSON(String)} 看作是一对的。
     *
     * @param loginInfoToSave 待转换的对象
     * @return 转换结果
     */
    public static String toJSON(LoginInfoToSave loginInfoToSave)
    {
        Gson g = new Gson();
        // Gson writes every non-static field, so the output holds loginName, loginPsw and
        // autoLogin. The static TAG is not written.
        return g.toJson(loginInfoToSave);
    }

    public String getLoginName()
    {
        return loginName;
    }

    public String getLoginPsw()
    {
        return loginPsw;
    }

    public boolean isAutoLogin()
    {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin)
    {
        this.autoLogin = autoLogin;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public void setLoginPsw(String loginPsw)
    {
        this.loginPsw = loginPsw;
    }

}
