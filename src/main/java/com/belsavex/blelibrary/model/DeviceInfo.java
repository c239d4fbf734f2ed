/*
 * Carries the name and address of a device found while scanning; Bp2941Invoker builds one per
 * found device and passes it to the listener.
 */
package com.belsavex.blelibrary.model;

public class DeviceInfo {
    private String deviceName;
    private String macAddress;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // Readable form for logs; null fields print as null.
        return "DeviceInfo{deviceName='" + deviceName + "', macAddress='" + macAddress + "'}";
    }
}
