/*
 * Shows the string passed in the "QR" extra both as text and as a 600×600 QR image, and lets the
 * user share that text through the system chooser. The activity also handles a scan result:
 * onActivityResult puts the scanned contents into a "QR" extra on the reply intent and finishes,
 * so a caller that started it for a result gets them back. Camera permission uses request code 0,
 * and a refusal ends the whole process through a non-cancelable dialog.
 */
package com.pelsarix.wallet

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

class QRActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qr_activity)
        FaceWorks().maketitle(this);
        // shareCLick later reads the text back from this view, not from the intent, so what is
        // shared is what is on screen.
        findViewById<TextView>(R.id.textView20).text=intent.getStringExtra("QR");
        val qrImageView=findViewById<ImageView>(R.id.QRimageView)
        val qrBitmap = funs.encodeAsBitmap(intent.getStringExtra("QR"),600,600)
        qrImageView.setImageBitmap(qrBitmap)
        
    }
    private  fun requestCameraPermission()
    {
        val permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.CAMERA)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA),
                0)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0) {
            // An empty result array counts as a denial, as does a first entry other than
            // PERMISSION_GRANTED.
            if (grantResults.size <= 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                dialogNoCameraPermission();
            }
        }
    }
    private fun dialogNoCameraPermission() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Denied access to the camera! Exiting.")
            .setCancelable(false)
            .setPositiveButton("OK", DialogInterface.OnClickListener
            { dialog, id -> System.exit(0)})
        val alert = builder.create()
        alert.show()
    }
    
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null parsed result, including one whose contents are null, ends the activity
        // with RESULT_OK and those contents under "QR".
        val result: IntentResult? =IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("QR", result.contents)
            setResult(Activity.RESULT_OK, resultIntent);
            finish()
        }
    }
    /**
     * Sends the text shown in textView20 as text/plain through a chooser, so the user can pick any
     * app that accepts ACTION_SEND.
     */
    fun shareCLick(view: View)
    {
        val pkey=findViewById<TextView>(R.id.textView20)
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, pkey.text.toString())
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share To:")
        startActivity(shareIntent)
    }
    
}
