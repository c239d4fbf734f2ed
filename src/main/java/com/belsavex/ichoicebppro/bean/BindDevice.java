/*
 * Immutable event carrying one int code, set once in the constructor.
 */
package com.belsavex.ichoicebppro.bean;

/**
 * RxBus event for BleConService: 2, 3, 4 connect the stored U80IH, BP1, BP2941; 0, -2, -3 stop them.
 */
public class BindDevice {
    private final int device;

    public BindDevice(int device) {
        this.device = device;
    }

    public int getDevice() {
        return device;
    }
}
