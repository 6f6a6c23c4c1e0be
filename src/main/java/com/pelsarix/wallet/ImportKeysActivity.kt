/*
 * Restores or verifies the wallet key pair from one of two sources: an encrypted key file chosen
 * in the system document picker, or a typed mnemonic phrase. Both paths branch on the launching
 * intent's "wannaChangePassword" extra. With the extra, the recovered key or address is only
 * compared with what is stored, and a match opens WelcomePasswordActivity to change the password.
 * Without it, the keys are saved to PasswordStorageHelper as hex text, the contacts database and
 * shared view model are reset, the user's own contact is re-added, and a dialog leads on to
 * Settings with "firstLaunch".
 */
package com.pelsarix.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import java.math.BigInteger
import kotlin.io.readBytes
import kotlin.text.Charsets
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.WalletUtils

class ImportKeysActivity : BaseActivity() {
    /**
     * The launcher is registered as a property initializer so it exists before the activity
     * starts, which registerForActivityResult requires; showImportFileDialog launches it and this
     * callback receives the chosen document.
     */
    val importFilePicker: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            intent?.data?.let { uri ->
                val inputStream = contentResolver.openInputStream(uri)
                val fileData = inputStream!!.readBytes()
                inputStream.close()
                // The file bytes are decrypted with Settings.DESCrypt and read as UTF-8 text,
                // which must be the private key written as a decimal integer.
                val keyText = String(Settings.DESCrypt.decrypt(fileData), Charsets.UTF_8)
                // Text that BigInteger cannot parse, such as "12ab", is rejected here, before
                // ECKeyPair.create and BigInteger(keyText) would throw.
                if(!isBigInteger(keyText)){
                    Toast.makeText(this, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    return@registerForActivityResult
                }
                val context = this
                val ps = PasswordStorageHelper(context)
                // ECKeyPair.create derives the public key from the private key number.
                val keyPair:ECKeyPair = ECKeyPair.create(BigInteger(keyText))
                if (this.intent.hasExtra("wannaChangePassword")) {
                    val importedKey = keyPair.privateKey
                    // The stored key is hex text, so it is parsed with radix 16 to compare
                    // numerically with the imported key; for example, stored "ff" equals an
                    // imported 255.
                    val bytes: ByteArray? = ps.getData("MyPrivateKey")
                    val storedKey: BigInteger? = if (bytes != null) BigInteger(
                        String(bytes),16
                    ) else null
                    // When no key is stored, storedKey is null, the comparison fails and the
                    // wrong-key toast shows.
                    if(storedKey==importedKey){
                        val intent = Intent(context, WelcomePasswordActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                        intent.putExtra("wannaChangePassword", 1)
                        startActivity(intent)
                    }else{
                        Toast.makeText(context, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    }
                }else {
                    // Keys are saved as the bytes of their lowercase hex text, the same form that
                    // the password-change branch parses back with radix 16.
                    var hex = keyPair.privateKey.toString(16)
                    var bytes = hex.toByteArray()
                    ps.setData("MyPrivateKey", bytes)
                    hex = keyPair.publicKey.toString(16)
                    bytes = hex.toByteArray()
                    ps.setData("MyPublicKey", bytes)
                    // Clearing comes before addMeToTheBook, so the entry that call adds is not
                    // wiped by it.
                    SqliteDatabase(context).clearDB()  //delete old data from bases
                    vm.resetBase()
                    EditContactActivity().addMeToTheBook(context)
                    val adb = AlertDialog.Builder(context)
                    adb.create()
                    adb.setTitle(R.string.Done)
                    adb.setMessage(R.string.yourKeysReady)
                    // Settings opens only when the user taps OK; by then the keys are already
                    // saved.
                    adb.setPositiveButton("OK") { dialog, which ->
                        val intent = Intent(this, Settings::class.java)
                        intent.putExtra("firstLaunch", 1)
                        startActivity(intent)
                    }
                    adb.show()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_keys)
        FaceWorks().maketitle(this)
    }


    fun onImportMnemonicClick(view: View) {
        val phraseView = findViewById<TextView>(R.id.editTextTextMultiLine)
        val mem = phraseView.text.toString()
        // Line breaks become spaces, so a phrase pasted across several lines still validates; for
        // example, "word1\nword2 " becomes "word1 word2".
        val mnemonic:String = mem.trim().replace("\n"," ").trim()
        if(!MnemonicUtils.validateMnemonic(mnemonic)){
            Toast.makeText(applicationContext, getString(R.string.wrongMem), Toast.LENGTH_SHORT).show()
            return
        }
        // Both branches below pass this passphrase, so a phrase yields the same credentials
        // whether it is being restored or checked.
        val password = "We are such stuff as dreams are made on"
        if (intent.hasExtra("wannaChangePassword")) {
            val tempCredentials = WalletUtils.loadBip39Credentials(password, mnemonic)
            // The phrase is accepted only if its derived address equals the stored wallet's
            // address returned by Signer.
            if(tempCredentials.address == Signer().GetMyAddr(this)){
                val intent = Intent(this, WelcomePasswordActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                intent.putExtra("wannaChangePassword", 1)
                startActivity(intent)
            }else{
                Toast.makeText(this, getString(R.string.not_my_mem), Toast.LENGTH_SHORT).show()
            }
        }else{
            val restoreCredentials = WalletUtils.loadBip39Credentials(password, mnemonic)
            val ps = PasswordStorageHelper(this)
            var hex = restoreCredentials.ecKeyPair.privateKey.toString(16)
            var bytes = hex.toByteArray()
            ps.setData("MyPrivateKey", bytes)
            hex = restoreCredentials.ecKeyPair.publicKey.toString(16)
            bytes = hex.toByteArray()
            ps.setData("MyPublicKey", bytes)
            SqliteDatabase(this).clearDB()  //delete old data from bases
            vm.resetBase()
            EditContactActivity().addMeToTheBook(this)
            val adb = AlertDialog.Builder(this)
            adb.create()
            adb.setTitle(R.string.Done)
            adb.setMessage(R.string.yourKeysReady)
            adb.setPositiveButton("OK") { dialog, which ->
                val intent = Intent(this, Settings::class.java)
                intent.putExtra("firstLaunch", 1)
                startActivity(intent)

            }
            adb.show()

        }
    }
    /**
     * The view model is created lazily on first access, which happens only in the import branches
     * after onCreate.
     */
    private val vm: SharedViewModel by viewModels {
        SharedViewModelFactory((application as MyApplication))
    }

    /**
     * Accepts any string that BigInteger parses in base 10, including zero and negatives such as
     * "-5"; anything else throws NumberFormatException and returns false.
     */
    fun isBigInteger(str: String)  : Boolean{
        return try{
            BigInteger(str)
            true
        } catch(e: java.lang.NumberFormatException) {
            false
        }
    }

    fun showImportFileDialog() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        importFilePicker.launch(intent)
    }
    /**
     * Click handler bound from the layout; it only starts the file picker.
     */
    fun buttonimportKeyFileClick(view: View) {
        showImportFileDialog()
    }
}
