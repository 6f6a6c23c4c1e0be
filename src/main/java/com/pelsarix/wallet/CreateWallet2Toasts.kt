package com.pelsarix.wallet

import android.content.Context
import android.widget.Toast
import java.io.IOException

// The messages of the CreateWallet2 screen. Callers post them on the main thread.

fun scanResultTooLong(context: Context) {
    Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show()
}

fun newWalletNoAddress(context: Context) {
    Toast.makeText(context, context.getString(R.string.empty_addr), Toast.LENGTH_LONG).show()
}

fun newWalletFailed(context: Context, e: IOException) {
    Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
}

fun newWalletResponseUnsuccessful(context: Context) {
    Toast.makeText(context, context.getString(R.string.response_error), Toast.LENGTH_LONG).show()
}

fun newWalletResponseError(context: Context) {
    Toast.makeText(context, context.getString(R.string.response_error), Toast.LENGTH_LONG).show()
}

fun newWalletResponseOk(context: Context) {
    Toast.makeText(context, context.getString(R.string.accept_success), Toast.LENGTH_LONG).show()
}
