/*
 * State listener adding a start notice and interim systolic, diastolic and pulse values.
 */
package com.belsavex.blelibrary.listener;

import com.belsavex.blelibrary.base.DeviceType;

public interface DeviceProgressListener extends DeviceStateListener {
    void onStart();

    void onProgress(DeviceType type, int systolic, int diastolic, int pulse);
}
