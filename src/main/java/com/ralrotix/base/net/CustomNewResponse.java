/*
 * A read-only answer envelope. Callers compare getCode() with 0 themselves, then take getData()
 * typed as T.
 */
package com.ralrotix.base.net;

/** Answer envelope {@code {"code":0,"message":"...","data":...}}; code 0 is success. */
public class CustomNewResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
