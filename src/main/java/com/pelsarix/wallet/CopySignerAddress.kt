/*
 * Click handler that copies the given signer's address to the Compose clipboard and confirms with
 * a short toast from the copytobuffer string resource.
 */
package com.pelsarix.wallet

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopySignerAddress(
    private val clipboardManager: ClipboardManager,
    private val signer: WalletDetailsWithTokenList.KnownSigners,
    private val context: Context
) : (Int) -> Unit {
    /**
     * The click offset is ignored, so any click copies the whole address.
     */
    override fun invoke(offset: Int) {
        clipboardManager.setText(AnnotatedString(signer.adr))
        Toast.makeText(
            context, context.getString(R.string.copytobuffer), Toast.LENGTH_SHORT
        ).show()
    }
}
