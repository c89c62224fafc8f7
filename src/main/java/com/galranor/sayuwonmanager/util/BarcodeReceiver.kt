/*
 * The intent action and extra key, which the tests also use to simulate a hardware scan.
 */
package com.galranor.sayuwonmanager.util

/**
 * The broadcast that the device's hardware scanner sends for each code it reads. The fragments
 * register their own receivers for it.
 */
object BarcodeReceiver {
    const val barCodeAction = "android.intent.ACTION_DECODE_DATA"
    const val barCodeStr = "barcode_string"
}
