/*
 * Checks what the app shows on launch and what it writes to its settings row, read from the DAO by
 * the test itself. A first run shows the app name, then the welcome screen, and leaves Settings(1,
 * true); skipping welcome opens the dashboard and turns the row to false. A new activity over the
 * same database then opens the dashboard without the skip button.
 */
package com.symerix.splash

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.symerix.anistation.MainActivity
import com.symerix.auth.dao
import com.symerix.auth.dashboard
import com.symerix.auth.DeviceConnectivity
import com.symerix.auth.tap
import com.symerix.auth.welcome
import com.symerix.room.entities.Settings
import com.symerix.testing.AppTest
import com.symerix.ui.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceConnectivity::class])
class LaunchTest : AppTest() {
    /**
     * Blocks the test thread for one snapshot of the settings Flow.
     */
    private fun settings() = runBlocking { dao.getSettings().first() }

    @Test
    fun firstRunShowsSplashThenWelcome() {
        waitFor(text(R.string.app_name))
        assertTrue(!shows(text(R.string.skip_for_now)))
        welcome()
        assertEquals(listOf(Settings(1, true)), settings())
    }

    @Test
    fun skipThenLaterRunOpensDashboard() {
        welcome()
        tap(text(R.string.skip_for_now))
        dashboard()
        // The write after skipping may land after the dashboard shows, so the read is polled.
        rule.waitUntil(10_000) { settings() == listOf(Settings(1, false)) }
        // a later run: the app started again over the same database
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.app_name))
            dashboard()
            assertTrue(!shows(text(R.string.skip_for_now)))
        }
    }
}
