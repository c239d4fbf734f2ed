/*
 * Builds a CloseCommand bound to the given connection, creating a new instance on each call, so
 * commands share only the connection.
 */
package com.belsavex.bp1blelibrary.core.factory;

import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.command.CloseCommand;
import com.belsavex.bp1blelibrary.core.command.Command;

public class CloseCommandFactory implements CommandFactory {
    @Override
    public Command create(BleConnection connection) {
        return new CloseCommand(connection);
    }
}
