/*
 * Models a reply carrying an int Code, a Message string and a nested DataBean of 51 profile and
 * settings fields for one user. Members are bare fields behind getters and setters, and no method
 * validates, converts units or parses dates, so strings such as Birthday or UtcNow stay in
 * whatever text form they were set. Most numeric fields are primitives that read as 0 until set.
 * Height, Weight and StartWeight are boxed Doubles whose getters unbox them, so reading one of
 * those before it is set throws a NullPointerException.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class UserInfo {

    /**
     * Stays 0 until setCode runs, so a reply that never set it cannot be told apart from one whose
     * code really was 0.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData runs; getData then returns null, and toString prints Data=null instead of
     * the nested fields.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }



    public void setCode(int code) {
        Code = code;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }



    /**
     * Adds the Data part through DataBean.toString by string concatenation, which yields the text
     * null rather than throwing when Data is unset.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Flat holder of one user's profile, units and account counters; it keeps no links between
     * fields, so changing Weight does not touch StartWeight, UpdateWeight or any unit setting.
     */
    public static class DataBean {
        /**
         * The three photo strings and PhotoExtension are kept apart, and nothing here checks that
         * they agree with one another.
         */
        private String Photo100x100;
        private String Photo200x200;
        private String Photo500x400;
        private String PhotoExtension;
        private String AboutMe;
        /**
         * Like the other unit and system fields below, this is a bare int with no range check; any
         * int passed to setBPUnitSystem is stored as given.
         */
        private int BPUnitSystem;
        /**
         * Date and time values such as this one, SignupDateTime, LastLoginDateTime, LastUpdateTime
         * and UtcNow are held as plain text and never parsed here.
         */
        private String Birthday;
        private String City;
        private int CountryId;
        private String CountryName;
        private boolean DelState;
        /**
         * Typed Object, so whatever value is set is kept with no conversion, and callers must cast
         * it themselves; GenstationDate, Source and SysMessageModellist work the same way.
         */
        private Object DueDate;
        private String Email;
        private String FullName;
        private int Gender;
        private Object GenstationDate;
        /**
         * Boxed, so it can be null; getHeight unboxes it and throws NullPointerException while it
         * is null, although toString prints Height=null.
         */
        private Double Height;
        private int Id;
        /**
         * Defaults to false until set, and is read through isIsValidEmail rather than a get
         * method.
         */
        private boolean IsValidEmail;
        private String LastLoginDateTime;
        private String LastLoginIP;
        private String LastUpdateTime;

        private int LengthShowUnitSystem;
        private String LinkId;

        private int LoginTimes;
        private String NickName;

        /**
         * Kept as the plain string given to setPassword and included in toString output, so any
         * printed DataBean carries it.
         */
        private String Password;

        private String PostalCode;
        private String ProfileItemVisitLevelSeries;
        private int RecordCount;
        /**
         * A double field, but its setter takes an int, so values set through
         * setRunningStrideLength are always whole numbers; StrideLength and TimeDifference behave
         * the same way.
         */
        private double RunningStrideLength;

        private String ShortName;

        private String SignupDateTime;
        private String SignupIP;
        private Object Source;
        /**
         * Boxed like Height and Weight, with the same null rule: getStartWeight throws while it is
         * null.
         */
        private Double StartWeight;
        private double StrideLength;
        private Object SysMessageModellist;
        private int TemperatureUnit;
        /**
         * Can only receive whole values through setTimeDifference(int); for example,
         * setTimeDifference(-5) stores -5.0, and getTimeDifference then returns -5.0.
         */
        private double TimeDifference;
        private int TimeSystem;
        private int TimeZoneId;
        private String TimeZoneName;
        private int UnreadMessageNum;
        private int UpdateWeight;
        private int UserGroupId;
        private int UserId;
        private int UserStatus;
        private String UtcNow;
        private Double Weight;
        private int WeightShowUnitSystem;

        /**
         * Lists all 51 fields in a fixed order that differs from the declaration order. Strings
         * are wrapped in single quotes, and null values, including the boxed Doubles and Object
         * fields, print as null without throwing.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Email='" + Email + '\'' +
                    ", Password='" + Password + '\'' +
                    ", Gender=" + Gender +
                    ", Birthday='" + Birthday + '\'' +
                    ", LengthShowUnitSystem=" + LengthShowUnitSystem +
                    ", Height=" + Height +
                    ", WeightShowUnitSystem=" + WeightShowUnitSystem +
                    ", Weight=" + Weight +
                    ", StartWeight=" + StartWeight +
                    ", TimeZoneId=" + TimeZoneId +
                    ", TimeZoneName='" + TimeZoneName + '\'' +
                    ", TimeDifference=" + TimeDifference +
                    ", CountryId=" + CountryId +
                    ", CountryName='" + CountryName + '\'' +
                    ", ShortName='" + ShortName + '\'' +
                    ", City='" + City + '\'' +
                    ", PostalCode='" + PostalCode + '\'' +
                    ", AboutMe='" + AboutMe + '\'' +
                    ", TimeSystem=" + TimeSystem +
                    ", TemperatureUnit=" + TemperatureUnit +
                    ", StrideLength=" + StrideLength +
                    ", RunningStrideLength=" + RunningStrideLength +
                    ", FullName='" + FullName + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", PhotoExtension='" + PhotoExtension + '\'' +
                    ", Photo100x100='" + Photo100x100 + '\'' +
                    ", Photo200x200='" + Photo200x200 + '\'' +
                    ", Photo500x400='" + Photo500x400 + '\'' +
                    ", ProfileItemVisitLevelSeries='" + ProfileItemVisitLevelSeries + '\'' +
                    ", UserGroupId=" + UserGroupId +
                    ", UserStatus=" + UserStatus +
                    ", SignupDateTime='" + SignupDateTime + '\'' +
                    ", SignupIP='" + SignupIP + '\'' +
                    ", LoginTimes=" + LoginTimes +
                    ", LastLoginDateTime='" + LastLoginDateTime + '\'' +
                    ", LastLoginIP='" + LastLoginIP + '\'' +
                    ", BPUnitSystem=" + BPUnitSystem +
                    ", IsValidEmail=" + IsValidEmail +
                    ", Source=" + Source +
                    ", RecordCount=" + RecordCount +
                    ", UtcNow='" + UtcNow + '\'' +
                    ", UnreadMessageNum=" + UnreadMessageNum +
                    ", SysMessageModellist=" + SysMessageModellist +
                    ", UpdateWeight=" + UpdateWeight +
                    ", DueDate=" + DueDate +
                    ", GenstationDate=" + GenstationDate +
                    ", Id=" + Id +
                    ", UserId=" + UserId +
                    ", LinkId='" + LinkId + '\'' +
                    ", DelState=" + DelState +
                    ", LastUpdateTime='" + LastUpdateTime + '\'' +
                    '}';
        }

        public String getAboutMe() {
            return AboutMe;
        }

        public int getBPUnitSystem() {
            return BPUnitSystem;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getCity() {
            return City;
        }

        public int getCountryId() {
            return CountryId;
        }

        public String getCountryName() {
            return CountryName;
        }

        /**
         * Returns the stored Object unchanged; a caller expecting a date string must check and
         * cast it.
         */
        public Object getDueDate() {
            return DueDate;
        }

        /**
         * Boolean getters use the is prefix, so this field and IsValidEmail are read through
         * isDelState and isIsValidEmail.
         */
        public boolean isDelState() {
            return DelState;
        }

        public String getEmail() {
            return Email;
        }

        public String getFullName() {
            return FullName;
        }

        public int getGender() {
            return Gender;
        }

        public Object getGenstationDate() {
            return GenstationDate;
        }

        /**
         * Auto-unboxes Height. When Height was set to 172.5 this returns 172.5; when Height is
         * unset it throws NullPointerException.
         */
        public double getHeight() {
            return Height;
        }

        public int getId() {
            return Id;
        }

        /**
         * Returns false until setIsValidEmail(true) has been called.
         */
        public boolean isIsValidEmail() {
            return IsValidEmail;
        }

        public String getLastLoginDateTime() {
            return LastLoginDateTime;
        }

        public String getLastLoginIP() {
            return LastLoginIP;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public int getLengthShowUnitSystem() {
            return LengthShowUnitSystem;
        }

        public String getLinkId() {
            return LinkId;
        }

        public int getLoginTimes() {
            return LoginTimes;
        }

        public String getNickName() {
            return NickName;
        }

        /**
         * Returns the exact string last stored, with no masking or hashing in this class.
         */
        public String getPassword() {
            return Password;
        }

        public String getPhoto100x100() {
            return Photo100x100;
        }

        public String getPhoto200x200() {
            return Photo200x200;
        }

        public String getPhoto500x400() {
            return Photo500x400;
        }

        public String getPhotoExtension() {
            return PhotoExtension;
        }

        public String getPostalCode() {
            return PostalCode;
        }

        public String getProfileItemVisitLevelSeries() {
            return ProfileItemVisitLevelSeries;
        }

        public int getRecordCount() {
            return RecordCount;
        }

        /**
         * The result has no fractional part when the value came from setRunningStrideLength, since
         * that setter widens an int.
         */
        public double getRunningStrideLength() {
            return RunningStrideLength;
        }

        public String getShortName() {
            return ShortName;
        }

        public String getSignupDateTime() {
            return SignupDateTime;
        }

        public String getSignupIP() {
            return SignupIP;
        }

        public Object getSource() {
            return Source;
        }

        /**
         * Same unboxing as getHeight: throws NullPointerException if StartWeight was never set.
         */
        public double getStartWeight() {
            return StartWeight;
        }

        /**
         * For setStrideLength(70) this returns 70.0.
         */
        public double getStrideLength() {
            return StrideLength;
        }

        public Object getSysMessageModellist() {
            return SysMessageModellist;
        }

        public int getTemperatureUnit() {
            return TemperatureUnit;
        }

        public double getTimeDifference() {
            return TimeDifference;
        }

        public int getTimeSystem() {
            return TimeSystem;
        }

        public int getTimeZoneId() {
            return TimeZoneId;
        }

        public String getTimeZoneName() {
            return TimeZoneName;
        }

        public int getUnreadMessageNum() {
            return UnreadMessageNum;
        }

        public int getUpdateWeight() {
            return UpdateWeight;
        }

        public int getUserGroupId() {
            return UserGroupId;
        }

        public int getUserId() {
            return UserId;
        }

        public int getUserStatus() {
            return UserStatus;
        }

        public String getUtcNow() {
            return UtcNow;
        }

        /**
         * Unboxes Weight, so a DataBean built without setWeight throws here even though toString
         * shows Weight=null.
         */
        public double getWeight() {
            return Weight;
        }

        public int getWeightShowUnitSystem() {
            return WeightShowUnitSystem;
        }


        public void setAboutMe(String aboutMe) {
            AboutMe = aboutMe;
        }

        /**
         * Stores the value with no range check against any list of units.
         */
        public void setBPUnitSystem(int BPUnitSystem) {
            this.BPUnitSystem = BPUnitSystem;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public void setCity(String city) {
            City = city;
        }

        public void setCountryId(int countryId) {
            CountryId = countryId;
        }

        public void setCountryName(String countryName) {
            CountryName = countryName;
        }

        public void setDelState(boolean delState) {
            DelState = delState;
        }

        /**
         * Accepts any object, including null; nothing here records its type.
         */
        public void setDueDate(Object dueDate) {
            DueDate = dueDate;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        public void setGenstationDate(Object genstationDate) {
            GenstationDate = genstationDate;
        }

        /**
         * Autoboxes the double into Height, after which getHeight no longer throws.
         */
        public void setHeight(double height) {
            Height = height;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setIsValidEmail(boolean isValidEmail) {
            IsValidEmail = isValidEmail;
        }

        public void setLastLoginDateTime(String lastLoginDateTime) {
            LastLoginDateTime = lastLoginDateTime;
        }

        public void setLastLoginIP(String lastLoginIP) {
            LastLoginIP = lastLoginIP;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            LastUpdateTime = lastUpdateTime;
        }

        public void setLengthShowUnitSystem(int lengthShowUnitSystem) {
            LengthShowUnitSystem = lengthShowUnitSystem;
        }

        public void setLinkId(String linkId) {
            LinkId = linkId;
        }

        public void setLoginTimes(int loginTimes) {
            LoginTimes = loginTimes;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public void setPhoto100x100(String photo100x100) {
            Photo100x100 = photo100x100;
        }

        public void setPhoto200x200(String photo200x200) {
            Photo200x200 = photo200x200;
        }

        public void setPhoto500x400(String photo500x400) {
            Photo500x400 = photo500x400;
        }

        public void setPhotoExtension(String photoExtension) {
            PhotoExtension = photoExtension;
        }

        public void setPostalCode(String postalCode) {
            PostalCode = postalCode;
        }

        public void setProfileItemVisitLevelSeries(String profileItemVisitLevelSeries) {
            ProfileItemVisitLevelSeries = profileItemVisitLevelSeries;
        }

        public void setRecordCount(int recordCount) {
            RecordCount = recordCount;
        }

        /**
         * Takes an int that Java widens to double, so passing 82 stores 82.0, and no fractional
         * stride can be set through this method.
         */
        public void setRunningStrideLength(int runningStrideLength) {
            RunningStrideLength = runningStrideLength;
        }

        public void setShortName(String shortName) {
            ShortName = shortName;
        }

        public void setSignupDateTime(String signupDateTime) {
            SignupDateTime = signupDateTime;
        }

        public void setSignupIP(String signupIP) {
            SignupIP = signupIP;
        }

        public void setSource(Object source) {
            Source = source;
        }

        /**
         * Autoboxes into StartWeight; the stored value is independent of Weight, which setWeight
         * changes on its own.
         */
        public void setStartWeight(double startWeight) {
            StartWeight = startWeight;
        }

        /**
         * Widens the int argument, so setStrideLength(75) stores 75.0.
         */
        public void setStrideLength(int strideLength) {
            StrideLength = strideLength;
        }

        /**
         * Kept as an untyped Object; toString prints it with its own toString, or as null.
         */
        public void setSysMessageModellist(Object sysMessageModellist) {
            SysMessageModellist = sysMessageModellist;
        }

        public void setTemperatureUnit(int temperatureUnit) {
            TemperatureUnit = temperatureUnit;
        }

        /**
         * Widens the int to double, so fractional offsets cannot be stored through this setter.
         */
        public void setTimeDifference(int timeDifference) {
            TimeDifference = timeDifference;
        }

        public void setTimeSystem(int timeSystem) {
            TimeSystem = timeSystem;
        }

        public void setTimeZoneId(int timeZoneId) {
            TimeZoneId = timeZoneId;
        }

        public void setTimeZoneName(String timeZoneName) {
            TimeZoneName = timeZoneName;
        }

        public void setUnreadMessageNum(int unreadMessageNum) {
            UnreadMessageNum = unreadMessageNum;
        }

        public void setUpdateWeight(int updateWeight) {
            UpdateWeight = updateWeight;
        }

        public void setUserGroupId(int userGroupId) {
            UserGroupId = userGroupId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public void setUserStatus(int userStatus) {
            UserStatus = userStatus;
        }

        public void setUtcNow(String utcNow) {
            UtcNow = utcNow;
        }

        /**
         * Autoboxes into Weight, after which getWeight returns the value instead of throwing.
         */
        public void setWeight(double weight) {
            Weight = weight;
        }

        /**
         * Stored as given with no check; it does not change Weight or convert it.
         */
        public void setWeightShowUnitSystem(int weightShowUnitSystem) {
            WeightShowUnitSystem = weightShowUnitSystem;
        }

    }
}
