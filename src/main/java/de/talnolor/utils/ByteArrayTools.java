package de.talnolor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between bytes, strings and separated lists.
 */
public final class ByteArrayTools {

    private ByteArrayTools() {
    }

    /**
     * The bytes as UTF-8 text, null for null (e.g. a fetched ticket's HTML, which the ticket
     * screen shows).
     */
    public static String getUTF8String(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The bytes of the stream up to its end; the caller closes the stream.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * The parts joined by the separator; null parts count as empty.
     */
    public static String toString(String[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            if (parts[i] != null) {
                text.append(parts[i]);
            }
        }
        return text.toString();
    }

    /**
     * The parts one per line, as history keys join them.
     */
    public static String toString(String[] parts) {
        return toString(parts, "\n");
    }

    /**
     * The text split at the separator into trimmed, non-empty parts.
     */
    public static String[] toArray(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts.toArray(new String[0]);
    }
}
