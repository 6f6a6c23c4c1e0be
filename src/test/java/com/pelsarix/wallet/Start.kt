package com.pelsarix.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pelsarix.wallet.stubs.StubServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): Robolectric plays the Android host. The stand-in server comes up
 * first; Android has already made the process and MyApplication; this starts the launcher
 * activity, follows the screens it hands on to, and prints what the last one shows. Run with
 * `mvn -B -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StubServer.start()
    }

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            ShadowLooper.idleMainLooper()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        println("== ${activity!!.javaClass.simpleName}: ${activity.title}")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is CompoundButton -> println("  (${if (view.isChecked) "on" else "off"}) ${view.text}${state(view)}")
            is Button -> println("  [${view.text}]${state(view)}")
            is EditText -> println("  ___ ${view.hint ?: ""}: ${view.text}")
            is TextView -> if (view.text.isNotEmpty()) println("  ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }

    private fun state(view: View) = if (view.isEnabled) "" else " (disabled)"
}
