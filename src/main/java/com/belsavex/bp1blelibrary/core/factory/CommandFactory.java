/*
 * Turns a connection into a ready Command, so callers choose the command type by factory.
 */
package com.belsavex.bp1blelibrary.core.factory;

import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.command.Command;

public interface CommandFactory {

    Command create(BleConnection connection);

}
