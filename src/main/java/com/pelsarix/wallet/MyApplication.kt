/*
 * Holds process-wide state that screens share through the application instance: authentication
 * flags, exchange rates, the database repository, a background flag and a hardcoded network
 * catalog. onCreate builds the repository first and then starts one IO coroutine. That coroutine
 * loads exchange rates, seeds the networks table when it is empty, and fetches tokens from the
 * network when fewer than nine are stored. onCreate returns without waiting, so rates, networks
 * and tokens can still be loading when the first screen appears.
 */
package com.pelsarix.wallet

import android.app.Application
import android.content.Context
import com.pelsarix.wallet.REST.Seti
import com.pelsarix.wallet.database.AppDatabase
import com.pelsarix.wallet.database.AppRepository
import com.pelsarix.wallet.database.entities.Networks
import java.time.Instant
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyApplication: Application() {

    /**
     * Starts true and is never written in this file.
     */
    var needtoShowAuth = true
    /**
     * Starts empty, so any lookup returns null until the map is replaced with loaded rates.
     */
    var rates: Map<String, Float> = mutableMapOf()
    var needBioPass = false
    var isbioActivityShown = false
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var repo: AppRepository
    /**
     * Captured when the instance is constructed, which happens before onCreate runs.
     */
    var stime: Instant = Instant.now()
    /**
     * Only ever set to true in this file; nothing here resets it to false.
     */
    var isInBackground = false //для определения что приложение стало background
    /**
     * In-memory catalog of ten networks keyed by numeric id, for example 1000 and 1010 for Bitcoin
     * and its test net, each with a name, home site and explorer URLs for addresses, transactions
     * and blocks; it mirrors the rows seeded into the database in onCreate, and an edit here does
     * not change rows already stored.
     */
    val knownNetsList: List<Seti> = listOf(
        Seti(1000,
            "Bitcoin (BTC)" ,
            "https://www.bitcoin.com",
            "https://www.blockchain.com/btc/address/" ,
            "https://www.blockchain.com/btc/tx/",
            "https://www.blockchain.com/btc/block/"),

        Seti(1010,
            "Bitcoin Test (BTC)",
            "https://www.bitcoin.com",
            "https://www.blockchain.com/btc-testnet/address/" ,
            "https://www.blockchain.com/btc-testnet/tx/",
            "https://www.blockchain.com/btc-testnet/block/"),

        Seti(3000,
            "Etherium (ETH)" ,
            "https://ethereum.org",
            "https://etherscan.io/address/" ,
            "https://etherscan.io/tx/",
            "https://etherscan.io/block/"),

        Seti(3040,
            "ETH Sepolia Test (ETH)",
            "https://ethereum.org",
            "https://sepolia.etherscan.io/address/" ,
            "https://sepolia.etherscan.io/tx/",
            "https://sepolia.etherscan.io/block/"),

        Seti(3300,
            "BSC (BNB)" ,
            "https://bscscan.com",
            "https://bscscan.com/address/" ,
            "https://bscscan.com/tx",
            "https://bscscan.com/block" ),

        Seti(3310,
            "BSC Test (tBNB)",
            "https://testnet.bscscan.com",
            "https://testnet.bscscan.com/address/" ,
            "https://testnet.bscscan.com/tx",
            "https://testnet.bscscan.com/block"),

        Seti(5000,
            "Tron (TRX)" ,
            "https://tron.network",
            "https://tronscan.org/#/address/" ,
            "https://tronscan.org/#/transaction/",
            "https://tronscan.org/#/block/"),

        Seti(5010,
            "Tron Nile TestNet (TRX)",
            "https://tron.network",
            "https://nile.tronscan.org/#/address/" ,
            "https://nile.tronscan.org/#/transaction/",
            "https://nile.tronscan.org/#/block/"),

        Seti(6000,
            "Polygon (MATIC)",
            "https://polygon.technology",
            "https://polygonscan.com/address/" ,
            "https://polygonscan.com/tx/",
            "https://polygonscan.com/block/"),

        Seti(6010,
            "Polygon Test (MATIC)",
            "https://mumbai.polygon.technology",
            "https://mumbai.polygonscan.com/address/" ,
            "https://mumbai.polygonscan.com/tx/",
            "https://polygonscan.com/block/")
    )

    /**
     * Any level other than the UI-hidden one only reaches super and leaves the flag unchanged.
     */
    override fun onTrimMemory(level: Int) {
       //переопределение метода, вызываемого системой при сворачивании приложения. При этом level равен 20.
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true
        }
    }

    override fun onCreate() {
        super.onCreate()

        //шорткат БД
        repo = AppRepository(AppDatabase.getDatabase(this))

        // Prints the stack trace instead of letting the exception crash the process; because one
        // coroutine runs every startup step in order, a throw skips all later steps.
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
        // A standalone scope tied to no lifecycle, so nothing cancels this work once it has
        // started.
        CoroutineScope(Dispatchers.IO + handler).launch {

            //при старте загрузить курсы
            val wal = NewWallet()
            // Runs first, so a failure here also skips network seeding and the token fetch.
            wal.loadExchanges(this@MyApplication)

            //заполним список сетей из кода, если он пуст
            if (repo.networksCount()==0) {
                // Seeds only when the count is exactly zero, so a table that already holds, say,
                // three rows is left as it is and entries added to this list never reach an
                // existing database; the ids match knownNetsList.
                repo.addNetworks(listOf(
                    Networks(1000,
                        "Bitcoin (BTC)" ,
                        "https://www.bitcoin.com",
                        "https://www.blockchain.com/btc/address/" ,
                        "https://www.blockchain.com/btc/tx/",
                        "https://www.blockchain.com/btc/block/"),

                    Networks(1010,
                        "Bitcoin Test (BTC)",
                        "https://www.bitcoin.com",
                        "https://www.blockchain.com/btc-testnet/address/" ,
                        "https://www.blockchain.com/btc-testnet/tx/",
                        "https://www.blockchain.com/btc-testnet/block/"),

                    Networks(3000,
                        "Etherium (ETH)" ,
                        "https://ethereum.org",
                        "https://etherscan.io/address/" ,
                        "https://etherscan.io/tx/",
                        "https://etherscan.io/block/"),

                    Networks(3040,
                        "ETH Sepolia Test (ETH)",
                        "https://ethereum.org",
                        "https://sepolia.etherscan.io/address/" ,
                        "https://sepolia.etherscan.io/tx/",
                        "https://sepolia.etherscan.io/block/"),

                    Networks(3300,
                        "BSC (BNB)" ,
                        "https://bscscan.com",
                        "https://bscscan.com/address/" ,
                        "https://bscscan.com/tx/",
                        "https://bscscan.com/block" ),

                    Networks(3310,
                        "BSC Test (tBNB)",
                        "https://testnet.bscscan.com",
                        "https://testnet.bscscan.com/address/" ,
                        "https://testnet.bscscan.com/tx/",
                        "https://testnet.bscscan.com/block"),

                    Networks(5000,
                        "Tron (TRX)" ,
                        "https://tron.network",
                        "https://tronscan.org/#/address/" ,
                        "https://tronscan.org/#/transaction/",
                        "https://tronscan.org/#/block/"),

                    Networks(5010,
                        "Tron Nile TestNet (TRX)",
                        "https://tron.network",
                        "https://nile.tronscan.org/#/address/" ,
                        "https://nile.tronscan.org/#/transaction/",
                        "https://nile.tronscan.org/#/block/"),

                    Networks(6000,
                        "Polygon (MATIC)",
                        "https://polygon.technology",
                        "https://polygonscan.com/address/" ,
                        "https://polygonscan.com/tx/",
                        "https://polygonscan.com/block/"),

                    Networks(6010,
                        "Polygon Test (MATIC)",
                        "https://mumbai.polygon.technology",
                        "https://mumbai.polygonscan.com/address/" ,
                        "https://mumbai.polygonscan.com/tx/",
                        "https://polygonscan.com/block/")

                )
                )
            }

            //обновим список токенов из сети
            if (repo.tokensCount()<9 &&
                NewWallet().isNetworkAvailable(this@MyApplication) &&
                Signer().GetMyAddr(this@MyApplication)!="" ) {
                //загрузка с сайта
                val wal = NewWallet()
                // Runs only when all three checks pass: fewer than nine tokens are stored (eight
                // triggers a fetch, nine does not), the network is available, and Signer returns a
                // non-empty address.
                wal.fillTokensFromNet(this@MyApplication)
            }


        }
    }

}
