// Stand-in for the payload helper the DESFire code uses (not served by any registry); plain commands, no DESFire cryptography.
package com.github;

public class PayloadBuilder {

    public enum CommunicationSetting {
        Plain(0), MACed(1), Encrypted(3);

        private final int value;

        CommunicationSetting(int value) {
            this.value = value;
        }
    }

    /** [fileNo][offset 3 B LSB = 0][length 3 B LSB][data]; null for a bad file number or no data. */
    public byte[] writeToStandardFile(int fileNumber, byte[] data) {
        if (fileNumber < 0 || fileNumber > 31 || data == null || data.length == 0) return null;
        byte[] payload = new byte[7 + data.length];
        payload[0] = (byte) fileNumber;
        putLsb3(payload, 4, data.length);
        System.arraycopy(data, 0, payload, 7, data.length);
        return payload;
    }

    /** [fileNo][comm 0/1/3][rw << 4 | car][r << 4 | w][size 3 B LSB]; null for bad arguments. */
    public byte[] createStandardFile(byte fileNumber, CommunicationSetting communicationSetting,
                                     int keyRW, int keyCar, int keyR, int keyW, int fileSize) {
        if (fileNumber < 0 || fileNumber > 31 || communicationSetting == null || fileSize < 1
                || (keyRW | keyCar | keyR | keyW) < 0 || Math.max(Math.max(keyRW, keyCar), Math.max(keyR, keyW)) > 15) {
            return null;
        }
        byte[] payload = new byte[7];
        payload[0] = fileNumber;
        payload[1] = (byte) communicationSetting.value;
        payload[2] = (byte) (keyRW << 4 | keyCar);
        payload[3] = (byte) (keyR << 4 | keyW);
        putLsb3(payload, 4, fileSize);
        return payload;
    }

    private static void putLsb3(byte[] target, int at, int value) {
        target[at] = (byte) value;
        target[at + 1] = (byte) (value >> 8);
        target[at + 2] = (byte) (value >> 16);
    }
}
