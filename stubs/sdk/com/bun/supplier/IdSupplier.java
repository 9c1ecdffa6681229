package com.bun.supplier;

/** Stand-in for the MSA OAID SDK's IdSupplier: the ids the device's id service gives. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
