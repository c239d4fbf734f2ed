/*
 * Holds mutable static settings read by the account code: the service root, the app key and
 * secret, and avatar URL prefixes derived from the root.
 */
package com.belsavex.ichoicebppro.errors;

/**
 * Where the app finds its account service, and the app credentials it sends with the account calls.
 */
public class ApiConfig {
    /**
     * Root of the account service; must end with "/". Set it before ApiServices builds its
     * services, which keep the value they were built with.
     */
    public static String baseUrl = "http://127.0.0.1:8089/";
    /** Sent as the form field "appKey". */
    public static String appId = "bp-android";
    public static String appSecret = "bp-android-secret";

    /** Prefix of the URLs of uploaded avatars. */
    public static String avatarUrl() {
        // Built from baseUrl on each call, so it follows later changes, unlike services already
        // built.
        return baseUrl + "avatar/";
    }

    /** Prefix of the URLs of the default avatars. */
    public static String defaultAvatarUrl() {
        return baseUrl + "avatar/default/";
    }
}
