// Stand-in for TronGrid (api.trongrid.io for the main networks, nile.trongrid.io for the test
// ones): the three calls the app makes, answered from the same ledger the app's server stand-in
// keeps. Amounts are in the token's smallest units (its decimals; sun for TRX), TRC-10 tokens under
// their ids in assetV2 and TRC-20 tokens under their contracts in trc20, as the Tron token table
// (StubData) names them.
package com.pelsarix.wallet.stubs

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

internal object TronGrid {
    fun serve(state: ServerState, main: Boolean, method: String, path: String, body: String): Reply = synchronized(StubServer.lock) {
        when {
            method == "GET" && path.startsWith("/v1/accounts/") && path.count { it == '/' } == 3 ->
                Reply(200, account(state, main, path.substringAfterLast('/')))
            method == "GET" && path == "/wallet/getchainparameters" ->
                Reply(200, JSONObject().put("chainParameter", JSONArray(StubData.chainParameters.map {
                    JSONObject().put("key", it.first).put("value", it.second)
                })).toString())
            method == "POST" && path == "/wallet/getaccountresource" ->
                Reply(200, resource(state, main, JSONObject(body).optString("address", "")))
            else -> Reply(404, "")
        }
    }

    private fun nets(main: Boolean) = if (main) StubData.mainNets else StubData.testNets

    /** The account of address on this host's networks; data:[] when the ledger does not know it. */
    private fun account(state: ServerState, main: Boolean, address: String): String {
        val rows = state.ledger.entries.filter { it.key.second == Addresses.norm(address) && it.key.first in nets(main) }
        val reply = JSONObject().put("success", true)
            .put("meta", JSONObject().put("at", System.currentTimeMillis()).put("page_size", if (rows.isEmpty()) 0 else 1))
        if (rows.isEmpty()) return reply.put("data", JSONArray()).toString()
        val held = LinkedHashMap<String, BigDecimal>()
        for (row in rows) held[row.key.third] = (held[row.key.third] ?: BigDecimal.ZERO) + row.value
        val tronNet = if (main) 5000 else 5010
        val assets = JSONArray()
        val trc20 = JSONArray()
        var sun = 0L
        for ((token, amount) in held) {
            val info = StubData.token(tronNet, token) ?: continue
            val units = amount.movePointRight(info.decimals).toBigInteger()
            val contract = info.contract
            when {
                token == "TRX" -> sun = units.toLong()
                contract.all { it.isDigit() } -> assets.put(JSONObject().put("key", contract).put("value", units.toLong()))
                else -> trc20.put(JSONObject().put(contract, units.toString()))
            }
        }
        val account = JSONObject().put("address", Addresses.tronHex(address)).put("balance", sun)
            .put("assetV2", assets).put("trc20", trc20)
        return reply.put("data", JSONArray().put(account)).toString()
    }

    /** The free bandwidth of the address ("41…" hex) and what its executed transfers used today. */
    private fun resource(state: ServerState, main: Boolean, hexAddress: String): String {
        val today = System.currentTimeMillis() / 1000 / 86400
        val sent = state.txs.values.count { t ->
            val w = state.wallets[t.walletId]
            t.executedTs != null && t.executedTs / 86400 == today && !t.hash!!.contains(' ') &&
                t.network in nets(main) && w != null && Addresses.tronHex(w.addr).equals(hexAddress, ignoreCase = true)
        }
        return JSONObject().put("freeNetLimit", StubData.FREE_NET_LIMIT)
            .put("freeNetUsed", minOf(StubData.FREE_NET_LIMIT, sent * StubData.BANDWIDTH_PER_TX)).toString()
    }
}
