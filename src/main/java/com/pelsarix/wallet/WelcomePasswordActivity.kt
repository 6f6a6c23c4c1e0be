/*
 * Asks for a new password twice and stores it through PasswordStorageHelper under the key "pass".
 * The next screen depends on which extra started this one. onCreate only sets the layout and
 * title; button_login_click does the checks, the saving and the navigation.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

@Suppress("DEPRECATION")
class WelcomePasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_password)
        FaceWorks().maketitle(this)

    }

    /**
     * Kotlin's toByteArray() with no argument encodes the text as UTF-8.
     */
    fun setPass(newPass: String) {
        val ps= PasswordStorageHelper(this)
        ps.setData("pass",newPass.toByteArray())
    }

    fun button_login_click(view: View)
    {
        val passwordView     =findViewById<TextView>(R.id.password)
        val repeatView       =findViewById<TextView>(R.id.username)

        if(passwordView.text.length==0) {
            Toast.makeText(applicationContext, getString(R.string.enterPassword), Toast.LENGTH_SHORT).show();
            return
        }
        // Both fields must match exactly as text, and a mismatch returns before anything is saved.
        if(passwordView.text.toString()!=repeatView.text.toString()) {
            Toast.makeText(applicationContext, getString(R.string.pwd_is_diff), Toast.LENGTH_SHORT).show();
            return
        }

        setPass(passwordView.text.toString())


        // Only the presence of each extra counts, not its value. importKeys wins if both are
        // present, and with neither the flow goes to ActivityBIP39.
        if (intent.hasExtra("importKeys")) {
            var myIntent = Intent(this, ImportKeysActivity::class.java)
            startActivity(myIntent)
        } else if (intent.hasExtra("wannaChangePassword")) {
                FaceWorks().say(this,getString(R.string.changed_password))
                var myIntent = Intent(this, MyCabinetActivity::class.java)
                startActivity(myIntent)
        }
        else {
            var myIntent = Intent(this, ActivityBIP39::class.java)
            startActivity(myIntent)
        }
    }



}
