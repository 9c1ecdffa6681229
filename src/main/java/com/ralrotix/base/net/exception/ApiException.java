package com.ralrotix.base.net.exception;

/** A failed call: the server's (or the transport's) code and a message. */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
