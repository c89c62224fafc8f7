package com.galranor.sayuwonmanager.api

import android.content.Context
import android.content.Intent

import com.galranor.sayuwonmanager.SplashActivity
import com.galranor.sayuwonmanager.util.TokenManager

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * API 요청에 토큰을 자동으로 추가하고,
 * 토큰 만료 시 자동 갱신을 처리하는 Interceptor
 */
class AuthInterceptor(
    private val context: Context,

    private val tokenManager: TokenManager

) : Interceptor {
    /**
     * Every request gets the header, auth endpoints included, and is retried at most once after a
     * 401.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val accessToken = tokenManager.getAccessToken()

        // Authorization 헤더에 토큰 추가
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.header("Authorization", "Bearer $accessToken")
        var request = requestBuilder.build()

        var response = chain.proceed(request)

        // 401 Unauthorized 응답 확인 (토큰 만료)
        if (response.code == 401) {
            if(accessToken == null) navigateToLoginActivity()
            // The lock lets concurrent 401s trigger one refresh. A stored token that differs from
            // the one sent means another thread already refreshed.
            synchronized(this) {
                // 이미 다른 스레드에서 토큰이 갱신되었는지 확인
                val newAccessToken = tokenManager.getAccessToken()
                if (newAccessToken == accessToken) {
                    // 토큰 갱신 시도
                    val refreshedToken = tokenManager.refreshToken()

                    if (refreshedToken != null) {
                        // Close the 401 response before proceeding again so its connection is
                        // released.
                        response.close()
                        // Reusing the builder works because header() replaces the earlier
                        // Authorization value.
                        val newRequest = requestBuilder
                            .header("Authorization", "Bearer $refreshedToken")
                            .build()
                        response = chain.proceed(newRequest)
                    } else {
                        // 토큰 갱신 실패 시 로그인 화면으로 이동
                        navigateToLoginActivity()
                    }
                } else {
                    // 다른 스레드에서 이미 토큰이 갱신됨, 새 토큰으로 다시 시도
                    response.close()
                    val newRequest = requestBuilder
                        .header("Authorization", "Bearer $newAccessToken")
                        .build()
                    response = chain.proceed(newRequest)
                }
            }
        }

        // If the refresh failed, the caller still receives the original 401.
        return response
    }

    /**
     * NEW_TASK is needed when context is not an Activity.
     */
    private fun navigateToLoginActivity() {
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }
}
