/*
 * Generic envelope with an integer Code, a text Message and a Data payload of type T;
 * UploadSyncApi uses it with T set to UploadBp. Data stays null until it is set and is printed
 * through the payload's own toString.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class UpLoadData<T> {
    private static final String TAG = UpLoadData.class.getSimpleName();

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
        return "UpLoadData{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }
}
