/*
 * Adds connect success and failure to the shared command callbacks.
 */
package com.belsavex.u80ihblelibrary.cmd.listener;

public interface U80IHConnectDeviceListener extends U80IHCommandListener {
    void onConnectedDeviceSuccess();

    void onConnectedDeviceFail(String errorMsg);
}
