// Stand-in for a MIFARE DESFire EV1 card held to the phone (a device, which cannot be had here):
// kept in memory (applications with their keys and key versions, standard data files), reached
// through android.nfc.tech.IsoDep under Robolectric (CardIsoDep, registered in
// src/test/resources/robolectric.properties for the tests and the start command). It answers the
// plain commands of the library stand-in (stubs/desfire): keys travel in the clear and are
// compared, data goes as it is; no DESFire cryptography.
package com.pelsarix.wallet.stubs

import android.app.Activity
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter

/** A card as it leaves the factory: no applications, the card master key all zeros. */
class StandInCard(val uid: ByteArray = byteArrayOf(0x04, 0x51, 0x2A, 0x3B, 0x4C, 0x5D, 0x6E)) {
    class Key(var value: ByteArray, var version: Int = 0)

    /** access: read-write key << 12 | change-access key << 8 | read key << 4 | write key (14 = free). */
    class DataFile(val comm: Int, val access: Int, val data: ByteArray)

    class Application(val settings: Int, val keys: List<Key>) {
        val files = sortedMapOf<Int, DataFile>()
    }

    /** Applications by AID as shown (most significant byte first, e.g. "A1A200"). */
    val applications = LinkedHashMap<String, Application>()
    private val cardMasterKey = Key(ByteArray(16))
    private var selected: Application? = null
    private var authenticated = -1
    /** A WriteData whose data comes on in AF frames. */
    private var pending: ByteArray? = null

    init {
        cards[hex(uid)] = this
    }

    /** The tag Android makes for this card: its uid and the ISO-DEP technology. */
    val tag: Tag get() = Tag.createMockTag(uid, intArrayOf(ISO_DEP), arrayOf(Bundle()), 0L)

    /** Holds the card to the phone: its tag goes to the activity in NFC foreground dispatch (tapTag). */
    fun tap(activity: Activity): Boolean = tapTag(activity, tag, null)

    /** One ISO 7816 frame in (90 INS 00 00 [Lc data] 00), one out (data 91 status). */
    fun transceive(apdu: ByteArray): ByteArray {
        if (apdu.size < 5 || apdu[0] != 0x90.toByte()) return byteArrayOf(0x6E, 0x00)
        val data = apdu.copyOfRange(5, 5 + if (apdu.size > 5) apdu[4].toInt() and 0xFF else 0)
        val command = if (apdu[1] == AF) (pending ?: return status(0x1C)) + data else byteArrayOf(apdu[1]) + data
        pending = null
        if (command[0] == 0x3D.toByte() && command.size >= 8 && command.size < 8 + lsb3(command, 5)) {
            pending = command
            return status(0xAF)
        }
        return answer(command[0].toInt() and 0xFF, command.copyOfRange(1, command.size))
    }

    private fun answer(ins: Int, d: ByteArray): ByteArray {
        val app = selected
        return when (ins) {
            0x60 -> ok(VERSION + uid + ByteArray(5) + byteArrayOf(0x10, 0x21))
            0x5A -> select(d)
            0x6A -> ok(applications.keys.flatMap { unhex(it).reversed() }.toByteArray())
            0xCA -> createApplication(d)
            0x45 -> if (app == null) ok(byteArrayOf(0x0F, 0x01)) else ok(byteArrayOf(app.settings.toByte(), (app.keys.size or 0x80).toByte()))
            0xAA, 0x1A, 0x0A -> authenticate(d)
            0xC4 -> changeKey(d)
            0x6F -> ok(app?.files?.keys?.map { it.toByte() }?.toByteArray() ?: ByteArray(0))
            0xF5 -> {
                val file = app?.files?.get(d[0].toInt()) ?: return status(0xF0)
                ok(byteArrayOf(0, file.comm.toByte(), (file.access shr 8).toByte(), file.access.toByte()) + lsb3(file.data.size))
            }
            0xCD -> createFile(d)
            0x3D -> writeData(d)
            0xBD -> readData(d)
            else -> status(0x1C)
        }
    }

    private fun select(d: ByteArray): ByteArray {
        authenticated = -1
        if (d.all { it == 0.toByte() }) {
            selected = null
            return ok()
        }
        selected = applications[hex(d.reversedArray())] ?: return status(0xA0)
        return ok()
    }

    /** aid (3, least significant byte first), key settings, key count (| 0x80 for AES keys). */
    private fun createApplication(d: ByteArray): ByteArray {
        if (selected != null) return status(0x9D)
        val aid = hex(d.copyOfRange(0, 3).reversedArray())
        if (aid in applications) return status(0xDE)
        applications[aid] = Application(d[3].toInt() and 0xFF, List(d[4].toInt() and 0x0F) { Key(ByteArray(16)) })
        return ok()
    }

    /** key number, key. */
    private fun authenticate(d: ByteArray): ByteArray {
        val keys = selected?.keys ?: listOf(cardMasterKey)
        val keyNo = d[0].toInt()
        if (keyNo !in keys.indices) return status(0x40)
        authenticated = -1
        if (!keys[keyNo].value.contentEquals(d.copyOfRange(1, d.size))) return status(0xAE)
        authenticated = keyNo
        return ok()
    }

    /**
     * key number, new key (16), version, old key (16). The key settings' upper nibble names the key
     * that may change keys (0: the application master key, 14: the key itself); the old key must
     * match unless the key changed is the one of the session, which then ends.
     */
    private fun changeKey(d: ByteArray): ByteArray {
        val app = selected ?: return status(0x9D)
        val keyNo = d[0].toInt()
        if (keyNo !in app.keys.indices) return status(0x40)
        val rights = if (keyNo == 0) 0 else app.settings shr 4
        if (authenticated != if (rights == 0x0E) keyNo else rights) return status(0xAE)
        val key = app.keys[keyNo]
        if (keyNo != authenticated && !key.value.contentEquals(d.copyOfRange(18, 34))) return status(0x1E)
        key.value = d.copyOfRange(1, 17)
        key.version = d[17].toInt() and 0xFF
        if (keyNo == authenticated) authenticated = -1
        return ok()
    }

    /** file number, communication settings, access rights (2), size (3); key settings bit 2 lets anyone create. */
    private fun createFile(d: ByteArray): ByteArray {
        val app = selected ?: return status(0x9D)
        if (app.settings and 0x04 == 0 && authenticated != 0) return status(0xAE)
        if (d[0].toInt() in app.files) return status(0xDE)
        app.files[d[0].toInt()] = DataFile(d[1].toInt(), (d[2].toInt() and 0xFF) shl 8 or (d[3].toInt() and 0xFF), ByteArray(lsb3(d, 4)))
        return ok()
    }

    /** file number, offset (3), length (3), data. */
    private fun writeData(d: ByteArray): ByteArray {
        val file = selected?.files?.get(d[0].toInt()) ?: return status(0xF0)
        if (!allowed(file.access shr 12, file.access and 0x0F)) return status(0x9D)
        val offset = lsb3(d, 1)
        val length = lsb3(d, 4)
        if (d.size != 7 + length || offset + length > file.data.size) return status(0xBE)
        System.arraycopy(d, 7, file.data, offset, length)
        return ok()
    }

    /** file number, offset (3), length (3; 0: to the end). */
    private fun readData(d: ByteArray): ByteArray {
        val file = selected?.files?.get(d[0].toInt()) ?: return status(0xF0)
        if (!allowed(file.access shr 12, file.access shr 4 and 0x0F)) return status(0x9D)
        val offset = lsb3(d, 1)
        val length = lsb3(d, 4).takeIf { it > 0 } ?: (file.data.size - offset)
        if (offset + length > file.data.size) return status(0xBE)
        return ok(file.data.copyOfRange(offset, offset + length))
    }

    private fun allowed(readWrite: Int, key: Int) =
        key == 0x0E || readWrite and 0x0F == 0x0E || authenticated == key || authenticated == readWrite and 0x0F

    companion object {
        private const val ISO_DEP = 3 // android.nfc.tech.TagTechnology.ISO_DEP
        private const val AF = 0xAF.toByte()
        /** GetVersion: hardware and software parts (vendor NXP, DESFire EV1, 4 kB, ISO 14443-4). */
        private val VERSION = byteArrayOf(0x04, 0x01, 0x01, 0x01, 0x00, 0x18, 0x05, 0x04, 0x01, 0x01, 0x01, 0x04, 0x18, 0x05)
        private val cards = HashMap<String, StandInCard>()

        /** The card whose tag this is, the last one made with its uid. */
        fun of(tag: Tag): StandInCard? = cards[hex(tag.id)]

        private fun ok(data: ByteArray = ByteArray(0)) = data + byteArrayOf(0x91.toByte(), 0)
        private fun status(code: Int) = byteArrayOf(0x91.toByte(), code.toByte())
        private fun lsb3(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte())
        private fun lsb3(b: ByteArray, at: Int) =
            (b[at].toInt() and 0xFF) or (b[at + 1].toInt() and 0xFF shl 8) or (b[at + 2].toInt() and 0xFF shl 16)
        private fun hex(b: ByteArray) = b.joinToString("") { "%02X".format(it) }
        private fun unhex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    }
}

/**
 * Hands a discovered tag to the activity that has NFC foreground dispatch on, as Android's NFC
 * service does: the first of NDEF (when the tag holds a message), TECH and TAG whose intent the
 * activity's filters and tech lists take (neither given: every tag), filled into the PendingIntent
 * it gave (an immutable one takes no fill-in) and delivered to onNewIntent. False when the activity
 * does not listen or takes none.
 */
fun tapTag(activity: Activity, tag: Tag, message: NdefMessage?): Boolean {
    val adapter = NfcAdapter.getDefaultAdapter(activity) ?: return false
    val dispatch = Shadow.extract<ShadowNfcAdapter>(adapter)
    if (dispatch.enabledActivity !== activity || dispatch.intent == null) return false
    val filters = dispatch.filters
    val techLists = dispatch.techLists?.takeIf { it.isNotEmpty() }
    val tagTechs = tag.techList.toSet()
    fun filterMatch(intent: Intent) = filters?.any { it.match(activity.contentResolver, intent, false, "nfc") >= 0 } ?: (techLists == null)
    val found = Intent().putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.id)
    if (message != null) found.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))
    found.action = when {
        message != null && filterMatch(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)) -> NfcAdapter.ACTION_NDEF_DISCOVERED
        techLists?.any { list -> list.isNotEmpty() && list.all { it in tagTechs } } == true -> NfcAdapter.ACTION_TECH_DISCOVERED
        filterMatch(Intent(NfcAdapter.ACTION_TAG_DISCOVERED)) -> NfcAdapter.ACTION_TAG_DISCOVERED
        else -> return false
    }
    val pending = shadowOf(dispatch.intent)
    val intent = Intent(pending.savedIntent)
    if (!pending.isImmutable) intent.fillIn(found, 0)
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
    return true
}

/** IsoDep under Robolectric: a tag made by StandInCard talks to that card. */
@Implements(IsoDep::class)
class CardIsoDep : ShadowIsoDep() {
    @RealObject
    private lateinit var isoDep: IsoDep

    @Implementation
    override fun transceive(data: ByteArray): ByteArray =
        StandInCard.of(isoDep.tag)?.transceive(data) ?: super.transceive(data)
}
