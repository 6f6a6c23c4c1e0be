/*
 * Room queries on the Wallets table. The suspend methods run as coroutines; addWallets1, getCount
 * and getZeroAdrCount are plain calls that block their thread, and getLiveWallets returns a
 * LiveData that Room refreshes when Wallets changes.
 */
package com.pelsarix.wallet.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.pelsarix.wallet.database.entities.Wallets

@Dao
interface WalletsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallet(item: Wallets)

    @Delete
    suspend fun deleteWallet(item: Wallets)

    @Query("DELETE FROM Wallets")
    suspend fun deleteAll()

    @Query("UPDATE wallets SET myFlags=:flags WHERE myUNID = :walletUNID")
    suspend fun setWalletFlag(walletUNID: String, flags: String)

    @Upsert
    suspend fun addWallets(wallets: List<Wallets>)

    @Upsert
    fun addWallets1(wallets: List<Wallets>)

    @Query("SELECT COUNT(*) FROM Wallets")
    fun getCount(): Int

    @Query("SELECT COUNT(*) FROM Wallets where addr='' ")
    fun getZeroAdrCount(): Int

    /**
     * NOT LIKE '1%' drops wallets whose myFlags starts with 1: "10" is left out, "01" is kept.
     */
    @Query("SELECT * FROM Wallets where myFlags NOT like '1%'")
    suspend fun fetchActivWallets(): List<Wallets>

    @Query("SELECT * FROM Wallets")
    fun getLiveWallets(): LiveData<List<Wallets>>
}
