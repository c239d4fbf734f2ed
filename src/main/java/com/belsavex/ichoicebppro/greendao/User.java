/*
 * Plain record for one row of the USER table, which UserDao reads and writes column by column. id
 * is the database row key that UserDao fills in after insert; the other fields hold account,
 * profile, unit-choice and photo values as given. The primitive fields can never be null, so a new
 * User holds 0 or 0.0 in them until set, matching the NOT NULL columns they map to.
 */
package com.belsavex.ichoicebppro.greendao;

/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * Boxed so that a User not yet inserted can carry null; UserDao then leaves the key unbound,
     * SQLite picks the next id, and updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String userId;
    private String accessToken;
    private String email;
    private String password;
    /**
     * Stored in an INTEGER NOT NULL column; a fresh User holds 0.
     */
    private int gender;
    private String birthday;
    private String nickName;
    /**
     * height and weight are doubles stored as REAL; the ShowUnitSystem ints beside them are kept
     * separately, and nothing here converts between units.
     */
    private double height;
    private int lengthShowUnitSystem;
    private double weight;
    private int weightShowUnitSystem;
    /**
     * A double, so a fractional value such as 5.5 survives the round trip through the REAL column.
     */
    private double timeDifference;
    private int timeSystem;
    /**
     * The three photo strings and photoExtension are independent and nullable; UserDao binds each
     * only when it is non-null.
     */
    private String photo100x100;
    private String photo200x200;
    private String photo500x400;
    private String photoExtension;
    /**
     * All four times are plain strings, with no parsing or format check here.
     */
    private String createdTime;
    private String modifiedTime;
    private String syncTime;
    private String loginTime;

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getLengthShowUnitSystem() {
        return lengthShowUnitSystem;
    }

    public void setLengthShowUnitSystem(int lengthShowUnitSystem) {
        this.lengthShowUnitSystem = lengthShowUnitSystem;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getWeightShowUnitSystem() {
        return weightShowUnitSystem;
    }

    public void setWeightShowUnitSystem(int weightShowUnitSystem) {
        this.weightShowUnitSystem = weightShowUnitSystem;
    }

    public double getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(double timeDifference) {
        this.timeDifference = timeDifference;
    }

    public int getTimeSystem() {
        return timeSystem;
    }

    public void setTimeSystem(int timeSystem) {
        this.timeSystem = timeSystem;
    }

    public String getPhoto100x100() {
        return photo100x100;
    }

    public void setPhoto100x100(String photo100x100) {
        this.photo100x100 = photo100x100;
    }

    public String getPhoto200x200() {
        return photo200x200;
    }

    public void setPhoto200x200(String photo200x200) {
        this.photo200x200 = photo200x200;
    }

    public String getPhoto500x400() {
        return photo500x400;
    }

    public void setPhoto500x400(String photo500x400) {
        this.photo500x400 = photo500x400;
    }

    public String getPhotoExtension() {
        return photoExtension;
    }

    public void setPhotoExtension(String photoExtension) {
        this.photoExtension = photoExtension;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

}
