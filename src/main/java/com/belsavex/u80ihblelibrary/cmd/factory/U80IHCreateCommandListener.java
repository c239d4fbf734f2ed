/*
 * Factory contract: builds a new command bound to the given U80IHBle instance.
 */
package com.belsavex.u80ihblelibrary.cmd.factory;

import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHBaseCommand;

public interface U80IHCreateCommandListener {
    U80IHBaseCommand createCommand(U80IHBle ble);
}
