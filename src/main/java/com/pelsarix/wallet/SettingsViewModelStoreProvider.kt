/*
 * Returns the activity's own ViewModelStore on each call, so ViewModels kept there share that
 * activity's store.
 */
package com.pelsarix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SettingsViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
