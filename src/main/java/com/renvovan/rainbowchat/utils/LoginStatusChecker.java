/*
 * Treats the user as logged in only when both the ImManager instance and its stored local login
 * info exist.
 */
package com.renvovan.rainbowchat.utils;

import imcore.ImManager;

public class LoginStatusChecker {

    /**
     * 检查用户是否已登录
     *
     * @return true 如果用户已登录，false 否则
     */
    public static boolean isLoggedIn() {
        return ImManager.getInstance() != null && ImManager.getLocalLoginInfo() != null;
    }
}
