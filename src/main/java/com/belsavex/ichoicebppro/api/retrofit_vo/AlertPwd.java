/*
 * Holds the reply to a password update, as emitted by UpdatePasswordApi.updatePassword. It has an
 * integer Code, a text Message and a nested DataBean carrying an access token key, a HaveBasicData
 * value and an email. Callers read Code and Message first, then Data, which stays null until
 * setData is called or a reply fills it.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class AlertPwd {
    private static final String TAG = AlertPwd.class.getSimpleName();

    private int Code;
    private String Message;
    private DataBean Data;

    /**
     * Code is a primitive int, so a value that was never set reads as 0, not null.
     */
    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "UpLoadUserInfo{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }

    /**
     * Carries the same three names as LoginBean.DataBean, except that HaveBasicData is a String
     * here rather than a boolean, so callers compare text instead of testing a flag.
     */
    public static class DataBean {

        private String AccessTokenKey;
        private String HaveBasicData;
        private String Email;

        public String getAccessTokenKey() {
            return AccessTokenKey;
        }

        public String getEmail() {
            return Email;
        }

        public String getHaveBasicData() {
            return HaveBasicData;
        }

        public void setAccessTokenKey(String AccessTokenKey) {
            this.AccessTokenKey = AccessTokenKey;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setHaveBasicData(String HaveBasicData) {
            this.HaveBasicData = HaveBasicData;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "AccessTokenKey='" + AccessTokenKey + '\'' +
                    ", HaveBasicData='" + HaveBasicData + '\'' +
                    ", Email='" + Email + '\'' +
                    '}';
        }
    }
}
