/*
 * Holds the reply to SignUpApi.signUp: an integer Code, a text Message and a string Data, each
 * left at 0 or null until set. The class has no logic, so callers judge the outcome from Code, and
 * toString prints Data in quotes.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class RegisterSp1 {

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

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "RegisterSp1{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
