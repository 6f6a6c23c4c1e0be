// Stand-in for the DESFire NFC library's IsoDep wrapper (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.command;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public class DefaultIsoDepWrapper implements IsoDepWrapper {

    private final IsoDep isoDep;

    public DefaultIsoDepWrapper(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public byte[] transceive(byte[] data) throws IOException {
        return isoDep.transceive(data);
    }
}
