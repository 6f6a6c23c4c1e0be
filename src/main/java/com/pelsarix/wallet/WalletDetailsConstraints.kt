package com.pelsarix.wallet

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Stretches the element to fill the full parent width and the height between 2dp below e1 and the
 * top of e3. Both links must resolve, or the size has no bounds.
 */
class WalletDetailsConstraints(val e1:ConstrainedLayoutReference, val e3:ConstrainedLayoutReference) : ((ConstrainScope) -> Unit){
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(e1.bottom, margin = 2.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(e3.top)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
