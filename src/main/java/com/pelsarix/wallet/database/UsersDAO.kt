/*
 * Room DAO for the Users table. Its two reads return a Flow that emits the current list and emits
 * again after the table changes, one ordered by id and one by name. deleteUsersByAddress removes
 * every row with the given address.
 */
package com.pelsarix.wallet.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelsarix.wallet.database.entities.Users
import kotlinx.coroutines.flow.Flow

@Dao
interface UsersDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: Users)

    @Query("SELECT * FROM Users order by id ASC")
    fun getAllUsers(): Flow<List<Users>>

    @Query("SELECT * FROM Users order by name ASC")
    fun getAllUsersByName(): Flow<List<Users>>

    @Query("Delete from Users where address = :address")
    suspend fun deleteUsersByAddress(address:String)
}
