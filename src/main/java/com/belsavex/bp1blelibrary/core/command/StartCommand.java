/*
 * Sends a fixed hex-encoded frame through sendCommand, the same path the status query uses, with a
 * different payload.
 */
package com.belsavex.bp1blelibrary.core.command;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public class StartCommand extends Command {

    public StartCommand(BleConnection connection) {
        super(connection);
    }

    @Override
    public void execute() {
        connection.sendCommand("aa5504b10000");
    }
}
