// Stand-in for the DESFire NFC library's IsoDep seam (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.command;

import java.io.IOException;

public interface IsoDepWrapper {

    byte[] transceive(byte[] data) throws IOException;
}
