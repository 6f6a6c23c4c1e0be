package com.pelsarix.wallet.database.entities

/**
 * Every field has a default, so Exchange() is valid; ex defaults to 1.0, not zero.
 */
data class Exchange(
    val netSell: Int = 0,
    val tokenSell: String = "",
    val netBuy: Int = 0,
    val tokenBuy: String = "",
    val addr: String = "",
    val min: Double = .0,
    val comission: Double = .0,
    val ex: Double = 1.0
)
