/*
 * Holds a device's name and MAC address, as passed to onBindDeviceSuccess, and prints both fields
 * in toString.
 */
package com.belsavex.u80ihblelibrary.Device;

public class U80IHDevice {
    private String deviceName;
    private String deviceMacAddress;

    public U80IHDevice() {
    }

    public U80IHDevice(String deviceName, String deviceMacAddress) {
        this.deviceName = deviceName;
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    @Override
    public String toString() {
        // Example: new U80IHDevice("BP", "AA:BB:CC:DD:EE:FF") prints U80IHDevice{deviceName='BP',
        // deviceMacAddress='AA:BB:CC:DD:EE:FF'}; unset fields print as null.
        return "U80IHDevice{deviceName='" + deviceName + "', deviceMacAddress='" + deviceMacAddress + "'}";
    }
}
