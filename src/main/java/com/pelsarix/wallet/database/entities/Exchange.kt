/*
 * Room entity pairing a sell token and address with a buy network and token, plus min, comission
 * and ex values.
 */
package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * netSell is not part of the key, and addr matches case-insensitively.
 */
@Entity(
    primaryKeys = ["tokenSell", "addr"],
    indices = [Index(value = ["tokenSell", "addr"], unique = true)]
)
data class Exchange(
    val netSell: Int = 0,
    val tokenSell: String = "",
    val netBuy: Int = 0,
    val tokenBuy: String = "",
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val addr: String = "",
    val min: Double = .0,
    val comission: Double = .0,
    val ex: Double = 1.0
)
