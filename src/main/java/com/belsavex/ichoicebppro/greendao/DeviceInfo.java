/*
 * Plain record for one row of the DEVICE_INFO table, filled and read by DeviceInfoDao through
 * these getters and setters. infoId is the text primary key and comes from the caller, not the
 * database, so it has to be set before insert; a null infoId leaves the key unbound, and the NOT
 * NULL key column rejects that.
 */
package com.belsavex.ichoicebppro.greendao;

/**
 * Entity mapped to table "DEVICE_INFO".
 */
public class DeviceInfo {

    private String infoId;
    private String userId;
    /**
     * Boxed so that null round-trips as SQL NULL; DeviceInfoDao writes it with bindLong and reads
     * it back with getInt.
     */
    private Integer deviceType;
    private String deviceId;
    private String deviceName;
    private String bluetoothId;
    /**
     * The three times are kept as text exactly as given, with no parsing or format check here.
     */
    private String createTime;
    private String updateTime;
    private String logDateTime;

    public DeviceInfo() {
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBluetoothId() {
        return bluetoothId;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

}
