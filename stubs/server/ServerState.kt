// Stand-in for the stored data of the services the app calls: the app's server's users, wallets
// and transactions, and the chains' balances (one ledger that both the app's server and TronGrid
// read). Kept in memory; the records are immutable and replaced on change, so a test may keep
// the copies it reads.
package com.pelsarix.wallet.stubs

import java.math.BigDecimal

/** A user of the app's server, known by the address that signs its requests. */
data class ServerUser(
    val address: String,
    val uuid: String,
    val deleted: Boolean = false,
    val reason: String? = null
)

/**
 * A wallet. name is the server's code for it ("W" + id), which the app sends back after "###";
 * slist is the signer list as posted (with min_signs); flags holds each user's myFlags.
 */
data class ServerWallet(
    val walletId: Int,
    val network: Int,
    val walletType: Int,
    val name: String,
    val info: String,
    val addr: String,
    val addrInfo: String,
    val myUNID: String,
    val creator: String,
    val signers: List<String>,
    val minSigns: Int,
    val slist: String,
    val flags: Map<String, String> = emptyMap()
) {
    fun visibleTo(user: String): Boolean = user in signers || user == creator
}

/**
 * A transaction of a wallet: token is the token name, kind "transfer" or "exchange". hash is set
 * once it is executed; a hash with a space is a failed execution. rejected maps who rejected to
 * the reason; one rejection ends the transaction.
 */
data class ServerTx(
    val unid: String,
    val walletId: Int,
    val network: Int,
    val token: String,
    val walletName: String,
    val to: String,
    val value: BigDecimal,
    val info: String,
    val initTs: Long,
    val minSign: Int,
    val kind: String,
    val autoExchange: Boolean,
    val initiator: String,
    val signers: List<String>,
    val signed: List<String> = emptyList(),
    val rejected: Map<String, String> = emptyMap(),
    val hash: String? = null,
    val executedTs: Long? = null
) {
    val executed: Boolean get() = hash != null
    val pending: List<String> get() = signers.filter { it !in signed && it !in rejected }
    val rejectedReason: String? get() = rejected.values.firstOrNull()
}

/** A request the server answered; caller is the verified signer of an app-server request. */
data class SeenRequest(
    val method: String,
    val host: String,
    val path: String,
    val body: String,
    val caller: String?,
    val status: Int,
    val reply: String
)

internal class ServerState {
    val users = LinkedHashMap<String, ServerUser>()
    val wallets = LinkedHashMap<Int, ServerWallet>()
    val txs = LinkedHashMap<String, ServerTx>()

    /** (network, address, token) → amount. */
    val ledger = LinkedHashMap<Triple<Int, String, String>, BigDecimal>()
    var nextWalletId = 1

    fun balance(network: Int, address: String, token: String): BigDecimal =
        ledger[Triple(network, Addresses.norm(address), token)] ?: BigDecimal.ZERO

    fun add(network: Int, address: String, token: String, amount: BigDecimal) {
        ledger[Triple(network, Addresses.norm(address), token)] = balance(network, address, token) + amount
    }
}
