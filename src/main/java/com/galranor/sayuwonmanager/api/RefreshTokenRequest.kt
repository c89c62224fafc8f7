package com.galranor.sayuwonmanager.api

import com.google.gson.annotations.SerializedName

// 토큰 갱신 요청
data class RefreshTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String
)
