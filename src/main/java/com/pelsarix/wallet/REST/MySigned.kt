/*
 * Transaction record whose tx, info and rejected fields are nullable; rejected defaults to null.
 */
package com.pelsarix.wallet.REST

class MySigned(
    val tx:String?="",
    val info:String?="",
    val to_addr:String="",
    val token:String="",
    val init_ts:Long=0,
    val tx_value:String="",
    val rejected:String?=null
)
