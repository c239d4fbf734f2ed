/*
 * Holds identifying strings for one device: its name, ID, serial number and MAC address, through
 * plain getters and setters.
 */
package com.belsavex.bp1blelibrary.model;

public class Bp1Device {
    //血压计名称
    private String deviceName;
    private String deviceId;
    private String deviceSn;
    private String deviceMacAddress;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The serial number has a setter but no getter, so outside code sees it only through toString.
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, since string concatenation turns a null reference
        // into "null".
        return "Bp1Device{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceID='" + deviceId + '\'' +
                ", deviceSN='" + deviceSn + '\'' +
                ", deviceMacAddress='" + deviceMacAddress + '\'' +
                '}';
    }
}
