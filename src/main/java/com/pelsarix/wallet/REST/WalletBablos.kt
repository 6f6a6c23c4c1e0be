/*
 * Holds a token value for one address on a named network; only value is mutable.
 */
package com.pelsarix.wallet.REST

class WalletBablos(
    val network_name:String="",
    val token:String="",
    var value:String="",
    val adr:String="",
)
