// Stand-in for an NFC Forum tag with NDEF memory held to the phone (a device, which cannot be had
// here): its NDEF message kept in memory, reached through android.nfc.tech.Ndef under Robolectric
// (TagNdef, registered in src/test/resources/robolectric.properties).
package com.pelsarix.wallet.stubs

import android.app.Activity
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBasicTagTechnology

/** A formatted, writable tag (NFC Forum type 2) of maxSize bytes, empty until written. */
class StandInTag(val uid: ByteArray = byteArrayOf(0x04, 0x71, 0x12, 0x23, 0x34, 0x45, 0x56), val maxSize: Int = 137) {
    var message: NdefMessage? = null

    init {
        tags[uid.toList()] = this
    }

    /** The tag Android makes for it: its uid, the NDEF technology and the message read at discovery. */
    val tag: Tag
        get() = Tag.createMockTag(uid, intArrayOf(NDEF), arrayOf(Bundle().apply {
            putParcelable(Ndef.EXTRA_NDEF_MSG, message)
            putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize)
            putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE)
            putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2)
        }), 0L)

    /** Holds the tag to the phone: it goes to the activity in NFC foreground dispatch (tapTag). */
    fun tap(activity: Activity): Boolean = tapTag(activity, tag, message)

    companion object {
        private const val NDEF = 6 // android.nfc.tech.TagTechnology.NDEF
        private val tags = HashMap<List<Byte>, StandInTag>()

        fun of(tag: Tag): StandInTag? = tags[tag.id.toList()]
    }
}

/** Ndef under Robolectric: writing to a tag made by StandInTag stores the message on it. */
@Implements(Ndef::class)
class TagNdef : ShadowBasicTagTechnology() {
    @RealObject
    private lateinit var ndef: Ndef

    @Implementation
    fun writeNdefMessage(message: NdefMessage) {
        val tag = StandInTag.of(ndef.tag) ?: throw IOException("tag lost")
        if (message.byteArrayLength > tag.maxSize) throw IOException("message too long")
        tag.message = message
    }
}
