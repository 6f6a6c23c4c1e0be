/*
 * Executes an OkHttp call and hands its Response back through a shared Ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.Response

class GetNetStringCall constructor (
    private  val response: Ref.ObjectRef<Response>,
    private  val call: Call,
){
    suspend operator fun CoroutineScope.invoke() {
        // Blocking call; a thrown exception leaves the element untouched.
        response.element = call.execute()
    }
}
