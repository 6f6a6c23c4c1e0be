/*
 * Gives the rest of the app one entry point to the Room database, grouped by table: wallets,
 * networks, exchanges, tokens, balances and transactions. Every method passes its arguments to a
 * single DAO call and returns the result unchanged, apart from getBalanceByACN, which picks one of
 * two queries. The LiveData getters return observable query results, and the suspend methods must
 * be called from a coroutine. The few plain functions run their query on whichever thread calls
 * them, and only fetchActivWallets and fetchTokens switch to Dispatchers.IO themselves.
 */
package com.pelsarix.wallet.database

import androidx.lifecycle.LiveData
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.database.entities.Exchange
import com.pelsarix.wallet.database.entities.Networks
import com.pelsarix.wallet.database.entities.TX
import com.pelsarix.wallet.database.entities.Tokens
import com.pelsarix.wallet.database.entities.Wallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The database is the only state held here; each call asks db for the DAO it needs, and the
 * repository keeps no cached data of its own.
 */
class AppRepository(private val db: AppDatabase) {

    // Wallets
    fun getLiveWallets():LiveData<List<Wallets>> =
        db.walletsDAO().getLiveWallets()

    fun getLiveBalances():LiveData<List<Balans>> =
        db.balansDAO().getLiveBalances()

    /**
     * Same as getLiveBalances, but narrowed to the one address string, which is passed straight to
     * the query.
     */
    fun getLiveBalancesForAdr(adr:String):LiveData<List<Balans>> =
        db.balansDAO().getLiveBalancesForAdr(adr)


    // Networks
    suspend fun insertNet(item: Networks) {
        db.networksDAO().insertNet(item)
    }

    suspend fun addNetworks(networks: List<Networks>) {
        db.networksDAO().addNetworks(networks)
    }

    suspend  fun networksCount():Int {return db.networksDAO().getCount()}

    suspend fun deleteNet(item: Networks) {
        db.networksDAO().deleteNet(item)
    }

    suspend fun deleteAllNetworks() {
        db.networksDAO().deleteAll()
    }

    suspend fun fetchNets(): List<Networks> {
        return db.networksDAO().fetchNets()
    }

    // EX list
    suspend fun addExs(items:List<Exchange>) {db.exDAO().addExList(items)}
    suspend fun exCount() : Int {return db.exDAO().getCount()}
    suspend fun deleteAllEx() {db.exDAO().deleteAll()}
    suspend fun fetchExs(): List<Exchange> {return db.exDAO().fetchAll()}


    // Wallets
    suspend fun insertWallet(item: Wallets) {
        db.walletsDAO().insertWallet(item)
    }

    suspend fun addWallets(wallets:List<Wallets>) {
        db.walletsDAO().addWallets(wallets);
    }
    /**
     * Takes the same input as addWallets but is not a suspend function, so it can be called
     * outside a coroutine and finishes on the calling thread before it returns.
     */
    fun addWallets1(wallets: List<Wallets>){
        db.walletsDAO().addWallets1(wallets)
    }


    suspend fun setWalletFlag(walletUNID:String, flags:String) {
        db.walletsDAO().setWalletFlag(walletUNID, flags)
    }
    /**
     * Like walletsZeroAdrCount below, this is a plain function, so the count is read on the
     * calling thread instead of suspending.
     */
    fun walletsCount() : Int {return db.walletsDAO().getCount()}
    fun walletsZeroAdrCount() : Int {return db.walletsDAO().getZeroAdrCount()}
    suspend fun deleteWallet(item: Wallets){db.walletsDAO().deleteWallet(item)}

    suspend fun deleteAllWallets(){db.walletsDAO().deleteAll()}

    /**
     * withContext moves the read onto the IO dispatcher, so a coroutine on the main thread can
     * call this; the list is returned in the caller's context once the read finishes.
     */
    suspend fun fetchActivWallets():List<Wallets> = withContext(Dispatchers.IO){
        db.walletsDAO().fetchActivWallets()
    }

    // Tokens
    suspend fun insertToken(item: Tokens){
        db.tokensDAO().insert(item)
    }

    suspend fun addTokens(items:List<Tokens>){
        db.tokensDAO().add(items)
    }

    suspend fun tokensCount() : Int {return db.tokensDAO().getCount()}

    suspend fun deleteToken(item: Tokens){db.tokensDAO().deleteItem(item)}

    suspend fun deleteAllTokens(){db.tokensDAO().deleteAll()}
    suspend fun getAllForNet (net:Int):List<Tokens>{return db.tokensDAO().getAllForNet(net)}
    suspend fun fetchTokens():List<Tokens> = withContext(Dispatchers.IO){
        db.tokensDAO().getAll()
    }


    // Balances
    suspend fun insertBalance(item: Balans){db.balansDAO().insert(item)}

    /**
     * The row to change is chosen by name, address and network id together, and all three are
     * passed to the DAO in that order.
     */
    suspend fun updateAmount(name:String, adr:String, net:Int, amount:Double){
        db.balansDAO().updateAmount(name, adr, net, amount)
    }

    suspend fun addBalance(items:List<Balans>){db.balansDAO().add(items)}

    suspend fun balanceCount() : Int {return db.balansDAO().getCount()}

    fun deleteBalansByAdr(adr:String){ db.balansDAO().deleteByAdr(adr) }

    fun deleteAllBalances(){ db.balansDAO().deleteAll()}

    suspend fun fetchBalances():List<Balans> {
        return db.balansDAO().getAll()
    }
    suspend fun getBalanceByAddr(adr:String):List<Balans>{return db.balansDAO().getAllByAddr(adr) }

    /**
     * An empty contract, which is the default, routes to getBalanceByAN, which is never given the
     * contract; any other value is added to the match. For example, ("ETH", adr, net = 1) uses the
     * three-key query, while ("USDT", adr, "0x1", 1) uses the four-key one.
     */
    fun getBalanceByACN(name:String, adr:String, contract:String="", net:Int) : Balans {
        return if (contract.isEmpty()) {db.balansDAO().getBalanceByAN(name, adr, net) }
            else {db.balansDAO().getBalanceByACN(name, adr, contract, net)}
    }

    suspend fun getBalanceByNet(netID:Int):List<Balans>{return db.balansDAO().getAllByNet(netID) }


    /**
     * Only the name is passed here, with no address or network, so the scope of the update is
     * whatever rows the DAO matches by name alone.
     */
    fun updateRate(name:String, price:Double){db.balansDAO().updateRate(name,price)}

    /**
     * The divider is passed through to the overall query unchanged and is not checked here.
     */
    fun getLiveBalanceOverall(divider:Int):LiveData<List<Balans>> =
        db.balansDAO().getLiveOverall(divider)

    fun clearRates(){ db.balansDAO().clearRates() }

    suspend fun getBalanceOverall(divider:Int):List<Balans> {return db.balansDAO().getOverall(divider)}


    // TX
    suspend fun insert(item: TX){
        db.txDAO().insert(item)
    }

    suspend  fun addTXList(items:List<TX>){
        db.txDAO().add(items)
    }

    suspend fun txCount() : Int {
        return db.txDAO().getCount()
    }

    suspend fun deleteTX(item: TX){db.txDAO().deleteItem(item)}
    suspend fun deleteAllTX(){db.txDAO().deleteAll()}
    suspend fun fetchTXList():List<TX>{return db.txDAO().getAll()}
    suspend fun fetchTXwithtx(): List<TX> {
        return db.txDAO().getWhoHasTX()
    }
    suspend fun fetchTXwithouttx(): List<TX> {
        return db.txDAO().getWhoHasNotTX()
    }

    /**
     * With the defaults, fetchTXbyAdrPG(adr) asks getbyAdrPG for (adr, 3, 0); a caller that pages
     * further passes its own offset.
     */
    suspend fun fetchTXbyAdrPG(adr:String, pg:Int= 3, offset:Int=0) : List<TX>{
        return db.txDAO().getbyAdrPG(adr, pg, offset)
    }

}
