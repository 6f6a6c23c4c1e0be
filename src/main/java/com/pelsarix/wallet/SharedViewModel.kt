/*
 * Loads the wallet list from the server, saves it through app.repo and publishes it in
 * walletsList, then fetches each wallet's balances from TronGrid and writes them back token by
 * token. Most other methods pass straight through to app.repo, either directly or inside a
 * viewModelScope coroutine on the IO dispatcher. fillWallets runs its fetch in its own IO
 * coroutine. fillWalletsD fetches and parses on the caller's thread and runs only the balance
 * refresh in a coroutine. scanBalance and scanBalanceForAdr use the swBalanceFromServer preference
 * to choose between that server path and a local token scan through NewWallet.
 */
package com.pelsarix.wallet

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.database.entities.Exchange
import com.pelsarix.wallet.database.entities.Tokens
import com.pelsarix.wallet.database.entities.Wallets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class SharedViewModel(app: MyApplication) : AndroidViewModel(app) {
    val app: MyApplication = getApplication<MyApplication>()
    private val _walletsList = MutableLiveData<List<Wallets>>()
    private val _walletsStatus = MutableLiveData<String>()
    private val _tokenList = MutableLiveData<List<Tokens>>()
    /**
     * Stays null until the coroutine started by fillExchangeList assigns it, so readers must
     * handle null.
     */
    var exchangeList: List<Exchange>? = null

    val walletsList: LiveData<List<Wallets>> = _walletsList
    val walletsStatus: LiveData<String> = _walletsStatus
    val tokenList: LiveData<List<Tokens>> = _tokenList

    /**
     * The three deletions are launched as separate coroutines, so the order they finish in is not
     * fixed, and this method returns before any of them has run.
     */
    fun resetBase() {
        clearBalance()
        clearWallets()
        clearTokens()
    }

    fun getLiveBalancesForAdr(adr: String): LiveData<List<Balans>> {
        return app.repo.getLiveBalancesForAdr(adr)
    }

    fun walletsCount(): Int {
        return app.repo.walletsCount()
    }

    fun walletsZeroAdrCount(): Int {
        return app.repo.walletsZeroAdrCount()
    }

    fun getLiveWallets(): LiveData<List<Wallets>> {
        return app.repo.getLiveWallets()
    }

    fun getLiveBalanceOverall(netFilterDevider: Int): LiveData<List<Balans>> {
        return app.repo.getLiveBalanceOverall(netFilterDevider)
    }

    fun fillWallets(con: Context) {
        // When offline, an empty status is still posted so observers of walletsStatus get a value,
        // and no balances are deleted.
        if (!NewWallet().isNetworkAvailable(app.applicationContext)) {
            _walletsStatus.postValue("")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
                // Balances are wiped before the fetch, so if the response is empty the table stays
                // empty while stored wallets are left as they were.
                app.repo.deleteAllBalances()
                var ss = NewWallet().GetAPIString(con, "wallets_2")
                // Posted as soon as the response arrives, whatever its content, which tells
                // observers that the request has finished.
                _walletsStatus.postValue("")
                if (ss.isEmpty()) return@launch
                // An empty object response is rewritten as an empty array, so it produces zero
                // wallets instead of failing to parse as an array.
                if (ss == "{}") {
                    ss = "[]"
                }


                val jarr = NewWallet().jsonArray(ss)
                val wallets = ArrayList<Wallets>()

                for (i in 0 until jarr.length()) {
                    val j = jarr.getJSONObject(i)
                    // wallet_id and network are required: get throws if either is missing, and
                    // toInt throws on non-integer text, which ends the coroutine. The remaining
                    // fields fall back to defaults, though a present, non-numeric wallet_type
                    // still throws.
                    val walletId = j.get("wallet_id").toString().toInt()
                    val network = j.get("network").toString().toInt()
                    val flags = j.optString("myFlags", "")
                    val walletType = j.optString("wallet_type", "0").toInt()
                    val name = j.optString("name", "")
                    val info = j.optString("info", "")
                    val addr = j.optString("addr", "")
                    val addrInfo = j.optString("addr_info", "")
                    val unid = j.optString("myUNID", "")
                    val tokenShortNames = j.optString("tokenShortNames", "")

                    wallets.add(
                        Wallets(
                            walletId,
                            network,
                            flags,
                            walletType,
                            name,
                            info,
                            addr,
                            addrInfo,
                            unid,
                            tokenShortNames
                        )
                    )
                }

                app.repo.addWallets(wallets)
                _walletsList.postValue(wallets)

                // The balance refresh runs in a separate nested coroutine, so the outer one
                // finishes right after posting the list. The second deleteAllBalances clears
                // anything written between the two deletions.
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        app.repo.deleteAllBalances()
                        for (wallet in wallets) {
                            val walletAddress = wallet.addr
                            val network = wallet.network.toString()
                            // One blocking HTTP request is made per wallet, in sequence. A wallet
                            // on an unsupported network gets an empty map and adds nothing.
                            val balances = getBalancesFromTronGrid(walletAddress, network)

                            for ((token, balance) in balances) {
                                // The amount is stored as Double text, e.g. 12.5 becomes "12.5",
                                // while amounts below 0.001 come out in exponent form such as
                                // "1.0E-4".
                                NewWallet().addTokenToBase(app, token, network, walletAddress, balance.toString(), "")
                            }
                        }
                    }
                }
            }
    }

    /**
     * Unlike fillWallets, this does the fetch and parse without a coroutine, so it blocks the
     * calling thread, and it never posts walletsStatus.
     */
    fun fillWalletsD() {
        if (!NewWallet().isNetworkAvailable(app.applicationContext)) {
            return
        }
        var ss = NewWallet().GetAPIString(app.applicationContext, "wallets_2")
        if (ss.isNullOrEmpty()) return
        if (ss.equals("{}")) {
            ss = "[]"
        }


        val jarr = NewWallet().jsonArray(ss)
        val wallets = ArrayList<Wallets>()

        for(i in 0 until jarr.length()) {
            val j = jarr.getJSONObject(i)
            val walletId = j.get("wallet_id").toString().toInt()
            val network = j.get("network").toString().toInt()
            val flags = j.optString("myFlags", "")
            val walletType = j.optString("wallet_type", "0").toInt()
            val name = j.optString("name", "")
            val info = j.optString("info", "")
            val addr = j.optString("addr", "")
            val addrInfo = j.optString("addr_info", "")
            val unid = j.optString("myUNID", "")
            val tokenShortNames = j.optString("tokenShortNames", "")

            wallets.add(Wallets(walletId, network, flags, walletType, name, info, addr, addrInfo, unid, tokenShortNames))
        }


            app.repo.addWallets1(wallets)
            _walletsList.postValue(wallets)

        // Launched on viewModelScope, so callers such as scanBalance return before any balance has
        // been written.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.deleteAllBalances()
                for (wallet in wallets) {
                    val walletAddress = wallet.addr
                    val network = wallet.network.toString()
                    val balances = getBalancesFromTronGrid(walletAddress, network)

                    for ((token, balance) in balances) {
                        NewWallet().addTokenToBase(app, token, network, walletAddress, balance.toString(), "")
                    }
                }
            }
        }

    }

    /**
     * The network code picks the endpoint. An unlisted code yields an empty map.
     */
    private fun getBalancesFromTronGrid(walletAddress: String, network: String): Map<String, Double> {
        // Main networks query api.trongrid.io, the others the Nile endpoint
        val url = when (network) {
            "1000", "3000", "3300", "5000", "6000" -> "https://api.trongrid.io/v1/accounts/$walletAddress"
            "1010", "3040", "3310", "5010", "6010" -> "https://nile.trongrid.io/v1/accounts/$walletAddress"
            else -> return emptyMap()
        }

        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        return try {
            // execute() is synchronous, so this method must be called off the main thread.
            val response = client.newCall(request).execute()
            // A non-success response yields the same empty map as an unsupported network, so
            // callers cannot tell a failure from an account with no balances.
            if (!response.isSuccessful) { response.close(); return emptyMap() }

                val jsonResponse = JSONObject(response.body!!.string())


            val dataArray = jsonResponse.optJSONArray("data") ?: return emptyMap()
            // Only the first account object in data is read.
            if (dataArray.length() == 0) return emptyMap()

            val accountData = dataArray.getJSONObject(0)
            val balances = mutableMapOf<String, Double>()


            // The raw balance is divided by a Double, so fractions are kept: 2_500_000 gives 2.5.
            // A missing field counts as 0.
            val trxBalance = (accountData.optLong("balance", 0L) / 1_000_000.0)
            if(network == "5000" || network == "5010") {
            }
            // TRX is always added, even at 0.0, so any account that is found yields at least a TRX
            // entry.
            balances["TRX"] = balances.getOrDefault("TRX", 0.0) + trxBalance

            // Each assetV2 entry holds a token id under key and a raw amount under value. Two ids
            // map to each short name and their amounts are summed. For example, 1005031 with
            // 3_000_000 and 1005280 with 1_000_000 give LDFT 4.0.
            var trc10Array = accountData.optJSONArray("assetV2") ?: JSONArray()
            for (i in 0 until trc10Array.length()) {
                val token = trc10Array.getJSONObject(i)
                val tokenId = token.getString("key")
                val tokenShortName: String = when (tokenId) {
                    "1005031" -> "LDFT"
                    "1005280" -> "LDFT"
                    "1005032" -> "TLCA"
                    "1005279" -> "TLCA"
                    else -> continue
                }
                // Reached only for listed ids, because continue above skips the rest before their
                // value is read.
                val balance = token.getDouble("value") / 1_000_000.0
                balances[tokenShortName] = balances.getOrDefault(tokenShortName, 0.0) + balance
            }

            var trc20Array = accountData.optJSONArray("trc20") ?: JSONArray()
            for (i in 0 until trc20Array.length()) {
                val tokenObject = trc20Array.getJSONObject(i)
                // Each trc20 entry is an object with a single key, the contract address, holding
                // the raw amount. Only its first key is read, and getDouble also accepts numeric
                // strings.
                val tokenId = tokenObject.keys().next()
                // ETH and BTC on Tron have 18 and 8 decimals, the others 6.
                val balance = tokenObject.getDouble(tokenId) / when (tokenId) {
                    "THb4CqiFdwNHsWsQCs4JhzwjMWys4aqCbF" -> 1e18
                    "TN3W4H6rK2ce4vX9YnFQHwKENnHjoxb3m9" -> 1e8
                    else -> 1_000_000.0
                }
                // The amount is computed before this lookup, so an unlisted contract is still
                // parsed, and a non-numeric value there throws and empties the whole result. Two
                // contracts map to USDT and are summed.
                val tokenShortName: String = when (tokenId) {
                    "THb4CqiFdwNHsWsQCs4JhzwjMWys4aqCbF" -> "ETH"
                    "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf" -> "USDT"
                    "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t" -> "USDT"
                    "TN3W4H6rK2ce4vX9YnFQHwKENnHjoxb3m9" -> "BTC"
                    else -> continue
                }
                balances[tokenShortName] = balances.getOrDefault(tokenShortName, 0.0) + balance
            }

            return balances
        } catch (e: Exception) {
            // Any exception, whether network, JSON or the null body, discards every balance
            // gathered so far.
            e.printStackTrace()
            return emptyMap()
        }
    }

    /** False when offline, where nothing is written. */
    fun setWalletFlag(unid: String, flag: String): Boolean {
        if (!NewWallet().isNetworkAvailable(app.applicationContext)) {
            return false
        }

        // Returns true once the coroutine is launched, not when it completes. The local flag is
        // written before the server call, so local state changes even if that call fails.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.setWalletFlag(unid, flag)
                // Builds a bare key-value fragment without braces, e.g. flag "3" gives
                // "wallet_flags":"3".
                val msg = "\"wallet_flags\":\"" + flag + "\""
                NewWallet().GetAPIString(app.applicationContext, "set_wallet_flag/" + unid, msg, true)
            }
        }
        return true
    }

    fun readTokens() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread.
                _tokenList.postValue(app.repo.fetchTokens())
            }
        }
    }

    suspend fun gimmeBalancesNOW(): List<Balans> {
        return app.repo.fetchBalances()
    }

    fun insertBalance(item: Balans) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.insertBalance(item)
            }
        }
    }

    fun clearBalance() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.deleteAllBalances()
            }
        }
    }

    fun clearWallets() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.deleteAllWallets()
            }
        }
    }

    fun clearTokens() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                app.repo.deleteAllTokens()
            }
        }
    }

    suspend fun scanBalance() {

        val sp = app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)

        // The default is true, so when the preference has never been set the server path is used.
        // fillWalletsD is not suspending and blocks the caller during the fetch.
        if (sp.getBoolean("swBalanceFromServer", true)) {
            fillWalletsD()
        } else {
            NewWallet().scanTokens(app)
        }
    }

    suspend fun scanBalanceForAdr(adr: String, net: String) {
        val sp = app.getSharedPreferences(
            app.getString(R.string.preferens_file_name),
            Context.MODE_PRIVATE
        )

        // On the server path the whole wallet list is refreshed and adr and net are ignored.
        if (sp.getBoolean("swBalanceFromServer", true)) {
            fillWalletsD()
            return
        }

        NewWallet().scanTokensForAdr(app, adr, net)
    }


    suspend fun getBalanceByAddr(adr: String): List<Balans> {
        return app.repo.getBalanceByAddr(adr)
    }

    fun updateRates() {
        NewWallet().getRates(app)
    }

    fun fillExchangeList() {
        val handler = CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
        // Runs in its own scope rather than viewModelScope, so it is not cancelled when the
        // ViewModel is cleared. Exceptions are only printed by the handler, leaving exchangeList
        // unchanged.
        CoroutineScope(Dispatchers.IO + handler).launch {
            this@SharedViewModel.exchangeList = app.repo.fetchExs()
        }
    }
}
