package com.pelsarix.wallet

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins to the parent's top-start corner, 2dp below the top.
 */
object ConstrainTopAndStart : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top, margin = 2.dp)
        p1.start.linkTo(p1.parent.start)
    }
}
