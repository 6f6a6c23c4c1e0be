// Stand-in for the DESFire NFC library's command adapter (not served by any registry); plain commands, no DESFire cryptography.
package nfcjlib.core;

import com.github.skjolber.desfire.ev1.model.command.IsoDepWrapper;
import com.github.skjolber.desfire.ev1.model.command.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sends DESFire native commands wrapped ISO 7816 style: 90 INS 00 00 [Lc data] 00, reply data 91 SW2.
 * Command data longer than one frame goes on in 90 AF frames; a reply ending 91 AF is fetched on with
 * 90 AF 00 00 00.
 */
public class DESFireAdapter {

    /** The most command data one frame carries. */
    public static final int MAX_FRAME_DATA = 55;
    private static final int ADDITIONAL_FRAME = 0xAF;

    private final IsoDepWrapper isoDep;
    private final boolean print;

    public DESFireAdapter(IsoDepWrapper isoDep, boolean print) {
        this.isoDep = isoDep;
        this.print = print;
    }

    /** Returns the reply data of all frames followed by the final status byte (SW2). */
    public byte[] sendCommand(byte ins, byte[] data) throws IOException {
        int total = data == null ? 0 : data.length;
        int sent = 0;
        int code = ins & 0xFF;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        while (true) {
            int n = Math.min(MAX_FRAME_DATA, total - sent);
            byte[] response = transmit(wrap(code, data, sent, n));
            sent += n;
            reply.write(response, 0, response.length - 2);
            int status = response[response.length - 1] & 0xFF;
            if (status != ADDITIONAL_FRAME) {
                reply.write(status);
                return reply.toByteArray();
            }
            code = ADDITIONAL_FRAME;
        }
    }

    private static byte[] wrap(int code, byte[] data, int offset, int length) {
        if (length == 0) return new byte[]{(byte) 0x90, (byte) code, 0, 0, 0};
        byte[] apdu = new byte[length + 6];
        apdu[0] = (byte) 0x90;
        apdu[1] = (byte) code;
        apdu[4] = (byte) length;
        System.arraycopy(data, offset, apdu, 5, length);
        return apdu;
    }

    private byte[] transmit(byte[] apdu) throws IOException {
        if (print) System.out.println("DESFire >> " + Utils.getHexString(apdu));
        byte[] response = isoDep.transceive(apdu);
        if (print) System.out.println("DESFire << " + Utils.getHexString(response));
        if (response == null || response.length < 2) {
            throw new IOException("Invalid response");
        }
        if ((response[response.length - 2] & 0xFF) != 0x91) {
            throw new IOException(String.format("Invalid response %02x", response[response.length - 2] & 0xFF));
        }
        return response;
    }
}
