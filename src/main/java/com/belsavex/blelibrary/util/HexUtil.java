/*
 * Converts between byte arrays and lowercase hex strings, and can append a one-byte additive
 * checksum to decoded bytes; hexToBytesWithChecksum decodes through hexToBytes first.
 */
package com.belsavex.blelibrary.util;

import java.util.Locale;

public class HexUtil {

    public static String bytesToHex(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString yields
            // "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex.toLowerCase(Locale.getDefault());
        }
        return result;
    }

    public static byte[] hexToBytes(String hexString) {
        // Odd-length input drops its last character because len rounds down, so "abc" decodes to
        // one byte.
        int len = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        String[] hexStrings = new String[len];
        byte[] bytes = new byte[len];

        for (int i = 0, j = 0; j < len; i += 2, j++) {
            hexStrings[j] = "" + hexChars[i] + hexChars[i + 1];
            bytes[j] = (byte) Integer.parseInt(hexStrings[j], 16);
        }
        return bytes;
    }

    public static byte[] hexToBytesWithChecksum(String hexString, boolean hasCheckSum) {
        byte[] bytes = hexToBytes(hexString);

        byte[] _bytes;
        if (hasCheckSum) {
            // sum is a byte, so the addition wraps modulo 256: bytes 0x80 and 0x81 give a checksum
            // of 0x01.
            byte sum = 0;
            for (int i = 0; i < bytes.length; i++) {
                sum += bytes[i];
            }

            _bytes = new byte[bytes.length + 1];
            for (int i = 0; i < bytes.length; i++) {
                _bytes[i] = bytes[i];
            }
            _bytes[bytes.length] = sum;

        } else {
            _bytes = bytes;
        }

        return _bytes;
    }
}
