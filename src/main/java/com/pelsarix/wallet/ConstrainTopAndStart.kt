/*
 * Constraint lambda that pins a composable 2 dp below its parent's top and flush with the parent's
 * start.
 */
package com.pelsarix.wallet

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopAndStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = 2.dp)
        scope.start.linkTo(scope.parent.start)
    }
}
