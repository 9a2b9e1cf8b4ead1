/*
 * Builds one Retrofit client and hands out ApiService implementations from it. The first
 * getInstance call creates the manager under a lock on the class, adding the logging interceptor
 * to OkHttp and registering the response converter and RxJava call adapter. HOST is read from
 * Sp.URL once, so a later change there is not picked up.
 */
package com.selvonia.copy_app.network

import jt.driver.network.retrofit.HttpLoggingInterceptor
import jt.driver.network.retrofit.ResponseConverterFactory
import jt.driver.utils.Sp

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class RetrofitManager {

    var retrofit: Retrofit? = null

    //拦截器
    val interceptor: HttpLoggingInterceptor

    init {

        interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build()
        retrofit = Retrofit.Builder().baseUrl(HOST)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
    }

    fun <T> create(service: Class<T>): T {
        return retrofit!!.create(service)
    }

    companion object {
        val HOST =Sp.URL

        private var retrofitManager: RetrofitManager? = null

        /**
         * 单例模式获取实例
         */
        fun getInstance(): ApiService {
                if (retrofitManager == null) {
                    synchronized(RetrofitManager::class.java) {
                        if (retrofitManager == null) {
                            retrofitManager = RetrofitManager()
                        }
                    }
                }
                // Calls retrofit.create each time, so every getInstance call returns a fresh
                // ApiService that still shares the same client and base URL.
                return retrofitManager!!.create(ApiService::class.java)
            }
    }
}
