/*
 * Runnable posted to the UI thread that shows a long toast saying signers could not be loaded.
 */
package com.pelsarix.wallet

import android.widget.Toast

class CannotGetSignersToast(private val activity: WalletDetailsWithTokenList) : Runnable {
    override fun run() {
        Toast.makeText(
            activity.applicationContext,
            "Can not get signers.",
            Toast.LENGTH_LONG
        ).show()
    }
}
