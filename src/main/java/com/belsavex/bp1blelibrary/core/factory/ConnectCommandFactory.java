/*
 * Builds a ConnectCommand holding only the connection; the caller must still set the MAC address
 * before execute, or it throws.
 */
package com.belsavex.bp1blelibrary.core.factory;

import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.command.Command;
import com.belsavex.bp1blelibrary.core.command.ConnectCommand;

public class ConnectCommandFactory implements CommandFactory {
    @Override
    public Command create(BleConnection connection) {
        return new ConnectCommand(connection);
    }
}
