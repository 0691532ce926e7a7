/*
 * Writes byte ranges, CharArrayBuffer contents, strings and ints, and can flush. Each call may
 * throw IOException.
 */
package app.io;

import java.io.IOException;

import org.apache.http.util.CharArrayBuffer;

public interface OutputWriter {
    void write(final byte[] b, final int off, final int len) throws IOException;

    void writeFrom(CharArrayBuffer dataBuffer) throws IOException;

    void writeString(final String value) throws IOException;

    void writeInt(final int value) throws IOException;

    void flush() throws IOException;
}
