package com.pelsarix.wallet

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelsarix.wallet.REST.MyTx

/**
 * Top-level list shared by the whole app. Compose readers recompose when it changes.
 */
var allTXFields: SnapshotStateList<MyTx> = mutableStateListOf()
