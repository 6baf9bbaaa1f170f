/*
 * Retrofit endpoint that fetches one page of the article list, shaped as a Kotlin suspend call
 * taking a continuation.
 */
package com.im.lib.im.http;

import com.common.lib.bean.MessageListBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppApi {

    /**
     * 获取应用消息列表
     *
     * @param page 页码
     */
    @GET("article/list/{page}/json")
    Object getArticleList(@Path("page") int page, Continuation<? super Response<MessageListBean>> continuation);

}
