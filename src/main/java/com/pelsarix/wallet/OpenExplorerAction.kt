/*
 * Click handler that finds the known network whose network_id matches the wallet's network. It
 * opens that network's explorer prefix plus the wallet address with a view intent.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.net.Uri
import kotlin.UninitializedPropertyAccessException
import com.pelsarix.wallet.REST.Seti

class OpenExplorerAction(
    private val activity: WalletDetailsWithTokenList
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        val net: Seti
        val knownNets: List<Seti>?
        try {
            // A known-network list that is uninitialized or null, or one with no matching network,
            // makes the click do nothing.
            knownNets = (activity.application as MyApplication).knownNetsList
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        if (knownNets == null) return

        val matchingNets = knownNets.filter { it.network_id.toString() == activity.w.network }
        net = matchingNets.firstOrNull() ?: return
        val s = net.address_explorer + activity.w.addr
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(s)
        activity.startActivity(i)
    }
}
