/*
 * Turns one notified result frame into three ints.
 */
package com.belsavex.u80ihblelibrary.cmd.parse;

/**
 * A result frame has the FDFD…0D0A framing of the commands and error frames:
 * FD FD FC sysH sysL dia pulse 0D 0A (systolic big-endian, the rest one unsigned byte each).
 */
public class U80IHParseData {

    /**
     * Returns {systolic, diastolic, pulse}; any other frame gives {0, 0, 0}.
     */
    public static int[] parseData(byte[] data) {
        int[] bp = new int[3];
        // The length check comes first so that indexes 3 to 6 are in range; a short frame returns
        // zeros.
        if (data.length == 9 && (data[0] & 0xFF) == 0xFD && (data[1] & 0xFF) == 0xFD && (data[2] & 0xFF) == 0xFC) {
            // Example: bytes 0x00 0x78 give 120; & 0xFF keeps signed bytes such as 0x88 (-120 in
            // Java) from turning negative.
            bp[0] = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
            bp[1] = data[5] & 0xFF;
            bp[2] = data[6] & 0xFF;
        }
        return bp;
    }
}
