/*
 * Connects to a device by MAC address, which must be set through setMacAddress before execute,
 * since the constructor takes only the connection.
 */
package com.belsavex.bp1blelibrary.core.command;

import android.text.TextUtils;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public class ConnectCommand extends Command {

    private String macAddress;

    public ConnectCommand(BleConnection connection) {
        super(connection);
    }

    @Override
    public void execute() {
        // A null or empty address throws here instead of reaching connect.
        if(TextUtils.isEmpty(macAddress))throw new RuntimeException("macAddress is empty or null");
        connection.connect(macAddress);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
