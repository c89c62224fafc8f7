/*
 * Checks that both of MainActivity's fragments inflate their layouts: the ticket screen's controls
 * are shown, the gate toggle starts checked, and each fragment has its own toolbar.
 */
package com.galranor.sayuwonmanager

import android.widget.ToggleButton
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertTrue
import org.junit.Test

class ScreensTest : AppTestBase() {
    /** The bindings look every view up at the committed R.id values, so a wrong pin fails here. */
    @Test
    fun mainScreenHoldsBothManagersWithTheirViews() {
        val main = openMain()
        assertTrue(main.ticketView<FloatingActionButton>(R.id.scanButton).isShown)
        assertTrue(main.ticketView<MaterialToolbar>(R.id.toolbar).isShown)
        assertTrue(main.gateView<ToggleButton>(R.id.toggleGate).isChecked)
        // Both toolbars share one id, so the two lookups must return different objects.
        assertTrue(main.gateView<MaterialToolbar>(R.id.toolbar) !== main.ticketView<MaterialToolbar>(R.id.toolbar))
    }
}
