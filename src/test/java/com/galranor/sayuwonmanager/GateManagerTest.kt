/*
 * Drives the gate screen through scanner broadcasts. A scan is ignored while the screen is hidden.
 * Then an entry is recorded, a second entry is refused, and the in/out toggle switches to
 * recording an exit. The test also checks that search clears the result and that a request the
 * server never answers fails only once the connection closes.
 */
package com.galranor.sayuwonmanager

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GateManagerTest : AppTestBase() {

    @Test
    fun gatePassIsRecordedThenRefused() {
        logIn()
        val main = openMain()
        fun text(id: Int) = main.gateView<TextView>(id).text.toString()
        fun result() = listOf(text(R.id.textQrCode), text(R.id.textSecomCode), text(R.id.textErrorCode), text(R.id.textErrorMessage))

        // The ticket screen is shown: the gate screen ignores the scan.
        scan(SENIOR)
        assertEquals(listOf("", "", "", ""), result())

        main.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_gatemanager
        // The navigation's transaction is committed later; running it now makes the gate screen
        // visible before the next scan.
        main.supportFragmentManager.executePendingTransactions()
        scan(SENIOR)
        assertEquals(listOf(SENIOR, "S000001", "0000", "입장처리완료"), result())

        scan(SENIOR)
        assertEquals(listOf(SENIOR, "", "1003", "이미 입장 처리된 티켓입니다."), result())

        main.gateView<View>(R.id.toggleInout).performClick()
        scan(SENIOR)
        assertEquals(listOf(SENIOR, "S000002", "0000", "퇴장처리완료"), result())

        scan("GF2026120001")
        assertEquals("0000", text(R.id.textErrorCode))
        main.gateView<View>(R.id.buttonSearch).performClick()
        assertEquals(listOf("", "", "", ""), result())

        // A server that doesn't answer: the scan returns at once and the request waits.
        val silent = replaceServer(null)
        scan(SENIOR, wait = false)
        // The scan returns while its request is still open on the silent socket.
        assertEquals(1, requestsInFlight)
        silent.close()
        // Closing the socket fails the pending call, and settle lets its error toast appear.
        settle()
        assertEquals("데이터를 가져오는중 오류가 발생하였습니다.", ShadowToast.getTextOfLatestToast())
    }
}
