/*
 * Callback that flips the shared expandSigners flag on each call, so two calls restore the
 * original value.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState

class ToggleExpandSigners(
    private val expandSigners: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandSigners.value = !expandSigners.value
    }
}
