/*
 * Generic envelope that pairs an integer Code and a text Message with a Data payload of type T;
 * DownloadSyncApi uses it with T set to DownLoadBpAndSpo. Data stays null until it is set, and
 * toString prints it through the payload's own toString.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class DownLoadData<T> {
    private static final String TAG = DownLoadData.class.getSimpleName();

    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public T getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "DownLoadData{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }
}
