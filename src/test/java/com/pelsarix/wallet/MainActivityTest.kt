/*
 * Robolectric tests of the launcher activity's two start paths. With no keys stored, it stays on
 * the welcome screen: its create and import buttons wait for the switch, and its policy text opens
 * a browser view. With keys stored by storeKeys, it forwards at once to MyCabinetActivity and
 * finishes. Each activity is built through setup(), so create, start and resume have run before
 * any assertion. Started intents are read from the shadow's queue.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start, as Android starts the app (MyApplication, then the launcher activity). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun freshInstallShowsTheWelcomeScreenAndTheSwitchEnablesItsButtons() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // button2 and button3 are taken as the create and import buttons; both must start disabled
        // and become enabled together after the switch is clicked.
        val create = activity.findViewById<Button>(R.id.button2)
        val import = activity.findViewById<Button>(R.id.button3)
        assertFalse(create.isEnabled || import.isEnabled)

        activity.findViewById<Switch>(R.id.switch1).performClick()
        assertTrue(create.isEnabled && import.isEnabled)

        create.performClick()
        // nextStartedActivity removes the oldest unread intent, so the create tap's intent has to
        // be read here before the policy tap queues another.
        assertEquals(WelcomePasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The policy link is found by its visible text rather than an id, with the decor view as
        // the root of the search.
        val policy = textView(activity.window.decorView, activity.getString(R.string.privacyPolicy))
        policy.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.policy_url), opened.dataString)
    }

    @Test
    fun storedKeysGoStraightToTheCabinet() {
        storeKeys()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(MyCabinetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // isFinishing shows the launcher removed itself, so back from the cabinet cannot return to
        // the welcome screen.
        assertTrue(activity.isFinishing)
    }
}
