/*
 * Plain data holder for one blood-pressure log row; BpLogDao copies its fields to and from the
 * BP_LOG columns in declaration order. The int fields map to NOT NULL columns and are 0 when never
 * set. The String fields may be null and are stored as NULL. Times are kept as text and are not
 * parsed here.
 */
package com.belsavex.ichoicebppro.greendao;

/**
 * Entity mapped to table "BP_LOG".
 */
public class BpLog {

    /**
     * Primary key, which the caller must set before insert: the DAO uses this value as the key,
     * not the SQLite row id.
     */
    private String recordId;
    private String userId;
    private String serverId;
    private String deviceId;
    private String deviceName;
    /**
     * Plotted by HistoryChartUtils together with diastolic, one point per record.
     */
    private int systolic;
    private int diastolic;
    private int pulseRate;
    /**
     * HistoryChartUtils reads year, month, day and hour from fixed character positions of this
     * text, so it must keep that layout.
     */
    private String measureDateTime;
    private String logDateTime;
    private String createTime;
    private String lastUpdateTime;
    private int syncState;

    /**
     * No-argument constructor that the DAO's readEntity calls before filling the fields from a
     * cursor.
     */
    public BpLog() {
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    public String getMeasureDateTime() {
        return measureDateTime;
    }

    public void setMeasureDateTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

}
