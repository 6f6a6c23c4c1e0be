// Stand-in for the DESFire NFC library's file communication model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.file;

public enum DesfireFileCommunicationSettings {
    PLAIN(0), PLAIN_MACED(1), ENCIPHERED(3);

    private final int value;

    DesfireFileCommunicationSettings(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 1 is MACed, 3 enciphered, anything else plain. */
    public static DesfireFileCommunicationSettings fromValue(int value) {
        switch (value & 0x03) {
            case 1: return PLAIN_MACED;
            case 3: return ENCIPHERED;
            default: return PLAIN;
        }
    }
}
