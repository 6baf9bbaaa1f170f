package com.common.lib.network;

import com.common.lib.utils.LanguageUtil;
import com.im.lib.im.manager.DataManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the saved login token and the app language to every request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("language", LanguageUtil.INSTANCE.getLanguage());
        String token = DataManager.Companion.getInstance().getTokenStr();
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
