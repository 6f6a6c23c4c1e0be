/*
 * Room DAO for the Exchange table. Both inserts use REPLACE, so a row whose key already exists is
 * overwritten instead of failing. fetchAll returns rows by ascending id, and deleteAll empties the
 * table.
 */
package com.pelsarix.wallet.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelsarix.wallet.database.entities.Exchange

@Dao
interface EXDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEx(item: Exchange)

    @Query("select Count(id) from Exchange")
    suspend fun getCount(): Int

    @Query("SELECT * FROM Exchange order by id ASC")
    suspend fun fetchAll(): List<Exchange>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addExList(ex:List<Exchange>)

    @Query("Delete from Exchange")
    suspend fun deleteAll()
}
