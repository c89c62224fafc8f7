package com.galranor.sayuwonmanager.api

object NetworkConfig {
    /**
     * Retrofit rejects base URLs without the trailing slash. Port 447 is explicit.
     */
    const val BASE_URL = "https://api.ticket.example:447/galranor/"

    /**
     * BASE_URL, unless the system property galranor.api.url names another server, such as the
     * stand-in in stubs/.
     */
    val baseUrl: String get() = System.getProperty("galranor.api.url") ?: BASE_URL
}
