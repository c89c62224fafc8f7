/*
 * Decoded reply of the gatePass endpoint; SerializedName maps each JSON key to a string field.
 */
package com.galranor.sayuwonmanager.api

import com.google.gson.annotations.SerializedName

data class SecomQrCode(
    @SerializedName("readerID")
    val readerID: String,

    @SerializedName("qrCode")
    val qrCode: String,

    @SerializedName("secomCode")
    val secomCode: String,

    @SerializedName("errorMessage")
    val errorMessage: String,

    @SerializedName("error")
    val error: String
)
