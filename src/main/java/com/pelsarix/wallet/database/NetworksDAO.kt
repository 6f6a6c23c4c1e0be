/*
 * Room DAO for the Networks table. Its inserts replace on conflict, it reads rows ordered by id,
 * and it offers a clear-all delete, plus deleteNet for removing a single row.
 */
package com.pelsarix.wallet.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelsarix.wallet.database.entities.Networks

@Dao
interface NetworksDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNet(item: Networks)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNetworks(networks: List<Networks>)

    @Query("select Count(id) from Networks")
    suspend fun getCount(): Int

    @Delete
    suspend fun deleteNet(item: Networks)

    @Query("Delete from Networks")
    suspend fun deleteAll()

    @Query("SELECT * FROM Networks order by id ASC")
    suspend fun fetchNets(): List<Networks>
}
