/*
 * Shows the stored contacts in a list and lets the user pick, edit, add, export or import them. On
 * open, every row from SqliteDatabase goes into a ContactAdapter. A tap either returns the tapped
 * row's texts to the caller through setResult and finishes, or, when the starting intent carries
 * "normal", opens EditContactActivity as a long press does. Add and edit both go through
 * startForResult, and an OK answer makes remakeadapter reopen the database and rebuild the list.
 * Export writes all contacts as a JSON array to a file the user picks; import replaces the table
 * with the array read from a picked file.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsarix.wallet.adapters.contacts.ContactAdapter
import com.pelsarix.wallet.adapters.contacts.Contacts
import com.pelsarix.wallet.adapters.contacts.RecyclerItemClickListener
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.pelsarix.wallet.io.PermissionUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class ContactsActivity : BaseActivity() {
    /**
     * The handle the list is read from. remakeadapter closes and replaces it, and onDestroy closes
     * it.
     */
    private var mDatabase: SqliteDatabase? = null
    /**
     * Shared by the add button and the long-press editor. Only a RESULT_OK answer rebuilds the
     * list, so a cancelled edit leaves the shown rows as they were. It is a property initializer,
     * so it is registered before the activity starts, as registerForActivityResult requires.
     */
    val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            remakeadapter()
        }
    }

    /**
     * Assigned in onCreate and read again by remakeadapter, which therefore must not run before
     * onCreate.
     */
    lateinit var contactView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)
        FaceWorks().maketitle(this)

        contactView = findViewById(R.id.contactsList)
        // One touch listener on the whole list passes the touched row's view and its adapter
        // position to the two callbacks below.
        contactView.addOnItemTouchListener(
            RecyclerItemClickListener(applicationContext, contactView, object : RecyclerItemClickListener.OnItemClickListener {
                // Copies the row's visible texts into the result intent. The keys do not follow
                // the view ids: "name" takes the info text, "ph_no" the name text, "pkey" the
                // wallet_type text, "email" the network text and "id" the addr text.
                // ContactIconButton in the wallet screen reads "pkey" and "name".
                private fun edit(v: View?) {
                    val intent= Intent()
                    // With a null view, `?.text` is null and toString() turns it into the text
                    // "null", so no extra is ever null.
                    val info= v?.findViewById<TextView>(R.id.info)?.text.toString()
                    intent.putExtra("name", info)
                    val name= v?.findViewById<TextView>(R.id.name)?.text.toString()

                    intent.putExtra("ph_no", name)
                    val pkey= v?.findViewById<TextView>(R.id.wallet_type)?.text.toString()

                    intent.putExtra("pkey", pkey)
                    val email= v?.findViewById<TextView>(R.id.network)?.text.toString()

                    intent.putExtra("email", email)
                    val id= v?.findViewById<TextView>(R.id.addr)?.text.toString()

                    intent.putExtra("id", id)
                    setResult(RESULT_OK, intent)
                }
                // When started with "normal", the list is only browsed and a tap opens the editor.
                // In any other case it acts as a picker: it hands the row back and closes.
                override fun onItemClick(view: View?, position: Int) {
                    if(getIntent().hasExtra("normal"))
                        onItemLongClick(view,position)
                    else {
                        edit(view)
                        // finish comes after setResult, so the caller receives RESULT_OK together
                        // with the row's extras.
                        finish()
                    }

                }
                // Sends the same extras as edit, plus "itemPos". The editor's answer comes back
                // through startForResult.
                override fun onItemLongClick(view: View?, position: Int) {
                    val edIntent= Intent(this@ContactsActivity, EditContactActivity::class.java)
                    val info= view?.findViewById<TextView>(R.id.info)?.text.toString()
                    edIntent.putExtra("name", info)
                    val name= view?.findViewById<TextView>(R.id.name)?.text.toString()

                    edIntent.putExtra("ph_no", name)
                    val pkey= view?.findViewById<TextView>(R.id.wallet_type)?.text.toString()

                    edIntent.putExtra("pkey", pkey)
                    val email= view?.findViewById<TextView>(R.id.network)?.text.toString()

                    edIntent.putExtra("email", email)
                    val id= view?.findViewById<TextView>(R.id.addr)?.text.toString()

                    edIntent.putExtra("id", id)
                    edIntent.putExtra("itemPos",position)
                    startForResult.launch(edIntent)
                }




            } )
        )

        val linearLayoutManager = LinearLayoutManager(this)
        contactView.layoutManager = linearLayoutManager
        contactView.setHasFixedSize(true)
        mDatabase = SqliteDatabase(this)
        // An empty table hides the list instead of giving it an adapter.
        val contacts: ArrayList<Contacts> = mDatabase!!.listContacts()
        if (contacts.size > 0) {
            contactView.visibility = View.VISIBLE
            val mAdapter = ContactAdapter(this, contacts)
            contactView.adapter = mAdapter
        } else {
            contactView.visibility = View.GONE
        }
        val btnAdd= findViewById<FloatingActionButton>(R.id.addContactBtn)
        btnAdd.setOnClickListener {
            addContact()
        }

    }

    /**
     * Starts the editor with only the "new" extra and no row fields. An OK answer rebuilds the
     * list through startForResult.
     */
    private fun addContact() {
          val intent = Intent(this, EditContactActivity::class.java)
            intent.putExtra("new", "new")
            startForResult.launch(intent)

    }




    /**
     * Opens a new handle so rows written by the editor or by an import are read fresh, then
     * installs a new adapter. With no rows the adapter is still replaced, so removed rows
     * disappear, but visibility is left unchanged.
     */
    private fun remakeadapter() {
        mDatabase?.close()
        mDatabase = SqliteDatabase(this)
        val contacts = mDatabase!!.listContacts()
        if (contacts.size > 0) {
            contactView.visibility=View.VISIBLE
            val mAdapter = ContactAdapter(this, contacts)
            contactView.adapter = mAdapter
        }else  {
            val mAdapter = ContactAdapter(this, contacts)
            contactView.adapter = mAdapter
        }

    }

    /**
     * Closes the database before the superclass tears the activity down.
     */
    override fun onDestroy() {
        if (mDatabase != null) {
            mDatabase!!.close()
        }
        super.onDestroy()
    }

    /**
     * Whatever menu3 declares, export and import are made visible here and contactNotes is hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu3, menu)
        if (menu != null) {
            menu.findItem(R.id.exportMenuItem).isVisible=true
            menu.findItem(R.id.importMenuItem).isVisible=true
            menu.findItem(R.id.contactNotes).isVisible=false
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * FaceWorks sees every item first. Export waits for PermissionUtils, while import opens the
     * picker without a check. The superclass's answer is what gets returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FaceWorks().onMenuItemSelected(item, this)
        when (item.itemId) {
            R.id.exportMenuItem -> {
                // When permissions are missing, no dialog opens now. The export picker opens later
                // from onRequestPermissionsResult, if the grant arrives.
                if (!PermissionUtils.hasPermissions(this)) {
                    PermissionUtils.requestPermissions(this)
                } else {
                    showExportFileDialog()
                }
            }
            R.id.importMenuItem -> showImportFileDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android gives an empty array when the request is interrupted. That case is ignored, and
        // only the first result is checked below.
        if (grantResults.isEmpty()) {
            return
        }

        when (requestCode) {
            // Only these two request codes are acted on: one continues to import, the other to
            // export. Any other code is ignored.
            134821 -> {
                // If the permission was denied, let the user know that permission is necessary
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
                } else {  // If the permission was granted, show the import file dialog
                    showImportFileDialog()
                }
            }

            134822 -> {
                // If the permission was denied, let the user know that permission is necessary
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
                } else {  // If the permission was granted, show the export file dialog
                    showExportFileDialog()
                }
            }
        }
    }

    // An import activity result launcher for the import file dialog.
    val importFilePicker = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Only process a successful result
        if (result?.resultCode == RESULT_OK) {
            result.data?.data?.also { fileUri ->
                val inputStream = contentResolver.openInputStream(fileUri)!!
                // String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android. This matches the toByteArray used when exporting.
                val fileData = String(inputStream.readBytes())
                inputStream.close()
                // Runs before the own address is added, because JsonToDB clears the table first
                // and would otherwise remove that entry again.
                ImportContactsFROMJsonFile(fileData)
                //Add own address from end device
                EditContactActivity().addMeToTheBook(this)
                //Update the view
                remakeadapter()

            }
        }
    }

    /**
     * Reads a fresh snapshot through its own database handle, closed before writing, and writes
     * listToJson's text to the Uri the user created.
     */
    val exportFilePicker = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Only process a successful result
        if (result?.resultCode == RESULT_OK) {
            result.data?.data?.path
            result.data?.data?.also { fileUri ->
                val outputStream = contentResolver.openOutputStream(fileUri)!!
                val mDatabase = SqliteDatabase(this)
                val contacts = mDatabase.listContacts()
                mDatabase.close()
                // Write the export file from the DB
                outputStream.write(listToJson(contacts).toByteArray())
                outputStream.flush()
                outputStream.close()

            }
        }
    }

    private fun showImportFileDialog() { // When searching the internal file system will allow viewer to select from all files

        val importIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        importIntent.addCategory(Intent.CATEGORY_OPENABLE)
        importIntent.setType("*/*")

        importFilePicker.launch(importIntent)


    }

    private fun showExportFileDialog() {

        // ACTION_CREATE_DOCUMENT asks the user where to create a new file and proposes the name
        // "Address.h2". EXTRA_MIME_TYPES narrows the choice to application/octet-stream, and the
        // returned Uri is opened for writing by exportFilePicker.
        val exportIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)

        exportIntent.addCategory(Intent.CATEGORY_OPENABLE)
        exportIntent.putExtra(Intent.EXTRA_TITLE, "Address.h2")

        exportIntent.setType("*/*")

        val mimeTypes = arrayOf("application/octet-stream")
        exportIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        exportFilePicker.launch(exportIntent)

    }

    private fun ExportContactsToJsonFile(){

        try {
            val outPath =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Address.h2k")
             val mDatabase = SqliteDatabase(this)
            val contacts = mDatabase.listContacts()
            val json = listToJson(contacts)
                val outputStream = FileOutputStream(outPath.toPath().toString())
                outputStream.write(json.toByteArray())
                outputStream.flush()
                outputStream.close()
                Toast.makeText(this,getString(R.string.saved_to) +" "+outPath.toPath().toString(),Toast.LENGTH_LONG).show()
        } catch (e: Error) {
            e.message
        }

    }
    /**
     * Builds the array text by hand. Each contact adds ",{...}", and drop(1) removes the leading
     * comma: two contacts give ",{a},{b}", which becomes "[{a},{b}]", and no contacts give "[]".
     * The text fields are quoted and escaped by JSONObject.quote, while id is written without
     * quotes.
     */
    private fun listToJson(contacts:ArrayList<Contacts>):String{
        var s=""
        for (contact in contacts) {
            s+=  ",{\"id\":" +contact.id +", \"name\":" + JSONObject.quote(contact.name.toString()) + ", \"phno\":" + JSONObject.quote(contact.phoneNumber.toString()) + ", \"pkey\":" + JSONObject.quote(contact.pkey.toString()) + ", \"email\":" + JSONObject.quote(contact.email.toString()) + ", \"flags\":"+JSONObject.quote(contact.flag.toString())+"}"
        }
        return "["+s.drop(1)+"]"
    }
    /**
     * If JsonToDB returns false, the text was not a JSON array, and the generic error toast is
     * shown. The parse fails before any clearing, so the existing contacts stay.
     */
    private fun ImportContactsFROMJsonFile(jsonText: String){

        try {
            if (!JsonToDB(jsonText)) {
                Toast.makeText(this, getString(R.string.error),Toast.LENGTH_SHORT).show()
            }
        } catch (e: Error) {
            Toast.makeText(this, e.message,Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Parses before touching the database, so unreadable input returns false with the table
     * intact. Once parsed, the table is cleared and refilled, so an import replaces the contacts
     * instead of merging with them.
     */
    private fun JsonToDB(jstr:String=""):Boolean{

        var ja= try {  JSONArray(jstr)} catch(e: Exception){return false}
        // An empty array gives lastIndex = -1, so 0..lastIndex is empty. The table is still cleared and true
        // is returned.
        val lastIndex=ja.length()-1

         val mDatabase = SqliteDatabase(this)
        mDatabase.clearDB()
        for(i in 0..lastIndex) {
            val entry = ja.optJSONObject(i) ?: continue
            // Entries that are no object or have no "pkey" are skipped. A missing "flags", "name",
            // "phno" or "email" becomes an empty string. The exported "id" is never read.
            if(entry.has("pkey")) {
                var flags:String=""
                if(entry.has("flags")){
                    // get().toString() turns any JSON value into text. A flags value written as
                    // the number 3 is stored as "3".
                    flags =entry.get("flags").toString()
                }

                val contact = Contacts(
                    entry.optString("name"),
                    entry.optString("phno"),
                    entry.optString("email"),
                    entry.get("pkey").toString(),
                    flags
                )
                mDatabase.addContacts(contact)
            }
        }
        // Closed only after every entry is processed. The method returns true even when some
        // entries were skipped.
        mDatabase.close()
        return true
    }


}
