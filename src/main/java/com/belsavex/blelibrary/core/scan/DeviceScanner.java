/*
 * Adds no behaviour; each instance still builds its own BP2941Scanner through the Bp2941Invoker
 * constructor.
 */
package com.belsavex.blelibrary.core.scan;

import android.content.Context;

import com.belsavex.blelibrary.cmd.invoker.Bp2941Invoker;

/**
 * The pairing side of Bp2941Invoker: SearchDeviceActivity calls startScan on it.
 */
public class DeviceScanner extends Bp2941Invoker {
    public DeviceScanner(Context context) {
        super(context);
    }
}
