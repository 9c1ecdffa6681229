package com.ralrevio.ad.base.net;

import com.android.volley.VolleyError;

/** The server answered, but refused the request: its status, error code and message. */
public class StarbabaServerError extends VolleyError {

    private int status;
    private int errorCode;
    private String message;

    public StarbabaServerError(String detail) {
        super(detail);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The server's message once set, else the detail given to the constructor. */
    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
