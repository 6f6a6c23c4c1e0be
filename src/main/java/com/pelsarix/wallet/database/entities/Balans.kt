package com.pelsarix.wallet.database.entities

/**
 * Only addr is mutable, and it feeds equals and hashCode, so changing it changes the hash.
 */
data class Balans(
    val name: String,
    val contract: String,
    var addr: String,
    val network_id: Int,
    val amount: Double = .0,
    val price: Double = .0
)
