/*
 * Runtime exception that carries a numeric error code and a message. JsonResponseConverter throws
 * it when a reply's Code field is non-zero, and toString prints both values.
 */
package com.belsavex.ichoicebppro.api;

public class ApiException extends RuntimeException {
    private String errorMsg = "";
    private int errorCode;

    public ApiException(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
