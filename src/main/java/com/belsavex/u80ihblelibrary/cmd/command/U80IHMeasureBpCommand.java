/*
 * Sends one fixed hex command string through U80IHBle.sendCmd. The invoker sends it only while
 * connected, to begin a measurement.
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public class U80IHMeasureBpCommand extends U80IHBaseCommand {
    private static final String TAG = "U80IHMeasureBpCommand";
    private static final String cmd = "FDFDFA050D0A";

    public U80IHMeasureBpCommand(U80IHBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        u80IHBle.sendCmd(cmd);
    }
}
