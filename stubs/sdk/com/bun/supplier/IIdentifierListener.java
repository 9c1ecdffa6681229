package com.bun.supplier;

/** Stand-in for the MSA OAID SDK's IIdentifierListener: the answer of the device's id service. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
