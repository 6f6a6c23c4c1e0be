package com.pelsarix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SettingsCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val thisViewModels: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * Supplied extras replace the defaults entirely; the two are never merged.
     */
    override fun invoke(): CreationExtras {
        val function = extrasProducer
        if (function != null) {
            // The producer runs again on every call, so its extras are not cached.
            val extras = function.invoke()
            if (extras != null) {
                return extras
            }
        }
        // No producer, or it gave nothing: use the activity's default extras
        return thisViewModels.defaultViewModelCreationExtras
    }
}
