package com.pelsarix.wallet

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.pelsarix.wallet.database.entities.Balans

/**
 * One row per balance: its name and amount (fName and fAmount, in the order of balances). A tap
 * opens the transfer of that token.
 */
internal fun LazyListScope.walletBalanceItems(
    balances: List<Balans>,
    activity: WalletDetailsWithTokenList,
    context: Context,
    signersDataState: MutableState<List<WalletDetailsWithTokenList.KnownSigners>?>,
    constraints: ConstraintSet,
    fAmount: List<String?>,
    fName: List<String?>
) {
    items(balances.size) { index ->
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clickable(onClick = TransactionLaunch(activity, context, balances[index], signersDataState))
        ) {
            ConstraintLayout(constraints, Modifier.fillMaxWidth().padding(8.dp)) {
                Text(fName[index].toString(), Modifier.layoutId("name"))
                Text(fAmount[index].toString(), Modifier.layoutId("amount"))
            }
        }
    }
}
