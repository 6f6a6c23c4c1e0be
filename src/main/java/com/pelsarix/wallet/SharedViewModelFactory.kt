/*
 * Creates SharedViewModel instances bound to the application object; isAssignableFrom lets through
 * a request for SharedViewModel or any of its supertypes and rejects every other class.
 */
package com.pelsarix.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SharedViewModelFactory(private val app: MyApplication) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(SharedViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return SharedViewModel(app) as T
    }
}
