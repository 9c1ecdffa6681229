/*
 * Maps any throwable to an ApiException, checking in order so that the first match wins. An
 * ApiException passes through as it is, and an HTTP error keeps its status code. A parse error
 * gets 1001, an I/O error 1002, and anything else 1000.
 */
package com.ralrotix.base.net.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;

/** Turns what a call threw into an {@link ApiException} with a code saying what went wrong. */
public final class CustomException {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    private CustomException() {
    }

    public static Throwable handleException(Throwable e) {
        if (e instanceof ApiException) {
            return e;
        }
        // For example, an HTTP 404 answer becomes ApiException(404, its message).
        if (e instanceof HttpException) {
            return new ApiException(((HttpException) e).code(), e.getMessage());
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(PARSE_ERROR, e.getMessage());
        }
        // Checked after the parse errors; for example, a socket timeout is an IOException and
        // becomes 1002.
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, e.getMessage());
        }
        return new ApiException(UNKNOWN, e.getMessage());
    }
}
