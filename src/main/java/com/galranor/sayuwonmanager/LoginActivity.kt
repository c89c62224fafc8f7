/*
 * Signs staff in by posting the typed email and password through ApiService.login. A successful
 * reply with a body has its token pair stored by TokenManager, and then the main screen replaces
 * this one. A refused or failed request leaves the screen open and shows a toast. The Retrofit
 * client is built once in onCreate, with the same TokenManager that later receives the tokens.
 */
package com.galranor.sayuwonmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.ErrorResponse
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.api.TokenResponse
import com.galranor.sayuwonmanager.databinding.ActivityLoginBinding
import com.galranor.sayuwonmanager.util.TokenManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var apiService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The same "AppPrefs" file is read by SplashActivity and MainActivity, so the tokens saved
        // here are the ones they check and clear.
        tokenManager = TokenManager(getSharedPreferences("AppPrefs", Context.MODE_PRIVATE))
        apiService = RetrofitClient.getClient(applicationContext, tokenManager).create(ApiService::class.java)

        // The installed versionName is shown with a v prefix; StartTest expects v1.0.
        binding.textVersion.text = "v${packageManager.getPackageInfo(packageName, 0).versionName}"
        binding.buttonLogin.setOnClickListener { login() }
    }

    /**
     * Callbacks may arrive off the main thread, so the screen is touched through runOnUiThread.
     */
    private fun login() {
        val params = hashMapOf(
            "email" to binding.editTextEmail.text.toString(),
            "password" to binding.editTextPassword.text.toString()
        )
        apiService.login(params).enqueue(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                val tokens = response.body()
                if (response.isSuccessful && tokens != null) {
                    tokenManager.saveTokens(tokens.accessToken, tokens.refreshToken)
                    runOnUiThread {
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        // finish() takes the login screen off the back stack, so back from the
                        // main screen does not return here.
                        finish()
                    }
                } else {
                    val errorMessage = response.errorBody()?.string()
                    // An error body's stream can be read only once, so its text is kept. An empty
                    // body, or one Gson cannot parse as ErrorResponse, falls back to the HTTP
                    // reason phrase: the 502 HTML page in StartTest gives Bad Gateway.
                    val message = if (errorMessage.isNullOrEmpty()) response.message()
                        else runCatching { Gson().fromJson(errorMessage, ErrorResponse::class.java).message }
                            .getOrDefault(response.message())
                    runOnUiThread { Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                // A transport failure has no HTTP reply, so the exception's message is shown; a
                // null message comes out as the text null.
                runOnUiThread { Toast.makeText(this@LoginActivity, "${t.message}", Toast.LENGTH_SHORT).show() }
            }
        })
    }
}
