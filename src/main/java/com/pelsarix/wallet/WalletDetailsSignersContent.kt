/*
 * Composable section that lists a wallet's signers under a header row with an arrow that expands
 * or collapses the list. All state arrives from the caller as MutableState objects. Because invoke
 * reads expandSigners, minSignersData and signersData, it recomposes whenever the caller or a
 * click handler changes them. Each signer in the list is clickable text, and its click handler
 * receives the clipboard manager, the signer and the context.
 */
package com.pelsarix.wallet

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/**
 * textColor holds packed Compose color bits in a Long, and minSignersData is compared as text
 * rather than as a number.
 */
class WalletDetailsSignersContent(val textColor:Long, val ctx:Context, val expandSigners:MutableState<Boolean>,
    val minSignersData:MutableState<String>, val signersData:MutableState<List<WalletDetailsWithTokenList.KnownSigners>?>, val clipboardManager:ClipboardManager) {
    @Composable
    operator fun invoke() {
            Column(
                modifier = Modifier, verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the exact string "1" drops the count. Any other value, such as "3",
                    // renders as the signers text, " (", the approved-amount text, " 3):", and an
                    // empty value still prints the parentheses.
                    if( minSignersData.value != "1") {
                        Text(
                            ctx.getString(R.string.signers) + " (" + ctx.getString(R.string.approved_amount) + " " + minSignersData.value + "):",
                            Modifier.padding(dimensionResource(R.dimen.nav_header_vertical_spacing))
                        )
                    } else {
                        Text(
                            ctx.getString(R.string.signers) + ":",
                            Modifier.padding(dimensionResource(R.dimen.nav_header_vertical_spacing))
                        )
                    }
                    // The arrow tint follows the system theme when composed: purple_200 in dark
                    // mode, purple_100 otherwise.
                    val arrowcolor =
                        if (isSystemInDarkTheme())
                            colorResource(id = R.color.purple_200)
                        else
                            colorResource(id = R.color.purple_100)
                    // The icon shows expand_more while expanded and expand_less while collapsed.
                    // remember keyed on expandSigners reuses one click handler across
                    // recompositions and builds a new one only when a different state object is
                    // passed in.
                    Image(
                        painter = if(expandSigners.value) painterResource(R.drawable.ic_baseline_expand_more_24)
                        else painterResource(R.drawable.ic_baseline_expand_less_24),
                        contentDescription = "expand",
                        modifier = Modifier.clickable(
                            onClick = remember(expandSigners) { ToggleExpandSigners(expandSigners) }
                        ),
                        colorFilter = ColorFilter.tint(arrowcolor)
                    )
                }
                // Signer rows appear only while expanded, one per list entry, in list order.
                if(expandSigners.value) { signersData.value!!.forEach { signer->
                    // Show the signer's user name if known, otherwise the address
                    val label = if(signer.user == null || signer.user.isEmpty()) {
                        signer.adr
                    } else {signer.user}
                    // toULong keeps the Long's bits unchanged, so Color reads textColor as its
                    // packed value. The onClick handler is a new CopySignerAddress object built on
                    // each recomposition, because it is not remembered.
                    ClickableText(
                        text = AnnotatedString(label),
                        modifier = Modifier.padding(dimensionResource(R.dimen.nav_header_vertical_spacing)),
                        style = TextStyle(color = Color(textColor.toULong())),
                        onClick = CopySignerAddress(clipboardManager, signer, ctx)
                    )
                } }
            }
    }
}
