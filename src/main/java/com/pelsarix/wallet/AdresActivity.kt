/*
 * Lets the user fill up to four approver addresses by typing, scanning a QR code or picking a
 * contact, choose a minimum signature count, and submit a new wallet. A click handler stores the
 * pressed button's id in targetFieldID before launching the scanner or the contacts screen, and
 * the matching result callback uses that id to choose which approver field gets the value.
 * CreateWalletClick gathers the non-empty fields into an array. newWallet then builds a JSON body,
 * signs it with Signer and POSTs it asynchronously, reporting the outcome in toasts.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AdresActivity : BaseActivity() {

    /**
     * Ids of the four approver fields, in order. They are set in onCreate and read by the text
     * watcher and CreateWalletClick, so neither may run before onCreate.
     */
    lateinit var apIDs: IntArray
    /**
     * Id of the button that launched the last scan or contact pick. 0 means none yet, and both
     * result callbacks then ignore the result.
     */
    private var targetFieldID: Int = 0

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The scanned text goes into approver1 by default, or into
     * approver2 to approver4 when targetFieldID is imageButton2 to imageButton4. Any other id,
     * including imageButton1, falls back to approver1.
     */
    val barcodeLauncher: ActivityResultLauncher<ScanOptions> =
        registerForActivityResult(ScanContract()) { result: ScanIntentResult ->
            if (result.contents == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show()
            } else {
                if(targetFieldID==0) return@registerForActivityResult
                var targetField=(findViewById<EditText>(R.id.approver1))
                if(targetFieldID==R.id.imageButton2) targetField=(findViewById<EditText>(R.id.approver2))
                if(targetFieldID==R.id.imageButton3) targetField=(findViewById<EditText>(R.id.approver3))
                if(targetFieldID==R.id.imageButton4) targetField=(findViewById<EditText>(R.id.approver4))
                targetField.setText(result.contents)
            }
        }
    /**
     * Receives the contact chosen in ContactsActivity. Only a RESULT_OK result carrying a "pkey"
     * extra changes a field. The field is picked from contactsBtn2 to contactsBtn4 the same way as
     * in the scan callback, defaulting to approver1.
     */
    val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if(targetFieldID==0) return@registerForActivityResult
            var targetField=(findViewById<EditText>(R.id.approver1))
            if(targetFieldID==R.id.contactsBtn2) targetField=(findViewById<EditText>(R.id.approver2))
            if(targetFieldID==R.id.contactsBtn3) targetField=(findViewById<EditText>(R.id.approver3))
            if(targetFieldID==R.id.contactsBtn4) targetField=(findViewById<EditText>(R.id.approver4))
            if ((intent != null) && (intent.hasExtra("pkey"))) {
                targetField.setText(intent.getStringExtra("pkey"))
                }
            }
    }

    private data class UserAdr(
		val user_name: String = "",
		val adr: String = "",
		val error: String = "",
        val showResult:Boolean=false
	)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adres)
        FaceWorks().maketitle(this)

        apIDs = intArrayOf(R.id.approver1,R.id.approver2,R.id.approver3,R.id.approver4)

        // The seek bar maximum follows the number of filled approver fields
        val fieldValidatorTextWatcher1: TextWatcher = object : TextWatcher {
            // Counts the non-empty approver fields wherever they sit. For example, two filled
            // fields give a range of 1 to 2, and none gives 0 to 0.
            override fun afterTextChanged(s: Editable) {
                var ms=findViewById<ProgressBar>(R.id.minSignsBar)
                var filled = 0
                for (fieldId in apIDs) {
                    val text = findViewById<EditText>(fieldId).text
                    if(text.length>0) filled++
                }
                ms.setMax(filled)
                if(ms.max>0) ms.setMin(1)
                else ms.setMin(0)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        /**
         * One shared watcher is attached to all four fields, so editing any of them recomputes the
         * range from all of them.
         */
        for (fieldId in apIDs) {
            findViewById<EditText>(fieldId).addTextChangedListener(fieldValidatorTextWatcher1)
        }

        var minSignsText = findViewById<TextView>(R.id.textView2)
        var minSignsBar = findViewById<SeekBar>(R.id.minSignsBar)
        minSignsBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Shows the current minimum as the label text, then ": " and the number.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                minSignsText.setText(getString(R.string.min_sign_text)+": "+progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


        }

    /**
     * Each non-empty field is added after a comma, and then the leading comma is dropped. Fields
     * "a", empty, "b" give ",a,b", then "a,b", then ["a", "b"]. With every field empty the string
     * stays empty and split yields one empty string, which newWallet turns into zero required
     * signatures.
     */
    fun CreateWalletClick(view: View) {
        var s=""
        for (fieldId in apIDs) {
            val text = findViewById<EditText>(fieldId).text
            if(text.length>0) s+=","+findViewById<EditText>(fieldId).text
        }
        if((s.length>0)&&(!s.get(0).isLetterOrDigit())) s=s.drop(1)
       val parts = s.split(",").toTypedArray()

        newWallet(parts);

        // newWallet only enqueues the request, so this navigation happens without waiting for the
        // reply. The flags clear the back stack, leaving MyWalletsActivity as the task's only
        // activity.
        var intent = Intent(this@AdresActivity,MyWalletsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    /**
     * Builds the JSON members without the outer braces, e.g.
     * "slist":{"0":{"type":"any","ecaddress":"a"},"min_signs":"1"},"network":"…","info":"…".
     * Getsign is given this brace-less string, while the body that is sent wraps it in braces.
     */
    fun newWallet(addresses: Array<String>) {
        var ms=findViewById<ProgressBar>(R.id.minSignsBar)
        // Clamps the chosen minimum to the number of addresses, so it never asks for more
        // signatures than there are signers.
        if(ms.progress>addresses.size) ms.progress=addresses.size

        // A single empty entry means every field was empty, so the minimum is forced to 0.
        if(addresses.size==1) if(addresses[0].length==0) ms.progress=0
        var s="\"slist\":{"
        for(i in addresses.indices) {
            s+="\""+i+"\":{\"type\":\"any\",\"ecaddress\":\""+jsonEscape(addresses[i])+"\"}"
            if(i<addresses.size-1) s+=","
        }
        // min_signs is written inside the slist object after the numbered entries, and as a string
        // rather than a number.
        s+=",\"min_signs\":\""+ms.progress+"\"";s+="},"
        // Network and label come from the launching intent's WalletID and WalletLabel extras.
        s+="\"network\":\""+jsonEscape(getIntent().getStringExtra("WalletID"))+"\","
        s+="\"info\":\""+jsonEscape(getIntent().getStringExtra("WalletLabel"))+"\""
        val client = OkHttpClient()
        var mySigner=Signer()
        val rsva=mySigner.Getsign(applicationContext,s)

        val json="{"+s+"}"
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()
        )

        // The four signature parts go in headers: index 3 as the sender, and 0, 1 and 2 as r, s
        // and v.
        val request: Request = Request.Builder()
            .url(getString(R.string.base_url)+"ece/newWallet")
            .addHeader("x-app-ec-from",rsva[3]).addHeader("x-app-ec-sign-r",rsva[0]).addHeader("x-app-ec-sign-s",rsva[1]).addHeader("x-app-ec-sign-v",rsva[2])
            .method("POST", body)
            .build()

        // OkHttp calls back on a background thread, so every toast is posted through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                println("\n\n")
                this@AdresActivity.runOnUiThread {
                    Toast.makeText(this@AdresActivity.getApplicationContext(),e.message!!, Toast.LENGTH_LONG).show()
                }
            }
            override
            fun onResponse(call: Call, response: Response) {

                // The body is read once into reply before the status check.
                val reply = response.body!!.string()


                if (!response.isSuccessful) {
                    runOnUiThread {
                        Toast.makeText(getApplicationContext(),getString(R.string.response_error), Toast.LENGTH_LONG).show()
                    }
                }else {

                    // A 2xx reply is parsed as a JSON object. One containing an ERROR key counts
                    // as a failure, anything else as success.
                    var nowJsonObject = JSONObject(reply)
                    if (nowJsonObject.has("ERROR")) {
                        runOnUiThread {
                            Toast.makeText(getApplicationContext(),getString(R.string.response_error), Toast.LENGTH_LONG).show()
                        }
                    } else {

                        runOnUiThread {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.accept_success),
                                    Toast.LENGTH_LONG
                                ).show()
                        }

                    }
                }
            }
        })

    }

    private fun jsonEscape(value: String?): String {
        val sb = StringBuilder()
        for (c in value.toString()) {
            when {
                c == '"' -> sb.append("\\\"")
                c == '\\' -> sb.append("\\\\")
                c < ' ' -> sb.append(String.format("\\u%04x", c.code))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Inflates menu3. Item handling is passed to FaceWorks before the default handling runs.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu3, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val fw= FaceWorks()
        fw.onMenuItemSelected(item,this)
        return super.onOptionsItemSelected(item)
    }


    /**
     * Asks only for QR codes, on camera 0, without keeping the barcode image. Storing the view id
     * first tells barcodeLauncher which approver field gets the result.
     */
    fun scanQRClick(view: View) {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats("QR_CODE")
        options.setPrompt("Scan QR")
        options.setBarcodeImageEnabled(false)
        options.setCameraId(0)
        targetFieldID=view.id
        barcodeLauncher.launch(options)
        }
    /**
     * Does exactly what scanQRClick does.
     */
    fun stascanQRClick(view: View) {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats("QR_CODE")
        options.setPrompt("Scan QR")
        options.setBarcodeImageEnabled(false)
        options.setCameraId(0)
        targetFieldID=view.id
        barcodeLauncher.launch(options)
    }

    /**
     * Records the pressed button's id, then opens ContactsActivity. startForResult writes the
     * returned pkey into the matching field.
     */
    fun importContact(view: View) {
        targetFieldID=view.id
        val intent = Intent(this, ContactsActivity::class.java)
        startForResult.launch(intent)
        }

    /**
     * Looks up a saved contact by address and returns its name, or an empty string when none
     * matches.
     */
    fun findUserByAdr(adr:String):String{
        var contact=SqliteDatabase.findContactbyAdr(this,adr)
        return if(contact==null) ""
                else contact.name.toString()
        }
    }
