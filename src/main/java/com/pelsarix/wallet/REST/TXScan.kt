/*
 * Holds one scanned transaction: fees and energy as Long, addresses, asset and amount as strings,
 * timestamp as Int.
 */
package com.pelsarix.wallet.REST

data class TXScan(
    val fee:Long=0,
    val energy_fee:Long=0,
    val energy_usage_total:Long=0,

    val contractRet:String="",
    val txID:String="",
    val net_fee:Long=0,
    val to_address:String="",
    val owner_address:String="",
    val asset_name:String="",
    val amount:String="",
    val timestamp:Int=0,
)
