/*
 * State listener with an extra no-argument callback for finishing.
 */
package com.belsavex.blelibrary.listener;

public interface DeviceFinishListener extends DeviceStateListener {
    void onFinish();
}
