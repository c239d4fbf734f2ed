/*
 * Holds the reply to a password reset, as emitted by ResetPasswordApi.resetPassword. It has an
 * integer Code, a text Message and a Data field that is a plain string rather than a nested
 * object. The three fields stay at 0 or null until they are set.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class ForgotPwdBean {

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
        return "ForgotPwdBean{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
