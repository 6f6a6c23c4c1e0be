package com.pelsarix.wallet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

/**
 * The body of the wallet screen: header, balances and buttons laid out by
 * WalletDetailsConstraintLayoutContent. rowConstraints places the name and the amount of each
 * balance row (walletBalanceItems).
 */
@Composable
internal fun onCreateContent(activity: WalletDetailsWithTokenList) {
    val textColor = colorResource(id = if (MaterialTheme.colors.isLight) R.color.black else R.color.white)
    val rowConstraints = ConstraintSet {
        val name = createRefFor("name")
        val amount = createRefFor("amount")
        constrain(name) {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
        constrain(amount) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
    ConstraintLayout(Modifier.fillMaxSize()) {
        WalletDetailsConstraintLayoutContent(this, {}, activity, textColor, rowConstraints)()
    }
}
