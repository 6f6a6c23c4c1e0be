package com.pelsarix.wallet

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pelsarix.wallet.database.AppDatabase
import com.pelsarix.wallet.stubs.StubServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import kotlinx.coroutines.test.runTest
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.web3j.crypto.Keys

/**
 * What the app's tests share: the stand-in server, up before MyApplication starts and back to its
 * first state before each test, and the process-wide database closed after each test.
 */
abstract class AppTest {
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Background work that an earlier test left running throws once its database is closed; a
     * compose rule would report it as this test's. A first, outermost runTest takes it.
     */
    @get:Rule(order = Int.MIN_VALUE)
    val othersLeftovers = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                runCatching { runTest {} }
                base.evaluate()
            }
        }
    }

    @Before
    fun resetServer() = StubServer.reset()

    @After
    fun closeDatabase() = resetDatabase()

    /** Stores a new key pair as the app stores its keys; returns its address. */
    fun storeKeys(): String {
        val pair = Keys.createEcKeyPair()
        val ps = PasswordStorageHelper(app)
        ps.setData("MyPrivateKey", pair.privateKey.toString(16).toByteArray())
        ps.setData("MyPublicKey", pair.publicKey.toString(16).toByteArray())
        return "0x" + Keys.getAddress(pair)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StubServer.start()

        /** Closes the process-wide database, so the next getDatabase opens the file again. */
        fun resetDatabase() {
            val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
            field.isAccessible = true
            (field.get(null) as AppDatabase?)?.close()
            field.set(null, null)
        }

        /** Lets the main looper and the app's background work run until done() holds (10 s at most). */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                ShadowLooper.idleMainLooper()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }

        /** Types text into the latest prompt (parol's password, Ask's reason) and presses button. */
        fun answerPrompt(text: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
            val prompt = ShadowAlertDialog.getLatestAlertDialog()
            prompt.findViewById<EditText>(R.id.textEdit).setText(text)
            prompt.getButton(button).performClick()
            ShadowLooper.idleMainLooper()
        }

        fun textView(root: View, text: String): TextView {
            if (root is TextView && root.text.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount)
                runCatching { return textView(root.getChildAt(i), text) }
            throw NoSuchElementException(text)
        }
    }
}
