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
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            finish()
        }else{
            setContentView(R.layout.activity_main)
            FaceWorks().maketitle(this)
            val sw1 = findViewById<Switch>(R.id.switch1)
            if (sw1 != null)
                sw1.setOnCheckedChangeListener { button, isChecked ->
                    val re = isChecked
                    val bimp: Button = findViewById<View>(R.id.button2) as Button
                    bimp.isEnabled = re
                    val bcm: Button = findViewById<View>(R.id.button3) as Button
                    bcm.isEnabled = re
                }

        }
    }
    fun isPass() : Boolean {
        val ps = PasswordStorageHelper(this)
        return(ps.getData("pass")!=null)
    }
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
