/*
 * Common view of the signature classes, each of which yields its mixed bytes through toBytes.
 */
package de.rendavia.mticket.signature;

public interface ChecksumSource {
    public byte[] toBytes();
}
