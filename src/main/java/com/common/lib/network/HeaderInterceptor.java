package com.common.lib.network;

import com.common.lib.utils.LanguageUtil;
import com.im.lib.im.manager.DataManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the saved login token and the app language to every request. Before a token is saved, the
 * token of the login answer saved as the user's info is used (the SMS-code login and the sign-up
 * save only that, then fetch the token with it).
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("language", LanguageUtil.INSTANCE.getLanguage());
        String token = DataManager.Companion.getInstance().getTokenStr();
        if ((token == null || token.isEmpty()) && DataManager.Companion.getInstance().getMyInfo() != null) {
            token = DataManager.Companion.getInstance().getMyInfo().getToken();
        }
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
