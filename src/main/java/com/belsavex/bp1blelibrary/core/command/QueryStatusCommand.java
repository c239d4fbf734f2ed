/*
 * Sends a fixed, hex-encoded status query frame through the connection; execute returns without
 * reading any reply.
 */
package com.belsavex.bp1blelibrary.core.command;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public class QueryStatusCommand extends Command {

    public QueryStatusCommand(BleConnection connection) {
        super(connection);
    }

    @Override
    public void execute() {
        connection.sendCommand("aa5502c0c2");
    }
}
