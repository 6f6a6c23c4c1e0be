// Stand-in for every server the app calls over HTTPS: one small server on 127.0.0.1:443 that
// answers, by the Host header, as the app's own server (wallet.example), as TronGrid
// (api.trongrid.io, nile.trongrid.io) and as resources.example. stubs/hosts maps those names to
// 127.0.0.1 (-Djdk.net.hosts.file); its TLS key is the one in -Djavax.net.ssl.trustStore, which
// the app's connections trust. Tests and the start command start it in-process.
package com.pelsarix.wallet.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    /** Held while the state is read or changed. */
    internal val lock = Any()
    private var state = ServerState()
    private val seen = ArrayDeque<SeenRequest>()
    private var running: AutoCloseable? = null

    /** Where the running server is kept for the whole JVM: each Robolectric sandbox loads this class anew. */
    private const val RUNNING = "com.pelsarix.wallet.stubs.StubServer.running"
    private const val SEEN_KEPT = 1000

    /** Starts the server, once; a server started by another class loader is replaced. */
    fun start() {
        synchronized(System.getProperties()) { startOnce() }
    }

    private fun startOnce() {
        val current = System.getProperties()[RUNNING]
        if (current != null && current === running) return
        (current as? AutoCloseable)?.close()
        val pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, pass)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        val pool = Executors.newFixedThreadPool(4)
        server.executor = pool
        server.createContext("/") { handle(it) }
        server.start()
        val handle = AutoCloseable {
            server.stop(0)
            pool.shutdown()
        }
        running = handle
        System.getProperties()[RUNNING] = handle
    }

    /** Stops the server, as a server that is down; start() brings it up again. */
    fun stop() = synchronized(System.getProperties()) {
        (System.getProperties().remove(RUNNING) as? AutoCloseable)?.close()
    }

    /** Back to the initial state: no users, wallets, transactions, balances or seen requests. */
    fun reset() = synchronized(lock) {
        state = ServerState()
        seen.clear()
    }

    /** Adds amount (may be negative) of token to address on network, in the ledger both the app's server and TronGrid read. */
    fun credit(network: Int, address: String, token: String, amount: String) = synchronized(lock) {
        state.add(network, address, token, BigDecimal(amount))
    }

    fun balance(network: Int, address: String, token: String): BigDecimal = synchronized(lock) {
        state.balance(network, address, token)
    }

    fun users(): List<ServerUser> = synchronized(lock) { state.users.values.toList() }

    fun wallets(): List<ServerWallet> = synchronized(lock) { state.wallets.values.toList() }

    fun txs(): List<ServerTx> = synchronized(lock) { state.txs.values.toList() }

    /** The requests answered since the start or the last reset, oldest first (the last 1000). */
    fun requests(): List<SeenRequest> = synchronized(lock) { seen.toList() }

    /**
     * A request to the app's server made by caller (an address, taken as verified), as another
     * user of the app would make it: path as the app names it after "ece/" (e.g. "newWallet",
     * "tx_sign/<unid>"), body the whole JSON text of a POST. Returns the reply.
     */
    fun call(caller: String, method: String, path: String, body: String = ""): String = synchronized(lock) {
        val (endpoint, arg) = WalletSite.route(method, "ece/$path") ?: throw IllegalArgumentException("$method $path")
        WalletSite.answer(state, caller.lowercase(), endpoint, arg, body)
    }

    /** Makes a wallet pending, as the server lists one whose address is not made yet (addr ""). */
    fun makePending(unid: String) = synchronized(lock) {
        val w = state.wallets.values.find { it.myUNID == unid } ?: throw IllegalArgumentException(unid)
        state.wallets[w.walletId] = w.copy(addr = "")
    }

    /** Sets when a transaction was made (seconds), e.g. to make it older than the app's six hours. */
    fun setInitTs(unid: String, initTs: Long) = synchronized(lock) {
        val t = state.txs[unid] ?: throw IllegalArgumentException(unid)
        state.txs[unid] = t.copy(initTs = initTs)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val reply = try {
                val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':').lowercase()
                val body = ex.requestBody.readBytes()
                val path = ex.requestURI.rawPath
                val st = synchronized(lock) { state }
                val r = when (host) {
                    "wallet.example" -> WalletSite.serve(st, ex.requestMethod, path, ex.requestHeaders, body)
                    "api.trongrid.io" -> TronGrid.serve(st, true, ex.requestMethod, path, String(body, Charsets.UTF_8))
                    "nile.trongrid.io" -> TronGrid.serve(st, false, ex.requestMethod, path, String(body, Charsets.UTF_8))
                    "resources.example" -> ResourcesSite.serve(ex.requestMethod, path)
                    else -> Reply(404, "")
                }
                synchronized(lock) {
                    seen.addLast(SeenRequest(ex.requestMethod, host, path, String(body, Charsets.UTF_8), r.caller, r.status, r.body))
                    if (seen.size > SEEN_KEPT) seen.removeFirst()
                }
                r
            } catch (e: Exception) {
                e.printStackTrace()
                Reply(500, "")
            }
            val bytes = reply.body.toByteArray()
            ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        } finally {
            ex.close()
        }
    }
}
