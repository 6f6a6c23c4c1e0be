/*
 * Plain holder of network id, token name, address and a decimals count that defaults to 4.
 */
package com.pelsarix.wallet.REST

class BablosContracts  constructor(val network_id:String="",
                                   val tokenName:String="",
                                   val address:String="",
                                   val decimals:Int=4
) {}
