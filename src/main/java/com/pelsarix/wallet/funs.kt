package com.pelsarix.wallet

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * Helpers of the QR screen.
 */
object funs {
    /** The text as a QR code image of the given size in pixels. */
    fun encodeAsBitmap(text: String?, width: Int, height: Int): Bitmap =
        BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, width, height)
}
