package com.pelsarix.wallet.REST

/**
 * wait and signed have no default, so they must always be passed, though either may be null;
 * min_sign defaults to null.
 */
data class MyTx (
    val token_name:String?="",
    val tx:String?="",
    val info:String?="",
    val to_addr:String="",
    val token:String="",
    val value:String="",
    val value_hex:String="",
    val init_ts:Long=0,
    val unid:String?="",
    val tx_value:String="",
    val min_sign:String?= null,
    val wait:List<waiter>?,
    val signed:List<signer>?
    ) {

}
// a Single Transaction Entity in JSON supplied by Rest
