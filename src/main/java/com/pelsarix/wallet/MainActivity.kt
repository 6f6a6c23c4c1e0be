/*
 * Serves as the entry screen. When a public key is stored, it forwards straight to
 * MyCabinetActivity; otherwise it shows an agreement switch that gates the create and import
 * buttons. Both buttons first look for a stored "pass" entry, sending the user to
 * WelcomePasswordActivity when it is absent and otherwise to the key creation or import screen.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isKeys()) {
            val i = Intent(this, MyCabinetActivity::class.java)
            // CLEAR_TASK together with NEW_TASK makes the cabinet the only activity in a fresh
            // task, and finish() removes this screen so Back does not return to it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            finish()
        }else{
            setContentView(R.layout.activity_main)
            FaceWorks().maketitle(this)
            val agreementSwitch = findViewById<Switch>(R.id.switch1)
            if (agreementSwitch != null)
                // Each change of the switch sets both buttons to its checked state, so they are
                // enabled only while it is on.
                agreementSwitch.setOnCheckedChangeListener { button, isChecked ->
                    val createButton: Button = findViewById<Button>(R.id.button2)
                    createButton.isEnabled = isChecked
                    val importButton: Button = findViewById<Button>(R.id.button3)
                    importButton.isEnabled = isChecked
                }

        }
    }
    fun isPass() : Boolean {
        val ps = PasswordStorageHelper(this)
        return(ps.getData("pass")!=null)
    }
    /**
     * Only the public key entry is checked; its presence alone counts as having keys.
     */
    fun isKeys() : Boolean {
        val ps = PasswordStorageHelper(this)
        return(ps.getData("MyPublicKey")!=null)
    }
    fun moveToCreateKeys(view: View){
        if(!isPass()) {
            val intent = Intent(this, WelcomePasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivity(intent)
        }else {
            val intent = Intent(this, ActivityBIP39::class.java)

            startActivity(intent)
        }
    }
    fun importKeysClick(view: View){
        if(!isPass()) {
            val intent = Intent(this, WelcomePasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // The "importKeys" extra carries an empty value, so only its presence can tell
            // WelcomePasswordActivity that it was reached from the import button.
            intent.putExtra("importKeys","")
                startActivity(intent)
        }else {
            val intent = Intent(this, ImportKeysActivity::class.java)

            startActivity(intent)
        }
    }
    fun policyClick(view: View) {
        FaceWorks().openURL(view, getString(R.string.policy_url))
    }
}
