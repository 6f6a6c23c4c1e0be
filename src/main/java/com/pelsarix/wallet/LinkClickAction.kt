package com.pelsarix.wallet

import android.content.Intent
import android.net.Uri
import org.json.JSONArray

/**
 * Opens url entry z in the browser.
 */
class LinkClickAction(
    private val wurl: JSONArray,
    private val z: Int,
    private val list: WalletDetailsWithTokenList
) : () -> Unit {
    override fun invoke() {
        list.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(wurl.getString(z))))
    }
}
