/*
 * Holds the reply to AccessTokenApi.requestAccessTokenKey: an integer Code, a text Message and a
 * DataBean with the access token key, a HaveBasicData flag and the email. Callers check Code, then
 * read Data, which is null if never set. On such a reply, getData().getAccessTokenKey() throws
 * NullPointerException.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class LoginBean {

    private int Code;
    private String Message;
    private DataBean Data;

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
        return "LoginBean{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    public static class DataBean {

        private String AccessTokenKey;
        /**
         * Held as a boolean, so it defaults to false and its getter uses the isX form;
         * AlertPwd.DataBean holds the same name as a String.
         */
        private boolean HaveBasicData;
        private String Email;

        public String getAccessTokenKey() {
            return AccessTokenKey;
        }

        public boolean isHaveBasicData() {
            return HaveBasicData;
        }

        public String getEmail() {
            return Email;
        }

        public void setAccessTokenKey(String AccessTokenKey) {
            this.AccessTokenKey = AccessTokenKey;
        }

        public void setHaveBasicData(boolean HaveBasicData) {
            this.HaveBasicData = HaveBasicData;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "AccessTokenKey='" + AccessTokenKey + '\'' +
                    ", HaveBasicData=" + HaveBasicData +
                    ", Email='" + Email + '\'' +
                    '}';
        }
    }
}
