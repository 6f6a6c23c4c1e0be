/*
 * Checks NewWallet's network calls against StubServer, which AppTest resets before each test. The
 * first test posts a signed newWallet request and checks who the server saw as the caller and what
 * came back. It then fetches wallets_2 once through GetAPIString and reads it again through
 * GetNetCashedAPI, counting server requests to show the second read stays local. The second test
 * gets an empty string from an unknown endpoint, from a cache with nothing stored, and with no
 * active network.
 */
package com.pelsarix.wallet

import android.content.Context
import android.net.ConnectivityManager
import com.pelsarix.wallet.stubs.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** NewWallet's requests to the app's server, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewWalletTest : AppTest() {

    @Test
    fun signedPostReachesTheServerAsTheStoredKeyAndItsReplyComesBack() {
        val me = storeKeys()
        val body = "\"slist\":{\"0\":{\"type\":\"any\",\"ecaddress\":\"$me\"},\"min_signs\":\"1\"},\"network\":\"5000\",\"info\":\"Mine\""
        val reply = JSONObject(NewWallet().GetNetString(app, "newWallet", body, true))
        // The caller StubServer recorded must be the address of the key storeKeys saved, compared
        // in lower case.
        val seen = StubServer.requests().last { it.path == "/ece/newWallet" }
        assertEquals(me.lowercase(), seen.caller)
        assertEquals(StubServer.wallets().single().myUNID, reply.getString("myUNID"))

        // GetAPIString keeps the reply, GetNetCashedAPI reads it back without the network
        val list = NewWallet().GetAPIString(app, "wallets_2")
        assertTrue(list.contains(reply.getString("myUNID")))
        // The wallets_2 request count is taken before the cached read and compared after it, so an
        // equal count shows GetNetCashedAPI answered without another request.
        val requests = StubServer.requests().count { it.path == "/ece/wallets_2" }
        assertEquals(list, NewWallet().GetNetCashedAPI(app, "wallets_2"))
        assertEquals(requests, StubServer.requests().count { it.path == "/ece/wallets_2" })
    }

    @Test
    fun aFailedRequestGivesAnEmptyString() {
        storeKeys()
        assertEquals("", NewWallet().GetNetString(app, "no_such_endpoint"))
        // Nothing has fetched wallets_2 in this test, so the cached read has no copy and yields an
        // empty string.
        assertEquals("", NewWallet().GetNetCashedAPI(app, "wallets_2"))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network reported, GetAPIString returns an empty string and no wallets_2
        // request reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("", NewWallet().GetAPIString(app, "wallets_2"))
        assertTrue(StubServer.requests().none { it.path == "/ece/wallets_2" })
    }
}
