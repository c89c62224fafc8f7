/*
 * Declares the server endpoints the app calls through Retrofit. The auth endpoints return a Call,
 * which the caller must execute or enqueue. The version, ticket, gate and gift endpoints are
 * suspend functions that return the decoded body directly.
 */
package com.galranor.sayuwonmanager.api

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * Sends the credentials map as the JSON request body.
     */
    @POST("auth/login")
    fun login(@Body params: HashMap<String,String>):Call<TokenResponse>

    @POST("auth/token")
    fun refreshToken(@Body request: RefreshTokenRequest):Call<TokenResponse>

    @GET("auth/verify")
    fun verify():Call<TokenResponse>

    /**
     * Logout is a GET request, and the refresh token travels as a query parameter.
     */
    @GET("auth/logout")
    fun logout(@Query("refresh_token") refreshToken:String):Call<TokenResponse>

    /**
     * Decodes the body as a list of strings. An HTTP failure surfaces as an exception thrown from
     * the suspend call.
     */
    @GET("common/version/{version}")
    suspend fun getVersion(@Path("version") version: String?) :List<String>

    // 입장권 조회
    @GET("kiosk/ticket/{qrcode}")
    suspend fun getTicketByQRcode(@Path("qrcode") qrcode: String?) :Ticket

    // 입장권 IN/OUT 초기화
    @POST("kiosk/ticket/reset-in-out/{qrcode}")
    suspend fun resetInOut(@Path("qrcode") qrcode: String):Unit

    // 입장권 IN/OUT
    @POST("kiosk/ticket/gate-cert/{qrcode}/{code}")
    suspend fun gateCert(@Path("qrcode") qrcode: String, @Path("code") code:String):Unit

    // 게이트 QRCode 인증
    @GET("secom/gate-pass/{device}/{qrcode}")
    suspend fun gatePass(@Path("device") device:String, @Path("qrcode") qrcode: String?) :SecomQrCode

    // 기프티콘 검증
    @POST("kiosk/gift-no")
    suspend fun ticketGiftNoCert(@Body giftNo:GiftNo) : GiftNo

}
