/*
 * Runnable posted to the UI thread that shows a long toast with the response_error string
 * resource.
 */
package com.pelsarix.wallet

import android.widget.Toast

class ResponseErrorToast(private val activity: WalletDetailsWithTokenList) : Runnable {
    override fun run() {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(R.string.response_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
