// Stand-in for the configuration the real services start with: the app's server's token table,
// rates, exchange offers and seller links, and the TronGrid chain parameters. Data, not replies:
// the endpoints build their answers from it and from the requests.
package com.pelsarix.wallet.stubs

import java.math.BigDecimal
import java.math.RoundingMode

internal object StubData {
    /** The network ids the app knows (MyApplication.knownNetsList), and 5020, which its Tron filter names. */
    val networks = setOf(1000, 1010, 3000, 3040, 3300, 3310, 5000, 5010, 5020, 6000, 6010)

    /** The ids the app sends to api.trongrid.io, and to nile.trongrid.io (SharedViewModel). */
    val mainNets = setOf(1000, 3000, 3300, 5000, 6000)
    val testNets = setOf(1010, 3040, 3310, 5010, 6010)

    /**
     * One token of a network, "network:::name". contract is the TRC-10 id (digits) or the TRC-20
     * contract on Tron, "" for a chain's own coin. c is the fee rate, cBase the least fee, both in
     * tokenBase.
     */
    class TokenInfo(
        val network: Int,
        val name: String,
        val contract: String,
        val decimals: Int,
        val c: String = "0.001",
        val cBase: String = "1",
        val cMin: Double = 1.0,
        val cMax: Double = 1000.0,
        val tokenBase: String = "TLCA"
    )

    val tokens: List<TokenInfo> = listOf(
        TokenInfo(5000, "TRX", "", 6),
        TokenInfo(5000, "USDT", "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", 6),
        TokenInfo(5000, "TLCA", "1005032", 6),
        TokenInfo(5000, "LDFT", "1005031", 6),
        TokenInfo(5000, "ETH", "THb4CqiFdwNHsWsQCs4JhzwjMWys4aqCbF", 18),
        TokenInfo(5000, "BTC", "TN3W4H6rK2ce4vX9YnFQHwKENnHjoxb3m9", 8),
        TokenInfo(5010, "TRX", "", 6),
        TokenInfo(5010, "USDT", "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf", 6),
        TokenInfo(5010, "TLCA", "1005279", 6),
        TokenInfo(5010, "LDFT", "1005280", 6),
        TokenInfo(5010, "ETH", "THb4CqiFdwNHsWsQCs4JhzwjMWys4aqCbF", 18),
        TokenInfo(5010, "BTC", "TN3W4H6rK2ce4vX9YnFQHwKENnHjoxb3m9", 8),
        TokenInfo(1000, "BTC", "", 8, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "BTC"),
        TokenInfo(1010, "BTC", "", 8, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "BTC"),
        TokenInfo(3000, "ETH", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "ETH"),
        TokenInfo(3040, "ETH", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "ETH"),
        TokenInfo(3300, "BNB", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "BNB"),
        TokenInfo(3310, "BNB", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "BNB"),
        TokenInfo(6000, "MATIC", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "MATIC"),
        TokenInfo(6010, "MATIC", "", 18, cBase = "0", cMin = 0.0, cMax = 0.0, tokenBase = "MATIC")
    )

    fun token(network: Int, name: String): TokenInfo? = tokens.find { it.network == network && it.name == name }

    /** Token → USD. */
    val rates: Map<String, BigDecimal> = linkedMapOf(
        "TRX" to BigDecimal("0.12"),
        "USDT" to BigDecimal("1"),
        "TLCA" to BigDecimal("1"),
        "LDFT" to BigDecimal("0.5"),
        "ETH" to BigDecimal("3000"),
        "BTC" to BigDecimal("60000"),
        "BNB" to BigDecimal("600"),
        "MATIC" to BigDecimal("0.5")
    )

    /**
     * An exchange offer: tokenSell sent to addr on netSell comes back as tokenBuy on netBuy, at
     * ex = rate(sell) / rate(buy) × (1 − comission). addr is the exchanger's own address.
     */
    class ExchangeOffer(
        val netSell: Int,
        val tokenSell: String,
        val netBuy: Int,
        val tokenBuy: String,
        val min: BigDecimal,
        val comission: BigDecimal
    ) {
        val addr: String = Addresses.forNetwork(netSell, "exchanger:$netSell:$tokenSell:$netBuy:$tokenBuy")
        val ex: BigDecimal = rates.getValue(tokenSell).multiply(BigDecimal.ONE - comission)
            .divide(rates.getValue(tokenBuy), 6, RoundingMode.DOWN)
    }

    val exchanges: List<ExchangeOffer> = listOf(
        ExchangeOffer(5000, "USDT", 5000, "TRX", BigDecimal("10"), BigDecimal("0.01")),
        ExchangeOffer(5000, "TRX", 5000, "USDT", BigDecimal("50"), BigDecimal("0.01")),
        ExchangeOffer(5000, "USDT", 5000, "TLCA", BigDecimal("10"), BigDecimal("0.005")),
        ExchangeOffer(5010, "USDT", 5010, "TRX", BigDecimal("10"), BigDecimal("0.01"))
    )

    /** One group of seller links: its titles, and labels paired by index with urls. */
    class LinkGroup(val titles: List<String>, val labels: List<String>, val urls: List<String>)

    class SellerList(val screenTitle: String, val topTitle: String, val groups: List<LinkGroup>)

    /** Seller lists by language (upper case); EN is the fall-back. */
    val sellers: Map<String, SellerList> = mapOf(
        "EN" to SellerList(
            "Buy crypto", "Choose a seller",
            listOf(
                LinkGroup(listOf("Exchanges"), listOf("Seller One", "Seller Two"),
                    listOf("https://seller-one.example/buy", "https://seller-two.example/buy")),
                LinkGroup(listOf("Person to person"), listOf("P2P market"), listOf("https://p2p.example/"))
            )
        ),
        "RU" to SellerList(
            "Купить криптовалюту", "Выберите продавца",
            listOf(
                LinkGroup(listOf("Обменники"), listOf("Продавец один", "Продавец два"),
                    listOf("https://seller-one.example/buy", "https://seller-two.example/buy")),
                LinkGroup(listOf("Напрямую"), listOf("P2P рынок"), listOf("https://p2p.example/"))
            )
        )
    )

    /** TronGrid's chain parameters (sun). */
    val chainParameters: List<Pair<String, Long>> = listOf("getEnergyFee" to 420L, "getTransactionFee" to 1000L)

    /** Free bandwidth per address per day, and what one executed transfer uses of it (bytes). */
    const val FREE_NET_LIMIT = 600L
    const val BANDWIDTH_PER_TX = 270L
}
