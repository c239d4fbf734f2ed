/*
 * Base of the command objects. Each one holds the U80IHBle it acts on and performs a single action
 * in execute().
 */
package com.belsavex.u80ihblelibrary.cmd.command;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;

public abstract class U80IHBaseCommand {

    private static final String TAG = "U80IHBaseCommand";
    protected U80IHBle u80IHBle;

    public U80IHBaseCommand(U80IHBle ble) {
        u80IHBle = ble;
    }

    public abstract void execute();
}
