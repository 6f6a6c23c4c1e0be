/*
 * Wraps a shared Compose boolean state as a no-argument callback that always sets it to true.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState

internal class ExpandWalletMenuAction constructor(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        expanded.value = true
    }
}
