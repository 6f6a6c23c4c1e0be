/*
 * Reads the address's balances through the activity's view model into balances. It appends each
 * one to text as "amount name;" and drops the final semicolon, so two balances give "5 A;2 B".
 */
package com.pelsarix.wallet

import com.pelsarix.wallet.database.entities.Balans
import kotlin.jvm.internal.Ref

suspend fun loadTokenBalances(
    activity: WalletDetailsWithTokenList,
    balances: Ref.ObjectRef<List<Balans>>,
    address: String,
    text: Ref.ObjectRef<String>
) {
    balances.element = activity.vm.getBalanceByAddr(address)
    for (balance in balances.element!!) {
        text.element = text.element + balance.amount + " " + balance.name + ";"
    }
    if (balances.element!!.isNotEmpty()) text.element = text.element!!.dropLast(1)
}
