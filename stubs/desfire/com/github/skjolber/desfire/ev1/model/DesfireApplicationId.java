// Stand-in for the DESFire NFC library's application id model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model;

import com.github.skjolber.desfire.ev1.model.command.Utils;

public class DesfireApplicationId {

    /** The three AID bytes as they travel on the wire, LSB first. */
    private final byte[] id;

    public DesfireApplicationId(byte[] id) {
        this.id = id.clone();
    }

    /** Hex in display order (MSB first, the reverse of the wire order), upper case. */
    public String getIdString() {
        byte[] reversed = new byte[id.length];
        for (int i = 0; i < id.length; i++) reversed[i] = id[id.length - 1 - i];
        return Utils.getHexString(reversed);
    }
}
