/*
 * Groups an ecaddress with email and sms strings, all empty by default.
 */
package com.pelsarix.wallet.REST

class signer(
    val ecaddress:String="",
    val email:String="",
    val sms:String="",
)
