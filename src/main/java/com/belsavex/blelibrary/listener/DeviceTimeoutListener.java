/*
 * State listener with an extra no-argument callback for timeouts.
 */
package com.belsavex.blelibrary.listener;

public interface DeviceTimeoutListener extends DeviceStateListener {
    void onTimeout();
}
