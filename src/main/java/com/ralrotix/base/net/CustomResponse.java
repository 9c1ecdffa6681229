/*
 * A read-only answer envelope. isSuccess() is true only for errCode 0, so any other value,
 * positive or negative, counts as failure. getData() returns the payload as T.
 */
package com.ralrotix.base.net;

/** Answer envelope {@code {"errCode":0,"errMsg":"...","data":...}}; errCode 0 is success. */
public class CustomResponse<T> {

    private int errCode;
    private String errMsg;
    private T data;

    public boolean isSuccess() {
        return errCode == 0;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
