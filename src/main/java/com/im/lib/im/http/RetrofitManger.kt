/*
 * Builds and caches one Retrofit-backed AppApi. On the first call, getApiService gets a client
 * builder from buildOkHttpClient, then hands it to buildRetrofit, which adds more interceptors and
 * binds Gson conversion to baseUrl.
 */
package com.im.lib.im.http

import com.common.lib.network.HeaderInterceptor
import com.common.lib.utils.LogUtil
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManger {
    private const val CONNECTION_TIME_OUT = 10L
    private const val READ_TIME_OUT = 10L
    /**
     * Read only when the service is first built, so changing it later has no effect while mApi is
     * non-null.
     */
    var baseUrl = "http://testapi.example/"
    var uploadUrl = "http://images.example/"

    var mApi: AppApi? = null
    /**
     * Connects and reads each time out after 10 seconds, and NO_PROXY makes requests ignore any
     * system proxy.
     */
    private fun buildOkHttpClient(): OkHttpClient.Builder {
        val loggingInterceptor = HttpLoggingInterceptor() //日志拦截
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY//设置打印数据的级别
        return OkHttpClient.Builder().addInterceptor(loggingInterceptor)
            .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .proxy(Proxy.NO_PROXY)
    }

    private fun buildRetrofit(baseUrl: String, builder: OkHttpClient.Builder): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                LogUtil.LogE(message)
            }
        })
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order added, so the first body logger, then this LogUtil logger,
        // then HeaderInterceptor see each request.
        builder.addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HeaderInterceptor())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            //这里必须与你要转换json的接口返回的类型统一才行
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
    }

    fun getApiService(): AppApi {
        if (mApi == null) {
            // The second null check under the lock stops two threads that both passed the first
            // check from building two services.
            synchronized(this) {
                if (mApi == null) {
                    val builder = RetrofitManger.buildOkHttpClient()
                    mApi = RetrofitManger.buildRetrofit(RetrofitManger.baseUrl,builder).create(AppApi::class.java)
                }
            }
        }
        return mApi as AppApi
    }
}
