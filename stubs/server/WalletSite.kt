// Stand-in for the app's own server (R.string.base_url, https://wallet.example/): the `ece/`
// endpoints the app calls. A request is signed by the caller's key (Signer.Getsign: web3j
// signPrefixedMessage over the body, or "{}" for a GET); the caller is the address recovered from
// that signature. Replies are computed from the request and the in-memory state.
package com.pelsarix.wallet.stubs

import com.sun.net.httpserver.Headers
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

internal object WalletSite {
    /** The refusal that MyCabinetActivity and Transaction1Activity match by its first characters. */
    private const val NOT_MY_USER = "{ERROR: \"Not my User\"}"

    fun serve(state: ServerState, method: String, rawPath: String, headers: Headers, body: ByteArray): Reply {
        val (endpoint, arg) = route(method, rawPath.removePrefix("/")) ?: return Reply(404, "")
        if (endpoint == "GET rates") return Reply(200, rates())
        if (endpoint == "GET exchanges") return Reply(200, exchanges())
        val caller = signer(headers, body)
        val text = String(body, Charsets.UTF_8)
        val reply = synchronized(StubServer.lock) { answer(state, caller, endpoint, arg, text) }
        return Reply(200, reply, caller)
    }

    /**
     * "ece/tx_sign/<unid>" → ("POST tx_sign/", "<unid>"); null for a path the app does not call.
     * erase_account is called with a backslash, which may arrive as "/" or as %5C.
     */
    fun route(method: String, path: String): Pair<String, String>? {
        val parts = path.replace("%5C", "/").replace("%5c", "/").replace("\\", "/").split("/")
        if (parts.size < 2 || parts.size > 3 || parts[0] != "ece") return null
        val endpoint = method + " " + parts[1] + if (parts.size == 3) "/" else ""
        return if (endpoint in ENDPOINTS) endpoint to parts.getOrElse(2) { "" } else null
    }

    private val ENDPOINTS = setOf(
        "GET rates", "GET exchanges", "POST newWallet", "GET wallets_2", "POST set_wallet_flag/",
        "GET get_wallet_slist/", "GET tokensinfo", "POST tx", "GET tx", "GET tx_by_ec",
        "GET tx_sign_signed", "GET tx_sign_signed/", "POST tx_sign/", "POST tx_reject/", "GET uuid",
        "POST erase_account/"
    )

    /**
     * The address that signed body (or "{}" when there is none), if it is the one named in
     * x-app-ec-from; null otherwise.
     */
    fun signer(headers: Headers, body: ByteArray): String? = try {
        val from = headers.getFirst("x-app-ec-from") ?: ""
        val message = if (body.isEmpty()) "{}".toByteArray() else body
        val signature = Sign.SignatureData(
            Numeric.hexStringToByteArray(headers.getFirst("x-app-ec-sign-v")),
            Numeric.hexStringToByteArray(headers.getFirst("x-app-ec-sign-r")),
            Numeric.hexStringToByteArray(headers.getFirst("x-app-ec-sign-s"))
        )
        val address = "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message, signature))
        if (address.equals(from, ignoreCase = true)) address.lowercase() else null
    } catch (e: Exception) {
        null
    }

    /** The reply to an endpoint for caller (null: not verified), under StubServer.lock. */
    fun answer(state: ServerState, caller: String?, endpoint: String, arg: String, body: String): String {
        if (caller == null) return refusal(endpoint, "bad signature")
        val user = state.users.getOrPut(caller) { ServerUser(caller, UUID.randomUUID().toString()) }
        if (user.deleted) return refusal(endpoint, "User was deleted")
        return try {
            when (endpoint) {
                "POST newWallet" -> newWallet(state, caller, JSONObject(body))
                "GET wallets_2" -> wallets(state, caller)
                "POST set_wallet_flag/" -> setFlags(state, caller, arg, JSONObject(body))
                "GET get_wallet_slist/" -> slist(state, caller, arg)
                "GET tokensinfo" -> tokensInfo()
                "POST tx" -> newTx(state, caller, JSONObject(body))
                "GET tx" -> JSONArray(myTxs(state, caller).map { myTx(it) }).toString()
                "GET tx_by_ec" -> JSONArray(myTxs(state, caller)
                    .filter { caller in it.pending && it.rejected.isEmpty() && !it.executed }.map { myTx(it) }).toString()
                "GET tx_sign_signed" -> JSONArray(state.txs.values
                    .filter { caller in it.signed || caller in it.rejected }.map { mySigned(it) }).toString()
                "GET tx_sign_signed/" -> signatures(state, caller, arg)
                "POST tx_sign/" -> sign(state, caller, arg)
                "POST tx_reject/" -> reject(state, caller, arg, JSONObject(body).optString("ec_reject", ""))
                "GET uuid" -> JSONObject().put("uuid", user.uuid).toString()
                "POST erase_account/" -> erase(state, user, arg, JSONObject(body))
                else -> errorOf("Unknown request")
            }
        } catch (e: JSONException) {
            errorOf("Wrong request")
        }
    }

    /** The refusal each caller can take: an array where only an array will do, the app's own unquoted form where it matches it. */
    private fun refusal(endpoint: String, why: String): String = when (endpoint) {
        "GET tx_by_ec", "GET tx_sign_signed", "GET tokensinfo" -> NOT_MY_USER
        "GET get_wallet_slist/" -> "[]"
        else -> errorOf(why)
    }

    private fun errorOf(why: String): String = JSONObject().put("ERROR", why).toString()

    private fun done(): String = JSONObject().put("STATUS", "DONE").toString()

    private fun plain(v: BigDecimal): String = v.stripTrailingZeros().toPlainString()

    private fun rates(): String =
        JSONArray(StubData.rates.map { (token, rate) -> JSONObject().put("token", token).put("rate", plain(rate)) }).toString()

    private fun exchanges(): String = JSONArray(StubData.exchanges.map {
        JSONObject().put("netSell", it.netSell).put("tokenSell", it.tokenSell).put("netBuy", it.netBuy)
            .put("tokenBuy", it.tokenBuy).put("addr", it.addr).put("min", it.min.toDouble())
            .put("comission", it.comission.toDouble()).put("ex", it.ex.toDouble())
    }).toString()

    private fun tokensInfo(): String = JSONArray(StubData.tokens.map {
        JSONObject().put("token", "${it.network}:::${it.name}").put("c", it.c).put("cBase", it.cBase)
            .put("tokenBase", it.tokenBase).put("cMin", it.cMin).put("cMax", it.cMax)
            .put("decimals", it.decimals).put("addr", it.contract)
    }).toString()

    /** slist {"0":{"type","ecaddress"},…,"min_signs":"N"}, network, info → a new wallet. */
    private fun newWallet(state: ServerState, caller: String, j: JSONObject): String {
        val slist = j.optJSONObject("slist") ?: return errorOf("No signers")
        val signers = ArrayList<String>()
        for (key in slist.keys().asSequence().filter { k -> k.all { it.isDigit() } }.sortedBy { it.toInt() }) {
            val entry = slist.opt(key)
            val address = (entry as? JSONObject ?: JSONObject(entry.toString())).optString("ecaddress", "")
            if (!Addresses.isEvm(address)) return errorOf("Wrong signer address: $address")
            if (address.lowercase() !in signers) signers.add(address.lowercase())
        }
        if (signers.isEmpty()) return errorOf("No signers")
        val minSigns = if (slist.has("min_signs")) slist.getString("min_signs").toIntOrNull() ?: 0 else signers.size
        if (minSigns < 1 || minSigns > signers.size) return errorOf("Wrong min_signs")
        val network = j.optString("network", "").toIntOrNull()
        if (network == null || network !in StubData.networks) return errorOf("Unknown network")
        if (!slist.has("min_signs")) slist.put("min_signs", minSigns.toString())
        val id = state.nextWalletId++
        val unid = UUID.randomUUID().toString()
        val w = ServerWallet(
            id, network, if (signers.size == 1) 1 else 3, "W$id", j.optString("info", ""),
            Addresses.forNetwork(network, unid), "", unid, caller, signers, minSigns, slist.toString()
        )
        state.wallets[id] = w
        return JSONObject().put("wallet_id", id).put("myUNID", unid).put("name", w.name).put("addr", w.addr).toString()
    }

    private fun wallets(state: ServerState, caller: String): String = JSONArray(state.wallets.values.filter { it.visibleTo(caller) }.map { w ->
        val held = state.ledger.entries
            .filter { it.key.first == w.network && it.key.second == Addresses.norm(w.addr) && it.value.signum() != 0 }
            .joinToString(";") { plain(it.value) + " " + it.key.third }
        JSONObject().put("wallet_id", w.walletId).put("network", w.network).put("myFlags", w.flags[caller] ?: "0")
            .put("wallet_type", w.walletType).put("name", w.name).put("info", w.info).put("addr", w.addr)
            .put("addr_info", w.addrInfo).put("myUNID", w.myUNID).put("tokenShortNames", held)
    }).toString()

    private fun wallet(state: ServerState, caller: String, unid: String): ServerWallet? =
        state.wallets.values.find { it.myUNID == unid && it.visibleTo(caller) }

    private fun setFlags(state: ServerState, caller: String, unid: String, j: JSONObject): String {
        val w = wallet(state, caller, unid) ?: return errorOf("Not your wallet")
        state.wallets[w.walletId] = w.copy(flags = w.flags + (caller to j.optString("wallet_flags", "0")))
        return done()
    }

    private fun slist(state: ServerState, caller: String, unid: String): String {
        val w = wallet(state, caller, unid) ?: return "[]"
        return JSONArray().put(JSONObject().put("slist", JSONObject(w.slist))).toString()
    }

    /** token "net:::NAME###walletName", info, value, toAddress, autoExchange?, transferOrExchange. */
    private fun newTx(state: ServerState, caller: String, j: JSONObject): String {
        val token = j.optString("token", "")
        if (!token.contains(":::") || !token.contains("###")) return errorOf("Wrong token")
        val network = token.substringBefore(":::").toIntOrNull() ?: return errorOf("Wrong token")
        val name = token.substringAfter(":::").substringBefore("###")
        val walletName = token.substringAfter("###")
        val w = state.wallets.values.find { it.network == network && it.name == walletName && it.visibleTo(caller) }
            ?: return errorOf("Wallet not found")
        val value = j.optString("value", "").toBigDecimalOrNull()
        if (value == null || value.signum() <= 0) return errorOf("Wrong value")
        val to = j.optString("toAddress", "")
        if (to.isEmpty() || (network in setOf(5000, 5010) && !Addresses.isTron(to))) return errorOf("Wrong address")
        val exchange = j.optString("transferOrExchange", "1") == "0"
        if (exchange) {
            val offer = offer(network, name, to) ?: return errorOf("No such exchange")
            if (value < offer.min) return errorOf("Less than the exchange minimum " + plain(offer.min))
        }
        if (state.balance(network, w.addr, name) < value) return errorOf("Insufficient balance")
        val tx = ServerTx(
            UUID.randomUUID().toString(), w.walletId, network, name, w.name, to, value, j.optString("info", ""),
            System.currentTimeMillis() / 1000, w.minSigns, if (exchange) "exchange" else "transfer",
            j.optString("autoExchange", "1") != "0", caller, w.signers
        )
        state.txs[tx.unid] = tx
        return JSONObject().put("tx_unid", tx.unid).toString()
    }

    private fun offer(network: Int, token: String, to: String): StubData.ExchangeOffer? =
        StubData.exchanges.find { it.netSell == network && it.tokenSell == token && Addresses.norm(it.addr) == Addresses.norm(to) }

    private fun myTxs(state: ServerState, caller: String): List<ServerTx> =
        state.txs.values.filter { state.wallets[it.walletId]?.visibleTo(caller) == true }

    private fun person(address: String): JSONObject = JSONObject().put("ecaddress", address).put("email", "").put("sms", "")

    private fun myTx(t: ServerTx): JSONObject {
        val decimals = StubData.token(t.network, t.token)?.decimals ?: 6
        return JSONObject().put("token", "${t.network}:::${t.token}###${t.walletName}").put("token_name", t.token)
            .put("tx", t.hash ?: JSONObject.NULL).put("info", t.info).put("to_addr", t.to).put("value", plain(t.value))
            .put("value_hex", "0x" + t.value.movePointRight(decimals).toBigInteger().toString(16))
            .put("init_ts", t.initTs).put("unid", t.unid).put("tx_value", if (t.executed) plain(t.value) else "")
            .put("min_sign", t.minSign.toString())
            .put("wait", JSONArray(t.pending.map { person(it) }))
            .put("signed", JSONArray(t.signed.map { person(it) }))
    }

    private fun mySigned(t: ServerTx): JSONObject = JSONObject().put("tx", t.hash ?: JSONObject.NULL).put("info", t.info)
        .put("to_addr", t.to).put("token", "${t.network}:::${t.token}").put("init_ts", t.initTs)
        .put("tx_value", plain(t.value)).put("rejected", t.rejectedReason ?: JSONObject.NULL)

    private fun signatures(state: ServerState, caller: String, unid: String): String {
        val t = state.txs[unid]?.takeIf { state.wallets[it.walletId]?.visibleTo(caller) == true } ?: return "[]"
        return JSONArray(t.signed.map { JSONObject().put("ecaddress", it) }).toString()
    }

    private fun sign(state: ServerState, caller: String, unid: String): String {
        var t = state.txs[unid] ?: return errorOf("No such transaction")
        if (t.executed) return errorOf("Already executed")
        if (t.rejected.isNotEmpty()) return errorOf("Rejected")
        if (caller !in t.pending) return errorOf("Not a signer of this transaction")
        t = t.copy(signed = t.signed + caller)
        if (t.signed.size >= t.minSign) t = execute(state, t)
        state.txs[unid] = t
        return JSONObject().put("STATUS", "DONE").put("signed", t.signed.size).put("need", t.minSign).toString()
    }

    /**
     * Moves the value from the wallet's address to the recipient; an exchange also pays the
     * bought token back to the wallet's address. Without the funds the execution fails (a hash
     * with a space, as the app shows a failed transaction).
     */
    private fun execute(state: ServerState, t: ServerTx): ServerTx {
        val now = System.currentTimeMillis()
        val from = state.wallets.getValue(t.walletId).addr
        if (state.balance(t.network, from, t.token) < t.value) return t.copy(hash = "failed: insufficient balance", executedTs = now / 1000)
        state.add(t.network, from, t.token, t.value.negate())
        state.add(t.network, t.to, t.token, t.value)
        if (t.kind == "exchange") offer(t.network, t.token, t.to)?.let {
            state.add(it.netBuy, from, it.tokenBuy, t.value.multiply(it.ex).stripTrailingZeros())
        }
        val hash = MessageDigest.getInstance("SHA-256").digest((t.unid + now).toByteArray())
        return t.copy(hash = Numeric.toHexStringNoPrefix(hash), executedTs = now / 1000)
    }

    private fun reject(state: ServerState, caller: String, unid: String, reason: String): String {
        val t = state.txs[unid] ?: return errorOf("No such transaction")
        if (t.executed) return errorOf("Already executed")
        if (t.rejected.isNotEmpty()) return errorOf("Rejected")
        if (caller !in t.pending) return errorOf("Not a signer of this transaction")
        state.txs[unid] = t.copy(rejected = t.rejected + (caller to reason))
        return done()
    }

    private fun erase(state: ServerState, user: ServerUser, uuid: String, j: JSONObject): String {
        if (uuid != user.uuid || j.optString("uuid", "") != user.uuid) return errorOf("Wrong uuid")
        state.users[user.address] = user.copy(deleted = true, reason = j.optString("reason", ""))
        return done()
    }
}

/** A reply: status, body, and for the app's server the verified caller. */
internal class Reply(val status: Int, val body: String, val caller: String? = null, val type: String = "application/json; charset=utf-8")
