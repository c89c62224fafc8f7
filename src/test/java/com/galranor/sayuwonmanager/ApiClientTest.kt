/*
 * Tests the token handling of the shared Retrofit client. When the access token has expired, a
 * scan still loads its ticket and a new token gets stored. A refused refresh sends the app through
 * the start screen to login. A coroutine call with valid tokens returns the server's list of newer
 * versions.
 */
package com.galranor.sayuwonmanager

import android.widget.TextView
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiClientTest : AppTestBase() {

    @Test
    fun expiredAccessTokenIsRefreshedAndARefusedRefreshLandsOnLogin() {
        logIn()
        val main = openMain()
        val expired = tokens.getAccessToken()
        server.expireAccessTokens()
        scan(ADULT)
        assertEquals("R2026121500001", main.ticketView<TextView>(R.id.textTicketNo).text.toString())
        // The ticket loaded after the expiry, and the stored access token has changed.
        assertNotEquals(expired, tokens.getAccessToken())

        server.expireAccessTokens()
        // A live-looking access token paired with an unknown refresh token makes the next refresh
        // be refused.
        tokens.saveTokens(tokens.getAccessToken()!!, "revoked")
        scan(SENIOR)
        val splash = nextActivity()
        assertTrue(splash is SplashActivity)
        assertNull(tokens.getAccessToken())
        assertTrue(nextActivity(splash) is LoginActivity)
    }

    @Test
    fun versionQueryAnswersTheNewerVersions() {
        logIn()
        val api = RetrofitClient.getClient(app, tokens).create(ApiService::class.java)
        assertEquals(listOf("1.2", "2.0"), runBlocking { api.getVersion("1.1") })
    }
}
