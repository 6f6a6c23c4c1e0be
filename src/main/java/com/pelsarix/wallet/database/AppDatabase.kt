package com.pelsarix.wallet.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.database.entities.Exchange
import com.pelsarix.wallet.database.entities.Networks
import com.pelsarix.wallet.database.entities.TX
import com.pelsarix.wallet.database.entities.Tokens
import com.pelsarix.wallet.database.entities.Users
import com.pelsarix.wallet.database.entities.Wallets

/**
 * The app's Room database; AppDatabase_Impl is its concrete form. getDatabase hands out one
 * instance per process.
 */
@Database(
    entities = [Networks::class, Wallets::class, Tokens::class, Users::class, Balans::class, TX::class, Exchange::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun networksDAO(): NetworksDAO
    abstract fun usersDAO(): UsersDAO
    abstract fun walletsDAO(): WalletsDAO
    abstract fun tokensDAO(): TokensDAO
    abstract fun balansDAO(): BalansDAO
    abstract fun txDAO(): TXDAO
    abstract fun exDAO(): EXDAO

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "wallet_database")
                    .build().also { INSTANCE = it }
            }
    }
}
