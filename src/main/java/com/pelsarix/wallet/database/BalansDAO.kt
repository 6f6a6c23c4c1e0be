package com.pelsarix.wallet.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelsarix.wallet.database.entities.Balans

@Dao
interface BalansDAO {
    @Query("SELECT * FROM Balans")
    fun getLiveBalances(): LiveData<List<Balans>>

    @Query("SELECT * FROM Balans WHERE addr = :adr")
    fun getLiveBalancesForAdr(adr: String): LiveData<List<Balans>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: Balans)

    @Query("UPDATE Balans SET amount = :amount WHERE name = :name AND addr = :adr AND network_id = :net")
    suspend fun updateAmount(name: String, adr: String, net: Int, amount: Double)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(items: List<Balans>)

    @Query("SELECT COUNT(*) FROM Balans")
    suspend fun getCount(): Int

    @Query("DELETE FROM Balans WHERE addr = :adr")
    fun deleteByAdr(adr: String)

    @Query("DELETE FROM Balans")
    fun deleteAll()

    @Query("SELECT * FROM Balans")
    suspend fun getAll(): List<Balans>

    @Query("SELECT * FROM Balans WHERE addr = :adr")
    suspend fun getAllByAddr(adr: String): List<Balans>

    @Query("SELECT * FROM Balans WHERE name = :name AND addr = :adr AND network_id = :net")
    fun getBalanceByAN(name: String, adr: String, net: Int): Balans

    @Query("SELECT * FROM Balans WHERE name = :name AND addr = :adr AND contract = :contract AND network_id = :net")
    fun getBalanceByACN(name: String, adr: String, contract: String, net: Int): Balans

    @Query("SELECT * FROM Balans WHERE network_id = :netID")
    suspend fun getAllByNet(netID: Int): List<Balans>

    @Query("UPDATE Balans SET price = :price WHERE name = :name")
    fun updateRate(name: String, price: Double)

    /**
     * One row per token name, its amounts summed over every wallet. A divider of 1 keeps every
     * network; 1000 keeps the main networks only, whose ids end in 00 (test networks end in 10
     * or 40).
     */
    @Query("SELECT name, '' AS contract, '' AS addr, 0 AS network_id, SUM(amount) AS amount, MAX(price) AS price FROM Balans WHERE network_id % :divider % 100 = 0 GROUP BY name ORDER BY name")
    fun getLiveOverall(divider: Int): LiveData<List<Balans>>

    @Query("UPDATE Balans SET price = 0")
    fun clearRates()

    @Query("SELECT name, '' AS contract, '' AS addr, 0 AS network_id, SUM(amount) AS amount, MAX(price) AS price FROM Balans WHERE network_id % :divider % 100 = 0 GROUP BY name ORDER BY name")
    suspend fun getOverall(divider: Int): List<Balans>
}
