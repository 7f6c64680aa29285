/*
 * Streams a file through an MD5 MessageDigest in 8 KB chunks and renders the 16-byte digest as 32
 * lowercase hex characters, giving null instead of throwing when the file can't be opened or read.
 */
package com.bravirel.downloads.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Lowercase hex md5 of the file's bytes, or null when the file can't be read.
     */
    public static String getFileMd5(File file) {
        // Declared outside the try so the finally block can close it; it stays null when opening
        // the file throws.
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Only the count read is hashed, so a short final chunk adds no leftover buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask turns the signed byte into 0..255 and %02x pads it, so -1 gives "ff"
                // and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
