package com.belsavex.bp1blelibrary;

public final class ResourceIds {
    /**
     * These values go to Context.getString, so each must match a string resource id in the app's
     * resources; a stale id shows wrong text or throws Resources.NotFoundException.
     */
    public static final class StringIds {
        public static final int bind_device_fail = 2131165587;
        public static final int error_ble_not_supported = 2131165594;
        public static final int error_bluetooth_not_open = 2131165595;
        public static final int error_bluetooth_not_supported = 2131165596;
        public static final int error_connect_timeout = 2131165599;
        public static final int error_device_exception = 2131165600;
        public static final int error_null_device_data = 2131165602;
        public static final int error_response_data = 2131165604;
        public static final int error_scan_timeout = 2131165605;
        public static final int exception_match_fail = 2131165606;
        public static final int exception_read_device_ID = 2131165607;
        public static final int exception_read_device_sn = 2131165608;
        public static final int exception_scan_timeout = 2131165609;
        public static final int exception_unit_failed = 2131165610;
    }
}
