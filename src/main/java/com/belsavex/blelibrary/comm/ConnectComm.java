/*
 * Connect command: execute() connects the scanner to a stored MAC address, or logs when none is
 * set.
 */
package com.belsavex.blelibrary.comm;

import android.text.TextUtils;
import android.util.Log;

import com.belsavex.blelibrary.scan.BP2941Scanner;

public class ConnectComm extends BaseComm {
    private String macAddress = "";

    public ConnectComm(BP2941Scanner scanner) {
        super(scanner);
    }

    @Override
    public void execute() {
        // With the default empty address, or null from setMacAddress, only a log line is written.
        if (macAddress == null || TextUtils.isEmpty(macAddress)) {
            Log.d("BP2941ConnectDeviceComm", "execute: mac地址为null");
        } else {
            scanner.connect(macAddress);
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
