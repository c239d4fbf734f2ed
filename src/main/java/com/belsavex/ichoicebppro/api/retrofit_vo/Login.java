/*
 * Response holder with an integer Code, a text Message and a string payload in the lowercase-named
 * data field, read and written through getData and setData. The class has no logic, so callers
 * judge the outcome from Code themselves, and toString prints all three values.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class Login {
    private static final String TAG = Login.class.getSimpleName();

    private int Code;
    private String Message;
    private String data;

    public int getCode() {
        return Code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "Login{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
