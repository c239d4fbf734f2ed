/*
 * Converts between hex text and bytes for the BP1 link, both for frames to send and for received
 * frames as text.
 */
package com.belsavex.bp1blelibrary.util;

public class HexUtils {

    /**
     * Each pair of hex digits becomes one character: "42503031" gives "BP01".
     */
    public static String convertHex(String hex) {
        StringBuilder text = new StringBuilder();
        // An odd trailing digit is skipped; a pair that is not hex throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last digit: "0a1" yields one byte, 0x0a.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Lowercase, in byte order.
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking keeps negative bytes to two digits: (byte) 0xAA gives "aa", not a
            // sign-extended value.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
