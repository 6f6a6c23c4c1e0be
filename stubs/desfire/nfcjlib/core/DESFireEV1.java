// Stand-in for the DESFire NFC library's card commands (not served by any registry); plain commands, no DESFire cryptography.
package nfcjlib.core;

import com.github.skjolber.desfire.ev1.model.DesfireApplicationId;
import com.github.skjolber.desfire.ev1.model.DesfireApplicationKeySettings;
import com.github.skjolber.desfire.ev1.model.VersionInfo;
import com.github.skjolber.desfire.ev1.model.file.DesfireFile;
import com.github.skjolber.desfire.ev1.model.file.DesfireFileCommunicationSettings;
import com.github.skjolber.desfire.ev1.model.file.StandardDesfireFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DESFire EV1 commands in the clear: keys are sent as they are and compared by the card, data goes
 * unenciphered, no MAC, no CRC. A status other than 00 makes a command return false or null;
 * getCode()/getCodeDesc() tell the last status.
 */
public class DESFireEV1 {

    private DESFireAdapter adapter;
    private int code = -1;

    public DESFireAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DESFireAdapter adapter) {
        this.adapter = adapter;
    }

    public int getCode() {
        return code;
    }

    public String getCodeDesc() {
        switch (code) {
            case 0x00: return "OPERATION_OK";
            case 0x0C: return "NO_CHANGES";
            case 0x0E: return "OUT_OF_EEPROM_ERROR";
            case 0x1C: return "ILLEGAL_COMMAND_CODE";
            case 0x1E: return "INTEGRITY_ERROR";
            case 0x40: return "NO_SUCH_KEY";
            case 0x7E: return "LENGTH_ERROR";
            case 0x9D: return "PERMISSION_DENIED";
            case 0x9E: return "PARAMETER_ERROR";
            case 0xA0: return "APPLICATION_NOT_FOUND";
            case 0xAE: return "AUTHENTICATION_ERROR";
            case 0xBE: return "BOUNDARY_ERROR";
            case 0xCA: return "COMMAND_ABORTED";
            case 0xDE: return "DUPLICATE_ERROR";
            case 0xF0: return "FILE_NOT_FOUND";
            default: return "UNKNOWN_CODE";
        }
    }

    /** Sends one command; the reply data when the status is 00, otherwise null. */
    private byte[] command(int ins, byte... data) throws IOException {
        byte[] reply = adapter.sendCommand((byte) ins, data);
        code = reply[reply.length - 1] & 0xFF;
        return code == 0x00 ? Arrays.copyOf(reply, reply.length - 1) : null;
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] p : parts) length += p.length;
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    private static byte[] lsb3(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16)};
    }

    public VersionInfo getVersion() throws IOException {
        byte[] reply = command(0x60);
        return reply == null ? null : new VersionInfo(reply);
    }

    public boolean selectApplication(byte[] aid) throws IOException {
        return command(0x5A, aid) != null;
    }

    public List<DesfireApplicationId> getApplicationsIds() throws IOException {
        byte[] reply = command(0x6A);
        if (reply == null) return null;
        List<DesfireApplicationId> ids = new ArrayList<>();
        for (int i = 0; i + 3 <= reply.length; i += 3) {
            ids.add(new DesfireApplicationId(Arrays.copyOfRange(reply, i, i + 3)));
        }
        return ids;
    }

    public boolean createApplication(byte[] aid, byte settings, KeyType type, byte nKeys) throws IOException {
        int keys = nKeys & 0x0F;
        if (type == KeyType.AES) keys |= 0x80;
        if (type == KeyType.TKTDES) keys |= 0x40;
        return command(0xCA, concat(aid, new byte[]{settings, (byte) keys})) != null;
    }

    public DesfireApplicationKeySettings getKeySettings() throws IOException {
        byte[] reply = command(0x45);
        return reply == null || reply.length < 2 ? null : new DesfireApplicationKeySettings(reply);
    }

    /** Plain authentication: key number and key in the clear; false when the card refuses. */
    public boolean authenticate(byte[] key, byte keyNo, KeyType type) throws IOException {
        int ins = type == KeyType.AES ? 0xAA : type == KeyType.TKTDES ? 0x1A : 0x0A;
        return command(ins, concat(new byte[]{keyNo}, key)) != null;
    }

    /**
     * Plain key change: key number, new key, version, old key. The card refuses a wrong old key
     * unless the key changed is the one of the session.
     */
    public boolean changeKey(byte keyNo, byte keyVersion, KeyType type, byte[] newKey, byte[] oldKey) throws IOException {
        return command(0xC4, concat(new byte[]{keyNo}, newKey, new byte[]{keyVersion}, oldKey)) != null;
    }

    public byte[] getFileIds() throws IOException {
        return command(0x6F);
    }

    public DesfireFile getFileSettings(int fileNo) throws IOException {
        byte[] s = command(0xF5, (byte) fileNo);
        if (s == null || s.length < 4) return null;
        int type = s[0] & 0xFF;
        DesfireFileCommunicationSettings comm = DesfireFileCommunicationSettings.fromValue(s[1]);
        if ((type == 0 || type == 1) && s.length >= 7) {
            int size = (s[4] & 0xFF) | (s[5] & 0xFF) << 8 | (s[6] & 0xFF) << 16;
            return new StandardDesfireFile(fileNo, type, comm, s[2] & 0xFF, s[3] & 0xFF, size);
        }
        return new DesfireFile(fileNo, type, comm, s[2] & 0xFF, s[3] & 0xFF);
    }

    /** Reads the settings from the card again (nothing is cached here). */
    public DesfireFile forceFileSettingsUpdate(int fileNo) throws IOException {
        return getFileSettings(fileNo);
    }

    public boolean createStdDataFile(byte[] payload) throws IOException {
        return payload != null && command(0xCD, payload) != null;
    }

    /** payload: file number, offset 3 B LSB, length 3 B LSB, data. */
    public boolean writeData(byte[] payload) throws IOException {
        return payload != null && command(0x3D, payload) != null;
    }

    public byte[] readData(byte fileNo, int offset, int length) throws IOException {
        return command(0xBD, concat(new byte[]{fileNo}, lsb3(offset), lsb3(length)));
    }

    public boolean deleteFile(byte fileNo) throws IOException {
        return command(0xDF, fileNo) != null;
    }

    public boolean deleteApplication(byte[] aid) throws IOException {
        return command(0xDA, aid) != null;
    }

    /** True for a 16 or 24 byte key whose 8-byte parts (parity bits aside) are not all the same. */
    public static boolean isKey3DES(byte[] key) {
        if (key == null || (key.length != 16 && key.length != 24)) return false;
        for (int i = 8; i < key.length; i++) {
            if ((key[i] & 0xFE) != (key[i % 8] & 0xFE)) return true;
        }
        return false;
    }
}
