/*
 * Room DAO for the Tokens table: inserts that replace on conflict, a count, single-row and full
 * deletes, and reads that sort by name rather than id.
 */
package com.pelsarix.wallet.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelsarix.wallet.database.entities.Tokens

@Dao
interface TokensDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: Tokens)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(tokens:List<Tokens>)

    @Query("select Count(id) from Tokens")
    suspend fun getCount(): Int

    @Delete
    suspend fun deleteItem(item: Tokens)

    @Query("Delete from Tokens")
    suspend fun deleteAll()

    @Query("SELECT * FROM Tokens where network_id=:network_id order by name ASC")
    suspend fun getAllForNet(network_id:Int) : List<Tokens>

    /**
     * Overload of getAllForNet that takes several network ids. Room expands the list into the IN
     * clause, so [1, 5] returns the tokens of either network in one list sorted by name.
     */
    @Query("SELECT * FROM Tokens where network_id in (:network_id) order by name ASC")
    suspend fun getAllForNet(network_id:List<Int>) : List<Tokens>

    @Query("SELECT * FROM Tokens order by name ASC")
    suspend fun getAll() : List<Tokens>
}
