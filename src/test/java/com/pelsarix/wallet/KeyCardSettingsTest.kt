package com.pelsarix.wallet

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.pelsarix.wallet.stubs.StandInCard
import com.pelsarix.wallet.stubs.StandInTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The NFC key card from the settings list, on the stand-in card; the own address on an NFC tag (SettingsActivity). */
@RunWith(RobolectricTestRunner::class)
class KeyCardSettingsTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun phoneHasNfc() = shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

    /** Opens Settings, taps the item, types the password and holds the card to the phone. */
    private fun cardOperation(item: String, card: StandInCard, password: String = "1234") {
        PasswordStorageHelper(app).setData("pass", "1234".toByteArray())
        ActivityScenario.launch(Settings::class.java).use { scenario ->
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(item))
            compose.onNodeWithText(item).performClick()
            answerPrompt(password)
            scenario.onActivity { assertTrue(card.tap(it)) }
        }
    }

    @Test
    fun makeKeyCardPutsTheApplicationKeysAndFileOnABlankCard() {
        storeKeys()
        val card = StandInCard()
        cardOperation("Make a key card", card)

        val ps = PasswordStorageHelper(app)
        val application = card.applications["A1A200"]!!
        assertEquals(0x0B, application.settings)
        assertEquals((0..4).map { ps.getData("NFC$it")!!.toList() to 1 }, application.keys.map { it.value.toList() to it.version })
        val file = application.files[0]!!
        assertEquals(3 to 0x1234, file.comm to file.access)
        assertTrue(String(file.data).trimEnd('\u0000').matches(Regex("[0-9a-f]{1,64}")))
    }

    @Test
    fun resetPutsTheDefaultKeysBackAndOverwritesTheFile() {
        storeKeys()
        val card = keyCard(app)
        cardOperation("Reset a key card", card)

        val application = card.applications["A1A200"]!!
        assertTrue(application.keys.all { it.value.contentEquals(ByteArray(16)) && it.version == 1 })
        assertTrue(String(application.files[0]!!.data).startsWith("If you can keep your head"))

        // a card whose making stopped before its file was made keeps its keys: the reset fails
        cardOperation("Reset a key card", keyCard(app).apply { applications["A1A200"]!!.files.clear() })
        val icon = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.dialog_icon)
        assertEquals(R.drawable.baseline_block_24, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun describeShowsTheCardsReplyWithItsOkPrefix() {
        storeKeys()
        cardOperation("Check a key card", keyCard(app))
        // The reply's "OK" is stripped only where substring(0, 2) equals a literal the first
        // commit hides (""), so the reply shows as it came.
        assertEquals("OK" + app.getString(R.string.nfc_key_ok), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun describeRefusesABlankCardAForeignCardAndAWrongPassword() {
        storeKeys()
        cardOperation("Check a key card", StandInCard())
        assertEquals("Совсем пустая карточка", ShadowToast.getTextOfLatestToast())

        val foreign = keyCard(app)
        storeKeys()
        cardOperation("Check a key card", foreign)
        assertEquals("Не могу залогиниться", ShadowToast.getTextOfLatestToast())

        cardOperation("Check a key card", keyCard(app), password = "0000")
        assertEquals(app.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())

        // the phone's card whose file holds no key, only zeros
        val empty = keyCard(app).apply { applications["A1A200"]!!.files[0] = StandInCard.DataFile(3, 0x1234, ByteArray(64)) }
        cardOperation("Check a key card", empty)
        assertEquals("Карточка не имеет ключа", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theProtectedSwitchReadsTheCardButLeavesSigningAsItWas() {
        storeKeys()
        val card = keyCard(app)
        ActivityScenario.launch(Settings::class.java).use { scenario ->
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sign with the key card"))
            compose.onNode(isToggleable() and hasAnyAncestor(hasText("Sign with the key card"))).performClick()
            scenario.onActivity { assertTrue(card.tap(it)) }
        }
        // The switch flips only where substring(0, 2) equals a literal the first commit hides ("").
        assertEquals("OK" + app.getString(R.string.nfc_key_ok), ShadowToast.getTextOfLatestToast())
        assertFalse(app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
            .getBoolean("useNFC_toSign", false))
    }

    @Test
    fun settingsActivityWritesTheOwnAddressToATagAndReadsItBack() {
        val me = storeKeys()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val tag = StandInTag()
        activity.findViewById<View>(R.id.buttonWriteNFC).performClick()
        assertTrue(tag.tap(activity))
        // one text record: a status byte giving the length of the language code (the first commit
        // hides the code it passes: "", which takes the phone's language), that code, the address
        val payload = tag.message!!.records.single().payload
        assertEquals(me, String(payload, Charsets.UTF_8).drop(1 + payload[0]))

        // not writing any more: the tag is read and its record's text shown
        assertTrue(tag.tap(activity))
        assertEquals(me, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
