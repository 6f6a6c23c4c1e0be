/*
 * Creates a fresh BIP39 phrase and a key pair for the user, shows the words in a table and lets
 * the user choose how to continue. onCreate builds the phrase from 128 bits of SecureRandom
 * entropy and derives an EC key pair from it with web3j. Both are kept in fields so that every
 * later click handler uses the same pair. A switch, which the user can also flip by tapping its
 * label, bolds that label and enables the Next button. The handlers then pass the keys on as hex
 * strings, open key import, share the phrase as plain text or show help.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TableLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import java.security.SecureRandom
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.WalletUtils

class ActivityBIP39 : AppCompatActivity() {

    /**
     * Created lazily by a factory that receives the application cast to MyApplication; only
     * GoToConfirmMemClick uses it.
     */
    private val vm: SharedViewModel by viewModels { SharedViewModelFactory((application as MyApplication))}

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var restoredPrivateKey: ECKeyPair
    var mnemonic: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bip39)
        FaceWorks().maketitle(this)

        //1. create PIN. Password
        val password = "We are such stuff as dreams are made on"
        //2. create entropy (random data)
        val initialEntropy = SecureRandom.getSeed(128/8)

        //3. generate mnemonicString
        mnemonic = MnemonicUtils.generateMnemonic(initialEntropy)
        //4. restore credentials
        val restoreCredentials = WalletUtils.loadBip39Credentials(password, mnemonic)

        //5. get ECKey pair
        restoredPrivateKey = restoreCredentials.ecKeyPair // You can now use this to retrieve your public or private key.

        val wordTable = findViewById<TableLayout>(R.id.tlay  )
        var wordNumber: Int = 1
        // Word n goes into the TextView tagged "n", shown as "n word"; if a tag is missing,
        // findViewWithTag returns null and setText throws.
        mnemonic.split(" ").forEach{
            wordTable.findViewWithTag<TextView>(wordNumber.toString()).setText("${wordNumber} " + it)
            wordNumber++
        }


        val savePhraseSwitch = findViewById<Switch>(R.id.switchSavePhrase)
        // Ignores its arguments and reads isChecked again, so label style and Next state always
        // follow the switch.
        savePhraseSwitch.setOnCheckedChangeListener { _, _ ->

            if (savePhraseSwitch.isChecked) {

                findViewById<TextView>(R.id.switchTextSavePhrase).setTypeface(null, Typeface.BOLD)
                findViewById<Button>(R.id.buttonGoNext).isEnabled = true

            } else {

                findViewById<TextView>(R.id.switchTextSavePhrase).setTypeface(null, Typeface.NORMAL)
                findViewById<Button>(R.id.buttonGoNext).isEnabled = false
            }
        }

        findViewById<TextView>(R.id.switchTextSavePhrase).setOnClickListener {

            // Changing isChecked here fires the listener above.
            savePhraseSwitch.isChecked = !savePhraseSwitch.isChecked
        }
    }

    fun hideImageClick(view: View) {

        findViewById<ImageView>(R.id.imageView2).visibility = View.INVISIBLE
        findViewById<Button>(R.id.button6).visibility = View.INVISIBLE
        findViewById<Button>(R.id.buttonRegSimpleWay).visibility = View.INVISIBLE
        findViewById<Button>(R.id.button13).visibility = View.INVISIBLE
        findViewById<Button>(R.id.buttonGoNext).isEnabled = true
        // Unchecking fires the listener only if the switch was checked, and then Next is disabled
        // again; if it was already off, Next stays enabled.
        findViewById<Switch>(R.id.switchSavePhrase).isChecked = false
        findViewById<LinearLayout>(R.id.linearLayoutSavePhrase).visibility = View.INVISIBLE
    }

    fun GoToConfirmMemClick(view: View) {

        // Checked: the database is cleared and vm reset, then the hex keys without the words go to
        // gotocabinetClick. Unchecked: words and keys start ConfirmMemActivity. toString(16) drops
        // leading zeros.
        if (findViewById<Switch>(R.id.switchSavePhrase).isChecked) {

            val db = SqliteDatabase(this)
            db.clearDB()
            vm.resetBase()
            var activityConf = ConfirmMemActivity()
            activityConf.intent = Intent(this, ConfirmMemActivity::class.java)
            activityConf.intent.putExtra("MyPrivateKey", restoredPrivateKey.privateKey.toString(16)) // private key
            activityConf.intent.putExtra("MyPublicKey", restoredPrivateKey.publicKey.toString(16)) // public key
            activityConf.gotocabinetClick(view)
        } else {

            var intent = Intent(this, ConfirmMemActivity::class.java)
            intent.putExtra("12words", mnemonic) // 12 words
            intent.putExtra("MyPrivateKey", restoredPrivateKey.privateKey.toString(16)) // private key
            intent.putExtra("MyPublicKey", restoredPrivateKey.publicKey.toString(16)) // public key
            startActivity(intent)
        }
    }

    fun ImportMemClick(view: View) {

        var intent = Intent(this, ImportKeysActivity::class.java)
        startActivity(intent)
    }

    fun buttonRegSimpleWayClick(view: View)
    {

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.my_sec_mem_phrase) + ": " + "${mnemonic}")
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.send_me_mnem_by) + ":")

        // The save-phrase row appears only if the chooser starts; any exception shows a general
        // error instead.
        try {
            startActivity(shareIntent)
            findViewById<LinearLayout>(R.id.linearLayoutSavePhrase).visibility = View.VISIBLE
        }
        catch (e:Exception){

            FaceWorks().say(this, getString(R.string.error))
        }
    }

    fun showHelpMnem1(view: View) {

        val builder = AlertDialog.Builder(view.context)
        val dialog: AlertDialog = builder.create()
        // The OK handler is empty; pressing it only closes the dialog.
        builder.setMessage(R.string.help1_mnemo)
            .setPositiveButton("OK") { dialog, id ->

            }.show()
    }
}
