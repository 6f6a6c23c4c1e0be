package com.pelsarix.wallet

import android.content.Intent
import android.net.Uri
import org.json.JSONArray

/**
 * Opens url entry index in the browser.
 */
class LinkClickAction(
    private val urls: JSONArray,
    private val index: Int,
    private val activity: WalletDetailsWithTokenList
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urls.getString(index))))
    }
}
