package com.bytedance.msdk.api;

/** Stand-in for the GroMore SDK's AdError: the code and message of a failed load. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error the stand-ins answer with when {@code StubAds.fails(StubAds.GROMORE)}. */
    public static AdError noAd() {
        return new AdError(-1, "stand-in: no ad");
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
