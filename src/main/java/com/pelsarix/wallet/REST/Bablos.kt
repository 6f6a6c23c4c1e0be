/*
 * Data holder pairing network, token and address with a mutable string value.
 */
package com.pelsarix.wallet.REST

data class Bablos (
    val network_id:String="",
    val token:String="",
     var value:String="",
    val addr:String=""
    )
