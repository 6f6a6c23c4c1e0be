package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * One token of a network, keyed by network, name and contract address.
 */
@Entity(
    primaryKeys = ["network_id", "name", "addr"],
    indices = [Index(value = ["network_id", "name", "addr"], unique = true)]
)
data class Tokens(
    val network_id: Int,
    val name: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val addr: String,
    val myFlags: String,
    val decimals: Int,
    val info: String,
    val c: Double,
    val cMin: Double,
    val cMax: Double,
    val cBase: Double
)
