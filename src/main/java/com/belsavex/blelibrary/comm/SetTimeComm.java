/*
 * Sends the current local date and time to the device as six hex bytes after a fixed command
 * prefix.
 */
package com.belsavex.blelibrary.comm;

import java.util.Calendar;
import java.util.Locale;

import com.belsavex.blelibrary.scan.BP2941Scanner;

public class SetTimeComm extends BaseComm {
    public SetTimeComm(BP2941Scanner scanner) {
        super(scanner);
    }

    @Override
    public void execute() {
        Calendar calendar = Calendar.getInstance();
        // The year is sent as an offset from 2000 so that it fits in one byte.
        int year = calendar.get(Calendar.YEAR) - 2000;
        // Calendar months count from zero, so one is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Command prefix followed by the date and time, each as a two-digit hex byte
        String formattedValues = String.format(Locale.ENGLISH,
                "%s%02x%02x%02x%02x%02x%02x",
                "000704",
                year, month, day, hour, minute, second);
        // For a time of 14:07:09 the last three bytes are written as 0e0709, in lowercase hex.
        scanner.sendCommand(formattedValues);
    }
}
