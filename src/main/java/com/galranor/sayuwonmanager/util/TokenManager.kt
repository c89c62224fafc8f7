/*
 * Stores and renews the login tokens. Both tokens are always written and cleared together.
 * refreshToken() blocks on a network call, and on success it replaces the stored pair.
 */
package com.galranor.sayuwonmanager.util

import android.content.SharedPreferences

import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.NetworkConfig
import com.galranor.sayuwonmanager.api.RefreshTokenRequest

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps the access and refresh tokens in the "AppPrefs" SharedPreferences that it is given.
 */
class TokenManager(private val sharedPreferences: SharedPreferences) {

    fun getAccessToken(): String? = sharedPreferences.getString(ACCESS_TOKEN, null)

    fun getRefreshToken(): String? = sharedPreferences.getString(REFRESH_TOKEN, null)

    fun saveTokens(accessToken: String, refreshToken: String) {
        // apply() writes to disk in the background, but reads through the same SharedPreferences
        // see the new values at once.
        sharedPreferences.edit()
            .putString(ACCESS_TOKEN, accessToken)
            .putString(REFRESH_TOKEN, refreshToken)
            .apply()
    }

    fun clearTokens() {
        sharedPreferences.edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).apply()
    }

    /**
     * Posts auth/token with the stored refresh token on the calling thread, through a client
     * without AuthInterceptor so that the refresh itself never asks for another. Returns the new
     * access token, or null when there is none to send or the server refuses it; a refused
     * refresh token is dropped with the access token, so the start screen asks for a login.
     */
    fun refreshToken(): String? {
        // With no stored refresh token, null is returned before any network call.
        val refreshToken = getRefreshToken() ?: return null
        val response = try {
            Retrofit.Builder()
                .baseUrl(NetworkConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
                .refreshToken(RefreshTokenRequest(refreshToken))
                .execute()
        } catch (ex: Exception) {
            // A transport failure returns null and keeps the stored tokens; only a refused reply
            // clears them below.
            return null
        }
        val tokens = response.body()
        if (!response.isSuccessful || tokens == null) {
            clearTokens()
            return null
        }
        saveTokens(tokens.accessToken, tokens.refreshToken)
        return tokens.accessToken
    }

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
    }
}
