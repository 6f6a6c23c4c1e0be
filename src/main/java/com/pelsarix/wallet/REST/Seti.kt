/*
 * Describes one network by id, name and link, plus explorer strings for addresses, transactions
 * and blocks; Moshi fills it from JSON.
 */
package com.pelsarix.wallet.REST

import com.squareup.moshi.Json

class Seti(
    @Json(name = "network_id")
    val network_id:Int=0,
    @Json(name = "network_name")
    val network_name:String="",
    @Json(name = "link")
    val link:String="",
    @Json(name = "address_explorer")
    var address_explorer:String="",
    @Json(name = "tx_explorer")
    val tx_explorer:String="",
    @Json(name = "block_explorer")
    val block_explorer:String="",

    )
