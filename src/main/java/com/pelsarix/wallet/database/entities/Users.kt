/*
 * One Users row, keyed by an address that compares without case; UsersDAO_Impl binds and reads the
 * columns in this order.
 */
package com.pelsarix.wallet.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Users(
    @PrimaryKey @ColumnInfo(collate = ColumnInfo.NOCASE) val address: String,
    val name: String,
    val email: String,
    val telephone: String,
    val type: Int,
    val status: Int
)
