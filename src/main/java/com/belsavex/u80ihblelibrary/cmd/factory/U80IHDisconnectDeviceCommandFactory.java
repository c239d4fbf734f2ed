/*
 * Returns a new disconnect command bound to the given U80IHBle on every call. The invoker builds
 * it and executes it immediately in disconnectDevice.
 */
package com.belsavex.u80ihblelibrary.cmd.factory;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHBaseCommand;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHDisconnectDeviceCommand;

public class U80IHDisconnectDeviceCommandFactory implements U80IHCreateCommandListener {
    private static final String TAG = "C208DisconnectDeviceCommandFactory";

    @Override
    public U80IHBaseCommand createCommand(U80IHBle ble) {
        return new U80IHDisconnectDeviceCommand(ble);
    }
}
