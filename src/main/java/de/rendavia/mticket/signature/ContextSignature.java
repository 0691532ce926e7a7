/*
 * Derives a byte array from a signature hash, the device id and a fixed seed. mixBytes folds each
 * input into a shared list, and toBytes interleaves that list with its own reverse.
 */
package de.rendavia.mticket.signature;

import android.content.Context;

import de.rendavia.mticket.text.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ChecksumSource that obtains the given hash and the device
 * id from the context and mixes them, together with a fixed seed, into the
 * signature bytes.
 */

public class ContextSignature implements ChecksumSource {
    /**
     * A fixed seed, mixed in last, that always adds 15 bytes to the list.
     */
    private static final byte[] seed = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private Context context;
    private List<Byte> bytes = new ArrayList<>();

    public ContextSignature(Context context, String signatureHash) {
        this.context = context;
        // The order matters: the list holds the hash bytes, then the device id bytes, then the
        // seed bytes, and toBytes reads them in that order.
        mixBytes(signatureHash.getBytes());
        mixBytes(DeviceInfo.getDeviceId(this.context).getBytes());
        mixBytes(seed);
    }

    @Override
    public byte[] toBytes() {
        // The output is twice the list length; an empty list gives an empty array.
        byte[] bytes = new byte[2 * this.bytes.size()];

        int i = this.bytes.size() - 1;
        int j = 0;
        // Each pass writes one byte from the front and one from the back, so n passes fill 2n
        // slots. Example: the list {a, b, c} gives {a, c, b, b, c, a}.
        for (int k = 0; k < bytes.length; ) {
            Byte signatureByte1 = this.bytes.get(j++);
            bytes[k++] = signatureByte1;
            Byte signatureByte2 = this.bytes.get(i--);
            bytes[k++] = signatureByte2;
        }

        return bytes;
    }

    private void mixBytes(byte[] bytes) {
        int startIndex = 0;
        int endIndex = bytes.length - 1;
        // Adds one byte per input byte, each the XOR of a byte with its mirror from the other end.
        // For example, {1, 2, 3} gives {1^3, 2^2, 3^1} = {2, 0, 2}, and an empty input adds
        // nothing.
        while (startIndex < bytes.length) {
            this.bytes.add((byte) ((bytes[startIndex++] ^ bytes[endIndex--]) & 0xff));
        }
    }
}
