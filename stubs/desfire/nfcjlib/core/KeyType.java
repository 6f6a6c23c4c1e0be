// Stand-in for the DESFire NFC library's key type (not served by any registry); plain commands, no DESFire cryptography.
package nfcjlib.core;

public enum KeyType {
    DES, TDES, TKTDES, AES
}
