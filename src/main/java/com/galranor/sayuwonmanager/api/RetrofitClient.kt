package com.galranor.sayuwonmanager.api

import android.content.Context

import com.galranor.sayuwonmanager.util.TokenManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private val BASE_URL get() = NetworkConfig.baseUrl
    private var retrofit: Retrofit? = null

    /**
     * Only the first call's context and tokenManager are used. Later arguments are ignored while
     * the cached instance lives.
     */
    fun getClient(context: Context, tokenManager: TokenManager): Retrofit {
        if (retrofit == null) {
            // The interceptor keeps the application context, not the caller's activity, for as
            // long as the object lives.
            val okHttpClient = OkHttpClient.Builder()
                // 자동 인증을 위한 Interceptor 추가
                .addInterceptor(AuthInterceptor(context.applicationContext, tokenManager))
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
        }
        return retrofit!!
    }
}
