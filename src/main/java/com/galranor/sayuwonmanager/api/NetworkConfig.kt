package com.galranor.sayuwonmanager.api

object NetworkConfig {
    /**
     * Retrofit rejects base URLs without the trailing slash. Port 447 is explicit.
     */
    const val BASE_URL = "https://api.ticket.example:447/galranor/"
}
