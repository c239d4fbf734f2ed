/*
 * Carries an int Code, a Message and a payload kept as one String in Data, with no parsing or
 * checks; unset fields read as 0 or null.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class UpLoadUserInfo {

    private int Code;
    private String Message;
    private String Data;

    public int getCode() {
        return Code;
    }

    public String getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }



    public void setCode(int code) {
        Code = code;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }



    /**
     * Concatenation turns a null Message or Data into the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "UpLoadUserInfo{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
