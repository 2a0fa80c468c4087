/*
 * Hashes a string with MD5 and writes the digest as lower-case hex.
 */
package com.garbenor.laidian.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The MD5 digest of the string's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff gives a value from 0 to 255, so byte -1 prints as "ff" and
                // byte 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The exception is made unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
