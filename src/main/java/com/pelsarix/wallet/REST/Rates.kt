/*
 * Pairs a token with its rate, both as strings that default to empty.
 */
package com.pelsarix.wallet.REST

data class Rates(
    val token:String="",
    val rate:String="",
)
