/*
 * On execute, calls resetGatt on its U80IHBle, which is how the invoker disconnects.
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public class U80IHDisconnectDeviceCommand extends U80IHBaseCommand {
    private static final String TAG = "U80IHDisconnectDeviceCommand";

    public U80IHDisconnectDeviceCommand(U80IHBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        u80IHBle.resetGatt();
    }

}
