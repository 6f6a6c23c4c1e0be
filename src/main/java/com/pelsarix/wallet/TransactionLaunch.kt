/*
 * Click handler that opens Transaction1Activity for one balance of the wallet held by outer. It
 * copies the wallet's network, name, info, token short names and address into the intent. It also
 * adds the balance label and a signer count, then starts the activity from ctx.
 */
package com.pelsarix.wallet

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import com.pelsarix.wallet.database.entities.Balans

class TransactionLaunch(val outer:WalletDetailsWithTokenList, val ctx:Context, val item:Balans, val signersData:MutableState<List<WalletDetailsWithTokenList.KnownSigners>?>): () -> Unit {
    override fun invoke() {
        Log.d("TLCA", outer.myTLCA.toString());
        var token = "${outer.intent.getStringExtra("tokenBUY")}"
        token = token.substringBefore("TLCA",  " ")
        val transfer = Intent(ctx, Transaction1Activity::class.java)
        transfer.putExtra("network", outer.w.network)
        transfer.putExtra("name", outer.w.name)
        transfer.putExtra("info", outer.w.info)
        transfer.putExtra("tokenShortNames", outer.w.tokenShortNames)
        transfer.putExtra("tokenName", item.amount.toString() + " " + item.name)
        transfer.putExtra("addr", outer.w.addr)
        // A null signer list and an empty one both send 0, so the signersCount extra is always
        // present.
        if(signersData.value == null || signersData.value!!.isEmpty()) {
            transfer.putExtra("signersCount", 0)
        } else {
            transfer.putExtra("signersCount", signersData.value!!.size)
        }
        ctx.startActivity(transfer)
    }
}
