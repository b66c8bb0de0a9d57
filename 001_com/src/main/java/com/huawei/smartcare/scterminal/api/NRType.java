/*
 * Int codes for the NR mode, read back through getNrType.
 */
package com.huawei.smartcare.scterminal.api;

/**
 * NR(5G) 非独立组网 或 独立组网
 */
public enum NRType {
    UNKNOWN(0),
    SA(1),
    NSA(2);

    int nrType;

    NRType(int nrType) {
        this.nrType = nrType;
    }

    public int getNrType() {
        return nrType;
    }
}
