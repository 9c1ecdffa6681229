package com.ralrotix.web.delegate;

/** Location for pages that track the user (timed location; no location source is built in). */
public interface TakeTaxiContainer {

    void stopLocation();

    void launchLocation(int interval);
}
