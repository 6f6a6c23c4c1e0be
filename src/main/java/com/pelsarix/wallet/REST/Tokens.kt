/*
 * Records one token transfer: its transaction, recipient, token, and the value in plain and hex
 * form.
 */
package com.pelsarix.wallet.REST

class Tokens (
    val tx:String="",
    val to_addr:String="",
    val token:String="",
    val value:String="",
    val value_hex:String="",
)
