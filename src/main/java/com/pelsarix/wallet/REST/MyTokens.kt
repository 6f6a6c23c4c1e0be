/*
 * Read-only string holder where even decimals is text; every field defaults to empty.
 */
package com.pelsarix.wallet.REST

class MyTokens (
    val network:String="",
    val id:String="",
    val token:String="",
    val value:String="",
    val decimals:String="",
    val value_hex:String=""
) {}
