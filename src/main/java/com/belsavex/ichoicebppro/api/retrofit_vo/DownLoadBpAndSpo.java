/*
 * Models the payload of a sync download: a SyncTime string, blood-pressure readings under Bp and
 * oxygen readings under Ox, each kept as a list of UpdatedModels. DownloadSyncApi.downloadSyncData
 * wraps it in DownLoadData, so callers reach it through getData() after checking that envelope's
 * Code. Unlike the upload models, a new instance starts with both holders and both lists non-null
 * and empty, so getBp().getUpdatedModels().size() returns 0 rather than throwing before any data
 * arrives. Each reading class is a flat set of getters and setters with no checks, and the two
 * differ only in their measured values.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

import java.util.ArrayList;
import java.util.List;

public class DownLoadBpAndSpo {
    private static final String TAG = DownLoadBpAndSpo.class.getSimpleName();

    /**
     * SyncTime is kept as text and nothing here parses or checks its format, so any code that
     * compares or stores it must agree on that form itself.
     */
    private String SyncTime;
    /**
     * Created eagerly so that getBp() is non-null on a new instance; setBp(null) removes that
     * guarantee, and a later chained call such as getBp().getUpdatedModels() would then throw
     * NullPointerException.
     */
    private BpBean Bp = new BpBean();
    /**
     * Created the same way as Bp, and setOx(null) likewise leaves getOx() returning null.
     */
    private OxBean Ox = new OxBean();

    /**
     * Returns the live holder rather than a copy, so edits made to its list are seen by everyone
     * who holds this object.
     */
    public BpBean getBp() {
        return Bp;
    }

    public OxBean getOx() {
        return Ox;
    }

    public String getSyncTime() {
        return SyncTime;
    }

    public void setBp(BpBean Bp) {
        this.Bp = Bp;
    }

    public void setOx(OxBean Ox) {
        this.Ox = Ox;
    }

    public void setSyncTime(String SyncTime) {
        this.SyncTime = SyncTime;
    }


    /**
     * Each holder's toString runs in turn, and that prints every reading through List.toString, so
     * a single call builds a long string when many readings are present.
     */
    @Override
    public String toString() {
        return "DownLoadBpAndSpo{" +
                "SyncTime='" + SyncTime + '\'' +
                ", Bp=" + Bp +
                ", Ox=" + Ox +
                '}';
    }

    /**
     * Holder for oxygen readings; its only content is the UpdatedModels list.
     */
    public static class OxBean {

        /**
         * Starts as an empty ArrayList, but setUpdatedModels swaps in the reference it is given,
         * so passing null makes getUpdatedModels return null.
         */
        private List<UpdatedModelsSpoBean> UpdatedModels = new ArrayList<>();

        public List<UpdatedModelsSpoBean> getUpdatedModels() {
            return UpdatedModels;
        }

        public void setUpdatedModels(List<UpdatedModelsSpoBean> UpdatedModels) {
            this.UpdatedModels = UpdatedModels;
        }

        @Override
        public String toString() {
            return "OxBean{" +
                    "UpdatedModels=" + UpdatedModels +
                    '}';
        }

        /**
         * One oxygen reading: OxygenLevel and PulseRate as ints, plus identifiers and three time
         * strings. Int fields that were never set default to 0, so a 0 here cannot be told apart
         * from a missing value.
         */
        public static class UpdatedModelsSpoBean {

            private String MeasureDateTime;
            private int OxygenLevel;
            private int PulseRate;
            private String DeviceId;
            private String DeviceName;
            private int Id;
            /**
             * DataId is typed Object, so any value it is given is kept as it is and printed
             * through its own toString; callers must check or cast its type before use.
             */
            private Object DataId;
            private int UserId;
            private String LinkId;
            private String LastUpdateTime;
            /**
             * All three time fields are plain strings with no parsing, so sorting them as text
             * gives the right order only if they share one fixed-width format.
             */
            private String LogDateTime;

            public String getMeasureDateTime() {
                return MeasureDateTime;
            }

            public int getOxygenLevel() {
                return OxygenLevel;
            }

            public int getPulseRate() {
                return PulseRate;
            }

            public String getDeviceId() {
                return DeviceId;
            }

            public String getDeviceName() {
                return DeviceName;
            }

            public int getId() {
                return Id;
            }

            public Object getDataId() {
                return DataId;
            }

            public int getUserId() {
                return UserId;
            }

            public String getLinkId() {
                return LinkId;
            }

            public String getLastUpdateTime() {
                return LastUpdateTime;
            }

            public String getLogDateTime() {
                return LogDateTime;
            }

            /**
             * None of the setters check ranges; for example, setOxygenLevel(-1) or
             * setPulseRate(500) is stored unchanged.
             */
            public void setMeasureDateTime(String MeasureDateTime) {
                this.MeasureDateTime = MeasureDateTime;
            }

            public void setOxygenLevel(int OxygenLevel) {
                this.OxygenLevel = OxygenLevel;
            }

            public void setPulseRate(int PulseRate) {
                this.PulseRate = PulseRate;
            }

            public void setDeviceId(String DeviceId) {
                this.DeviceId = DeviceId;
            }

            public void setDeviceName(String DeviceName) {
                this.DeviceName = DeviceName;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setDataId(Object DataId) {
                this.DataId = DataId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public void setLinkId(String LinkId) {
                this.LinkId = LinkId;
            }

            public void setLastUpdateTime(String LastUpdateTime) {
                this.LastUpdateTime = LastUpdateTime;
            }

            public void setLogDateTime(String LogDateTime) {
                this.LogDateTime = LogDateTime;
            }

            @Override
            public String toString() {
                return "UpdatedModelsSpoBean{" +
                        "MeasureDateTime='" + MeasureDateTime + '\'' +
                        ", OxygenLevel=" + OxygenLevel +
                        ", PulseRate=" + PulseRate +
                        ", DeviceId='" + DeviceId + '\'' +
                        ", DeviceName='" + DeviceName + '\'' +
                        ", Id=" + Id +
                        ", DataId=" + DataId +
                        ", UserId=" + UserId +
                        ", LinkId='" + LinkId + '\'' +
                        ", LastUpdateTime='" + LastUpdateTime + '\'' +
                        ", LogDateTime='" + LogDateTime + '\'' +
                        '}';
            }
        }
    }

    /**
     * Holder for blood-pressure readings, built like OxBean: a single UpdatedModels list that
     * starts empty.
     */
    public static class BpBean {

        private List<UpdatedModelsBpBean> UpdatedModels = new ArrayList<>();

        public List<UpdatedModelsBpBean> getUpdatedModels() {
            return UpdatedModels;
        }

        /**
         * Stores the reference instead of copying it, so later edits to the list that was passed
         * in show through getUpdatedModels.
         */
        public void setUpdatedModels(List<UpdatedModelsBpBean> UpdatedModels) {
            this.UpdatedModels = UpdatedModels;
        }

        @Override
        public String toString() {
            return "BpBean{" +
                    "UpdatedModels=" + UpdatedModels +
                    '}';
        }

        /**
         * One blood-pressure reading: Systolic, Diastolic and PulseRate as ints, with the same
         * identifier and time fields as the oxygen reading.
         */
        public static class UpdatedModelsBpBean {

            private String MeasureDateTime;
            /**
             * Nothing ties Systolic to Diastolic, so a reading of 80 over 120 is stored exactly as
             * given.
             */
            private int Systolic;
            private int Diastolic;
            private int PulseRate;
            private String DeviceId;
            private String DeviceName;
            private int Id;
            /**
             * As in the oxygen reading, DataId is an untyped Object printed through its own
             * toString, so a null value prints as null.
             */
            private Object DataId;
            private int UserId;
            private String LinkId;
            private String LastUpdateTime;
            private String LogDateTime;

            public String getMeasureDateTime() {
                return MeasureDateTime;
            }

            public int getSystolic() {
                return Systolic;
            }

            public int getDiastolic() {
                return Diastolic;
            }

            public int getPulseRate() {
                return PulseRate;
            }

            public String getDeviceId() {
                return DeviceId;
            }

            public String getDeviceName() {
                return DeviceName;
            }

            public int getId() {
                return Id;
            }

            public Object getDataId() {
                return DataId;
            }

            public int getUserId() {
                return UserId;
            }

            public String getLinkId() {
                return LinkId;
            }

            public String getLastUpdateTime() {
                return LastUpdateTime;
            }

            public String getLogDateTime() {
                return LogDateTime;
            }

            public void setMeasureDateTime(String MeasureDateTime) {
                this.MeasureDateTime = MeasureDateTime;
            }

            public void setSystolic(int Systolic) {
                this.Systolic = Systolic;
            }

            public void setDiastolic(int Diastolic) {
                this.Diastolic = Diastolic;
            }

            public void setPulseRate(int PulseRate) {
                this.PulseRate = PulseRate;
            }

            public void setDeviceId(String DeviceId) {
                this.DeviceId = DeviceId;
            }

            public void setDeviceName(String DeviceName) {
                this.DeviceName = DeviceName;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setDataId(Object DataId) {
                this.DataId = DataId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public void setLinkId(String LinkId) {
                this.LinkId = LinkId;
            }

            public void setLastUpdateTime(String LastUpdateTime) {
                this.LastUpdateTime = LastUpdateTime;
            }

            public void setLogDateTime(String LogDateTime) {
                this.LogDateTime = LogDateTime;
            }

            /**
             * Quotes the string fields but not the ints or DataId; for example, a reading with
             * Systolic 120 and no DeviceId prints Systolic=120 and DeviceId='null'.
             */
            @Override
            public String toString() {
                return "UpdatedModelsBpBean{" +
                        "MeasureDateTime='" + MeasureDateTime + '\'' +
                        ", Systolic=" + Systolic +
                        ", Diastolic=" + Diastolic +
                        ", PulseRate=" + PulseRate +
                        ", DeviceId='" + DeviceId + '\'' +
                        ", DeviceName='" + DeviceName + '\'' +
                        ", Id=" + Id +
                        ", DataId=" + DataId +
                        ", UserId=" + UserId +
                        ", LinkId='" + LinkId + '\'' +
                        ", LastUpdateTime='" + LastUpdateTime + '\'' +
                        ", LogDateTime='" + LogDateTime + '\'' +
                        '}';
            }
        }
    }
}
