/*
 * Tags each BaseBle2 event with the device model it came from.
 */
package com.belsavex.blelibrary.base;

public enum DeviceType {
    BP2941
}
