package com.pelsarix.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Asks for the user's transactions once, when the screen is first shown, and lists allTXFields,
 * which the reply fills.
 */
@Composable
internal fun AllTXlistContent(allTXlist: AllTXlist) {
    LaunchedEffect(Unit) {
        allTXlist.GetAllMyTx()
    }
    allTXlist.ShowTXList()
}
