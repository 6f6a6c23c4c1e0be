// Stand-in for the DESFire NFC library's hex helper (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.command;

public class Utils {

    /** Upper-case hex, two digits a byte, no separators; "" for null. */
    public static String getHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
