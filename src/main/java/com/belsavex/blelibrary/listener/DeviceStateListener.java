/*
 * Base listener that reports a device type with an integer state code.
 */
package com.belsavex.blelibrary.listener;

import com.belsavex.blelibrary.base.DeviceType;

public interface DeviceStateListener {
    void onStateChanged(DeviceType type, int state);
}
