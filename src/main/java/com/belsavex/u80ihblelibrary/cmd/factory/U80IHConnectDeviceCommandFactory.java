/*
 * Returns a new connect command bound to the given U80IHBle. Callers cast the result and call
 * setAddress before execute; otherwise the command does nothing.
 */
package com.belsavex.u80ihblelibrary.cmd.factory;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHBaseCommand;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHConnectDeviceCommand;

public class U80IHConnectDeviceCommandFactory implements U80IHCreateCommandListener {
    private static final String TAG = "U80IHConnectDeviceCommandFactory";

    @Override
    public U80IHBaseCommand createCommand(U80IHBle ble) {
        return new U80IHConnectDeviceCommand(ble);
    }
}
