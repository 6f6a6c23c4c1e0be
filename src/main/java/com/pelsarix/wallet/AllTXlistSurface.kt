/*
 * Renders AllTXlistContent for the given AllTXlist inside a full-screen Material Surface.
 */
package com.pelsarix.wallet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun AllTXlistSurface(allTXlist: AllTXlist){
    // The surface takes all the space its parent allows.
    Surface(modifier = Modifier.fillMaxSize()) {
        AllTXlistContent(allTXlist)
    }
}
