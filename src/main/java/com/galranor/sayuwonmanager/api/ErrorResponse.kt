/*
 * Holds the numeric status and message of a server error.
 */
package com.galranor.sayuwonmanager.api

data class ErrorResponse(
    val status: Int,
    val message: String    // 오류 메시지
)
