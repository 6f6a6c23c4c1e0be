/*
 * Has the same three string fields as signer, each empty by default.
 */
package com.pelsarix.wallet.REST

class waiter(val ecaddress:String="",
             val email:String="",
             val sms:String="",
)
