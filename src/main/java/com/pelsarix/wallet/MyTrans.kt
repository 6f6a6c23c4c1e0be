/*
 * Immutable transaction record whose fields all default to empty strings or zero.
 */
package com.pelsarix.wallet

data class MyTrans(
    val dr: String = "",
    val id: Int = 0,
    val token: String = "",
    val to_addr: String = "",
    val tx_value: String = "",
    val tx_value_hex: String = "",
    val init_ts:Int = 0,
    val tx: String = "",
    val info: String = ""

)
