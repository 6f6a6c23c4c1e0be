/*
 * Wraps a balance scan in a loading flag: the flag is set true before the scan, the scan runs on
 * the IO dispatcher, and the flag is set false after it returns.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshWithLoading(
    private val refreshing: MutableState<Boolean>,
    private val activity: WalletDetailsWithTokenList
) {
    suspend fun run() {
        refreshing.value = true
        withContext(Dispatchers.IO) {
            val addr = activity.w.addr!!
            val network = activity.w.network!!
            activity.vm.scanBalanceForAdr(addr, network)
        }
        // This runs after withContext returns, back on the caller's dispatcher.
        refreshing.value = false
    }
}
