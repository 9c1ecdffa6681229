package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's MdidSdkHelper: asks the device's id service and answers the
 * listener at once. Here no such service exists, so OAID is unsupported unless a test sets
 * {@link #deviceOaid}.
 */
public class MdidSdkHelper {
    /** Stand-in control: the OAID the device's id service gives; null = the device has none. */
    public static String deviceOaid;

    /** Returns 0 when the device supports OAID, else an error code. */
    public static int InitSdk(Context context, boolean logging, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return oaid != null;
            }

            @Override
            public String getOAID() {
                return oaid == null ? "" : oaid;
            }
        };
        if (listener != null) {
            listener.OnSupport(supplier.isSupported(), supplier);
        }
        return supplier.isSupported() ? 0 : 1008612;
    }
}
