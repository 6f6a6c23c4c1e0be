/*
 * Supplies the CreationExtras used when creating a ViewModel: the optional producer's extras win
 * when it exists and returns some; otherwise the activity's default extras are used.
 */
package com.pelsarix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SettingsCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * The producer is invoked again on every call, so nothing is cached between calls.
     */
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val extras = extrasProducer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // No producer, or it gave nothing: use the activity's default extras
        return activity.defaultViewModelCreationExtras
    }
}
