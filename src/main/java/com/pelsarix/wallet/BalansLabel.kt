/*
 * Turns a Balans into a label: its amount, one space, then its name.
 */
package com.pelsarix.wallet

import com.pelsarix.wallet.database.entities.Balans

object BalansLabel : (Balans)-> CharSequence {
    override fun invoke(balance: Balans): CharSequence {
        return balance.amount.toString() + " " + balance.name
    }
}
