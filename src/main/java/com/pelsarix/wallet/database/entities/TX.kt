package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One transaction, keyed by unid, id and tx. The parameter order is the column order that
 * TXDAO_Impl reads and binds.
 */
@Entity(primaryKeys = ["unid", "id", "tx"])
data class TX(
    @ColumnInfo(collate = ColumnInfo.NOCASE) val unid: String,
    val id: Int,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val tx: String,
    val minsign: Int,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val waitEC: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val signedEC: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val waitEmail: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val signedEmail: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val waitSMS: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val signedSMS: String,
    val network: Int,
    val token: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE) val to_addr: String,
    val info: String,
    val tx_value: Double,
    val value_hex: String,
    val init_ts: Int,
    val eMSG: String,
    val instant: Int,
    val json_info: String,
    val lifetime: Int,
    val cancel: Int,
    val deny: String,
    val from: String,
    val status: Int,
    val type: Int,
    val r1: String
)
