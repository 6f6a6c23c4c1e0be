package com.pelsarix.wallet

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.pelsarix.wallet.REST.Rates
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.database.entities.Exchange
import com.pelsarix.wallet.database.entities.Tokens
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's link to its server (base_url + "ece/"), to TronGrid and to plain URLs, and the steps
 * that store what they bring (balances, rates, exchanges, tokens). It keeps no state; callers make
 * a fresh one for each use. The string fetches block their caller and do the I/O on
 * Dispatchers.IO; each gives "" when offline or on any failure.
 */
class NewWallet {
    private val client = OkHttpClient()

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * A request to the app's server, signed as every caller does: the signature covers
     * "{" + body + "}", which is also the POST body.
     */
    private fun signedCall(context: Context, path: String, body: String, post: Boolean): Call {
        val rsva = Signer().Getsign(context, body)
        val builder = Request.Builder()
            .url(context.getString(R.string.base_url) + "ece/" + path)
            .addHeader("x-app-ec-from", rsva[3])
            .addHeader("x-app-ec-sign-r", rsva[0])
            .addHeader("x-app-ec-sign-s", rsva[1])
            .addHeader("x-app-ec-sign-v", rsva[2])
        if (post) builder.post("{$body}".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        return client.newCall(builder.build())
    }

    /** The body of a successful response, read on the I/O thread; "" for anything else. */
    private fun bodyOf(response: Response?): String = try {
        response?.use { if (it.isSuccessful) it.body?.string() else null } ?: ""
    } catch (e: Exception) {
        ""
    }

    fun GetNetString(context: Context, path: String, body: String = "", post: Boolean = false): String {
        if (!isNetworkAvailable(context)) return ""
        val call = signedCall(context, path, body, post)
        return runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response?>()
            GetNetStringLauncher(response, call)
            bodyOf(response.element)
        }
    }

    /**
     * As GetNetString, and a non-empty reply is kept in the "H2KCash" cache under its path, where
     * GetNetCashedAPI finds it.
     */
    fun GetAPIString(context: Context, path: String, body: String = "", post: Boolean = false): String {
        if (!isNetworkAvailable(context)) return ""
        val call = signedCall(context, path, body, post)
        return kept(context, path, runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response?>()
            GetNetStringLauncher2(response, call)
            bodyOf(response.element)
        })
    }

    /** The fetch for a thread of its own: it runs there and refreshes the cache. */
    fun GetNetStringSynhro(context: Context, path: String, body: String = "", post: Boolean = false): String {
        if (!isNetworkAvailable(context)) return ""
        val call = signedCall(context, path, body, post)
        return kept(context, path, runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response>()
            CoroutineScope(Dispatchers.IO + GetNetStringExceptionHandler(CoroutineExceptionHandler)).launch {
                with(GetNetStringCall(response, call)) { invoke() }
            }.join()
            bodyOf(response.element)
        })
    }

    /** Keeps a non-empty reply in the cache under its path; returns it. */
    private fun kept(context: Context, path: String, reply: String): String {
        if (reply.isNotEmpty()) cache(context).edit().putString(path, reply).apply()
        return reply
    }

    /** The cached reply for path, without network I/O; "" when none is kept. */
    fun GetNetCashedAPI(context: Context, path: String): String =
        cache(context).getString(path, "") ?: ""

    private fun cache(context: Context) = context.getSharedPreferences("H2KCash", Context.MODE_PRIVATE)

    /** A plain, unsigned GET of an absolute URL. */
    fun GetNetJson(context: Context, url: String): String {
        if (!isNetworkAvailable(context)) return ""
        val call = client.newCall(Request.Builder().url(url).build())
        return runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response>()
            getNetJson(response, call)
            bodyOf(response.element)
        }
    }

    /** An unsigned GET of the app's server, for public data (rates, exchanges). */
    private fun GetFarStr(context: Context, path: String): String {
        if (!isNetworkAvailable(context)) return ""
        val call = client.newCall(Request.Builder().url(context.getString(R.string.base_url) + "ece/" + path).build())
        return runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response>()
            CoroutineScope(Dispatchers.IO + GetFarStrExceptionHandler(CoroutineExceptionHandler)).launch {
                with(GetFarStrCall(response, call)) { invoke() }
            }.join()
            bodyOf(response.element)
        }
    }

    /** A TronGrid GET, main net or Nile by the network id. */
    private fun TronFarStr(net: String, path: String): String {
        val host = if (net == "5010") "https://nile.trongrid.io/" else "https://api.trongrid.io/"
        val call = client.newCall(Request.Builder().url(host + path).build())
        return runBlocking(Dispatchers.IO) {
            val response = Ref.ObjectRef<Response?>()
            CoroutineScope(Dispatchers.IO + TronFarStrHandler(CoroutineExceptionHandler))
                .launch(block = TronFarStrExecutor(response, call)).join()
            bodyOf(response.element)
        }
    }

    fun jsonArray(s: String): JSONArray = try {
        JSONArray(s)
    } catch (e: Exception) {
        JSONArray()
    }

    fun jsonObject(s: String): JSONObject = try {
        JSONObject(s)
    } catch (e: Exception) {
        JSONObject()
    }

    fun isJSONValid(s: String?): Boolean {
        if (s == null) return false
        try {
            JSONObject(s)
        } catch (e: Exception) {
            try {
                JSONArray(s)
            } catch (e1: Exception) {
                return false
            }
        }
        return true
    }

    /** Stores one balance row, priced at the known rate of the token. */
    suspend fun addTokenToBase(app: MyApplication, name: String, network: String, addr: String, amount: String, contract: String = "") {
        val price = app.rates[name]?.toDouble() ?: .0
        app.repo.insertBalance(Balans(name, contract, addr, network.toInt(), amount.toDouble(), price))
    }

    /** The balances of every active wallet, read from its chain. */
    suspend fun scanTokens(app: MyApplication) {
        for (w in app.repo.fetchActivWallets()) scanTokensForAdr(app, w.addr, w.network.toString())
    }

    /**
     * The balances of one address, read from its chain: TRX and the network's stored tokens
     * (TRC-10 ids and TRC-20 contracts in Tokens.addr) from TronGrid. Only Tron is read; the code
     * names no node for the other chains.
     */
    suspend fun scanTokensForAdr(app: MyApplication, adr: String, net: String) {
        if ((net != "5000" && net != "5010") || adr.isEmpty()) return
        val data = jsonObject(TronFarStr(net, "v1/accounts/$adr")).optJSONArray("data") ?: return
        if (data.length() == 0) return
        val account = data.getJSONObject(0)
        addTokenToBase(app, "TRX", net, adr, (account.optLong("balance", 0L) / 1_000_000.0).toString())
        val held = HashMap<String, Double>()
        val trc10 = account.optJSONArray("assetV2") ?: JSONArray()
        for (i in 0 until trc10.length()) held[trc10.getJSONObject(i).getString("key")] = trc10.getJSONObject(i).getDouble("value")
        val trc20 = account.optJSONArray("trc20") ?: JSONArray()
        for (i in 0 until trc20.length()) {
            val item = trc20.getJSONObject(i)
            val contract = item.keys().next()
            held[contract] = item.getDouble(contract)
        }
        for (token in app.repo.getAllForNet(net.toInt())) {
            val raw = held[token.addr] ?: continue
            addTokenToBase(app, token.name, net, adr, (raw / Math.pow(10.0, token.decimals.toDouble())).toString(), token.addr)
        }
    }

    /** Token rates in USD from the server into app.rates and the stored balances' prices. */
    fun getRates(app: MyApplication) {
        val reply = GetFarStr(app, "rates")
        if (reply.isEmpty()) return
        val type = Types.newParameterizedType(List::class.java, Rates::class.java)
        val rates: List<Rates> = try {
            moshi.adapter<List<Rates>>(type).fromJson(reply) ?: return
        } catch (e: Exception) {
            log("getRates", "" + e)
            return
        }
        val map = HashMap<String, Float>()
        for (r in rates) r.rate.toFloatOrNull()?.let { map[r.token] = it }
        app.rates = map
        app.repo.clearRates()
        for ((name, rate) in map) app.repo.updateRate(name, rate.toDouble())
    }

    /** The exchange offers from the server replace the stored ones. */
    suspend fun loadExchanges(app: MyApplication) {
        val reply = GetFarStr(app, "exchanges")
        if (reply.isEmpty()) return
        val type = Types.newParameterizedType(List::class.java, Exchange::class.java)
        val list = moshi.adapter<List<Exchange>>(type).fromJson(reply) ?: return
        app.repo.deleteAllEx()
        app.repo.addExs(list)
    }

    /** The token table from ece/tokensinfo ("net:::NAME" items) into Tokens. */
    suspend fun fillTokensFromNet(app: MyApplication) {
        val items = jsonArray(GetNetString(app, "tokensinfo"))
        val tokens = ArrayList<Tokens>()
        for (i in 0 until items.length()) {
            val t = items.getJSONObject(i)
            val key = t.getString("token")
            if (!key.contains(":::")) continue
            tokens.add(
                Tokens(
                    key.substringBefore(":::").toInt(), key.substringAfter(":::"), t.optString("addr", ""),
                    t.optString("myFlags", ""), t.optInt("decimals", 6), t.optString("info", ""),
                    t.optDouble("c", .0), t.optDouble("cMin", .0), t.optDouble("cMax", .0), t.optDouble("cBase", .0)
                )
            )
        }
        if (tokens.isNotEmpty()) app.repo.addTokens(tokens)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    companion object {
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
