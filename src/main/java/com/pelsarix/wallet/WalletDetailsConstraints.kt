package com.pelsarix.wallet

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Stretches the element to fill the full parent width and the height between 2dp below header and the
 * top of footer. Both links must resolve, or the size has no bounds.
 */
class WalletDetailsConstraints(val header:ConstrainedLayoutReference, val footer:ConstrainedLayoutReference) : ((ConstrainScope) -> Unit){
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(header.bottom, margin = 2.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(footer.top)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
