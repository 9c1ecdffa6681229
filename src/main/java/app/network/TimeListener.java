/*
 * Callback interface that delivers one time value, as a long, through onTime.
 */
package app.network;

public interface TimeListener {
    void onTime(long time);
}
