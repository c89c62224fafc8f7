/*
 * Hosts the ticket and gate manager fragments after a login and routes the bottom navigation
 * between them. Each fragment keeps its views and state while it is hidden. The back key goes to
 * whichever one is visible. The logout item first asks the server to revoke the refresh token,
 * then clears the stored tokens and returns to LoginActivity.
 */
package com.galranor.sayuwonmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.api.TokenResponse
import com.galranor.sayuwonmanager.app.ui.GateManagerFragment
import com.galranor.sayuwonmanager.app.ui.TicketManagerFragment
import com.galranor.sayuwonmanager.base.OnBackPressedListener
import com.galranor.sayuwonmanager.databinding.ActivityMainBinding
import com.galranor.sayuwonmanager.util.TokenManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds both screens in the container and switches them with hide()/show(), which their
 * onHiddenChanged and readyScan rely on.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var ticketManager: Fragment
    private lateinit var gateManager: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tokenManager = TokenManager(getSharedPreferences("AppPrefs", Context.MODE_PRIVATE))

        // After a re-creation the FragmentManager has already restored both fragments under their
        // tags, so they are looked up rather than made anew. New instances are used only when a
        // tag is not found.
        ticketManager = supportFragmentManager.findFragmentByTag(TICKET) ?: TicketManagerFragment()
        gateManager = supportFragmentManager.findFragmentByTag(GATE) ?: GateManagerFragment()
        // Adding only on a first start keeps a restored activity from stacking a second pair of
        // fragments in the container. The gate screen starts hidden, so the ticket screen is the
        // first one seen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ticketManager, TICKET)
                .add(R.id.container, gateManager, GATE)
                .hide(gateManager)
                .commit()
        }

        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_ticketmanager -> show(ticketManager, gateManager)
                R.id.nav_gatemanager -> show(gateManager, ticketManager)
                R.id.nav_logout -> logout()
            }
            // Returning false for logout leaves the selected item unchanged, so logout never
            // becomes the current tab.
            item.itemId != R.id.nav_logout
        }
    }

    private fun show(shown: Fragment, hidden: Fragment) {
        // Both changes go in one commit. commit() runs later, which is why the tests call
        // executePendingTransactions before checking isHidden.
        supportFragmentManager.beginTransaction().hide(hidden).show(shown).commit()
    }

    override fun onBackPressed() {
        // Only the gate screen's hidden flag is read; when it is hidden, the ticket screen is the
        // visible one. super.onBackPressed is not called, so whether anything closes is left to
        // the fragment.
        val shown = if (gateManager.isHidden) ticketManager else gateManager
        (shown as OnBackPressedListener).onBackPressed()
    }

    /**
     * The tokens are dropped and the login screen opened whether or not the server answers.
     */
    private fun logout() {
        val apiService = RetrofitClient.getClient(applicationContext, tokenManager).create(ApiService::class.java)
        // A missing refresh token is sent as an empty string. The reply's content is ignored
        // either way.
        apiService.logout(tokenManager.getRefreshToken() ?: "").enqueue(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                runOnUiThread { toLogin() }
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                runOnUiThread { toLogin() }
            }
        })
    }

    private fun toLogin() {
        // The tokens are cleared before LoginActivity starts, so a later SplashActivity finds no
        // access token and opens the login screen without a network call.
        tokenManager.clearTokens()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * The tags under which the fragments are added and found again after a re-creation.
     */
    private companion object {
        const val TICKET = "ticket"
        const val GATE = "gate"
    }
}
