/*
 * Delegates to the connection's requestData; unlike the start and status commands, it passes no
 * frame of its own.
 */
package com.belsavex.bp1blelibrary.core.command;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public class RequestDataCommand extends Command {

    public RequestDataCommand(BleConnection connection) {
        super(connection);
    }

    @Override
    public void execute() {
        connection.requestData();
    }
}
