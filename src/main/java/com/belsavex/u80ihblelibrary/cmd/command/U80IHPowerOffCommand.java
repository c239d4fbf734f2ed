/*
 * Sends one fixed hex command string through U80IHBle.sendCmd. The invoker uses it to power the
 * device off, only while connected.
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public class U80IHPowerOffCommand extends U80IHBaseCommand {
    private static final String TAG = "U80IHPowerOffCommand";
    private static final String cmd = "FDFDFE060D0A";

    public U80IHPowerOffCommand(U80IHBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        u80IHBle.sendCmd(cmd);

    }
}
