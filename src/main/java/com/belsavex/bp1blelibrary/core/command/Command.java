/*
 * Base for operations on a BLE connection: the connection is fixed at construction and each
 * subclass's execute acts on it.
 */
package com.belsavex.bp1blelibrary.core.command;

import com.belsavex.bp1blelibrary.ble.BleConnection;

public abstract class Command {

    protected BleConnection connection;

    public Command(BleConnection connection) {
        this.connection = connection;
    }

    public abstract void execute();


}
