package com.pelsarix.wallet.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One known network. MyApplication seeds the table with the six-argument form, so info and status
 * keep their defaults.
 */
@Entity
data class Networks(
    @PrimaryKey val network_id: Int,
    val network_name: String,
    val link: String,
    val address_explorer: String,
    val tx_explorer: String,
    val block_explorer: String,
    val info: String = "",
    val status: Int = 0
)
