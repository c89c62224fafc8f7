/*
 * Holds one ticket record that Gson reads from JSON, matching each field to the key in its
 * @SerializedName. Every value, including valid, inTime and outTime, arrives as text and is left
 * for callers to interpret.
 */
package com.galranor.sayuwonmanager.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson builds from it,
 * and any key missing from the JSON keeps its empty-string default rather than becoming null.
 */
data class Ticket(
    @SerializedName("anroid")
    val anroid: String = "",

    @SerializedName("error")
    val error: String = "",

    @SerializedName("ios")
    val ios: String = "",

    @SerializedName("notice")
    val notice: String = "",

    @SerializedName("phoneNo")
    val phoneNo: String = "",

    @SerializedName("productDiscountName")
    val productDiscountName: String = "",

    @SerializedName("productDiscountCode")
    val productDiscountCode: String = "",

    @SerializedName("productName")
    val productName: String = "",

    @SerializedName("qrCode")
    val qrCode: String = "",

    @SerializedName("reservationName")
    val reservationName: String = "",

    @SerializedName("reservationNo")
    val reservationNo: String = "",

    @SerializedName("type")
    val type: String = "",

    @SerializedName("valid")
    val valid: String = "",

    @SerializedName("validMessage")
    val validMessage: String = "",

    @SerializedName("visitDate")
    val visitDate: String = "",

    @SerializedName("inTime")
    val inTime: String = "",

    @SerializedName("outTime")
    val outTime: String = "",

    @SerializedName("giftNo")
    val giftNo: String = ""
)
