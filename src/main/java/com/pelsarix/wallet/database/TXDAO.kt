/*
 * Declares the TX table queries as suspend functions for Room to implement: writes, deletes, a
 * count, tx filters and paged address lookups.
 */
package com.pelsarix.wallet.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.pelsarix.wallet.database.entities.TX

@Dao
interface TXDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: TX)

    @Delete
    suspend fun deleteItem(item: TX)

    @Query("DELETE FROM TX")
    suspend fun deleteAll()

    @Upsert
    suspend fun add(items: List<TX>)

    @Query("SELECT * FROM TX")
    suspend fun getAll(): List<TX>

    @Query("SELECT COUNT(*) FROM TX")
    suspend fun getCount(): Int

    /**
     * != '' is not true for NULL, so a row with a NULL tx falls in neither this query nor the
     * next.
     */
    @Query("SELECT * FROM TX WHERE tx != '' ")
    suspend fun getWhoHasTX(): List<TX>

    @Query("SELECT * FROM TX WHERE tx = '' ")
    suspend fun getWhoHasNotTX(): List<TX>

    /**
     * pg is the page size and offset the number of rows skipped: pg 20 with offset 40 returns
     * matching rows 41 to 60.
     */
    @Query("SELECT * FROM TX WHERE to_addr = :adr OR `from` = :adr LIMIT :pg OFFSET :offset ")
    suspend fun getbyAdrPG(adr: String, pg: Int, offset: Int): List<TX>
}
