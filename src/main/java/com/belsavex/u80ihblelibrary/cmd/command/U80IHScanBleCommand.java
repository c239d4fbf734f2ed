/*
 * On execute, starts a BLE scan on its U80IHBle; each scan result then arrives in
 * U80IHBle.onLeScan.
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public class U80IHScanBleCommand extends U80IHBaseCommand {
    private static final String TAG = "U80IHScanBleCommand";

    public U80IHScanBleCommand(U80IHBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        u80IHBle.startLeScan();
    }
}
