package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One wallet as ece/wallets_2 lists it. The ten-argument form leaves slist, minSignersCount and
 * group_id at their defaults; addr_info is the only nullable column.
 */
@Entity
data class Wallets(
    @PrimaryKey val wallet_id: Int,
    val network: Int,
    var myFlags: String,
    val wallet_type: Int,
    val name: String,
    val info: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val addr: String,
    val addr_info: String?,
    val myUNID: String,
    var tokenShortNames: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val slist: String = "",
    val minSignersCount: Int = 0,
    val group_id: String = ""
)
