package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA OAID SDK's JLibrary: the library needs no loading here, so init does nothing. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
