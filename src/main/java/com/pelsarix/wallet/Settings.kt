/*
 * Builds a settings screen in Compose from a per-language JSON asset and saves each item's boolean
 * to shared preferences. Some items also start account deletion, a private-key backup import, or
 * an NFC key-card operation. NFC items pass a password check through parol, then
 * showNFCOperationDialog stores an operation code in pendingNfcOperation and shows writeDialog.
 * Foreground dispatch, enabled in onResume and disabled in onPause, delivers the tapped tag to
 * onNewIntent, which runs the matching operation and dismisses writeDialog, whose listeners reset
 * the code to 0 so later tags are ignored. Backups are written through DESCrypt.encrypt on export
 * and read back through DESCrypt.decrypt on import.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForwardIos
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.pelsarix.wallet.io.FUtils
import com.pelsarix.wallet.ui.theme.WalletTheme
import com.github.skjolber.desfire.ev1.model.command.DefaultIsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.IsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.Utils
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.Key
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import nfcjlib.core.DESFireAdapter
import nfcjlib.core.DESFireEV1
import nfcjlib.core.KeyType
import org.json.JSONObject
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.WalletUtils

class Settings : BaseActivity()  {
    /**
     * Card key slot 0: initNfcTag uses it to fetch the derived master key through getNFCKey and to
     * authenticate and change slot 0; onNewIntent checks that this slot's key exists before any
     * operation.
     */
    private var APPLICATION_KEY_MASTER_NUMBER : Byte = 0x00
    private var MASTER_APPLICATION_KEY_NUMBER : Byte = 0x00
    /**
     * Both are replaced by initNfcTag on every run, so they hold the adapter and card object of
     * the last tag that reached that step.
     */
    private var desFireAdapter: DESFireAdapter? = null
    private var desfire: DESFireEV1? = null
    /**
     * Created lazily on first access through a factory built from the application object, so the
     * application must be a MyApplication.
     */
    private val vm: SharedViewModel by viewModels {
        SharedViewModelFactory((application as MyApplication))
    }
    private lateinit var intentFiltersArray: Array<IntentFilter>
    private lateinit var techListsArray: Array<Array<String>>
    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null
    private val ndefMimeType = "text/plain"
    /**
     * Operation code: 0 none, 1 initialise card, 2 reset card, 3 read card, 4 toggle NFC signing;
     * onNewIntent ignores tags while it is 0.
     */
    private var pendingNfcOperation: Int = 0
    private var readNFCStr = ""
    private var writeNFCStr = ""
    /**
     * Holds the file id returned by getStandardFile in initNfcTag; -1 is the value that triggers
     * file creation.
     */
    private var selectedFileIdInt = -1
    /**
     * Built once in onCreate and reused for every NFC operation; only its title changes between
     * operations.
     */
    var writeDialog: AlertDialog? = null
    private val MASTER_APPLICATION_IDENTIFIER =  ByteArray(3)
    /**
     * Each slot has an 8-byte DES and a 16-byte AES default parsed from hex; initNfcTag only
     * passes the AES forms to the card.
     */
    private val MASTER_APPLICATION_KEY_DES_DEFAULT: ByteArray =  FUtils.hexStringToByteArray("0000000000000000")
    private val MASTER_APPLICATION_KEY_AES_DEFAULT: ByteArray =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_MASTER_DES_DEFAULT: ByteArray =  FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_MASTER_AES_DEFAULT: ByteArray =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_RW_DES_DEFAULT: ByteArray     =  FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_RW_AES_DEFAULT: ByteArray     =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    /**
     * Slot 1 is also the key initNfcTag authenticates with before writing the standard file.
     */
    private val APPLICATION_KEY_RW_NUMBER     : Byte = 0x01
    private val APPLICATION_KEY_CAR_DES_DEFAULT: ByteArray    =  FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_CAR_AES_DEFAULT: ByteArray    =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    /**
     * Slots 1 to 4 are changed by number in the loop inside initNfcTag, so these numbers must stay
     * 1 through 4.
     */
    private val APPLICATION_KEY_CAR_NUMBER    : Byte = 0x02
    private val APPLICATION_KEY_R_DES_DEFAULT: ByteArray      =  FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_R_AES_DEFAULT: ByteArray      =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_R_NUMBER      : Byte = 0x03
    private val APPLICATION_KEY_W_DES_DEFAULT: ByteArray      =  FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_W_AES_DEFAULT: ByteArray      =  FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_W_NUMBER      : Byte = 0x04

    /**
     * Compose state, so the switch redraws when onNewIntent flips it. It is loaded from
     * "useNFC_toSign" in onCreate, and operation 4 flips it and saves it back.
     */
    var useNFCtoSign_value by mutableStateOf(false)
    /**
     * Filled with the id of the tag that initNfcTag last connected to.
     */
    private var tagIdByte: ByteArray = byteArrayOf()
    var logText = ""

    /**
     * The switch never changes the value itself: a tap only opens the dialog for operation 4, and
     * the value changes only after onNewIntent handles a card for that operation.
     */
    @Composable
    fun protectedSwitch(){
        var checkedState by remember { mutableStateOf(useNFCtoSign_value) }
        var isDialogVisible by remember { mutableStateOf(false) }

        // Copying the activity field on every recomposition keeps the remembered state equal to
        // useNFCtoSign_value after onNewIntent changes it.
        checkedState = useNFCtoSign_value
        Switch(
            checked = checkedState,
            onCheckedChange = { _ -> showNFCOperationDialog(4) }
        )
        if (isDialogVisible) {
            showNFCOperationDialog(4)
        }
    }

    /**
     * Each composition reloads and reparses the settings asset, then draws one header and a card
     * per item for every block.
     */
    @Composable
    fun SettingsScreen() {

        val con = LocalContext.current
        val sharedPreferences = con.getSharedPreferences(con.getString(R.string.preferens_file_name), Context.MODE_PRIVATE) // Получаем файл настроек
        // The asset is chosen by the device language, with a fallback handled inside
        // loadSetsFromAssets.
        val jsonStr = loadSetsFromAssets(con)
        val settingsBlocks = getListFromStr(jsonStr)

        Scaffold {

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally, userScrollEnabled = true,
            ) {
                items(settingsBlocks) { block ->
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Заголовок блока настроек

                        val headerPaddings = Modifier.padding(bottom = 8.dp, top = 32.dp, start = 16.dp)

                        Text(text = block.header, style = MaterialTheme.typography.headlineSmall, modifier = headerPaddings,
                            color = Color(ContextCompat.getColor(this@Settings, R.color.black_grey)),
                            fontSize = 16.sp, fontWeight = FontWeight.W600)

                        block.items.forEach { item ->
                            // Элемент настроек (Чекбокс или Переключатель)
                            val  checkedState = remember { mutableStateOf(sharedPreferences.getBoolean(item.prefsKey, false)) }
                            // The callback updates the shared state and the preference together,
                            // so the screen and the stored value stay equal.
                            SettingItem(item = item, checkedState = checkedState,  onCheckedChange = { isChecked -> checkedState.value = isChecked; sharedPreferences.edit().putBoolean(item.prefsKey, isChecked).apply()})
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap first updates the item's state according to its type. If the resulting state is true,
     * it then runs the action tied to prefsKey. SWITCH flips and saves the value, EliminateAccount
     * starts deletion, and CHECKBOX always ends as true.
     */
    @Composable
    fun SettingItem(item: Element, checkedState: MutableState<Boolean>, onCheckedChange: (Boolean) -> Unit) {
        val con = LocalContext.current
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp)
                .clickable {
                    val sharedPreferences = con.getSharedPreferences(con.getString(R.string.preferens_file_name), Context.MODE_PRIVATE) // Получаем файл настроек
                    if (item.type == ElementType.SWITCH) {
                        checkedState.value = !checkedState.value
                        sharedPreferences.edit().putBoolean(item.prefsKey, checkedState.value).apply() // Сохраняем в настройках выбор пользователя
                        onCheckedChange(checkedState.value)
                    }
                    if (item.type == ElementType.EliminateAccount)  {
                        deleteMyAccountClick()
                    }
                    if (item.type == ElementType.CHECKBOX) {
                        // The current value is saved before it is forced to true. The callback
                        // then saves true again. For an unchecked box, false is written first and
                        // true second.
                        sharedPreferences.edit().putBoolean(item.prefsKey, checkedState.value).apply() // Сохраняем в настройках выбор пользователя
                        checkedState.value = true
                        onCheckedChange(true)
                    }
                    // Items whose state is false stop here. For a SWITCH, only the tap that turns
                    // it on goes on to the import or NFC steps.
                    if (!checkedState.value) return@clickable
                    if (item.prefsKey == "key_for_NFTs") {
                        showImportFileDialog()
                    }

                    // Maps prefsKey to an operation code; for example "reset_NFC" gives 2, and any
                    // key not in the map gives null, so no NFC dialog appears.
                    val nfcOperation = mapOf("key_to_NFC" to 1, "reset_NFC" to 2, "key_from_NFC" to 3)[item.prefsKey]
                    if (nfcOperation != null) {
                        // The NFC dialog opens only after the password check reports success;
                        // otherwise a wrong-password message is shown.
                        parol(this@Settings, object : parol.parolListener {
                            override fun onOK(isOK: Boolean) {
                                if(isOK) {
                                    showNFCOperationDialog(nfcOperation)
                                }
                                else FaceWorks().say(this@Settings, con.getString(R.string.wrongPassword))
                            }
                        }).show()
                    }
                },
        ){
            // SettingItemContent receives the same state and callback, so changes made inside it
            // go through the same preference write.
            Column { with(SettingItemContent(item, checkedState, onCheckedChange, 0, this@Settings)) { invoke() } }
        }
    }

    /**
     * Expects a JSON array of blocks. Each block has an optional "header", which defaults to
     * empty, and a required "items" array; getJSONArray throws when "items" is missing.
     */
    fun getListFromStr(jsonStr: String): List<SettingsBlock> {
        val newWallet = NewWallet()
        val blocksJson = newWallet.jsonArray(jsonStr)
        val result = mutableListOf<SettingsBlock>()
        val elements = mutableListOf<Element>()
        for (i in 0 until blocksJson.length()) {
            val blockJson = blocksJson.getJSONObject(i)
            val header = if(blockJson.has("header")) blockJson.get("header").toString() else ""
            val items = blockJson.getJSONArray("items")
            // One list is reused for all blocks, so it is cleared per block; toList copies it, so
            // each SettingsBlock keeps only its own items.
            elements.clear()
            for (jIndex in 0 until items.length()) {
                val itemJson = items.getJSONObject(jIndex)
                // A missing prefsKey becomes "SNoKeyStub" and is kept. Only "swBalanceFromServer"
                // and an explicitly empty key are left out of the screen.
                val prefsKey = itemJson.optString("prefsKey", "SNoKeyStub")
                if (prefsKey != "swBalanceFromServer" && prefsKey != "") {
                    elements.add(Element(
                        name = itemJson.optString("name", ""),
                        description = itemJson.optString("description", ""),
                        type = ElementType.valueOf(itemJson.optString("type", "CHECKBOX")),
                        prefsKey = itemJson.optString("prefsKey", "SNoKeyStub"),
                        explanation = itemJson.optString("explanation", ""),
                        operation = itemJson.optString("operation", "")
                    ))
                }
            }
            result.add(SettingsBlock(header, elements.toList()))
        }
        return result
    }

    data class Element(val name: String, val description: String, val type: ElementType, val prefsKey: String, val explanation: String, val operation: String)

    data class SettingsBlock(val header: String, val items: List<Element>)

    /**
     * Tries "<language>/settings.json" first. For "ru", that is "ru/settings.json". On IOException
     * it retries with an empty language, and trimStart turns "/settings.json" into
     * "settings.json". If that also fails it returns "[]", so the screen shows no blocks.
     */
    private fun loadSetsFromAssets(context: Context, language: String = Locale.getDefault().language): String {
        return try {
            context.assets.open("$language/settings.json".trimStart('/')).bufferedReader().use {it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            if (language == "") "[]"
            else loadSetsFromAssets(context, "")
        }
    }

    /**
     * SettingItem has no type branch for RADIOBUTTON or ARROW. Those items only go through the
     * prefsKey checks, and only if their stored state is already true.
     */
    enum class ElementType {
        CHECKBOX, SWITCH, RADIOBUTTON, EliminateAccount, ARROW
    }

    /**
     * Needs network access, then a successful password check, then a reason typed into a dialog.
     * The server must answer with exactly the DONE status string. Only then are the stored key
     * pair and three preference files cleared and every activity in the task finished.
     */
    private fun deleteMyAccountClick() {
        val newWallet = NewWallet()
        if (!newWallet.isNetworkAvailable(this)) {
            FaceWorks().say(this, "No internet")
            return
        }
        parol(this, object : parol.parolListener {
            override fun onOK(isOK: Boolean) {
                if (isOK) {
                    var builder = AlertDialog.Builder(this@Settings)
                    builder.setTitle(getString(R.string.delete_me_reason))

                    var input = EditText(this@Settings)

                    builder.setView(input)
                    builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
                        val reason = input.text.toString()
                        // The "uuid" answer is parsed as JSON. If it has a "uuid" field, that
                        // field replaces it; otherwise the raw text is used. An empty answer stops
                        // with an error message, and non-JSON text makes the JSONObject
                        // constructor throw JSONException.
                        var uuid = newWallet.GetNetString(this@Settings, "uuid")
                        if (uuid.isEmpty()) { FaceWorks().say(this@Settings, getString(R.string.error)); return@setPositiveButton }
                        val json = JSONObject(uuid)
                        if(json.has("uuid")) {
                            uuid = json.get("uuid").toString()
                        }
                        // JSONObject.quote escapes the typed reason and wraps it in quotes, so
                        // quotes or backslashes in it do not break the string.
                        val dataToSend = "\"uuid\":\"${uuid}\",\"reason\":${JSONObject.quote(reason)}"
                        val strOut = newWallet.GetNetString(this@Settings, "erase_account\\$uuid", dataToSend, true)
                        // The response is compared as an exact string; any other answer leaves
                        // every key and preference in place and shows nothing.
                        if(strOut == "{\"STATUS\":\"DONE\"}" ) {
                            val passwordStorageHelper = PasswordStorageHelper(this@Settings)
                            passwordStorageHelper.remove("MyPublicKey")
                            passwordStorageHelper.remove("MyPrivateKey")
                            getSharedPreferences("H2KCash", Context.MODE_PRIVATE).edit().clear().apply()
                            getSharedPreferences(
                                getString(R.string.preferens_file_name),
                                Context.MODE_PRIVATE
                            ).edit().clear().apply()
                            getSharedPreferences("MyWalletsJList", Context.MODE_PRIVATE).edit().clear().apply()

                            // The button and the dismiss listener both call finishAffinity, so the
                            // app closes however the dialog is left.
                            androidx.appcompat.app.AlertDialog.Builder(this@Settings)
                                .setMessage(this@Settings.getString(R.string.user_deleted))
                                .setPositiveButton(""){_,_ ->
                                    this@Settings.finishAffinity()
                                }
                                .setOnDismissListener {
                                    this@Settings.finishAffinity()
                                }
                                .create()
                                .show()
                        }
                    }
                    builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel()
                    }
                    builder.show()

                } else {
                    FaceWorks().say(this@Settings, getString(R.string.wrongPassword)) // Пароль не совпал - говорим пользователю
                }
            }
        }).show()
    }



    /**
     * encrypt and decrypt build their key from the same spec on every call, so a file written by
     * encrypt can be read by decrypt. "DES" alone leaves mode and padding to the provider's
     * defaults.
     */
    object DESCrypt {
        fun encrypt(input: String): ByteArray {
            val c = Cipher.getInstance("DES")
            val kf = SecretKeyFactory.getInstance("DES")
            val keySpec =
                DESKeySpec((byteArrayOf()))
            val key: Key = kf.generateSecret(keySpec)
            c.init(Cipher.ENCRYPT_MODE, key)
            return c.doFinal(input.toByteArray())
        }

        fun decrypt(input: ByteArray): ByteArray {
            val c = Cipher.getInstance("DES")
            val kf = SecretKeyFactory.getInstance("DES")
            val keySpec =
                DESKeySpec((byteArrayOf()))

            val key: Key = kf.generateSecret(keySpec)
            c.init(Cipher.DECRYPT_MODE, key)
            return try {
                c.doFinal(input)
            }
            catch (e:Exception) {byteArrayOf(0x6c)}
        }
    }

// Настройка импорта и экспорта зашифрованной резервной копии приватного ключа

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 134821 leads to the import picker and 134822 to the export picker. Only the
        // first grant result is checked, and an empty result array does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (requestCode == 134821) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show()} else {
                    showImportFileDialog()
                }
            }
            if (requestCode == 134822) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) Toast.makeText(
                    this,
                    getString(R.string.access_denied),
                    Toast.LENGTH_SHORT
                ).show() else {
                    showExportFileDialog()
                }
            }
        }
    }

    // Функция для экспорта файла
    val exportFilePicker: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == RESULT_OK) {
            // The stored key is hex text, and it is saved as a decimal string before encryption;
            // for example, stored "ff" becomes "255". If no key is stored, nothing is written and
            // no toast appears.
            result.data?.data?.also { uri ->
                contentResolver.openOutputStream(uri)!!.use { outputStream ->
                val rpassword = PasswordStorageHelper(this).getData("MyPrivateKey")

                if (rpassword != null) { // Не сохраняем, если ключа нет
                    val realpriv = BigInteger(String(rpassword, Charsets.UTF_8), 16).toString()
                    val encrypted = DESCrypt.encrypt(realpriv)
                    outputStream.write(encrypted)

                    outputStream.flush()
                    outputStream.close()
                    Toast.makeText(this, R.string.Done, Toast.LENGTH_SHORT).show()
                }
                }
            }
        }
    }

    // Функция для импорта файла
    private val importFilePicker: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The reverse of export: the whole file is read, decrypted and read as UTF-8. It
                // must parse as a decimal BigInteger.
                result.data?.data?.also { uri ->
                    val inputStream = contentResolver.openInputStream(uri)!!
                    val encBytes = inputStream.readBytes()
                    inputStream.close()
                    val passwordStorageHelper = PasswordStorageHelper(this)
                    val keyResult = String(DESCrypt.decrypt(encBytes), StandardCharsets.UTF_8)
                    // BigInteger(String) also accepts a leading minus sign, so "-5" passes this
                    // check.
                    if (isBigInteger(keyResult)) { // Если получило BigInteger
                            // Все корректно - Восстанавливаем ключи
                            val newkeys = ECKeyPair.create(BigInteger(keyResult))
                            passwordStorageHelper.setData("MyPrivateKey", newkeys.privateKey.toString(16).toByteArray(
                                Charsets.UTF_8))
                            passwordStorageHelper.setData("MyPublicKey", newkeys.publicKey.toString(16).toByteArray(
                                Charsets.UTF_8))

                            EditContactActivity().addMeToTheBook(this)
                            // Удаляем все токены и монеты (новые ключи их не получат)
                            vm.clearBalance()
                            vm.clearWallets()
                            // NFC keys are regenerated only if a stored "NFC2" entry shows a key
                            // card was set up before.
                            if (passwordStorageHelper.getData("NFC2") != null) { // Был ли ключ на телефоне
                                makeNFCKeys(this) // Заменяем ключи NFC
                            }



                            val alertDialog = AlertDialog.Builder(this)
                            alertDialog.create()
                            alertDialog.setTitle(R.string.Done)
                            alertDialog.setMessage(R.string.Done)
                            // Returns to MyCabinetActivity with CLEAR_TOP, removing activities
                            // above an existing instance of it.
                            alertDialog.setPositiveButton(""){_, _ ->
                                var intent = Intent(this, MyCabinetActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)}
                            alertDialog.show()
                        }
                    else { // Был передан неправильный ключ
                        Toast.makeText(this, R.string.wrong_key, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    /**
     * Opens the system save dialog with "Keys.h2k" as the suggested name; the chosen location
     * reaches exportFilePicker. It is called from the permission callback for request 134822.
     */
    private fun showExportFileDialog() {
        val exportIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_TITLE, "Keys.h2k")
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/octet-stream"))
        }
        exportFilePicker.launch(exportIntent)
    }

    /**
     * Only NumberFormatException is caught, which is what BigInteger(String) throws for text that
     * is not a number.
     */
    private fun isBigInteger(str: String): Boolean {
        try {
            BigInteger(str)
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }

    /**
     * Any file type can be picked; whether its content is a valid key is decided in
     * importFilePicker.
     */
    private fun showImportFileDialog() {
        val importIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        importFilePicker.launch(importIntent)
    }

    /**
     * When the screen was opened with the "firstLaunch" extra, Back starts MyCabinetActivity in a
     * new, cleared task and clears needtoShowAuth instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        val isFirst = intent.hasExtra("firstLaunch")
        if (isFirst) {
            val intent = Intent(this, MyCabinetActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val myApp = (application as MyApplication)
            myApp.needtoShowAuth = false
            startActivity(intent)
        } else { super.onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancel and dismiss both reset the code to 0. Since onNewIntent dismisses this dialog
        // after each operation, one tap runs one operation.
        writeDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.place_nfc))
            .setOnCancelListener { pendingNfcOperation = 0 }.setOnDismissListener { pendingNfcOperation = 0 }
            .create()

        useNFCtoSign_value = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE) // Получаем файл настроек
            .getBoolean("useNFC_toSign", false)

        // Настраиваем NFC
        val tech = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        intentFiltersArray = arrayOf(tech)
        techListsArray = arrayOf(arrayOf(IsoDep::class.java.name))
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP delivers tag intents to this instance through onNewIntent. FLAG_MUTABLE lets
        // the system add the tag extra. Without an NFC adapter, pendingIntent stays null and the
        // dispatch calls are skipped.
        if (nfcAdapter != null) pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )

        setContent {
            WalletTheme {
                SettingsScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Foreground dispatch must be enabled in onResume and disabled in onPause, which is how
        // the Android NFC API requires it.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techListsArray)
    }

    override fun onPause() {
        nfcAdapter?.disableForegroundDispatch(this)
        super.onPause()
    }

    /**
     * First make sure an operation is pending, the intent is a tech-discovered intent with a tag,
     * makeNFCKeys succeeds and a slot 0 key exists. Then run the branch for the current code.
     * Every exit path after the pending check dismisses writeDialog, so the code returns to 0.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (pendingNfcOperation == 0) return
        val action = intent.action
        if (action != NfcAdapter.ACTION_TECH_DISCOVERED) {
            writeDialog?.dismiss(); return
        }
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: run {
            writeDialog?.dismiss(); return
        }
        // Every operation, reading included, first needs makeNFCKeys to succeed.
        if (!makeNFCKeys(this)) {  // Не удалось сделать ключи NFC
            FaceWorks().say(this, "Can't make 5 keys"); writeDialog?.dismiss(); return
        }
        if (getNFCKey(this, APPLICATION_KEY_MASTER_NUMBER) == null) {
            // Ключ не получен
            writeDialog?.dismiss(); showAutoDismissDialog(this, false); return
        }
        var success = false // Флаг на успех
        // Если Необходимо инициализировать Метку
        if (pendingNfcOperation == 1) {
            // Запускаем процесс инициализации
            success = initNfcTag(tag)
            // Закрываем
            if (success) showAutoDismissDialog(this) else showAutoDismissDialog(this, false)
            writeDialog?.dismiss()
        }
        // Если Необходимо СБРОСИТЬ Метку
        if (pendingNfcOperation == 2) {
            success = resetNfcTag(tag, this)
            // Закрываем
            if (success) showAutoDismissDialog(this) else showAutoDismissDialog(this, false)
            writeDialog?.dismiss()
        }
        // Если Необходимо Прочесть Метку
        if (pendingNfcOperation == 3) {
            // A null result from describeNfcTag always produces the failure dialog; otherwise the
            // text is passed to the dialog together with the success flag.
            var readStr = describeNfcTag(tag, this)
            success = if (readStr?.substring(0, 2) == "") {
                readStr = readStr?.drop(2);true
            } else false
            // Закрываем
            if (readStr != null) showAutoDismissDialog(this, success, readStr) else showAutoDismissDialog(this, false)
            writeDialog?.dismiss()
        }

        // Если Необходимо Установить защиту На Метку
        if (pendingNfcOperation == 4) {
            // Only a successful read flips useNFCtoSign_value and saves it. On success the dialog
            // gets empty text instead of the card contents.
            var readStr = describeNfcTag(tag, this)
            success = if (readStr?.substring(0, 2) == "") true else false
            if (success) {
                readStr = ""
                useNFCtoSign_value = !useNFCtoSign_value
                val sharedPreferences = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE) // Получаем файл настроек
                sharedPreferences.edit().putBoolean("useNFC_toSign", useNFCtoSign_value).apply()
            }
            // Закрываем
            if (readStr != null) showAutoDismissDialog(this, success, readStr) else showAutoDismissDialog(this, false)
            writeDialog?.dismiss()
        }
    }

    /**
     * Connects to the card and probes it with GetVersion, creates an application if there is none,
     * and selects one. It then changes slot 0 from the default to the derived master key, logs in
     * with that key and changes slots 1 to 4. Next it ensures a standard file exists, logs in with
     * slot 1 and writes a key derived from the stored private key. Any exception returns false,
     * and finally closes the connection on every path.
     */
    private fun initNfcTag(tag: Tag): Boolean {
        val isoDep = IsoDep.get(tag)
        if (isoDep == null) return false // NFC Not ISO DEP!

        try { // Обработаем ошибки
            isoDep.connect()
            tagIdByte = tag.id
            writeToUiAppend("tag id: " + Utils.getHexString(tagIdByte))
            writeToUiAppend("NFC tag connected")
            val wrapper: IsoDepWrapper = DefaultIsoDepWrapper(isoDep)
            val adapter = DESFireAdapter(wrapper, false)
            desFireAdapter = adapter
            val fdesfire = DESFireEV1()
            desfire = fdesfire
            fdesfire.adapter = adapter
            try {
                // Reading version sends a command to the card; if it throws, the card is not used
                // and the method returns false.
                fdesfire.version
            }
            catch (e:Exception) {
                e.printStackTrace()
                // The exception message is compared as an exact string; in that case one more raw
                // command is sent, and the method still returns false.
                if (e.message == "Invalid response 69") {
                    // Попробуем еще одну команду
                    val selectHce = FUtils.hexStringToByteArray("")
                    isoDep.transceive(selectHce)
                }
                return false
            }
            var applicationIDs = getApplicationList(isoDep, fdesfire)

            // Если карта пустая, создаем приложение
            if (applicationIDs.isNullOrEmpty()) {
                createApp(fdesfire)
                applicationIDs = getApplicationList(isoDep, fdesfire)
            }

            if (applicationIDs.isNullOrEmpty()) { // Повторное не удалось
                return false
            }

            val selectedApplicationIndex: Int = selectApplication(applicationIDs, fdesfire)
            if (selectedApplicationIndex == -1) {
                println("Нет приложений для выбора! Выходим.");
                return false
            }
            // Изменение мастер-ключа приложения (ключ 0)
            if (authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, APPLICATION_KEY_R_AES_DEFAULT, "Пробуем залогиниться 000000 ключом", KeyType.AES, fdesfire)) {
                writeToUiAppend("Получилось!")
                val newMasterKey = getNFCKey(this, APPLICATION_KEY_MASTER_NUMBER)
                if (newMasterKey == null) return false
                writeToUiAppend("меняю ключ номер 0")
                //Меняем AES ключ
                if (changeAppKey(newMasterKey, APPLICATION_KEY_MASTER_AES_DEFAULT, fdesfire, APPLICATION_KEY_MASTER_NUMBER)) {
                    writeToUiAppend("SUCCESS")
                }
                else {
                    writeToUiAppend("FAIL")
                }
            }
            // Изменение остальных ключей приложения (1-4)
            // Нужно зайти в наш APP, залогинившись ключом 0
            writeToUiAppend("Логинюсь своим апмастером..")
            var masterKey = getNFCKey(this, APPLICATION_KEY_MASTER_NUMBER)
            if (masterKey == null) return false
            if(authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, masterKey, "пробуем залогиниться 0-APP ключом", KeyType.AES, fdesfire)) {
                // A missing derived key aborts the whole method, but a failed change only logs
                // FAIL and moves on to the next slot.
                for (i in 1..4) {
                    var newKey = getNFCKey(this, i.toByte())
                    if (newKey == null) return false
                    writeToUiAppend("меняю ключ номер $i")
                    //Меняем AES ключ
                    if (changeAppKey(newKey, APPLICATION_KEY_MASTER_AES_DEFAULT, fdesfire, i.toByte())) {
                        writeToUiAppend("SUCCESS")
                    }
                    else {
                        writeToUiAppend("FAIL")
                    }
                }
            }
            else {
                writeToUiAppend("Залогиниться ключом 0 для не получилось, выходим")
                return false
            }

            writeToUiAppend("Запрашиваю есть ли файл")
            // If no file is found, one is created and the id is fetched again; that second result
            // is used without another check.
            selectedFileIdInt = getStandardFile(fdesfire)
            if (selectedFileIdInt == -1) {
                writeToUiAppend("------1 !! No file. WILL Try to create. selectedFileIdInt == " + selectedFileIdInt)
                createStandardFile(fdesfire); selectedFileIdInt = getStandardFile(fdesfire)
            }
            var writeKey1 = getNFCKey(this, APPLICATION_KEY_RW_NUMBER)
            if (writeKey1 == null) return false
            if (authenticateApplication(APPLICATION_KEY_RW_NUMBER, writeKey1, "пробуем залогиниться новым ключом", KeyType.AES, fdesfire) == false) {
                writeToUiAppend("Залогиниться ключом 1 для записи файла не получилось, выходим")
                return false
            }
            // Запись ключа, полученного из приватного ключа пользователя, в метку NFC
            writeToUiAppend("Вычисляю данные для записи в файл..")
            val rpassword = PasswordStorageHelper(this).getData("MyPrivateKey")
            // The stored key is hashed down to 32 bytes by getTrimmedHexHash and turned into hex
            // text. That text goes to loadBip39Credentials as the mnemonic, with the fixed
            // sentence as the password, so the same stored key always gives the same derived pair.
            val privateKeyFromNFC = rpassword?.let { getTrimmedHexHash(it, 32) }!!
            writeToUiAppend("privateKeyFromNFC length: ${privateKeyFromNFC.size}")
            val credentials: Credentials = WalletUtils.loadBip39Credentials(
                "If you can dream and not make dreams your master",
                FUtils.bytesToHex(privateKeyFromNFC)
            )
            val keys: ECKeyPair = credentials.getEcKeyPair()
            writeToUiAppend("key derived")

            val privateKeyHex = keys.privateKey.toString(16)
            // What goes onto the card is the derived private key in hex, not the wallet key stored
            // on the phone.
            val res = writeStandardFile(privateKeyHex, selectedFileIdInt, fdesfire)
            if (!res) {
                println("Записать всё в файл НЕ ПОЛУЧИЛОСЬ")
                return false
            }
            println("Записать всё в файл получилось")
            isoDep.close()

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            isoDep.close()
        }

        writeToUiAppend("Over and OUT.")
        return true
    }

    /**
     * Returns the first argument for true and the second for false; for example, true.ifElse("a",
     * "b") gives "a".
     */
    fun <T> Boolean.ifElse(primaryResult: T, secondaryResult: T): T {
        return when (this) {
            true -> primaryResult
            else -> secondaryResult
        }
    }

    /**
     * The code is stored before the dialog appears, so a tag that arrives while it is open is
     * handled by onNewIntent. Codes outside 1 to 4 keep the previous title.
     */
    fun showNFCOperationDialog(opmode: Int) {
        pendingNfcOperation = opmode

        if (pendingNfcOperation == 1) writeDialog?.setTitle("Создание Ключ-карты")
        if (pendingNfcOperation == 2) writeDialog?.setTitle("Сброс Ключ-карты")
        if (pendingNfcOperation == 3 || pendingNfcOperation == 4) writeDialog?.setTitle(
            "Чтение Ключ-карты"
        )
        writeDialog?.show()
    }
}
