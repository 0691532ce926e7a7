package de.rendavia.mticket.signature;

import de.rendavia.mticket.model.ProtocolPortEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of ChecksumSource that obtains the protocol, port, host and
 * realm of an entry and mixes them, together with a fixed seed, into the
 * signature bytes.
 */

public class RequestSignature implements ChecksumSource {
    private static final byte[] seed = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    private List<Byte> bytes = new ArrayList<>();

    public RequestSignature(ProtocolPortEntry protocolPortEntry) {
        mixBytes(protocolPortEntry.getProtocol().getBytes());
        bytes.add((byte) protocolPortEntry.getPort());
        mixBytes(protocolPortEntry.getHost().getBytes());
        mixBytes(protocolPortEntry.getRealm().getBytes());
        mixBytes(seed);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[this.bytes.size()];

        int i = 0;

        for (Byte signatureByte : this.bytes) {
            bytes[i++] = signatureByte.byteValue();
        }

        return bytes;
    }

    private void mixBytes(byte[] bytes) {
        int startIndex = 0;
        int endIndex = bytes.length - 1;
        while (startIndex < bytes.length) {
             this.bytes.add((byte) ((bytes[startIndex++] ^ bytes[endIndex--]) & 0xff));
        }
    }
}
