/*
 * Tags every BP1 event passed to a DeviceCallback with its model.
 */
package com.belsavex.bp1blelibrary.base;

public enum DeviceType {
    BP1
}
