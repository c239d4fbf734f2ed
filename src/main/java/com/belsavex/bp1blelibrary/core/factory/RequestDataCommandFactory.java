/*
 * Produces a fresh RequestDataCommand for the given connection on every call; the factory itself
 * keeps no state between calls.
 */
package com.belsavex.bp1blelibrary.core.factory;

import com.belsavex.bp1blelibrary.ble.BleConnection;
import com.belsavex.bp1blelibrary.core.command.Command;
import com.belsavex.bp1blelibrary.core.command.RequestDataCommand;

public class RequestDataCommandFactory implements CommandFactory {
    @Override
    public Command create(BleConnection connection) {
        return new RequestDataCommand(connection);
    }
}
