/*
 * Called on the main thread when a page asks for a QR scan.
 */
package com.ralrotix.web.webinterface;

public interface OnStartScanQrListener {
    void onStartScanQr();
}
