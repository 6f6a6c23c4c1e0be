package com.pelsarix.wallet.io

/**
 * Hex helpers for the card code. bytesToHex writes upper case; the card keys are derived from its
 * text, so the case must stay as it is.
 */
object FUtils {
    fun hexStringToByteArray(s: String): ByteArray =
        ByteArray(s.length / 2) { i -> s.substring(2 * i, 2 * i + 2).toInt(16).toByte() }

    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { byteToHex(it) }

    fun byteToHex(b: Byte): String = String.format("%02X", b)

    fun printData(label: String, data: ByteArray?): String =
        if (data == null) "$label is NULL" else "$label length: ${data.size} data: ${bytesToHex(data)}"

    fun reverseByteArrayInPlace(array: ByteArray) = array.reverse()
}
