/*
 * Gathers the library's string resource IDs under StringIds so other classes reach error texts
 * through one set of constants. BaseBleConnection passes them to Context.getString when it reports
 * errors to the app.
 */
package com.belsavex.bp1blelibrary;

public final class ResourceIds {
    /**
     * Each field copies a value from the generated R class, so a new message needs both a string
     * resource and a matching constant here.
     */
    public static final class StringIds {
        public static final int bind_device_fail = R.string.bind_device_fail;
        public static final int error_ble_not_supported = R.string.error_ble_not_supported;
        public static final int error_bluetooth_not_open = R.string.error_bluetooth_not_open;
        public static final int error_bluetooth_not_supported = R.string.error_bluetooth_not_supported;
        public static final int error_connect_timeout = R.string.error_connect_timeout;
        public static final int error_device_exception = R.string.error_device_exception;
        public static final int error_null_device_data = R.string.error_null_device_data;
        public static final int error_response_data = R.string.error_response_data;
        public static final int error_scan_timeout = R.string.error_scan_timeout;
        public static final int exception_match_fail = R.string.exception_match_fail;
        public static final int exception_read_device_ID = R.string.exception_read_device_ID;
        public static final int exception_read_device_sn = R.string.exception_read_device_sn;
        public static final int exception_scan_timeout = R.string.exception_scan_timeout;
        public static final int exception_unit_failed = R.string.exception_unit_failed;
    }
}
