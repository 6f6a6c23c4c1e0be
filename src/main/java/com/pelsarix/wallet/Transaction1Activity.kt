/*
 * Runs a token transfer or exchange screen. It reads the token, network, balance and wallet from
 * the launching intent, and keeps the service fee (summaK) and the totals text in step with the
 * amount field. Exchange mode is chosen by the isExchange extra: it locks the purpose text, sets
 * the service fee to zero and fills changeJSinfo from the intent. A signed tokensinfo request,
 * cached in kurs, supplies the token fee data; a separate IO coroutine fetches chain parameters
 * and then account resources to estimate the network fee. transactionClick checks balances before
 * showing a parol dialog, and makeTransaction posts a signed body to ece/tx and opens the cabinet
 * screen when the reply holds tx_unid.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Transaction1Activity : BaseActivity() {
    /**
     * Parsed from the "cBase" key of the matching tokens-info entry in fillcomission; stays null
     * if that key is missing or not a number.
     */
    private var cbase: Float? = null
    /**
     * Parsed from the "c" key in fillcomission. recomission returns early while this is null, so
     * no fee is shown until the tokens info has been loaded and matched.
     */
    var c: Float? = null
    /**
     * Service fee in TLCA. recomission recomputes it on every amount change: it is 0 in exchange
     * mode and otherwise at least 1. transactionClick and the totals text read it.
     */
    private var summaK: Float = 0f
    /**
     * Built in onCreate after the exchange-mode checks and started from the ece/tx success
     * callback.
     */
    lateinit var vkabinet: Intent
    private var tokenBase: String = ""
    /**
     * Cache of the tokens-info array. getComission skips the network request once this holds any
     * entries.
     */
    var kurs: JSONArray = JSONArray("[]")
    private val decimalFormat = DecimalFormat("#.###")
    /**
     * Balance entries in the form "<amount> <token>", e.g. "15.5 TRX". They come from the
     * tokenShortNames extra split on ';'. With the defaults, trxCount gives 0 and tlcaCount gives
     * -1.
     */
    private var tlist: List<String> = listOf("0 TRX", "0 USDT")
    /**
     * Filled only in exchange mode when the addr extra is present. Other methods test has("addr")
     * or has("tokenSell") before reading it.
     */
    private var changeJSinfo: JSONObject = JSONObject("{}")
    /**
     * USDT that must be held back so TRX can be bought when the TRX balance is below 60. It is set
     * in onCreate and recomission and checked in transactionClick.
     */
    private var usdtNeedForConversion: Float = 0f
    /**
     * True when the shown token is TLCA or USDT on network 5000 or 5010. It switches
     * transactionClick to the TLCA-fee checks and changes how recomission computes the max amount.
     */
    private var isTLCA: Boolean = false

    /**
     * Fee per missing bandwidth unit: the getTransactionFee chain parameter divided by 1e6. It
     * stays 0.0 until getChainParameters finds that key.
     */
    private var transactionFeeInTRX: Double = 0.0
    /**
     * Fixed transaction size that calculateTransactionFee compares against the free bandwidth.
     */
    private var transactionSizeInBytes: Int = 512
    /**
     * freeNetLimit minus freeNetUsed, floored at 0, as set by getAccountResources.
     */
    private var freeBandwidthBalance: Int = 0
    /**
     * Returns the amount of the first tlist entry whose token word, in upper case, is TRX; "15.5
     * trx" gives 15.5. An entry with no space gets the token "0" and is skipped. When there is no
     * TRX entry the result is -1, which raises the conversion amounts computed from 90 - trxCount.
     */
    fun trxCount():Float{
        tlist.forEach{
            val token = it.substringAfter(' ',"0").uppercase()
            if(token=="TRX")
                return it.substringBefore(' ',"0").toFloat()
        }
        return -1f
    }
    /**
     * Same scan for TLCA. A missing entry returns -1, so the transactionClick check tlcaCount() -
     * summaK < 0 always rejects in TLCA mode without a TLCA balance.
     */
    fun tlcaCount():Float{
        tlist.forEach{
            val token = it.substringAfter(' ',"0").uppercase()
            if(token=="TLCA")
                return it.substringBefore(' ',"0").toFloat()
        }
        return -1f
    }
    /**
     * Recomputes the service fee, the max amount hint and the conversion switch state after each
     * amount edit, then writes the fee into comissionTV. summaK is assigned three times; only the
     * last assignment, which uses the token's own rate, decides what is displayed.
     */
    fun recomission(s:String)
    {
        // Input that is not a number, such as "" or ".", returns here and leaves the previous fee
        // on screen.
        val taskoka =s.toFloatOrNull() ?: return
        if(c == null)return

        // Сумма комиссии:
        val kursToUSD = (application as MyApplication).rates[intent.getStringExtra("tokenName")?.substringAfter(' ').toString()] ?: 0.22f

        val skoka = findViewById<TextView>(R.id.editTextNumber).text.toString()

        if(!intent.hasExtra("isExchange")) {
            // Example with the fallback rate 0.22 and amount 200: 200 * 0.22 * 0.10 / 100 = 0.044,
            // which is raised to the 1-token minimum.
            summaK = (skoka.toFloat()* kursToUSD*0.10f/100)
            if(summaK<1.0f)summaK =1.0f // минимальная сумма комиссии 1токен
        }
        if(intent.hasExtra("isExchange")){
            summaK = 0.0f
        }

        // Token word after the first space of the tokenName extra; "12 USDT" gives "USDT".
        var tokenName = ""
        if (intent.hasExtra("tokenName"))
        {
            tokenName = intent.getStringExtra("tokenName").toString()
            tokenName = tokenName.substring(tokenName.indexOf(" ")+1)
        }

        // Курс TRX с наценкой 15% для пересчёта комиссии
        val trxCount = trxCount()
        // With the fallback TRX rate 0.1, the 15% markup gives 0.1 + 0.015 = 0.115.
        val kurstrx = (application as MyApplication).rates["TRX"] ?: 0.1f
        val kurs2usdt = kurstrx+kurstrx*0.15f
        if(!intent.hasExtra("isExchange")) {
            summaK = (skoka.toFloat()* kurs2usdt*0.10f/100)
            if(summaK<1.0f)summaK =1.0f // минимальная сумма комиссии 1токен
        }
        if(intent.hasExtra("isExchange")){
            summaK = 0.0f
        }

        // textView14 holds "<label> <amount> <token>", so the second word is the balance. Text
        // that does not parse gives 0.
        val usdtbaltoconvert = (findViewById<TextView>(R.id.textView14).text.toString()).substringAfter(" ").substringBefore(" ")
            .toFloatOrNull() ?: 0.00f
        // максимальную сумму можно перевести в зависимости от комиссии
        if (!isTLCA) {
            // Non-TLCA max: with balance 100 and rate 0.22, komiss = 0.00022 and 100 / 1.00022 ≈
            // 99.978. Its fee of ≈0.022 is below 1 token, so the max drops to 100 - 1 = 99. The
            // hint is written only when the max is positive.
            val kursToUSD =
                (application as MyApplication).rates[intent.getStringExtra("tokenName")?.substringAfter(' ').toString()]
                    ?: 0.22f
            val komiss = kursToUSD * 0.10f / 100
            var skokamax = usdtbaltoconvert / (1 + komiss)
            // если комиссия меньше 1 токена, то снижаем сумму на 1
            if (skokamax * komiss < 1) {
                skokamax = usdtbaltoconvert - 1
            }
            if (skokamax > 0)
                findViewById<TextView>(R.id.textView16).text =
                    getString(R.string.inputsum) + " (max: " + skokamax + ")"
        }

        // Сколько USDT нужно на конвертацию, если TRX меньше 60
        val necusdt = ((90-trxCount)*kurs2usdt)
        // Example: trxCount 20 and markup rate 0.115 give (90 - 20) * 0.115 = 8.05 USDT. A missing
        // TRX entry (-1) gives 91 * 0.115.
        val net = intent.getStringExtra("network")
        // The conversion switch is shown only for USDT on these networks while TRX is under 60. In
        // every other case it is hidden and the send button is enabled.
        if (net in arrayOf("5000", "5010", "5020")){
            val token=(intent.getStringExtra("tokenName")?.substringAfter(' '))
            if(token.equals("USDT")){
                if(trxCount<60.0f) {
                    usdtNeedForConversion = necusdt
                    val neuroTRXmess = getString(R.string.exchange_explain)
                    val neuroTRXmesss = java.lang.String.format(
                        neuroTRXmess,
                        (necusdt)
                    )
                    findViewById<Switch>(R.id.switch3).visibility = View.VISIBLE
                    // ограничение на отправку
                    if(isTLCA && tokenName=="USDT") {
                        // TLCA-mode USDT max keeps the conversion amount back: balance 100 minus
                        // 8.05 gives 91.95, floored at 0.
                        var skokamax = usdtbaltoconvert - necusdt
                        if(skokamax<0) skokamax=0.0f
                        findViewById<TextView>(R.id.textView16).text =
                            getString(R.string.inputsum) + " (max: " + skokamax + ")"
                    }
                }
                else {
                    findViewById<Switch>(R.id.switch3).visibility = View.GONE
                    findViewById<Button>(R.id.button15).isEnabled=true
                }
            }else{
                findViewById<Switch>(R.id.switch3).visibility = View.GONE
                findViewById<Button>(R.id.button15).isEnabled=true
            }
        }else{
            findViewById<Switch>(R.id.switch3).visibility = View.GONE
            findViewById<Button>(R.id.button15).isEnabled=true
        }

        if(isTLCA){
        }

        // Сумма комиссии:

        val kursToUSD2 = (application as MyApplication).rates[intent.getStringExtra("tokenName")?.substringAfter(' ').toString()] ?: 0.22f

        // This final assignment is what the label and the totals use. Amount 2000 at 0.22 gives
        // 2000 * 0.22 * 0.001 = 0.44, raised to 1.000.
        if(!intent.hasExtra("isExchange")) {
            summaK = (skoka.toFloat()* kursToUSD2*0.10f/100)
            if(summaK<1.0f)summaK =1.0f // минимальная сумма комиссии 1токен
        }
        if(intent.hasExtra("isExchange")){
            summaK = 0.0f
        }
        // Отображаем комиссию
        val tv = findViewById<TextView>(R.id.comissionTV)
        val feeLabel = getString(R.string.comission_tx)
        // %.3f follows the default locale, which may produce a comma, so the comma is swapped for
        // a dot before display.
        val feeText = java.lang.String.format("%.3f", summaK)
        tv.text = Html.fromHtml( feeLabel + ": <strong>" + feeText.replace(',', '.') +
                "TLCA" +"</strong>", Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Sets up the screen from intent extras. Exchange setup returns early when the addr extra is
     * missing, which skips the cabinet intent, the amount watcher, the second fee estimate and the
     * tokens-info request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction1)
        FaceWorks().maketitle(this)

        // Разрешаем только число с не более чем 6 знаками после точки
        val amountInput : EditText = findViewById<EditText>(R.id.editTextNumber)
        // The filter builds the text as it would look after the edit. It accepts it (null) only if
        // it is digits with at most one dot and up to six decimals, otherwise it blocks the edit
        // (""). "12.", ".5" and "" pass; "1.1234567" and "1.2.3" are rejected.
        amountInput.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            val builder = StringBuilder(dest)
            builder.replace(dstart, dend, source.subSequence(start, end).toString())
            if (!builder.toString().matches("^\\d*\\.?\\d{0,6}\$".toRegex())) return@InputFilter ""
            null
        })
        // Transfer mode: the send button refuses a purpose that contains the exchange word and
        // otherwise opens the parol dialog with the onCreate listener.
        if(!intent.hasExtra("isExchange")) {
            val paymentPurposetv = findViewById<EditText>(R.id.paymentPurposetv)
            val button =  findViewById<Button>(R.id.button15)
            button.setOnClickListener {
                // проверим текстовое поле типа паплатежа на слова exchange
                val s = paymentPurposetv.text.toString().replace(" ", "").uppercase(Locale.getDefault())
                val exchangeWord = getString(R.string.exchange).replace(" ", "").uppercase(Locale.getDefault())
                if (s.contains(exchangeWord)) {
                    Toast.makeText(
                        this,
                        getString(R.string.еo_make_exchange_login_exchanger),
                        Toast.LENGTH_LONG
                    ).show()
                } else
                    parol(this, Transaction1ActivityOnCreateOkListener(this)).show()
            }
        }
        // Exchange mode fixes the purpose to the exchange word. Clearing keyListener together with
        // the focus flags stops any typing into it.
        if(intent.hasExtra("isExchange")) {
            val s = getString(R.string.exchange)
            findViewById<TextView>(R.id.paymentPurposetv).text = s
            val editText = findViewById<EditText>(R.id.paymentPurposetv)
            with(editText) {
                isFocusable = false
                isClickable = false
                isLongClickable = false
                isFocusableInTouchMode = false
                keyListener = null // This disables keyboard input
            }
        }

        // receive bandwith and fee
        calculateBandwidthAndFee()

        // The extra is split on ';' into "<amount> <token>" entries for trxCount and tlcaCount.
        // The !! depends on the hasExtra check passing only with a non-null string.
        if(intent.hasExtra("tokenShortNames"))
        {
            val shortNames = intent.getStringExtra("tokenShortNames")?.split(";")
            tlist = shortNames!!
        }
        var tokenName = ""
        // A fixed token hides the token spinner and writes "<label> <tokenName>" into textView14,
        // which later code parses back by spaces.
        if (intent.hasExtra("tokenName"))
        {
            findViewById<Spinner>(R.id.spinner3).visibility = View.GONE
            tokenName = intent.getStringExtra("tokenName").toString()
            findViewById<TextView>(R.id.textView14).text = getString(R.string.balans) + " " + tokenName
            findViewById<TextView>(R.id.textViewCurrencyTransfer).text = getString(R.string.transfer_currency) + " " + tokenName.substringAfter(' ')
        }

        // TLCA или USDT в сетях 5000/5010
        val tName = (findViewById<TextView>(R.id.textView14).text).toString().let { it.substring(it.lastIndexOf(" ")+1) }
        // tName is the last word of textView14, e.g. "USDT". Network "5000" with USDT makes isTLCA
        // true; network "5020" with USDT makes it false.
        val netwrk = intent.getStringExtra("network").toString()
        val mnBtn = findViewById<Button>(R.id.button15)
        isTLCA = (tName =="TLCA" || tName=="USDT") &&
                (netwrk == "5000" || netwrk == "5010" )
        // At start-up, for a USDT exchange, this repeats recomission's conversion logic so the
        // switch and max hint are correct before any amount is typed.
        if(intent.hasExtra("isExchange"))
        {
                if(intent.getStringExtra("tokenName").toString()
                    .substringAfter(' ')=="USDT")
                {
                    val kursToUSD = (application as MyApplication).rates["TRX"] ?: 0.1f
                    val kurs2usdt = kursToUSD+kursToUSD*0.15f
                    val trxCount = trxCount()
                    if(trxCount<60.0f) {
                        // Сколько USDT нужно на конвертацию
                        val neuroTRX = ((90-trxCount)*kurs2usdt)
                        usdtNeedForConversion = neuroTRX
                            val neuroTRXmess = getString(R.string.exchange_explain)
                            val neuroTRXmesss = java.lang.String.format(
                                neuroTRXmess,
                                usdtNeedForConversion
                            )


                        val usdtbaltoconvert = (findViewById<TextView>(R.id.textView14).text.toString()).substringAfter(" ").substringBefore(" ")
                            .toFloatOrNull() ?: 0.00f
                        findViewById<Switch>(R.id.switch3).visibility = View.VISIBLE
                        // ограничение на отправку
                        if(tName=="USDT") {
                            var skokamaxx = usdtbaltoconvert - usdtNeedForConversion
                            if(skokamaxx<0) skokamaxx=0.0f
                            findViewById<TextView>(R.id.textView16).text =
                                getString(R.string.inputsum) + " (max: " + skokamaxx + ")"
                        }
                    }else{
                        findViewById<Switch>(R.id.switch3).visibility = View.GONE
                        findViewById<Button>(R.id.button15).isEnabled=true
                    }
                }
            mnBtn.text = getString(R.string.exchange)


            // Exchange mode hides frameLayout and the service-fee label, since summaK stays 0
            // here.
            findViewById<ConstraintLayout>(R.id.frameLayout).visibility = View.GONE


            // Скроем другую инофмацию
            findViewById<TextView>(R.id.comissionTV).visibility = View.GONE
            findViewById<TextView>(R.id.paymentPurposetv).text = getString(R.string.exchange)
            findViewById<TextView>(R.id.textView15).text = ""

            // Without a target address no exchange can be built. Returning here also leaves
            // changeJSinfo empty, which the help button and transactionClick check for.
            if(!intent.hasExtra("addr")){
                Toast.makeText(this,"No Exchange Address! Exchange impossible.",Toast.LENGTH_LONG).show()
                return
            }

            // Missing extras get defaults: tokenBUY "tokens", and "0" for min, comission and ex.
            // The totals text later multiplies the amount by ex.
            changeJSinfo.put("addr",intent.getStringExtra("addr"))
            changeJSinfo.put("tokenSell",tName)
            changeJSinfo.put("tokenBUY",if(intent.hasExtra("tokenBuy")) intent.getStringExtra("tokenBuy") else "tokens")
            changeJSinfo.put("min",if(intent.hasExtra("min")) intent.getStringExtra("min") else "0")
            changeJSinfo.put("comission",if(intent.hasExtra("comission")) intent.getStringExtra("comission") else "0")
            changeJSinfo.put("ex",if(intent.hasExtra("ex")) intent.getStringExtra("ex") else "0")
            val helpFormat = getString(R.string.help_exchange_text)
            // The arguments follow the order of the format placeholders: sell token, buy token,
            // min, commission, rate.
            val helpText = java.lang.String.format(
                helpFormat,
                changeJSinfo.get("tokenSell").toString().substringAfter(' '),
                changeJSinfo.get("tokenBUY").toString(),
                changeJSinfo.get("min").toString(),
                changeJSinfo.get("comission").toString(),
                changeJSinfo.get("ex").toString()
            )
            findViewById<TextView>(R.id.textView15).text = helpText
        }
        // Кабинет открывается в новой задаче, текущая очищается
        vkabinet = Intent(this, MyCabinetActivity::class.java)
            .apply {
                // NEW_TASK with CLEAR_TASK starts the cabinet on a cleared task. NO_HISTORY keeps
                // the cabinet out of the back stack once the user leaves it.
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // A wallet passed in by name and info hides the wallet spinner. makeTransaction then takes
        // the wallet name from the name extra.
        if (intent.hasExtra("name") && intent.hasExtra("info"))
        {
            findViewById<Spinner>(R.id.spinner2).visibility = View.GONE
            findViewById<TextView>(R.id.textView13).text = getString(R.string.wallet) + intent.getStringExtra("info")
        }
        // Заполнение комиссии по мере ввода
        val amountField = findViewById<EditText>(R.id.editTextNumber)
        amountField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // recomission runs first so the summaK printed below already reflects the new
                // amount.
                recomission(s.toString())
                val skoka = s.toString().toDoubleOrNull() ?: 0.0
                val tokenName = intent.getStringExtra("tokenName").toString()

                // In exchange mode the watcher is only registered after changeJSinfo was filled,
                // so "ex" is present. Example: ex "0.95" and amount 100 give "95.000" of tokenBUY.
                if(intent.hasExtra("isExchange"))
                {
                    val totalText = getString(R.string.total_for_transfer) +" " +
                            java.lang.String.format("%.3f", skoka).replace(',', '.') +
                            " " + tokenName.substringAfter(' ') +
                            " \n" + getString(R.string.tokens_received) +" " +
                            java.lang.String.format(
                                "%.3f",
                                changeJSinfo.get("ex").toString().toFloat() * skoka
                            ).replace(',', '.') + " " + changeJSinfo.get("tokenBUY")
                    findViewById<TextView>(R.id.textViewTotal).text = totalText
                }else {
                    // Transfer total: the amount with its token, then the service fee in TLCA,
                    // both with dot decimals.
                    val totalText = getString(R.string.total) + java.lang.String.format("%.3f", skoka)
                        .replace(',', '.') + " " + tokenName.substringAfter(' ') +" " +
                            java.lang.String.format(java.lang.String.format("%.3f",summaK).replace(',', '.')+ " TLCA")
                findViewById<TextView>(R.id.textViewTotal).text = totalText }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Each call starts its own IO coroutine, and both write the same fee fields.
        calculateBandwidthAndFee()

        // Если не обмен то получаем комиссии токенов
        if(!intent.hasExtra("isExchange")){
            getComission()
        }

    }

    //get comission
    fun getComission()
    {
        // After a tokens-info array has been loaded once, only the lookup and label refresh run.
        if(kurs.length() >0)
        {
            fillcomission()
            return
        }
        // Getsign's result is used by index: [3] goes to the from header, and [0], [1] and [2] go
        // to the r, s and v signature headers. Here it signs an empty payload.
        val client = OkHttpClient()
        val signer = Signer()
        val rsva = signer.Getsign(applicationContext, "")
        val request = Request.Builder()
            .url(getString(R.string.base_url) + "ece/tokensinfo")
            .addHeader("x-app-ec-from", rsva[3])
            .addHeader("x-app-ec-sign-r", rsva[0])
            .addHeader("x-app-ec-sign-s", rsva[1])
            .addHeader("x-app-ec-sign-v", rsva[2])
            .build()
        // OkHttp calls back on a background thread. fillcomission therefore sets c and cbase off
        // the UI thread and posts only the view updates.
        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                                e.message?.let { FaceWorks().say(this@Transaction1Activity, it) }
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    FaceWorks().say(this@Transaction1Activity, getString(R.string.response_error))
                } else {
                    val responseText = response.body!!.string()
                    // Bodies shorter than 3 characters are dropped without any message.
                    if(responseText.length < 3 ) return
                    val check = responseText.take(7)
                    // A body beginning with "{ERROR:" is an error reply, not a JSON array, so it
                    // is reported and not parsed.
                    if (check == "{ERROR:") {
                        runOnUiThread {
                            Toast.makeText(applicationContext, "Не могу получить курсы tokens info", Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    kurs = JSONArray(responseText)
                    fillcomission()
                }
            }
        })
    }
    

    /**
     * Looks up this screen's token in kurs using the key "<network>:::<token>", e.g.
     * "5000:::USDT", stores its c, cBase and tokenBase values, then refreshes the fee label or, in
     * exchange mode, resets the totals text.
     */
    private fun fillcomission()
{
    var network = ""
    var tName = ""
    if (intent.hasExtra("tokenName"))
    {
        network = intent.getStringExtra("network").toString()
        tName = intent.getStringExtra("tokenName").toString()
        tName = tName.substring(tName.indexOf(" ")+1)
    }
        val tokenInfo = jsonSearch(this.kurs, network + ":::" + tName) ?: return
        if (!tokenInfo.has("c")) return
    // toFloatOrNull leaves c null for a non-numeric value, and the check below then skips the UI
    // refresh.
    c = tokenInfo.getString("c").toFloatOrNull()
    cbase = tokenInfo.getString("cBase").toFloatOrNull()
    if ( tokenInfo.has("tokenBase")) {
        tokenBase = tokenInfo.getString("tokenBase")
    }
    if(c == null )return
    runOnUiThread {
        if(intent.hasExtra("isExchange"))
        {
             findViewById<TextView>(R.id.textViewTotal).text = getString(R.string.total_for_transfer) +
                     " \n" + getString(R.string.tokens_received) + " "
        }else {
            findViewById<TextView>(R.id.comissionTV).text = Html.fromHtml(
                getString(R.string.comission_tx) + ": <strong>" +
                        java.lang.String.format("%.3f", summaK).replace(',', '.') + " TLCA" +
                        "</strong>"
            )
        }
    }
}

    // Если токен не найден, возвращается последний прочитанный элемент
    fun jsonSearch(array: JSONArray, searchValue: String): JSONObject? {
        // Returns the first entry whose "token" equals searchValue, and null for an empty array.
        // If an entry's getString throws, that entry stays in `entry`; if getJSONObject throws,
        // the previous one is kept.
        var entry: JSONObject? = null
        for(i in 0 ..<array.length())
        {
            try {
                entry = array.getJSONObject(i)
                if(entry.getString("token") == searchValue )
                {
                    return entry
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return entry
    }

    /**
     * Starts a QR-only scan on camera 0. barcodeLauncher puts the result into the recipient field.
     */
    fun scanQRClick(view: View) {

        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt("Scan recipient QR")
        options.setCameraId(0)
        barcodeLauncher.launch(options)    }


    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A null result means the scan was cancelled.
     */
    val barcodeLauncher = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult ->
        if (result.contents == null) {
            Toast.makeText(this@Transaction1Activity, "Cancelled", Toast.LENGTH_LONG).show()
        } else {
            findViewById<EditText>(R.id.editTextRecieverADDR).setText(result.contents)
        }
    }

    /**
     * Three checks run in order, each with its own toast: the address must start with 'T', have at
     * least 34 characters, and contain no Cyrillic letter. Longer addresses are not rejected.
     */
    fun validateRecipientAddress(): Boolean {
        val recipientAddress = findViewById<EditText>(R.id.editTextRecieverADDR).text.toString()
        val patternStart = "[\u0430-\u044f\u0410-\u042f\u0451\u0401]"
        if (!recipientAddress.startsWith("T")) {
            Toast.makeText(this,getString(R.string.the_address_start_T),Toast.LENGTH_LONG).show()
            return false
        }
        if(recipientAddress.length <34){
            Toast.makeText(this,getString(R.string.the_address_contain_34), Toast.LENGTH_LONG).show()
            return false
        }
        // Each character is tested on its own against the Cyrillic range class. "TАbc…" fails here
        // even when the first two checks pass.
        if (recipientAddress.any { it.toString().matches(patternStart.toRegex()) } ){
            Toast.makeText(this,getString(R.string.the_address_not_contain_Cyrillic), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Validates the fields, resolves the wallet and token, builds the body from escaped strings,
     * signs it and posts it to ece/tx. The send button stays disabled while the request is
     * running.
     */
    fun makeTransaction() {
        val walSpinner: Spinner = findViewById(R.id.spinner2)

        // Проверка адреса получателя и заполненности полей
        if (! intent.hasExtra("isExchange")){
            if(!validateRecipientAddress()) return
        }
        if (findViewById<TextView>(R.id.editTextNumber).text.toString().isEmpty()) {
            Toast.makeText(
                applicationContext,
                getString(R.string.inputsum),
                Toast.LENGTH_LONG
            )
                .show()
            return
        }
        if (findViewById<TextView>(R.id.editTextRecieverADDR).text.toString().isEmpty()
            && ! intent.hasExtra("isExchange")
            ) {
            Toast.makeText(
                applicationContext,
                getString(R.string.recipientadr),
                Toast.LENGTH_LONG
            )
                .show()
            return
        }
        if (findViewById<TextView>(R.id.paymentPurposetv).text.toString().isEmpty()) {
            Toast.makeText(applicationContext, getString(R.string.paymentfor), Toast.LENGTH_LONG)
                .show()
            return
        }
        // получим имя кошелька
        var walName: String
        var network = ""

        if (intent.hasExtra("name"))
        {
            walName = intent.getStringExtra("name").toString()
        }
        else
        {
            // With no wallet extra, the name comes from textView18 inside the spinner's first
            // child view, so an empty spinner is rejected first.
            if (walSpinner.count == 0)
            {
                runOnUiThread {
                    Toast.makeText(applicationContext, getString(R.string.choosewallet), Toast.LENGTH_LONG).show()
                }
                return
            }
            walName = walSpinner.get(0).findViewById<TextView>(R.id.textView18).text.toString()
        }
        var tName = ""
        if (intent.hasExtra("tokenName"))
        {
            network = intent.getStringExtra("network").toString()
            tName = intent.getStringExtra("tokenName").toString()
            tName = tName.substring(tName.indexOf(" ")+1)
        }

        // tName stays blank when there is no tokenName extra, so the transfer stops here.
        if (tName.isBlank())
        {
            runOnUiThread {
                Toast.makeText(applicationContext, getString(R.string.error)+". Empty token name", Toast.LENGTH_LONG).show()
            }
            return
        }


        val skoka = findViewById<TextView>(R.id.editTextNumber).text.toString()
        // Only a parseable number is sent; the value goes out as the original text, not the parsed
        // double.
        if(skoka.toDoubleOrNull() == null){
            runOnUiThread {
                Toast.makeText(applicationContext, getString(R.string.error)+". Wrong number", Toast.LENGTH_LONG).show()
            }
            return
        }
        val info = findViewById<TextView>(R.id.paymentPurposetv).text
        val toaddr = findViewById<TextView>(R.id.editTextRecieverADDR).text
        var autoExchange = ""

        // autoExchange "0" is added only when the conversion switch is off; when it is on, the key
        // is left out.
        if(!findViewById<Switch>(R.id.switch3).isChecked)   autoExchange=",\"autoExchange\":\"0\""

        var xNextTx = ""
        // transferOrExchange is "0" for an exchange and "1" for a plain transfer.
        if(intent.hasExtra("isExchange")){
            xNextTx = ",\"transferOrExchange\":\"0\""
        }
        else
        {
            xNextTx = ",\"transferOrExchange\":\"1\""
        }
        // Example token field: network "5000", token "USDT" and wallet "main" give
        // "5000:::USDT###main". Each value passes through jsonText so quotes and control
        // characters cannot end the string early.
        val data = "\"token\":\"" + jsonText(network + ":::" + tName + "###" + walName) + "\",\"info\":\"" + jsonText(info) + "\",\"value\":\"" + jsonText(skoka) + "\",\"toAddress\":\"" + jsonText(toaddr) + "\"" +autoExchange + xNextTx +""
        val client = OkHttpClient()
        val signer = Signer()
        // The signature covers `data` before the braces are added, so any change to its field
        // order or format changes what is signed.
        val rsva = signer.Getsign(this.applicationContext, data)
        val jsonType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = "{$data}".toRequestBody(jsonType)
        val request = Request.Builder()
            .url(getString(R.string.base_url) + "ece/tx")
            .addHeader("x-app-ec-from", rsva[3])
            .addHeader("x-app-ec-sign-r", rsva[0])
            .addHeader("x-app-ec-sign-s", rsva[1])
            .addHeader("x-app-ec-sign-v", rsva[2])
            .method("POST", body)
            .build()
        val sbtn = findViewById<Button>(R.id.button15)
        // Disabled until a callback decides. Failure, an HTTP error, an ERROR reply and a tx_unid
        // reply each re-enable it.
        sbtn.isEnabled=false
        val activity = this
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                println("\n\n")
                runOnUiThread {
                    sbtn.isEnabled=true
                    Toast.makeText(applicationContext, e.message.toString(), Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                activity.hideSoftKeyboard()
                val responseText = response.body!!.string()
                // The body is read before the status check because the success path parses it as a
                // JSON object.
                if (!response.isSuccessful) {
                    runOnUiThread {
                        sbtn.isEnabled=true
                        Toast.makeText(applicationContext, getString(R.string.response_error), Toast.LENGTH_LONG).show()
                    }
                } else {
                    val reply = JSONObject(responseText)
                    if (reply.has("ERROR")) {
                        runOnUiThread {
                            sbtn.isEnabled=true
                            Toast.makeText(applicationContext, getString(R.string.error) + " " +reply.get("ERROR"), Toast.LENGTH_LONG).show()
                        }
                    } else  if (reply.has("tx_unid")) {
                        runOnUiThread {
                            sbtn.isEnabled=true
                            Toast.makeText(applicationContext, getString(R.string.tx_accept_success), Toast.LENGTH_LONG).show()
                            startActivity(vkabinet)
                        }
                    }
                }
            }
        })
    }



    private fun jsonText(value: CharSequence): String {
        val sb = StringBuilder()
        for (ch in value) {
            when {
                ch == '"' -> sb.append("\\\"")
                ch == '\\' -> sb.append("\\\\")
                ch < ' ' -> sb.append(String.format("\\u%04x", ch.code))
                else -> sb.append(ch)
            }
        }
        return sb.toString()
    }

    /**
     * Checks the amount against the balance and the fees, then shows the parol dialog with the
     * transactionClick listener. When the TLCA balance would fall below 1, a notice dialog comes
     * first and the parol dialog opens on its dismissal.
     */
    fun transactionClick(view: View) {
        if (!intent.hasExtra("isExchange")){
            if(!validateRecipientAddress()) return
        }
        hideSoftKeyboard()
        // Exchange mode copies the exchange address into the recipient field so the later empty
        // check and makeTransaction see it. It also restores the exchange purpose if blank.
        if(intent.hasExtra("isExchange"))
        {
            if(!changeJSinfo.has("addr") ) return
            findViewById<TextView>(R.id.editTextRecieverADDR).text= changeJSinfo.get("addr").toString()
            val purpose = findViewById<TextView>(R.id.paymentPurposetv).text.toString()
            if(purpose.isBlank()){
                findViewById<TextView>(R.id.paymentPurposetv).text=getString( R.string.exchange)
            }
        }
        val amountField = findViewById<EditText>(R.id.editTextNumber)
        if (amountField.text.toString().isNotEmpty()) {
            // Only the exact text "0" is caught here; "0.0" gets past this check.
            if(amountField.text.toString()=="0")
            {
                Toast.makeText(applicationContext , getString(R.string.inputsum), Toast.LENGTH_LONG).show()
                return
            }
            // проверка баланса который есть  и суммы которую пытаемся перевести
            var tName = (findViewById<TextView>(R.id.textView14).text).toString().let { it.substring(it.indexOf(" ")+1) }
            val tCount = tName.substringBefore(" ").toFloatOrNull() ?: 0.00f
            tName = tName.substringAfter(" ")
            val tSend = amountField.text.toString().toFloatOrNull() ?: 0.00f
           if(tCount-tSend<0 ) {
               Toast.makeText(
                   this,
                   java.lang.String.format(getString(R.string.inputsum_wrong)),
                   Toast.LENGTH_LONG
               ).show()
               return
           }
            // резерв токена отсылаемого  - сумма комиссии токена
            // Если <0 то инсуфиш
            // если <1 еще не отсылать
            if (!isTLCA && (tCount-tSend - summaK)<0){
                Toast.makeText(
                    this,
                    java.lang.String.format(getString(R.string.notenough_tx),tName),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            else if(intent.hasExtra("isExchange") && changeJSinfo.has("comission") ) {
                if(tSend < (changeJSinfo.get("min").toString().toFloatOrNull() ?: 0f)){
                    Toast.makeText(
                        this,
                        getString(R.string.min_exchange_amount) + " " + changeJSinfo.get("min") ,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if(tName =="USDT" && tCount-tSend - summaK<0){
                    Toast.makeText(
                        this,
                        java.lang.String.format(getString(R.string.notenough_tx),tName),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }else {
                // Only the TLCA checks run in this branch. The USDT check holds back
                // usdtNeedForConversion: balance 100 and amount 95 leave 5, which is below 8.05,
                // so the transfer is refused.
                if (isTLCA && tName == "TLCA" && tCount - tSend - summaK < 0) {
                    Toast.makeText(
                        this,
                        java.lang.String.format(getString(R.string.notenough_tx), tName),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (isTLCA && tlcaCount() - summaK < 0) {
                    Toast.makeText(
                        this,
                        java.lang.String.format(getString(R.string.notenough_tx), "TLCA"),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (isTLCA && tName == "USDT" && tCount - tSend < usdtNeedForConversion) {
                    Toast.makeText(
                        this,
                        java.lang.String.format(getString(R.string.notenough_tx), "USDT"),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            if (findViewById<TextView>(R.id.editTextRecieverADDR).text.toString().isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.recipientadr),
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }
            if (findViewById<TextView>(R.id.paymentPurposetv).text.toString().isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.paymentfor),
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }
            // A TLCA transfer that leaves less than 1 TLCA first shows a notice. Its dismiss
            // listener opens the parol dialog, so the password step follows any dismissal.
            if(tName == "TLCA" && tCount - tSend < 1) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.change_deplet_tlca))
                    .setTitle("На заметку.")
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                val alert = builder.create()
                alert.setOnDismissListener {
                    parol(this, Transaction1ActivityTransactionClickOkListener(this)).show()
                }
                alert.show()
            }
            else
            {
                parol(this, Transaction1ActivityTransactionClickOkListener(this)).show()
            }
        }
        else
        {
            Toast.makeText(applicationContext, getString(R.string.inputsum), Toast.LENGTH_LONG)
                .show()
        }
    }

     /**
      * Inflates menu3; FaceWorks handles item selection.
      */
     override fun onCreateOptionsMenu(menu:Menu):Boolean{
        menuInflater.inflate(R.menu.menu3, menu)
        return super.onCreateOptionsMenu(menu)
        }

     override fun onOptionsItemSelected(item:MenuItem):Boolean{
        FaceWorks().onMenuItemSelected(item, this)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Receives ContactsActivity's result and puts its "pkey" extra into the recipient field. A
     * cancelled result or missing extra leaves the field unchanged.
     */
    val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // Handle the Intent
            // get address from intent
            val addressField = findViewById<EditText>(R.id.editTextRecieverADDR)
            if(intent != null && intent.hasExtra("pkey")) {
                addressField.setText(intent.getStringExtra("pkey"))
            }
        }
    }

    /**
     * Launched through startForResult so the chosen contact fills the address. openAddressBook
     * opens the same screen without a result.
     */
    fun importContactClick(view: View) {
        val intent: Intent? = Intent(this, ContactsActivity::class.java)
        startForResult.launch(intent)
    }

    /**
     * Uses the focused view's window token; with nothing focused it does nothing.
     */
    fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Works only after exchange setup filled changeJSinfo and shows the same format as the
     * exchange help text. The OK button just closes the dialog.
     */
    fun button_buttonTLCAhelpClick(view: View) {
        if(!changeJSinfo.has("tokenSell")) return
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val helpFormat = getString(R.string.help_exchange_text)
        val helpText = java.lang.String.format(
            helpFormat,
            changeJSinfo.get("tokenSell").toString(),
            changeJSinfo.get("tokenBUY").toString(),
            changeJSinfo.get("min").toString(),
            changeJSinfo.get("comission").toString(),
            changeJSinfo.get("ex").toString()
        )
        builder.setTitle(getString(R.string.help))
        builder.setMessage(helpText)
        // this will allow the dialog to be dismissed when user clicks outside of it.
        builder.setCancelable(true)

        builder.setPositiveButton(
            "OK", DialogInterface.OnClickListener { dialog, which ->
            }
        )
        builder.show()
    }
    fun openAddressBook(view: View) {
        val intent: Intent? = Intent(this, ContactsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs on Dispatchers.IO because each helper below makes blocking network calls. The order
     * matters: the chain fee and then the free bandwidth must be stored before
     * calculateTransactionFee reads them. Any thrown error, including an unknown network, lands in
     * the catch.
     */
    private fun calculateBandwidthAndFee() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Получаем адрес кошелька
                val accountAddress = getWalletAddress().uppercase(Locale.getDefault())
                
                if (accountAddress.isEmpty()) {
                    updateUIError("Не удалось получить адрес кошелька")
                    return@launch
                }
                
                // Получаем параметры сети и ресурсы аккаунта
                getChainParameters()
                getAccountResources(accountAddress)
                
                // Рассчитываем комиссию
                val transactionCostInTRX = calculateTransactionFee()
                
                // Обновляем UI
                withContext(Dispatchers.Main) {
                    updateUiWithTransactionCost(this@Transaction1Activity, transactionCostInTRX)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    updateUIError("Ошибка расчёта комиссии")
                }
            }
        }
    }

    /**
     * Queries the account endpoint for network 5000 (mainnet host) or 5010 (Nile host) and returns
     * the "address" of the first data entry, or "" if it has none. Other networks, HTTP errors, an
     * empty body and missing or empty data all throw.
     */
    private fun getWalletHexAddress(addr: String): String {
        val chain = intent.getStringExtra("network").toString()

        val urlString = when (chain) {
            // mainnet
             "5000" -> "https://api.trongrid.io/v1/accounts/$addr"
            // testnet
            "5010" -> "https://nile.trongrid.io/v1/accounts/$addr"
            else -> throw IllegalArgumentException("Неизвестная сеть: $chain")
        }

        val client = OkHttpClient()
        val request = Request.Builder()
            .url(urlString)
            .get()
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Ошибка запроса: ${response.code} ${response.message}")
            }

            val json = response.body?.string() ?: throw IOException("Пустой ответ от сервера")
            val jsonObject = JSONObject(json)
            val dataArray = jsonObject.optJSONArray("data") ?: throw JSONException("На аккаунте нет токенов")
            
            if (dataArray.length() > 0) {
                val accountData = dataArray.getJSONObject(0)
                return accountData.optString("address", "")
            } else {
                throw JSONException("На аккаунте нет токенов")
            }
        }
    }

    /**
     * Without an addr extra it returns "", and calculateBandwidthAndFee then stops early.
     */
    private fun getWalletAddress(): String {
        val addr = intent.getStringExtra("addr") ?: ""
        return if (addr.isNotEmpty()) {
            getWalletHexAddress(addr)
        } else {
            ""
        }
    }

    /**
     * Unlike the account lookup, this accepts ten network codes, split between the mainnet and
     * Nile hosts. It scans chainParameter for getTransactionFee; a value of 1000 stores 0.001. If
     * the key is absent, the stored fee is left unchanged.
     */
    private fun getChainParameters() {
        val chain = intent.getStringExtra("network").toString()

        val url = when (chain) {
            // mainnet
            "1000", "3000", "3300", "5000", "6000" -> URL("https://api.trongrid.io/wallet/getchainparameters")
            // testnet
            "1010", "3040", "3310", "5010", "6010" -> URL("https://nile.trongrid.io/wallet/getchainparameters")
            else -> throw IllegalArgumentException("Неизвестная сеть: $chain")
        }
        
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()
        
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        
        val json = JSONObject(response)
        val chainParameters = json.getJSONArray("chainParameter")
        
        for (i in 0 until chainParameters.length()) {
            val param = chainParameters.getJSONObject(i)
            if (param.getString("key") == "getTransactionFee") {
                transactionFeeInTRX = param.getLong("value") / 1e6
                break
            }
        }
    }

    /**
     * Posts the upper-cased address as JSON. Missing freeNet fields count as 0.
     */
    private fun getAccountResources(accountAddress: String) {
        val chain = intent.getStringExtra("network").toString()

        val url = when (chain) {
            // mainnet
            "1000", "3000", "3300", "5000", "6000" -> URL("https://api.trongrid.io/wallet/getaccountresource")
            // testnet
            "1010", "3040", "3310", "5010", "6010" -> URL("https://nile.trongrid.io/wallet/getaccountresource")
            else -> throw IllegalArgumentException("Неизвестная сеть: $chain")
        }
        
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        
        val jsonInputString = """{"address": "$accountAddress"}"""
        
        connection.outputStream.use { os ->
            val input = jsonInputString.toByteArray()
            os.write(input, 0, input.size)
        }
        
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        
        val jsonResponse = JSONObject(response)
        
        // Example: limit 600 and used 400 leave 200; used beyond the limit floors at 0.
        val freeNetUsed = jsonResponse.optLong("freeNetUsed", 0)
        val freeNetLimit = jsonResponse.optLong("freeNetLimit", 0)
        
        // Рассчитываем оставшийся бандвидус
        freeBandwidthBalance = maxOf(0, freeNetLimit - freeNetUsed).toInt()
    }

    /**
     * Example: 200 free bandwidth against 512 bytes needs 312 more; with a fee of 0.001 that costs
     * 0.312. Having 512 or more free costs 0.
     */
    private fun calculateTransactionFee(): Double {
        return if (freeBandwidthBalance >= transactionSizeInBytes) {
            0.0 // Транзакция поместится в бандвидус
        } else {
            val bandwidthNeeded = transactionSizeInBytes - freeBandwidthBalance
            bandwidthNeeded * transactionFeeInTRX // Комиссия за дополнительный бандвидус
        }
    }

    /**
     * Rebuilds the totals like the amount watcher does and, in transfer mode, adds a line with the
     * estimated blockchain fee in TRX.
     */
    fun updateUI(transactionCostInTRX: Double) {
        // Обновляем итоговую сумму в зависимости от типа операции
        var skoka = findViewById<TextView>(R.id.editTextNumber).text.toString().toDoubleOrNull() ?: 0.00
        var tokenName = intent.getStringExtra("tokenName").toString()
        if(intent.hasExtra("isExchange"))
        {
            val totalText = getString(R.string.total_for_transfer) +" " +
                    java.lang.String.format("%.3f", skoka).replace(',', '.') +
                    " " + tokenName.substringAfter(' ') +
                    " \n" + getString(R.string.tokens_received) +" " +
                    java.lang.String.format(
                        java.lang.String.format(
                            "%.3f",
                            changeJSinfo.get("ex").toString().toFloat() * skoka
                        ).replace(',', '.') + " " + changeJSinfo.get("tokenBUY")
                    )
            findViewById<TextView>(R.id.textViewTotal).text = totalText
        }else {
            val totalText = getString(R.string.total) + java.lang.String.format("%.3f", skoka)
                .replace(',', '.') + " " + tokenName.substringAfter(' ') +
                    " " + java.lang.String.format(java.lang.String.format("%.3f", summaK).replace(',', '.') + " TLCA") +
                    "\n" + getString(R.string.expected_blockchain_commission) + " " + java.lang.String.format("%.3f", transactionCostInTRX).replace(',', '.') + " TRX"
            findViewById<TextView>(R.id.textViewTotal).text = totalText
        }
    }

    fun updateUIError(errorMessage: String) {
    }

}
