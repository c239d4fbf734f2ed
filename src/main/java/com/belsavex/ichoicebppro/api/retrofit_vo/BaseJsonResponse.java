/*
 * Common status envelope with an integer Code and a text Message, filled through the two-argument
 * constructor or the setters. The fields are protected so subclasses can read them directly. The
 * no-argument constructor leaves Code at 0 and Message null.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class BaseJsonResponse {
    private static final String TAG = BaseJsonResponse.class.getSimpleName();

    protected int Code;
    protected String Message;

    public BaseJsonResponse() {
    }

    public BaseJsonResponse(int code, String message) {
        this.Code = code;
        this.Message = message;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "BaseJsonResponse{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                '}';
    }
}
