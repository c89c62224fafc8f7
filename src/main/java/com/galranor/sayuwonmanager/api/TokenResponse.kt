package com.galranor.sayuwonmanager.api

import com.google.gson.annotations.SerializedName

// 토큰 응답
data class TokenResponse(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("expired")
    val expired: String
)
