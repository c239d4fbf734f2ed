/*
 * Asks U80IHBle to connect to a MAC address given beforehand through setAddress. If no address has
 * been set, execute does nothing.
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public class U80IHConnectDeviceCommand extends U80IHBaseCommand {
    private static final String TAG = "U80IHConnectDeviceCommand";
    private String address;

    public U80IHConnectDeviceCommand(U80IHBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        if (address != null) {
            u80IHBle.connectDevice(address);
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
