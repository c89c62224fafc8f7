/*
 * ticketGiftNoCert both sends and receives this body; every field defaults to empty, so a request
 * can set only some of them.
 */
package com.galranor.sayuwonmanager.api

import com.google.gson.annotations.SerializedName

data class GiftNo (
    @SerializedName("qrCode")
    var qrCode:String = "",

    @SerializedName("giftNo")
    var giftNo:String = "",

    @SerializedName("message")
    var message:String = "",

    @SerializedName("registNo")
    var registNo:String = ""
)
