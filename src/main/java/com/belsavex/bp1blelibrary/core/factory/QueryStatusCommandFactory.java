/*
 * Produces a fresh QueryStatusCommand for the given connection on every call; the factory itself
 * keeps no state between calls.
 */
package com.belsavex.bp1blelibrary.core.factory;

import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.command.Command;
import com.belsavex.bp1blelibrary.core.command.QueryStatusCommand;

public class QueryStatusCommandFactory implements CommandFactory {
    @Override
    public Command create(BleConnection connection) {
        return new QueryStatusCommand(connection);
    }
}
