package com.pelsarix.wallet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun buyButtonLabel() {
    Text(stringResource(R.string.buy_crypto))
}
