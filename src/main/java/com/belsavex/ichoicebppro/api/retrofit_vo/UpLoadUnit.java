/*
 * Holds a reply's int status code, message string and string payload behind plain getters and
 * setters; until set, Code reads 0 and the strings read null.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class UpLoadUnit {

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
     * Null strings print as the word null inside the quotes, for example Message='null'.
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
