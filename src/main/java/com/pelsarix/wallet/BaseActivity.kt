/*
 * On each resume, runs Signer().showFinger if the application's needtoShowAuth flag is set, then
 * sets that flag and clears isInBackground.
 */
package com.pelsarix.wallet

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    
    override fun onResume() {
        super.onResume()

        if((application as MyApplication).needtoShowAuth) Signer().showFinger(this)

        (application as MyApplication).needtoShowAuth = true
        (application as MyApplication).isInBackground = false
    }

}
