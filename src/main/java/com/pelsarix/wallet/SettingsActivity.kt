/*
 * Shows the settings screen, where three switches save booleans to shared preferences, the private
 * key is exported to or imported from a user-picked file, the account can be erased on the server,
 * and an NFC tag can be read or written. NFC uses foreground dispatch: onResume turns it on,
 * onPause turns it off, and each tag arrives in onNewIntent. There the tag is read, unless
 * showWriteDialog has set isWriting, in which case the string from Signer().GetMyAddr is written
 * and the flag is cleared. Export turns the stored hex private key into decimal text and encrypts
 * it with DESCrypt; import reverses this and stores the derived key pair back as hex. The menu's
 * export entry and account deletion first ask for the password.
 */
package com.pelsarix.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.pelsarix.wallet.io.PermissionUtils
import java.io.IOException
import java.io.OutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import org.json.JSONObject
import org.web3j.crypto.ECKeyPair

class SettingsActivity : BaseActivity() {

    private val vm: SharedViewModel by viewModels {
        SharedViewModelFactory((application as MyApplication))
    }
    /**
     * Stays null on devices without NFC; every later use goes through a safe call, so the NFC code
     * does nothing there.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Built only when an adapter exists; it makes the system deliver tag intents back to this same
     * instance.
     */
    private var pendingIntent: PendingIntent? = null
    private val ndefMimeType = "text/plain" // MIME type of the record written to a formatted tag
    /**
     * Holds the text decoded from the last tag read, or empty when the tag had no cached NDEF
     * message.
     */
    private var readNFCStr : String  = ""
    /**
     * Reassigned on every onNewIntent, so a write always uses the address string fetched at the
     * moment the tag is tapped.
     */
    private var writeNFCStr : String = ""
    /**
     * Switches onNewIntent between write mode and read mode; showWriteDialog sets it, and closing,
     * cancelling or dismissing the write dialog clears it.
     */
    private var isWriting = false
    /**
     * Its dismiss listener resets isWriting, so writeNdefMessage's dismiss after a successful
     * write also leaves write mode.
     */
    var writeDialog: AlertDialog? = null

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val sPref = getSharedPreferences(getString(R.string.preferens_file_name), MODE_PRIVATE)

        // Инициализация AlertDialog для записи на NFC-метку
        writeDialog = AlertDialog.Builder(this)
            .setTitle("Запись на NFC-метку")
            .setMessage("Приложите NFC-метку для записи текста.")
            .setPositiveButton(""
            ) { dialog, _ ->
                dialog.dismiss()
                // Also reset by the dismiss listener; clearing it here as well leaves no path
                // where the dialog closes and a later tag is still written.
                isWriting = false // Сброс режима записи
            }
            .setOnCancelListener {  isWriting = false }
            .setOnDismissListener {  isWriting = false }
            .create()

        val sw1 = findViewById<Switch>(R.id.switch1)

        val swTestNet = findViewById<Switch>(R.id.switchTestNet)
        // The saved value is applied before the listener is attached, so loading it does not write
        // it back to preferences.
        swTestNet.isChecked = sPref.getBoolean("showTestNet", false)
        swTestNet.setOnCheckedChangeListener { _, _ ->
            val ed: SharedPreferences.Editor = sPref.edit()
            ed.putBoolean("showTestNet", swTestNet.isChecked)
            ed.apply()
            // The label is bolded while the switch is on; this happens only in the listener, so it
            // tracks later changes, not the initial state.
            if (swTestNet.isChecked) { findViewById<TextView>(R.id.switchTextTestNet).setTypeface(null, Typeface.BOLD) }
                                else { findViewById<TextView>(R.id.switchTextTestNet).setTypeface(null, Typeface.NORMAL) }
        }
        val swtTestNet =  findViewById<TextView>(R.id.switchTextTestNet)
        // Tapping the label toggles the switch, which fires the change listener above, so the
        // preference is saved the same way as a direct tap.
        swtTestNet.setOnClickListener { swTestNet.isChecked = !swTestNet.isChecked }


        val swt1 =  findViewById<TextView>(R.id.switchText1)
        sw1.isChecked = sPref.getBoolean("just_signer", false)
        // Saves just_signer, which onBackPressed reads through this switch to decide whether back
        // goes to the main screen.
        sw1.setOnCheckedChangeListener { _, isChecked ->
            val ed: SharedPreferences.Editor = sPref.edit()
            ed.putBoolean("just_signer", isChecked)
            ed.apply()
            if (sw1.isChecked) { swt1.setTypeface(null, Typeface.BOLD) }  else { swt1.setTypeface(null, Typeface.NORMAL) }
        }
        swt1?.setOnClickListener { sw1.isChecked = !sw1.isChecked }

        val switchadvusr = findViewById<Switch>(R.id.switchAdvUser)
        switchadvusr.isChecked = sPref.getBoolean("advUserMode", false)
        switchadvusr.setOnCheckedChangeListener {_, _ ->
            val ed: SharedPreferences.Editor = sPref.edit()
            ed.putBoolean("advUserMode", switchadvusr.isChecked)
            ed.apply()
            if (switchadvusr.isChecked) { findViewById<TextView>(R.id.switchTextAdvUser).setTypeface(null, Typeface.BOLD) }
            else { findViewById<TextView>(R.id.switchTextAdvUser).setTypeface(null, Typeface.NORMAL) }
        }
        findViewById<TextView>(R.id.switchTextAdvUser).setOnClickListener { switchadvusr.isChecked = !switchadvusr.isChecked }


        val swdelacc = findViewById<Switch>(R.id.switchDelAcc)
        val tvdel = findViewById<TextView>(R.id.switchTextDelAcc)
        val btndel = findViewById<Button>(R.id.buttonDelAcc)
        // This switch is not saved; it only swaps the warning label for the delete button, so
        // deleting takes two deliberate taps.
        swdelacc.setOnCheckedChangeListener { _, _ ->
            if (swdelacc.isChecked) {
                tvdel.visibility = View.GONE
                btndel.visibility = View.VISIBLE
            } else {
                tvdel.visibility = View.VISIBLE
                btndel.visibility = View.GONE
            }
        }
        swtTestNet.setOnClickListener { swTestNet.isChecked = !swTestNet.isChecked }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Without NFC hardware the method stops here, and pendingIntent stays null.
        if (nfcAdapter == null) {
            return
        }
        // SINGLE_TOP hands tags to onNewIntent of the running instance instead of starting a new
        // one; FLAG_MUTABLE lets the system add the tag extras to the intent.
        pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(
                this,
                javaClass
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )

    }

    override fun onBackPressed() {
        val ps = PasswordStorageHelper(this)
        // With no public key stored there is no account to return to, so every activity in the
        // task is closed.
        if (ps.getData("MyPublicKey") == null) { finishAffinity(); return }
        val sw1 =  findViewById<Switch>(R.id.switch1)
        // The signer switch or a firstLaunch extra sends the user to the main screen in a fresh
        // task; otherwise normal back navigation applies.
        if (sw1.isChecked) gotoMain()
        else if (intent.hasExtra("firstLaunch")) gotoMain()
        else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        val filters = arrayOf<IntentFilter?>(IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED).apply {
            addDataType("*/*")
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        val techLists: Array<Array<String>> = arrayOf()
        // Foreground dispatch must be enabled only while the activity is resumed; onPause undoes
        // it.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, techLists)
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        writeNFCStr =  Signer().GetMyAddr(this)

        // A tag of any discovery type is written only while write mode is armed; the else branch
        // reads it instead.
        if ((intent?.action == NfcAdapter.ACTION_TECH_DISCOVERED ||
                    intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED ||
                    intent?.action == NfcAdapter.ACTION_TAG_DISCOVERED) && isWriting) {

            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            val newData = writeNFCStr
            if (tag != null) {
                writeTag(tag, newData)
                // Write mode ends after one attempt, whether the write succeeded or not, so a
                // second tap reads instead.
                isWriting = false
            }
        } else if ((intent?.action == NfcAdapter.ACTION_TECH_DISCOVERED ||
                    intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED ||
                    intent?.action == NfcAdapter.ACTION_TAG_DISCOVERED) && !isWriting) {

            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (tag != null) {
                val ndef = Ndef.get(tag)
                if (ndef != null) {
                    val ndefMessage = ndef.cachedNdefMessage
                    if (ndefMessage != null) {
                        // A text record's payload starts with a status byte and the language code.
                        readNFCStr = ndefMessage.records.joinToString("") {
                            // The low six bits of the status byte give the language code length;
                            // for status 0x02 and code en, skip is 1 + 2 = 3, so the text starts
                            // at the fourth byte. Other records are decoded whole.
                            val skip = if (it.tnf == NdefRecord.TNF_WELL_KNOWN && it.type.contentEquals(NdefRecord.RTD_TEXT)) 1 + (it.payload[0].toInt() and 0x3f) else 0
                            String(it.payload, skip, it.payload.size - skip, Charsets.UTF_8)
                        }
                    } else {
                        readNFCStr = ""
                    }
                    // The dialog appears even when the message was empty, showing an empty text.
                    showResultDialog(readNFCStr)
                }
            }
        }
    }

    /**
     * The dialog is shown before write mode is armed, and the next tag delivered to onNewIntent is
     * written.
     */
    private fun showWriteDialog() {
        writeDialog?.show()
        isWriting = true
    }
    /**
     * A tag that already supports NDEF is written directly; a blank tag that can be formatted is
     * formatted with the data instead; any other tag is left alone with no message.
     */
    private fun writeTag(tag: Tag, data: String) {
        val ndef = Ndef.get(tag)

        if (ndef != null) {
            writeNdefMessage(ndef, data)
        } else {
            val ndefFormatable = NdefFormatable.get(tag)
            ndefFormatable?.let {
                formatTag(it, data)
            }
        }
    }

    /**
     * Cuts the UTF-8 bytes into pieces of at most chunkSize bytes and decodes each piece back to a
     * string. For 10 bytes and chunkSize 4 the ranges are 0–4, 4–8 and 8–10, giving three strings.
     * Empty text gives an empty list.
     */
    private fun chunkString(text: String, chunkSize: Int): List<String> {
        val strByte = text.toByteArray(Charset.forName("UTF-8"))
        val chunks = mutableListOf<String>()

        for (i in strByte.indices step chunkSize) {
            val currentChunk = strByte.copyOfRange(i, minOf(i + chunkSize, strByte.size))
            chunks.add(String(currentChunk, Charset.forName("UTF-8")))
        }
        return chunks
    }

    /**
     * Used below to put a fallback text in place of an exception message that is null or empty.
     */
    fun <T> ifElse(condition: Boolean, primaryResult: T, secondaryResult: T): T = if (condition) primaryResult else secondaryResult

    private fun writeNdefMessage(ndef: Ndef, data: String) {
        try {
            ndef.connect()
            // The tag's maximum NDEF size serves as the chunk size, and each chunk becomes its own
            // text record in one message.
            val  chunkedText = chunkString(data, ndef.maxSize)
            val records = chunkedText.map {
                        NdefRecord.createTextRecord("", it)
                    }
            val ndefMessage = NdefMessage(records.toTypedArray())
            ndef.writeNdefMessage(ndefMessage)
            ndef.close()
            // A successful write also ends write mode through the dismiss listener.
            writeDialog?.dismiss()
            Toast.makeText(this, "Запись успешно выполнена!", Toast.LENGTH_LONG).show()
        } catch (e: IOException) {
            Toast.makeText(this, "Ошибка при записи: ${ifElse(e.message.isNullOrEmpty(), "Не получилось.", e.message)}", Toast.LENGTH_LONG).show()
        } catch (e: FormatException) {
            Toast.makeText(this, "Ошибка формата: ${ifElse(e.message.isNullOrEmpty(), "Не получилось.", e.message)}", Toast.LENGTH_LONG).show()
        } finally {
            ndef.close()
        }
    }


    private fun formatTag(ndefFormatable: NdefFormatable, data: String) {
        try {
            ndefFormatable.connect()
            // Unlike writeNdefMessage, this writes one MIME record holding the raw bytes, and it
            // reports the result in a dialog instead of a toast.
            val mimeRecord = NdefRecord.createMime(ndefMimeType, data.toByteArray())
            val ndefMessage = NdefMessage(arrayOf(mimeRecord))
            ndefFormatable.format(ndefMessage)
            ndefFormatable.close()
            showResultDialog("ТЕКСТ записан успешно!")
        } catch (e: Exception) {
            showResultDialog("ОШИБКА " + e.message)
        } finally {
            ndefFormatable.close()
        }
    }

    private fun showResultDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("")
            .setMessage(message)
            .setPositiveButton(""
            ) { dialog, _ -> dialog.dismiss() }.create().show()
    }



    fun gotoMain() {
        val i = Intent(this, MyCabinetActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (application as MyApplication).needtoShowAuth = false

        startActivity(i)
    }


    fun newPasswordBtnClick(view: View) {
        val i = Intent(this, ImportKeysActivity::class.java)
        i.putExtra("wannaChangePassword", 1)
        startActivity(i)
    }

     /**
      * Shared by the export and import launchers; both build the cipher and key in the same way,
      * so whatever encrypt writes, decrypt can read.
      */
     object DESCrypt {

        fun encrypt(input: String): ByteArray {
            val c: Cipher = Cipher.getInstance("DES")
            val kf: SecretKeyFactory = SecretKeyFactory.getInstance("DES")
            val keySpec = DESKeySpec(byteArrayOf())
            val key: Key = kf.generateSecret(keySpec)
            c.init(Cipher.ENCRYPT_MODE, key)
            // The input is encoded with the platform default charset before encryption.
            return c.doFinal(input.toByteArray())
        }

        fun decrypt(input: ByteArray): ByteArray {
            val c: Cipher = Cipher.getInstance("DES")
            val kf: SecretKeyFactory = SecretKeyFactory.getInstance("DES")
            val keySpec = DESKeySpec(byteArrayOf())
            val key: Key = kf.generateSecret(keySpec)
            c.init(Cipher.DECRYPT_MODE, key)
            return try {
                c.doFinal(input)
            } catch (e: Exception) {
                // On failure this returns one byte, the letter l, which isBigInteger rejects, so
                // import shows the wrong-key message instead of crashing.
                byteArrayOf('l'.code.toByte())
            }
        }
    }

    /**
     * Accepts an optional sign followed by decimal digits; an empty string, spaces or hex letters
     * give false.
     */
    fun isBigInteger(str: String): Boolean {
        return try {
            BigInteger(str)
            true
        } catch (e: NumberFormatException) {
            false
        }
    }




        // ActivityResultLauncher для выбора файла и сохранения данных
        val exportFilePicker = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Registered as a field initializer, so the launcher exists before the activity
                // starts, which the activity result API requires.
                val data: Intent? = result.data
                val uri: Uri? = data?.data
                uri?.let {
                    contentResolver.openOutputStream(it)!!.use { outputStream: OutputStream ->
                    val ps = PasswordStorageHelper(this)
                    val privKey = ps.getData("MyPrivateKey")?.toString(Charsets.UTF_8)
                    // With no private key stored, nothing is written and no toast appears, but the
                    // picked file has already been created.
                    if ( privKey != null) {
                        // The stored key is hex text; it is written as decimal text, so hex ff is
                        // exported as 255.
                        val realpriv = BigInteger(privKey,16).toString()
                        val encr = DESCrypt.encrypt(realpriv)
                        outputStream.write(encr)
                        outputStream.flush()
                        outputStream.close()
                        Toast.makeText(
                            this,
                            com.h2k.wallet.R.string.abc_action_mode_done,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    }
                }
            }
        }


    val importFilePicker = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val uri: Uri? = data?.data
                uri?.let {

                    val inputStream = contentResolver.openInputStream(it)!!
                    val bytes = inputStream.readBytes()
                    inputStream.close()

                    val ps = PasswordStorageHelper(this)
                    // The file bytes are decrypted and read as UTF-8, and the result is expected
                    // to be the decimal text that export wrote.
                    val newPrivKey = String(DESCrypt.decrypt(bytes), Charsets.UTF_8)

                    if ( !isBigInteger(newPrivKey) ) {
                        Toast.makeText(this, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    } else {
                        // The public key is derived from the imported private key, so the pair
                        // stays consistent whatever was stored before.
                        val  newECPair = ECKeyPair.create(BigInteger(newPrivKey))
                        // Both keys are stored as hex text, the same form the export launcher
                        // reads back.
                        val privHex = newECPair.privateKey.toString(16).toByteArray()
                        ps.setData("MyPrivateKey", privHex)
                        val pubHex = newECPair.publicKey.toString(16).toByteArray()
                        ps.setData("MyPublicKey", pubHex)
                        EditContactActivity().addMeToTheBook(this)
                        // Cached balance and wallet data belong to the old key, so they are
                        // cleared before the user goes on.
                        vm.clearBalance()
                        vm.clearWallets()

                        val builder = AlertDialog.Builder(this)
                        val dialog = builder.create()
                        builder.setTitle(R.string.Done)
                            .setMessage(R.string.Done)
                            .setPositiveButton("")
                            { dialog2, which ->
                                val intent2 = Intent(this, MyCabinetActivity::class.java)
                                // CLEAR_TOP removes any activities above an existing cabinet
                                // instance in the back stack.
                                intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent2)
                            }
                        builder.show()


                    }
                    }
            }
        }


    private fun showExportFileDialog() {

            // The picker proposes a file name, but the user chooses the final name and place.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_TITLE, "Keys.h2k")
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/octet-stream"))
            }
            exportFilePicker.launch(intent)

    }

     fun showImportFileDialog() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }
            importFilePicker.launch(intent)

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request returns no results, and it is ignored here.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            // Code 134821 leads to the import picker once granted; code 134822 leads to the export
            // picker. Only the first result is checked.
            134821 -> {
                if (grantResults [0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        getString(R.string.access_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    showImportFileDialog()
                }
            }
            134822 -> {
                if (grantResults [0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        getString(R.string.access_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    showExportFileDialog()
                }
            }
        }
    }




    fun exportPKClick(view: View) {
        // When permission is missing the picker opens only later, from onRequestPermissionsResult,
        // and only if permission is granted.
        if (!PermissionUtils.hasPermissions(this)) { PermissionUtils.requestPermissions(this) }
        else { showExportFileDialog() }
    }


    fun importPKClick(view: View) { showImportFileDialog() }



    fun keysImgButtonClick(view: View) {
        val menu = PopupMenu(this, view)
        menu.inflate(R.menu.keys_popup_menu)
        menu.setOnMenuItemClickListener(this::menuItemClicked)
        menu.show()
    }

    fun menuItemClicked(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_export_key -> {
                // Export from the menu first needs the password; import from the menu opens the
                // picker directly.
                val passwordDialog = parol(this, object : parol.parolListener {
                    override fun onOK(isPwdOk: Boolean) {

                        if (isPwdOk == true) {
                            if (!PermissionUtils.hasPermissions(this@SettingsActivity)) {
                                PermissionUtils.requestPermissions(this@SettingsActivity)
                            } else {
                                showExportFileDialog()
                            }
                        } else {
                            val fw = FaceWorks()
                            fw.say(this@SettingsActivity, getString(R.string.wrongPassword))
                        }
                    }
                })
                passwordDialog.show()
            }
            R.id.action_import_key -> showImportFileDialog()
        }
        // Returning true marks every menu click as handled, including ids not matched above.
        return true
    }


    fun deleteMyAccountClick(view: View) {
        val wall = NewWallet()
        // Deletion needs the server, so it stops early when there is no network.
        if (!wall.isNetworkAvailable(this)) {
            val fw = FaceWorks()
            fw.say(this, "No internet");
            return
        }


        val passwordDialog = parol(this, object : parol.parolListener {
            override fun onOK(isPwdOk: Boolean) {

                if (isPwdOk == true) {
                    val builder = AlertDialog.Builder(this@SettingsActivity)
                    builder.setTitle(getString(R.string.delete_me_reason))
                    val input = EditText(this@SettingsActivity)
                    builder.setView(input)

                    builder.setPositiveButton(getString(R.string.delete)) { dialog, which ->
                        val reason = input.text.toString()
                        var uuid = NewWallet().GetNetString(this@SettingsActivity,"uuid")
                        if (uuid.isEmpty()) { FaceWorks().say(this@SettingsActivity, getString(R.string.error)); return@setPositiveButton }
                        val js = JSONObject(uuid)
                        // The uuid reply is used as is unless it is a JSON object with a uuid
                        // field, in which case that field is used.
                        if (js.has("uuid")) uuid = js.get("uuid").toString()

                        // JSONObject.quote escapes the typed reason, so quotes or backslashes in
                        // it cannot break the request body.
                        val str = "\"uuid\":\"$uuid\",\"reason\":${JSONObject.quote(reason)}"
                        val rval  =  NewWallet().GetNetString(this@SettingsActivity,"erase_account\\$uuid",str, true)
                        // Only this exact reply counts as success; any other reply leaves the keys
                        // and settings untouched and shows no message.
                        if (rval == "{\"STATUS\":\"DONE\"}") {

                            val ps = PasswordStorageHelper(this@SettingsActivity)
                            ps.remove("MyPublicKey")
                            ps.remove("MyPrivateKey")
                            // After the keys are removed, three preference files are cleared,
                            // including the one the switches above use.
                            getSharedPreferences("H2KCash",Context.MODE_PRIVATE).edit().clear().apply()
                            getSharedPreferences(getString(R.string.preferens_file_name),Context.MODE_PRIVATE).edit().clear().apply()
                            getSharedPreferences("MyWalletsJList",Context.MODE_PRIVATE).edit().clear().apply()

                            // The controls tied to the account are hidden, and the label now
                            // reports that the user was deleted.
                            findViewById<Switch>(R.id.switchDelAcc).visibility = View.GONE
                            val tvdel = findViewById<TextView>(R.id.switchTextDelAcc)
                            findViewById<Button>(R.id.buttonDelAcc).visibility = View.GONE
                            findViewById<Button>(R.id.button).visibility = View.GONE
                            findViewById<ImageButton>(R.id.imageButton10).visibility = View.INVISIBLE
                            tvdel.visibility = View.VISIBLE
                            tvdel.text = getString(R.string.user_deleted)
                            Toast.makeText(this@SettingsActivity, R.string.Done, Toast.LENGTH_SHORT).show()
                            findViewById<Button>(R.id.buttonGoNext2).text = getString(R.string.close_app)
                        }
                    }
                    builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.cancel() }
                    builder.show()

                } else {
                    val fw = FaceWorks()
                    fw.say(this@SettingsActivity, getString(R.string.wrongPassword))
                }
            }
        })
        passwordDialog.show()

    }


    fun setsOKclick(view: View) {
        val ps = PasswordStorageHelper(this)
        if (ps.getData("MyPublicKey") == null) {
            // Not invoked here; onBackPressed() closes the app when no key is stored
            val pubKey = {
                Log.d("", "")
                finishAffinity()
            }
        }
        // The OK button follows the same exit rules as back, including closing the app when no
        // public key is stored.
        onBackPressed()
    }

    /**
     * Arms write mode; the next tag delivered to onNewIntent is written instead of read.
     */
    fun writeNFCclick(view: View) { showWriteDialog() }

}
