/*
 * Base class for the Robolectric tests. Before each test it starts a new ApiServer, points the app
 * at it through the galranor.api.url system property, and drops RetrofitClient's cached instance
 * so that the next getClient builds a new one. The helpers drive the app the way a device would:
 * they store tokens as if logged in, send scanner broadcasts, and pump the main looper while
 * OkHttp threads wait on the server. ticketView and gateView rely on MainActivity adding the
 * ticket fragment before the gate fragment.
 */
package com.galranor.sayuwonmanager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.util.BarcodeReceiver
import com.galranor.sayuwonmanager.util.TokenManager
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import okhttp3.OkHttpClient
import stubs.ApiServer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import kotlin.concurrent.thread

/**
 * Runs the app against a fresh API stand-in for each test, as a device would against the server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected lateinit var server: ApiServer
    private val replacements = mutableListOf<ServerSocket>()
    protected val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new TokenManager is made on each read, over the same "AppPrefs" file the activities use,
     * so tests see exactly what the app stored.
     */
    protected val tokens get() = TokenManager(app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE))

    @Before
    fun startServer() {
        server = ApiServer()
        // Each test's server has its own port, so the property is set anew before the app builds a
        // client.
        System.setProperty("galranor.api.url", server.url)
        // RetrofitClient keeps the first caller's context for the process; each test is a new one.
        RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        server.stop()
        // Closing the replacement sockets also ends the accept loops of their reply threads.
        replacements.forEach { it.close() }
    }

    /**
     * Stops the stand-in and puts a bare socket on its port that answers each request with
     * [reply], or never if it is null, until it is closed.
     */
    protected fun replaceServer(reply: String?): ServerSocket {
        server.stop()
        // This rebinds the port that server.stop just freed, taken from the URL the app was given,
        // so the app's requests reach this socket unchanged. 50 is the accept backlog.
        val socket = ServerSocket(URI(System.getProperty("galranor.api.url")).port, 50, InetAddress.getLoopbackAddress())
        replacements += socket
        // With a null reply no thread accepts, so connections wait in the backlog and the app's
        // call stays in flight until the socket is closed.
        if (reply != null) thread(isDaemon = true) {
            while (!socket.isClosed) runCatching {
                socket.accept().use {
                    // This reads header lines up to the blank line that ends them; a request body
                    // is not read before the reply is written.
                    it.getInputStream().bufferedReader().lineSequence().takeWhile(String::isNotEmpty).count()
                    it.getOutputStream().write(reply.toByteArray())
                    it.shutdownOutput()
                    // Reading the rest of the input before the socket closes avoids a reset that
                    // could cut off the reply when unread request data remains.
                    it.getInputStream().readBytes()
                }
            }
        }
        return socket
    }

    /** The app's requests that have not been answered yet. */
    protected val requestsInFlight get() = (RetrofitClient.getClient(app, tokens).callFactory() as OkHttpClient).dispatcher.runningCallsCount()

    protected fun logIn() {
        // The tokens come straight from the server, skipping the login screen.
        val (access, refresh) = server.issueTokens(EMAIL)
        tokens.saveTokens(access, refresh)
    }

    /** Runs the main looper until [done] holds; Call replies arrive on OkHttp's threads. */
    protected fun waitFor(done: () -> Boolean) {
        // 500 rounds with a 10 ms sleep give at least about five seconds before the test fails.
        repeat(500) {
            // Idling first runs any work posted to the main looper, so the condition sees its
            // effects.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Runs the main looper until the app has no request in flight and has drawn the replies. */
    protected fun settle() = waitFor { requestsInFlight == 0 && run { shadowOf(Looper.getMainLooper()).idle(); requestsInFlight == 0 } }

    /**
     * Opens the activity that the app started last, once [from] has finished, as the system
     * would; what was started before it is covered by it.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun nextActivity(from: Activity? = null): Activity {
        // Without from, this waits for any started activity; with from, it waits until that
        // activity is finishing, as it does after a network reply calls finish().
        waitFor { from?.isFinishing ?: (shadowOf(app).peekNextStartedActivity() != null) }
        val intent = shadowOf(app).nextStartedActivity
        // Clearing the queue keeps earlier starts from being taken as the next one by a later
        // call.
        shadowOf(app).clearNextStartedActivities()
        val activity = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume, so the new screen's onCreate work, such as
        // SplashActivity's verify call, begins at once.
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /**
     * Builds MainActivity directly, skipping SplashActivity's token check.
     */
    protected fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The hardware scanner's broadcast, then, unless [wait] is false, the replies. */
    protected fun scan(code: String, wait: Boolean = true) {
        // The broadcast goes through the app context, the way the hardware scanner's would, with
        // the code under barCodeStr.
        app.sendBroadcast(Intent(BarcodeReceiver.barCodeAction).putExtra(BarcodeReceiver.barCodeStr, code))
        // Idling delivers the broadcast, so the requests it starts are running before settle waits
        // for them.
        shadowOf(Looper.getMainLooper()).idle()
        if (wait) settle()
    }

    protected fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * fragments[0] is the ticket manager because MainActivity adds it first; fragments[1] is the
     * gate manager.
     */
    protected fun <T : View> MainActivity.ticketView(id: Int): T = supportFragmentManager.fragments[0].requireView().findViewById<T>(id)!!

    protected fun <T : View> MainActivity.gateView(id: Int): T = supportFragmentManager.fragments[1].requireView().findViewById<T>(id)!!

    companion object {
        const val EMAIL = "staff@venue.example"
        const val PASSWORD = "gate1234"
        const val ADULT = "737CE60FCCF9DA889F4605C0A20479B502EB8ED97E7BF3B5DB1295CCD350B1BB"
        const val SENIOR = "7C1696C142C892AF006091282434503B7DF22D4527C40064D22003F1CEA2CB8B"
        const val GIFT = "E2DEE88DF5463DC7B5408011BACBB1F3D89FA7AC2E1065857393EDDFF8D60094"
        /**
         * A complete raw HTTP reply for replaceServer; Content-Length 24 matches the length of the
         * HTML body.
         */
        const val BAD_GATEWAY = "HTTP/1.1 502 Bad Gateway\r\nContent-Type: text/html\r\nContent-Length: 24\r\nConnection: close\r\n\r\n<html>Bad Gateway</html>"
    }
}
