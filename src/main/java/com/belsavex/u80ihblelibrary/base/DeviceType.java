/*
 * Tags listener events with the device family; U80IH is the only value.
 */
package com.belsavex.u80ihblelibrary.base;

public enum DeviceType {
    U80IH
}
