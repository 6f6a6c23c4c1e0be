/*
 * Edits or creates one address-book entry. The "new" extra picks creation mode; otherwise the
 * extras prefill the name, phone, email and address fields, and the record id is kept on the name
 * field's tag. The address field is recolored on every edit, and a QR scan can fill it. btnOKClick
 * inserts or updates through SqliteDatabase, deleteContactClick removes the tagged record, and
 * both finish with RESULT_OK. addMeToTheBook makes sure the user's own address is in the book.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.pelsarix.wallet.adapters.contacts.Contacts
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import org.web3j.crypto.WalletUtils

class EditContactActivity : BaseActivity() {

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the result API requires. A null result means the scan was cancelled. Otherwise the decoded
     * text replaces the address field, which fires the TextWatcher below and recolors the field.
     */
    val barcodeLauncher: ActivityResultLauncher<ScanOptions> =
        registerForActivityResult(
            ScanContract(),
            {
                if (it.contents == null) {
                    Toast.makeText(this@EditContactActivity, getString(R.string.cancel), Toast.LENGTH_LONG)
                        .show()
                } else {
                    val teAdr = findViewById<EditText>(R.id.enterPkey)
                    teAdr.setText(it.contents)
                }
            }
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_contact)
        FaceWorks().maketitle(this)
        val teAdr=findViewById<EditText>(R.id.enterPkey)
        // Each change tints the field with correct_addr or wrong_addr, depending on whether web3j
        // accepts the text as an address. mutate() gives this field its own drawable, so the
        // filter does not reach other views that share the background.
        teAdr.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (WalletUtils.isValidAddress(s.toString())) {
                    teAdr.background.mutate()
                        .setColorFilter(
                            resources.getColor(R.color.correct_addr),
                            PorterDuff.Mode.SRC_ATOP
                        )
                } else {
                    teAdr.background.mutate()
                        .setColorFilter(resources.getColor(R.color.wrong_addr), PorterDuff.Mode.SRC_ATOP)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // In creation mode there is no stored record yet, so imageButton7 is hidden.
        if(getIntent().getStringExtra("new")=="new"){
                      findViewById<ImageButton>(R.id.imageButton7).visibility=View.INVISIBLE
        } else {
            findViewById<EditText>(R.id.enterPhoneNum).setText(getIntent().getStringExtra("ph_no"))
            findViewById<EditText>(R.id.enterName).setText(getIntent().getStringExtra("name"))
            // The tag carries the record id as text, and btnOKClick and deleteContactClick parse
            // it back. Appending "" turns a missing extra into the text "null".
            findViewById<EditText>(R.id.enterName).tag=getIntent().getStringExtra("id")+""
            findViewById<EditText>(R.id.enterEmail).setText(getIntent().getStringExtra("email"))
            findViewById<EditText>(R.id.enterPkey).setText(getIntent().getStringExtra("pkey"))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu3, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FaceWorks().onMenuItemSelected(item, this)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Limits the scanner to QR codes on camera 0. The result comes back through barcodeLauncher.
     */
    fun scanQRClick(view: View) {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt("Scan QR")
        options.setCameraId(0) // Use a specific camera of the device
        barcodeLauncher.launch(options)

    }

    /**
     * Creation mode inserts a Contacts without an id. Edit mode parses the id from the name
     * field's tag and updates that record. The last argument is empty here, while addMeToTheBook
     * passes "1". An empty Intent is returned with RESULT_OK.
     */
    fun btnOKClick(view:View){
        val name=findViewById<EditText>(R.id.enterName)
        val ph_no=findViewById<EditText>(R.id.enterPhoneNum)
        val email=findViewById<EditText>(R.id.enterEmail)
        val pkey=findViewById<EditText>(R.id.enterPkey)
        //-------------Create handler for our database-----------------
        val mDatabase = SqliteDatabase(this)

        val intent = Intent()
        if(getIntent().getStringExtra("new")=="new") {
            val newContact = Contacts(
                (name.text.toString()),
                ph_no.text.toString(),
                email.text.toString(),
                (pkey.text.toString()),
                ""
            )
            mDatabase.addContacts(newContact)
        }else{
            val newContact = Contacts(
                Integer.parseInt(name.getTag().toString()),
                name.text.toString(),
                ph_no.text.toString(),
                email.text.toString(),
                (pkey.text.toString()),""
            )
            mDatabase.updateContacts(newContact)
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    fun deleteContactClick(view:View){
        val name=findViewById<EditText>(R.id.enterName)
        //-------------Create handler for our database-----------------
        val mDatabase = SqliteDatabase(this)
        mDatabase.deleteContact(Integer.parseInt(name.getTag().toString()))
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

      /**
       * Takes a Context so it can run without this activity on screen. If the restore call reports
       * a count above zero, nothing is added. Otherwise a new entry named by my_public_key is
       * inserted, with the address as the fourth argument and "1" as the last.
       */
      fun addMeToTheBook(context: Context){
          val myAddr= Signer().GetMyAddr(context)
           val mDatabase = SqliteDatabase(context)
          val restored=mDatabase.tryRestoreMyContactWithFlag(context,myAddr)
          if (restored>0){
              return
          }
          val newContact = Contacts(
              (context.getString(R.string.my_public_key)),
              "",
              "",
              myAddr,
              "1"
          )
          mDatabase.addContacts(newContact)
    }
}
