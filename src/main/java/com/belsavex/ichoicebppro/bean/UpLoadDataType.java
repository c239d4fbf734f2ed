/*
 * Enum with three constants, BP, SPO and BPANDSPO, none carrying fields or methods.
 */
package com.belsavex.ichoicebppro.bean;

public enum UpLoadDataType {
    BP, SPO,BPANDSPO
}
