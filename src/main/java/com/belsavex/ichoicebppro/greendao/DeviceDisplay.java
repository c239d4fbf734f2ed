/*
 * Plain data holder for one DEVICE_DISPLAY row, written and read by DeviceDisplayDao field by
 * field. id is the text primary key and must be set before insert. spo2 and bp map to NOT NULL
 * integer columns and are 0 when never set. The String fields may be null.
 */
package com.belsavex.ichoicebppro.greendao;

/**
 * Entity mapped to table "DEVICE_DISPLAY".
 */
public class DeviceDisplay {

    /**
     * Used directly as the row key; the DAO ignores SQLite's row id.
     */
    private String id;
    private String userId;
    private int spo2;
    private int bp;
    private String createTime;
    private String lastUpdateTime;
    private String logDateTime;

    public DeviceDisplay() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getBp() {
        return bp;
    }

    public void setBp(int bp) {
        this.bp = bp;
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

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

}
