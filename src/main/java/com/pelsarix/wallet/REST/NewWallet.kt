/*
 * Read-only fields; wallet_type is the only Int, defaulting to 1, and every other field is a
 * string defaulting to empty.
 */
package com.pelsarix.wallet.REST

class NewWallet (
    val uuid:String = "",
    val wallet_type:Int = 1,
    val network:String = "",
    val name:String = "",
    val token:String = "",
    val value:String = "",
    val decimals:String = "",
    val value_hex:String = "",
    val info:String = ""
) {}
