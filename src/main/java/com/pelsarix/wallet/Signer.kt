/*
 * Signs messages with the wallet's secp256k1 key and locks the app behind a biometric or password
 * bottom sheet. The keys and the password come from PasswordStorageHelper as byte arrays; the keys
 * are stored as hex text and parsed into BigIntegers before web3j signs a prefixed message.
 * showFinger builds a non-cancelable sheet that only closes after a successful biometric prompt
 * from fingerLogin or after the stored password is typed. The MyApplication flags isInBackground,
 * needBioPass and isbioActivityShown decide whether the sheet appears and keep a second one from
 * stacking.
 */
package com.pelsarix.wallet

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executor

import org.bouncycastle.util.encoders.Hex
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

open class Signer {

    /**
     * Returns the 0x-prefixed address derived from the stored public key, or an empty string when
     * no public key is stored.
     */
    fun GetMyAddr(context: Context):String{
        val ps = PasswordStorageHelper(context)
        val mypub=ps.getData("MyPublicKey")?:return ""
        // The stored bytes are hex digits as UTF-8 text, so the text "1f" parses to 31; non-hex
        // content throws NumberFormatException.
        val bigpub:BigInteger = BigInteger(String(mypub, StandardCharsets.UTF_8), 16)
        return Numeric.prependHexPrefix(Keys.getAddress(bigpub));
    }

    /**
     * Returns [r, s, v, address], with r, s and v as 0x-prefixed hex; if either key is missing,
     * all four entries stay empty strings.
     */
    fun Getsign(context: Context,mes:String):Array<String>{
        var rsva= arrayOf<String>("", "", "","");
        val ps = PasswordStorageHelper(context)
        val mypriv=ps.getData("MyPrivateKey")?:return rsva
        val mypub=ps.getData("MyPublicKey")?:return rsva
        val bigpriv:BigInteger = BigInteger(String(mypriv, StandardCharsets.UTF_8), 16)
        val bigpub:BigInteger = BigInteger(String(mypub, StandardCharsets.UTF_8), 16)
        var k:ECKeyPair=ECKeyPair(bigpriv,bigpub);
        // The message is wrapped in braces before signing, so "abc" is signed as the bytes of
        // "{abc}" plus the Ethereum signed-message prefix; a verifier must rebuild the same braced
        // text.
        var signature:Sign.SignatureData=Sign.signPrefixedMessage("{${mes}}".toByteArray(), k);
        var s:String=Numeric.prependHexPrefix(Keys.getAddress(bigpub))
        rsva[3]=s
        rsva[0]="0x"+Hex.toHexString(signature.r)
        rsva[1]="0x"+Hex.toHexString(signature.s)
        rsva[2]="0x"+Hex.toHexString(signature.v)
        return  rsva
    }
    /**
     * Same result layout as Getsign, but takes the private key as hex text directly and derives
     * the public key and address from it without reading storage.
     */
    fun GetSignWithECkey(mes: String, privKey:ByteArray):Array<String>{
        var rsva= arrayOf<String>("", "", "","");
        val bigpriv:BigInteger = BigInteger(String(privKey, StandardCharsets.UTF_8), 16)
        var k:ECKeyPair=ECKeyPair.create(bigpriv);
        var signature:Sign.SignatureData=Sign.signPrefixedMessage("{${mes}}".toByteArray(), k);
        var s:String=Numeric.prependHexPrefix(Keys.getAddress(k))
        rsva[3]=s
        rsva[0]="0x"+Hex.toHexString(signature.r)
        rsva[1]="0x"+Hex.toHexString(signature.s)
        rsva[2]="0x"+Hex.toHexString(signature.v)
        return  rsva
    }
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    // проверяем есть ли на устройстве защита пальца
    private fun checkDeviceHasBiometric(con:AppCompatActivity):Boolean {
        val biometricManager = BiometricManager.from(con)
        // Only BIOMETRIC_STRONG counts; every status other than success, including no enrolled
        // biometrics, yields false.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                return true
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                return false
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                return false
        }
        return false
    }
// запускаем биометрическую проверку, при успехе закрываем диалог входа
    private fun fingerLogin(con:AppCompatActivity,loginSheet:BottomSheetDialog?)
    {
        // With no strong biometric available, the prompt is skipped and the sheet stays open for
        // password entry.
        val check= checkDeviceHasBiometric(con);
        if(!check){
            return;
        }
        executor = ContextCompat.getMainExecutor(con)
        // Errors and failed attempts only call super and leave the sheet shown; only success
        // dismisses it, and the dismiss listener then clears isbioActivityShown.
        biometricPrompt = BiometricPrompt(con, executor,object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                loginSheet?.dismiss()

            }
        })
        // The cancel button closes only the prompt, and the password field on the sheet remains
        // usable.
        promptInfo=  BiometricPrompt.PromptInfo.Builder()
            .setTitle(con.getString(R.string.bio_login))
            .setSubtitle(con.getString(R.string.bio_login_sub))
            .setNegativeButtonText(con.getString(R.string.cancel))
            .build()
        biometricPrompt.authenticate(promptInfo)

    }

    /**
     * rightNow shows the lock even if the app was not in the background.
     */
    fun showFinger(con: AppCompatActivity,rightNow:Boolean = false)
    {

        val app: MyApplication = con.getApplication() as MyApplication
        // Example: with isInBackground true, rightNow false, needBioPass true and no sheet shown,
        // every test is false, so the sheet is built; in the foreground without rightNow, the
        // first test is true and it returns.
        if ((!app.isInBackground && !rightNow) ||!app.needBioPass ||  app.isbioActivityShown) return
        val buttomSheet = BottomSheetDialog(con)
        val inflater: LayoutInflater = con.getLayoutInflater()
        val view: View = inflater.inflate(R.layout.login_layout, null)
        // The flag is set before the sheet is shown, so a repeated call returns early; the dismiss
        // listener resets it.
        app.isbioActivityShown=true
        buttomSheet.setCancelable(false)
        buttomSheet.setContentView(view)
        val bioLoginButton=buttomSheet.findViewById<Button>(R.id.buttonBIOLogin)
        bioLoginButton?.setOnClickListener {
            fingerLogin(con,buttomSheet)
        }
        buttomSheet.setOnShowListener {
            // After this, calls without rightNow do nothing until isInBackground is set true
            // again.
            app.isInBackground=false;
            fingerLogin(con,buttomSheet)

        }
        buttomSheet.setOnDismissListener {
            app.isbioActivityShown=false

        }
        val passwordEdit=buttomSheet.findViewById<EditText>(R.id.bioPassword)
        val ps = PasswordStorageHelper(con)
        // The password is read once, when the sheet is built; if none is stored, the comparisons
        // below never match and only biometrics can dismiss the sheet.
        val mypass=ps.getData("pass")

        passwordEdit?.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Returning true consumes the Done action whether or not the password matched.
                    if (mypass.contentEquals(textView.text.toString().toByteArray())) {
                        buttomSheet.dismiss()
                    }else {
                        val fw=FaceWorks()
                        fw.say(con,con.getString(R.string.wrongPassword))

                    }
                    true
                }
                else -> false
            }
        }
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable?) {

                // Dismisses the sheet as soon as the typed text equals the stored password,
                // without waiting for Done.
                if (mypass.contentEquals(s.toString().toByteArray())) {
                    buttomSheet.dismiss()
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        buttomSheet.show()
    }



}
