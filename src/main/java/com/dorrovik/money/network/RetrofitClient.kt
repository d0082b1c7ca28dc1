/*
 * Holds one ApiService, built on the first read of requestService and then shared by every caller.
 */
package com.dorrovik.money.network

import com.dorrovik.money.network.interceptor.CommonInterceptor

import retrofit2.Retrofit

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

import converter.ConverterFactory
import adapter.CallAdapterFactory

import api.ApiService

object RetrofitClient {
    /**
     * The base URL comes from the money.server.url system property, else from a fixed address, and
     * Retrofit needs it to end with a slash. Every call goes through CommonInterceptor, with 15
     * second connect, write and read timeouts, redirects followed and retries on connection
     * failure.
     */
    val requestService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("money.server.url") ?: "http://203.0.113.10:8801/v1/example/app/")
            .client(OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(CommonInterceptor)
                .build()
            )
            .addConverterFactory(ConverterFactory.create())
            .addCallAdapterFactory(CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
