package com.pelsarix.wallet

import android.content.Intent
import android.net.Uri
import kotlin.UninitializedPropertyAccessException
import com.pelsarix.wallet.REST.Seti

class OpenExplorerAction(
    private val activity: WalletDetailsWithTokenList
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val cl: Seti
        val knl: List<Seti>?
        try {
            knl = (activity.application as MyApplication).knownNetsList
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        if (knl == null) return

        val knl0 = (activity.application as MyApplication).knownNetsList
        val knl1 = knl0?.filter { it.network_id.toString() == activity.w.network }
        // With no network matching the wallet's network id, nothing is opened.
        cl = knl1?.firstOrNull() ?: return
        val s = cl.address_explorer + activity.w.addr
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(s)
        activity.startActivity(i)
    }
}
