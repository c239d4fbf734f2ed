/*
 * State listener adding a stop notice and current-of-total progress with an id.
 */
package com.belsavex.blelibrary.listener;

import com.belsavex.blelibrary.base.DeviceType;

public interface DeviceUpdateListener extends DeviceStateListener {
    void onStop();

    void onUpdate(DeviceType type, int current, int total, int id);
}
