/*
 * Checks the bottom bar and the last-seen write. The first test taps each tab by its description
 * and waits for text that only that screen shows. The second signs in, leaves Home and polls the
 * Users document until lastSeen is filled in.
 */
package com.symerix.home

import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.ui.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest : HomeTestBase() {
    @Test
    fun bottomBarSwitchesScreens() {
        home()
        tab("Schedule")
        waitFor(text(R.string.airing_schedule), 20_000)
        tab("Favourites")
        waitFor(text(R.string.no_favourites))
        tab("Profile")
        waitFor(text(R.string.login_to_sync))
        tab("Home")
        waitFor(text(R.string.top_airing))
    }

    @Test
    fun leavingHomeWritesLastSeen() {
        val email = signIn() // its Users document has an empty lastSeen
        home()
        tab("Favourites")
        // A two-digit hour and minute with AM or PM, then "on" and a date of two, two and four
        // digits.
        val written = Regex("\\d\\d:\\d\\d [AP]M on \\d\\d-\\d\\d-\\d{4}")
        until { written.matches(FirebaseFirestore.getInstance().documents("Users")[email]!!["lastSeen"].asString) }
    }
}
