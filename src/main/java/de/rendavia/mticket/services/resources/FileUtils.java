package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.common.HexUtil;
import de.rendavia.mticket.common.LogCat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers for the downloaded resources, which are stored under the SHA-1 of their content.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * SHA-1 hex of the file content, or null when the file cannot be read.
     */
    public static String getSha1(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return HexUtil.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogCat.e("FileUtils", "getSha1: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Path of the file stored for a hash inside directory.
     */
    public static String getPathForSha1(String directory, String sha1) {
        return directory + File.separator + sha1.toLowerCase();
    }

    /**
     * Writes the stream to the file, creating missing parent directories, and closes the stream.
     *
     * @return the SHA-1 hex of the written content when calculateSha1 is set, otherwise the path
     * of the file
     */
    public static String writeStreamToFile(InputStream in, File file, boolean calculateSha1) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MessageDigest digest = null;
        if (calculateSha1) {
            try {
                digest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (digest != null) {
                    digest.update(buffer, 0, read);
                }
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return digest != null ? HexUtil.toHex(digest.digest()) : file.getAbsolutePath();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
