/*
 * Keeps the app's one Retrofit instance, built on a single shared OkHttp client, and rebuilds it
 * only when the base URL in effect changes.
 */
package com.garbenor.laidian.network

import cn.sinata.xldutils.utils.SPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 客户端。接口地址默认 Apis.BASE_URL，可由系统属性 laidian.api 指向别处（如本机的服务）；
 * 每个请求在 header "token" 中带上登录时保存的 token。
 */
object RRetrofit {
    private var retrofit: Retrofit? = null

    /**
     * The client is built on first use and kept for the process. The interceptor reads the token
     * on every request, so a token saved later applies without a rebuild.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("token", SPUtils.instance().getString("token"))
                    .build())
            }
            .build()
    }

    @Synchronized
    fun instance(): Retrofit {
        // The property is read on every call, so setting it at run time moves later callers to the
        // new address.
        val baseUrl = System.getProperty("laidian.api") ?: Apis.BASE_URL
        // The cached instance is reused when its base URL equals the one in effect; otherwise a
        // new instance replaces it in the field.
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(JsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
