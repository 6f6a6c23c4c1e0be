// Stand-in for the DESFire NFC library's version model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model;

import com.github.skjolber.desfire.ev1.model.command.Utils;

import java.util.Arrays;

public class VersionInfo {

    /** The 28 bytes of the three GetVersion frames: hardware 7, software 7, uid 7, batch 5, week, year. */
    private final byte[] data;

    public VersionInfo(byte[] reply) {
        data = Arrays.copyOf(reply, 28);
    }

    public String dump() {
        return "hardware: " + part(0) + "\n"
                + "software: " + part(7) + "\n"
                + "uid: " + Utils.getHexString(Arrays.copyOfRange(data, 14, 21)) + "\n"
                + "batch: " + Utils.getHexString(Arrays.copyOfRange(data, 21, 26)) + "\n"
                + String.format("production: week %02X, year %02X", data[26] & 0xFF, data[27] & 0xFF);
    }

    private String part(int at) {
        return String.format("vendor %02X, type %02X, subtype %02X, version %d.%d, storage %02X, protocol %02X",
                data[at] & 0xFF, data[at + 1] & 0xFF, data[at + 2] & 0xFF, data[at + 3] & 0xFF,
                data[at + 4] & 0xFF, data[at + 5] & 0xFF, data[at + 6] & 0xFF);
    }
}
