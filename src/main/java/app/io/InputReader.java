/*
 * Reads input as single values, byte ranges or into a CharArrayBuffer; each read may throw
 * IOException.
 */
package app.io;

import java.io.IOException;

import org.apache.http.util.CharArrayBuffer;

public interface InputReader {
    int readInto(CharArrayBuffer buffer) throws IOException;

    @Deprecated
    boolean isSupported(int blockSize) throws IOException;

    int read() throws IOException;

    int read(byte[] buffer, int offset, int len) throws IOException;
}
