/*
 * Turns a refresh into a no-argument function: each invoke launches a new coroutine in
 * refreshScope that runs RefreshWithLoading with the shared refreshing flag.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshStateAction(
    private val refreshScope: CoroutineScope,
    private val refreshing: MutableState<Boolean>,
    private val activity: WalletDetailsWithTokenList
) : Function0<Unit> {
    override fun invoke() {
        refreshScope.launch {
            RefreshWithLoading(refreshing, activity).run()
        }
    }
}
