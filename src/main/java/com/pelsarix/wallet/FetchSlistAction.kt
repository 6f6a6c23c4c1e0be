/*
 * Thread body that passes this wallet's get_wallet_slist path and the activity to
 * NewWallet().GetNetStringSynhro.
 */
package com.pelsarix.wallet

class FetchSlistAction(
    private val activity: WalletDetailsWithTokenList,
    private val unid: String
) : () -> Unit {
    override fun invoke() {
        NewWallet().GetNetStringSynhro(activity, "get_wallet_slist/$unid")
    }
}
