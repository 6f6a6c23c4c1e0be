/*
 * Room entity storing a zero-defaulted amount and price per token name, address and network.
 */
package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * NOCASE on addr makes keys that differ only in address letter case collide.
 */
@Entity(
    primaryKeys = ["name", "addr", "network_id"],
    indices = [Index(value = ["name", "addr", "network_id"], unique = true)]
)
data class Balans(
    val name: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val contract: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var addr: String,
    val network_id: Int,
    val amount: Double = .0,
    val price: Double = .0
)
