/*
 * Chooses the first screen and then finishes. With no stored access token it opens the login
 * screen at once; otherwise it waits for the server's verify reply, and only a successful one
 * leads to MainActivity.
 */
package com.galranor.sayuwonmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.api.TokenResponse
import com.galranor.sayuwonmanager.databinding.ActivitySplashBinding
import com.galranor.sayuwonmanager.util.TokenManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: a stored access token that auth/verify accepts opens the main screen, anything
 * else the login screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)

        val tokenManager = TokenManager(getSharedPreferences("AppPrefs", Context.MODE_PRIVATE))
        // The early return skips building the Retrofit client when there is nothing to verify.
        if (tokenManager.getAccessToken() == null) {
            open(LoginActivity::class.java)
            return
        }
        val apiService = RetrofitClient.getClient(applicationContext, tokenManager).create(ApiService::class.java)
        apiService.verify().enqueue(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                runOnUiThread {
                    open(if (response.isSuccessful) MainActivity::class.java else LoginActivity::class.java)
                }
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                runOnUiThread { open(LoginActivity::class.java) }
            }
        })
    }

    /**
     * finish() removes the splash from the back stack, so back from the next screen does not
     * return here.
     */
    private fun open(activity: Class<*>) {
        startActivity(Intent(this, activity))
        finish()
    }
}
