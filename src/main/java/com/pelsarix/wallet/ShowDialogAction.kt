/*
 * Callback that opens a dialog by setting the shared showDialog state to true.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState

class ShowDialogAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = true
    }
}
