/*
 * Exercises the contacts table through SqliteDatabase under Robolectric, building a new instance
 * on the application context in each test. The first test adds, lists, looks up and deletes
 * contacts. The second checks how tryRestoreMyContactWithFlag moves the own-key flag "1" between
 * rows.
 */
package com.pelsarix.wallet.adapters.contacts

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelsarix.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqliteDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun contactsAreAddedReadAndDeleted() {
        val db = SqliteDatabase(context)
        db.addContacts(Contacts("Ann", "123", "a@x", "0xAbC", ""))
        db.addContacts(Contacts("me", "", "", "0xDEF", "1"))
        val all = db.listContacts()
        assertEquals(listOf("Ann", "me"), all.map { it.name })
        // The row stored as "0xAbC" is found with "0xabc", so the address lookup ignores case.
        assertEquals("Ann", SqliteDatabase.findContactbyAdr(context, "0xabc").name)
        // the own key (flag 1) is labelled as such
        assertEquals(context.getString(R.string.my_cur_public_key), SqliteDatabase.findContactbyAdr(context, "0xdef").name)
        // listContacts returned rows in insertion order, so all[0] is Ann.
        db.deleteContact(all[0].id)
        assertNull(SqliteDatabase.findContactbyAdr(context, "0xabc"))
        assertEquals(1, db.listContacts().size)
    }

    @Test
    fun restoringTheOwnFlagDemotesTheFormerKey() {
        val db = SqliteDatabase(context)
        db.addContacts(Contacts("old", "", "", "0x01", "1"))
        db.addContacts(Contacts("new", "", "", "0x02", "2"))
        // 0x02 has a row flagged "2", so restoring it returns 1. The new key takes flag "1" and
        // the former one drops to "2".
        assertEquals(1, db.tryRestoreMyContactWithFlag(context, "0x02"))
        assertEquals(listOf("2", "1"), db.listContacts().map { it.flag })
        // An address with no row returns 0 but still demotes the current "1" row, which leaves no
        // contact flagged "1".
        assertEquals(0, db.tryRestoreMyContactWithFlag(context, "0x03"))
        assertEquals(listOf("2", "2"), db.listContacts().map { it.flag })
    }
}
