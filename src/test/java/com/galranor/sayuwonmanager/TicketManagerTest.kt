/*
 * Exercises the ticket screen, with a logged-in MainActivity opened before each test. It covers
 * lookups by scanner broadcast and by the camera scanner's result, recording entry and exit,
 * undoing an entry, and registering a gift number for a gift ticket. It also checks how refusals
 * and failed requests appear: as screen text, toasts or a dialog. The helpers read the first
 * fragment's views and settle after each click, so assertions see the replies already drawn.
 */
package com.galranor.sayuwonmanager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TicketManagerTest : AppTestBase() {
    private lateinit var main: MainActivity

    @Before
    fun openTicketManager() {
        logIn()
        main = openMain()
    }

    private fun text(id: Int) = main.ticketView<TextView>(id).text.toString()
    private fun shown(id: Int) = main.ticketView<View>(id).visibility == View.VISIBLE
    /**
     * settle() waits for any request the click started and for its reply to be drawn.
     */
    private fun click(id: Int) = main.ticketView<View>(id).performClick().also { settle() }

    @Test
    fun broadcastCodeIsLookedUpAndSearchFetchesItAgain() {
        scan(ADULT)
        assertEquals("R2026121500001", text(R.id.textTicketNo))
        assertEquals("김민준 / 010-1234-5678", text(R.id.textName))
        assertEquals("입장 가능한 티켓입니다.", text(R.id.textValid))
        // A ticket that may enter shows the entry and exit buttons, but not the reset button,
        // which appears only after an entry.
        assertTrue(shown(R.id.buttonCert) && shown(R.id.buttonMoney) && !shown(R.id.buttonResetInOut))

        // Another device records the entry; the search button shows it.
        runBlocking { RetrofitClient.getClient(app, tokens).create(ApiService::class.java).gateCert(ADULT, "1000") }
        click(R.id.buttonSearch)
        assertEquals("입장 처리된 티켓입니다.", text(R.id.textValid))

        // A well-formed code that matches no ticket is shown as an error on the screen.
        scan("0".repeat(64))
        assertEquals("티켓정보가 없습니다.", text(R.id.textError))
    }

    @Test
    fun cameraScanResultIsLookedUp() {
        // With the camera permission granted first, the click can start the capture activity
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(R.id.scanButton)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the started activity instead of running it, so its result is fed
        // back with receiveResult.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, request.intent.component!!.className)

        // The scanned text is returned under Intents.Scan.RESULT, as the capture activity would
        // return it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, SENIOR))
        settle()
        assertEquals("R2026121500002", text(R.id.textTicketNo))
        assertEquals("경로 할인", text(R.id.textDiscount))
    }

    @Test
    fun entryAndExitAreRecordedAndRefusalsShown() {
        scan(ADULT)
        click(R.id.buttonCert)
        // Recording the entry shows a toast and updates the ticket status without a new scan.
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals("입장 처리된 티켓입니다.", text(R.id.textValid))
        assertTrue(shown(R.id.layoutInOutDate) && !shown(R.id.buttonCert))

        scan(SENIOR)
        click(R.id.buttonMoney)
        // An exit with no earlier entry is still recorded, and it is shown as a screen error.
        assertEquals("입장 기록 없이 퇴장 처리되었습니다.", text(R.id.textError))
        click(R.id.buttonCert)
        // After the exit, an entry is refused and the reason arrives as a toast.
        assertEquals("이미 퇴장 처리된 티켓입니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reEntryClearsTheEntry() {
        scan(ADULT)
        click(R.id.buttonCert)
        assertTrue(shown(R.id.buttonResetInOut))

        click(R.id.buttonResetInOut)
        assertEquals("입장 가능한 티켓입니다.", text(R.id.textValid))
        assertTrue(shown(R.id.buttonCert) && !shown(R.id.layoutInOutDate))
    }

    @Test
    fun giftNumberIsScannedAndRegistered() {
        scan(GIFT)
        // A gift ticket hides the entry button, and the gift number row stays hidden until a
        // number is scanned.
        assertTrue(shown(R.id.layoutGift) && !shown(R.id.buttonCert) && !shown(R.id.layoutGiftNo))

        // Scanning a gift number while a gift ticket is shown fills the gift number field.
        scan("GF9999999999")
        assertTrue(shown(R.id.layoutGiftNo) && shown(R.id.textGiftNo))
        assertEquals("GF9999999999", text(R.id.textGiftNo))
        click(R.id.buttonRegistGiftNo)
        // A refused registration shows the server's message in a dialog rather than a toast.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("발급되지 않은 사은품 번호입니다.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.dismiss()

        scan("GF2026120001")
        click(R.id.buttonRegistGiftNo)
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast())
        // A successful registration also counts as the ticket's entry, and the gift section is
        // hidden.
        assertEquals("입장 처리된 티켓입니다.", text(R.id.textValid))
        assertTrue(!shown(R.id.layoutGift))
    }

    @Test
    fun failedRequestsAreShownAndLookupsLeaveTheScreenFree() {
        // Nothing scanned yet: search has no code to look up.
        click(R.id.buttonSearch)
        // With no scanned code the click sends nothing, so no call is pending.
        assertEquals(0, requestsInFlight)

        scan(ADULT)
        val proxy = replaceServer(BAD_GATEWAY)
        click(R.id.buttonCert)
        // The 502 reply is shown in a toast with its status code and reason.
        assertEquals("HTTP 502 Bad Gateway", ShadowToast.getTextOfLatestToast())
        proxy.close()
        // With the socket closed the connection is refused, which is a transport failure, and the
        // generic error toast follows.
        click(R.id.buttonMoney)
        assertEquals("데이터를 가져오는중 오류가 발생하였습니다.", ShadowToast.getTextOfLatestToast())

        // A server that doesn't answer: the screen is cleared at once while the lookup waits.
        val silent = replaceServer(null)
        scan(SENIOR, wait = false)
        assertEquals(1, requestsInFlight)
        // The screen shows its empty placeholder before any reply arrives.
        assertEquals("티켓정보", text(R.id.textTicketNo))
        silent.close()
        // Closing the socket ends the pending lookup, so the test leaves no call running.
        settle()
    }
}
