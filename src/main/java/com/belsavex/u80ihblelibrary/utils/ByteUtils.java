/*
 * Converts between byte arrays and hex text. bytes2HexString writes two lowercase digits per byte,
 * and hexString2Bytes reads the text back two characters at a time, so the two methods round-trip.
 */
package com.belsavex.u80ihblelibrary.utils;

public class ByteUtils {

    /**
     * Two lowercase hex digits per byte, in order: {0xFD, 0x0A} gives "fd0a".
     */
    public static String bytes2HexString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (byte value : b) {
            // Masking with 0xFF reads the byte as 0 to 255, so a negative byte such as 0xFD gives
            // "fd" and not a sign-extended value.
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex);
        }
        return ret.toString();
    }

    /**
     * "FDFDFE060D0A" gives {0xFD, 0xFD, 0xFE, 0x06, 0x0D, 0x0A}; either case is accepted.
     */
    public static byte[] hexString2Bytes(String hex) {
        // An odd-length string drops its last character, since the length is halved by integer
        // division.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
