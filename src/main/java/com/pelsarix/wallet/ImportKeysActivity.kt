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
    val bookmarkImportFilePicker: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            intent?.data?.let { uri ->
                val inputStream = contentResolver.openInputStream(uri)
                val fileData = inputStream!!.readBytes()
                inputStream.close()
                val sBK = String(Settings.DESCrypt.decrypt(fileData), Charsets.UTF_8)
                if(!isBigInteger(sBK)){
                    Toast.makeText(this, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    return@registerForActivityResult
                }
                val context = this
                val ps = PasswordStorageHelper(context)
                val k:ECKeyPair = ECKeyPair.create(BigInteger(sBK))
                if (this.intent.hasExtra("wannaChangePassword")) {
                    val a1 = k.privateKey
                    val bytes: ByteArray? = ps.getData("MyPrivateKey")
                    val bigpriv: BigInteger? = if (bytes != null) BigInteger(
                        String(bytes),16
                    ) else null
                    if(bigpriv==a1){
                        val intent = Intent(context, WelcomePasswordActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                        intent.putExtra("wannaChangePassword", 1)
                        startActivity(intent)
                    }else{
                        Toast.makeText(context, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    }
                }else {
                    var hex = k.privateKey.toString(16)
                    var bytes = hex.toByteArray()
                    ps.setData("MyPrivateKey", bytes)
                    hex = k.publicKey.toString(16)
                    bytes = hex.toByteArray()
                    ps.setData("MyPublicKey", bytes)
                    SqliteDatabase(context).clearDB()  //delete old data from bases
                    vm.resetBase()
                    EditContactActivity().addMeToTheBook(context)
                    val adb = AlertDialog.Builder(context)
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
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_keys)
        FaceWorks().maketitle(this)
    }


    fun onImportMnemonicClick(view: View) {
        val memfrase = findViewById<View>(R.id.editTextTextMultiLine) as TextView
        val mem = memfrase.text.toString()
        val zamc:String = mem.trim().replace("\n"," ").trim()
        if(!MnemonicUtils.validateMnemonic(zamc)){
            Toast.makeText(applicationContext, getString(R.string.wrongMem), Toast.LENGTH_SHORT).show()
            return
        }
        val password = "We are such stuff as dreams are made on"
        if (intent.hasExtra("wannaChangePassword")) {
            val tempCredentials = WalletUtils.loadBip39Credentials(password, zamc)
            if(tempCredentials.address == Signer().GetMyAddr(this)){
                val intent = Intent(this, WelcomePasswordActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                intent.putExtra("wannaChangePassword", 1)
                startActivity(intent)
            }else{
                Toast.makeText(this, getString(R.string.not_my_mem), Toast.LENGTH_SHORT).show()
            }
        }else{
            val restoreCredentials = WalletUtils.loadBip39Credentials(password, zamc)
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
            val activity = this
            adb.create()
            adb.setTitle(R.string.Done)
            adb.setMessage(R.string.yourKeysReady)
            adb.setPositiveButton("OK") { dialog, which ->
                val intent = Intent(activity, Settings::class.java)
                intent.putExtra("firstLaunch", 1)
                startActivity(intent)

            }
            adb.show()

        }
    }
    private val vm: SharedViewModel by viewModels {
        SharedViewModelFactory((application as MyApplication))
    }

    fun isBigInteger(str: String)  : Boolean{
        return try{
            BigInteger(str)
            true
        } catch(e: java.lang.NumberFormatException) {
            false
        }
    }

    fun showImportBookmarksDialog() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        bookmarkImportFilePicker.launch(intent)
    }
    fun buttonimportKeyFileClick(view: View) {
        showImportBookmarksDialog()
    }
}
