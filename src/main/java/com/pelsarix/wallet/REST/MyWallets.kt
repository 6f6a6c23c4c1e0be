package com.pelsarix.wallet.REST

/**
 * All fields are nullable; tokenShortNames and myFlags are var, so they can be set after creation.
 */
class MyWallets (
    val network:String?="",
    val wallet_type:String?="",
    val name:String?="",
    val info:String?="",
    val addr:String?="",
    val addr_info:String?="",
    val myUNID:String?="",
    var tokenShortNames:String?="",
    var myFlags:String?="") {}
// a Single Wallet Entity in JSON supplied by Rest
