/*
 * Returns a new power-off command bound to the given U80IHBle on every call. The invoker builds
 * and runs it only when connectState is true.
 */
package com.belsavex.u80ihblelibrary.cmd.factory;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHBaseCommand;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHPowerOffCommand;

public class U80IHPowerOffCommandFactory implements U80IHCreateCommandListener {
    private static final String TAG = "U80IHPowerOffCommandFactory";

    @Override
    public U80IHBaseCommand createCommand(U80IHBle ble) {
        return new U80IHPowerOffCommand(ble);
    }
}
