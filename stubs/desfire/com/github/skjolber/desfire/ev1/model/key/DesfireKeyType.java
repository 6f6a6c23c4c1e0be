// Stand-in for the DESFire NFC library's key type model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.key;

public enum DesfireKeyType {
    DES, TDES, TKTDES, AES
}
