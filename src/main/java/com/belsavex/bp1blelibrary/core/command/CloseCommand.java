/*
 * Wraps closing the connection as a command, so a factory can produce it and callers run it like
 * any other.
 */
package com.belsavex.bp1blelibrary.core.command;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public class CloseCommand extends Command {

    public CloseCommand(BleConnection connection) {
        super(connection);
    }

    @Override
    public void execute() {
        connection.close();
    }
}
