/*
 * Covers the start and login flow end to end. It checks splash routing with no token, with an
 * unknown token and with a freshly issued one. It checks that a successful login stores both
 * tokens and opens MainActivity, and that refused logins show the server message or the HTTP
 * reason. Finally it checks the bottom navigation, the back key and logout.
 */
package com.galranor.sayuwonmanager

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class StartTest : AppTestBase() {

    /**
     * Each call builds a new splash activity, so one test can route several times against the
     * tokens stored at that moment.
     */
    private fun start() = nextActivity(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    @Test
    fun startRoutesByStoredToken() {
        assertTrue(start() is LoginActivity)

        // Tokens the server never issued are refused by verify, with the same result as having no
        // token.
        tokens.saveTokens("unknown", "unknown")
        assertTrue(start() is LoginActivity)

        logIn()
        assertTrue(start() is MainActivity)
    }

    @Test
    fun loginStoresTokensAndOpensMainScreen() {
        val login = start() as LoginActivity
        assertEquals("v1.0", login.view<TextView>(R.id.textVersion).text.toString())
        login.view<EditText>(R.id.editTextEmail).setText(EMAIL)
        login.view<EditText>(R.id.editTextPassword).setText(PASSWORD)
        login.view<View>(R.id.buttonLogin).performClick()

        assertTrue(nextActivity(login) is MainActivity)
        assertTrue(tokens.getAccessToken()!!.isNotEmpty() && tokens.getRefreshToken()!!.isNotEmpty())
    }

    @Test
    fun refusedLoginShowsMessageAndStays() {
        val login = start() as LoginActivity
        login.view<EditText>(R.id.editTextEmail).setText(EMAIL)
        login.view<EditText>(R.id.editTextPassword).setText("wrong")
        login.view<View>(R.id.buttonLogin).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("이메일 또는 비밀번호가 올바르지 않습니다.", ShadowToast.getTextOfLatestToast())
        // A refused login leaves the screen open and stores nothing.
        assertFalse(login.isFinishing)
        assertNull(tokens.getAccessToken())

        // A 502 HTML body cannot be read as an ErrorResponse, so the toast falls back to the
        // reason phrase.
        replaceServer(BAD_GATEWAY)
        login.view<View>(R.id.buttonLogin).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Bad Gateway" }
    }

    @Test
    fun navigationSwapsManagersAndLogoutReturnsToLogin() {
        logIn()
        val main = openMain()
        val (ticket, gate) = main.supportFragmentManager.fragments
        val navigation = main.view<BottomNavigationView>(R.id.bottom_navigation)
        assertTrue(gate.isHidden && !ticket.isHidden)

        navigation.selectedItemId = R.id.nav_gatemanager
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(ticket.isHidden && !gate.isHidden)
        main.onBackPressed()
        // The back key goes to the visible gate fragment, and the activity stays open.
        assertFalse(main.isFinishing)

        navigation.selectedItemId = R.id.nav_logout
        // Logout finishes MainActivity once the server answers, and the tokens are already gone by
        // then.
        assertTrue(nextActivity(main) is LoginActivity)
        assertNull(tokens.getAccessToken())
    }
}
