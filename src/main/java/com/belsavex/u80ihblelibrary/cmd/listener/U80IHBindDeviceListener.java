/*
 * Adds the bind outcome to the command callbacks; success carries the device's name and address.
 */
package com.belsavex.u80ihblelibrary.cmd.listener;

import com.belsavex.u80ihblelibrary.Device.U80IHDevice;

public interface U80IHBindDeviceListener extends U80IHCommandListener {
    void onBindDeviceSuccess(U80IHDevice device);

    void onBindDeviceFail(String errorMsg);
}
