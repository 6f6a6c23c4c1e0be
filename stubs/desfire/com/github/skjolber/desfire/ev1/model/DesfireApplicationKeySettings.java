// Stand-in for the DESFire NFC library's key settings model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model;

import com.github.skjolber.desfire.ev1.model.key.DesfireKeyType;

public class DesfireApplicationKeySettings {

    private final int maxKeys;
    private final DesfireKeyType type;

    /** From the GetKeySettings reply: settings byte, then key count (low nibble) with the key type in bits 6-7. */
    public DesfireApplicationKeySettings(byte[] reply) {
        maxKeys = reply[1] & 0x0F;
        switch (reply[1] & 0xC0) {
            case 0x80: type = DesfireKeyType.AES; break;
            case 0x40: type = DesfireKeyType.TKTDES; break;
            default: type = DesfireKeyType.TDES;
        }
    }

    public int getMaxKeys() {
        return maxKeys;
    }

    public DesfireKeyType getType() {
        return type;
    }
}
