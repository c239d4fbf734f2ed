/*
 * Maps the account service's non-zero result codes to localized messages, with one map per kind of
 * call. The single instance is built lazily on the first getInstance and reads all its strings
 * from the application at that moment. After that the maps are shared and keep the same content.
 * Callers look up a code in the map for their own call and need a fallback when get returns null.
 */
package com.belsavex.ichoicebppro.errors;

import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The message shown for each non-zero Code of the account service, per kind of call. An unknown
 * code gives null.
 */
public class ErrorMessageMap {
    /** E-mail unknown or password wrong (token call). */
    public static final int WRONG_LOGIN = 101;
    /** Access token missing or unknown. */
    public static final int BAD_TOKEN = 102;
    /** Old password wrong (password change). */
    public static final int WRONG_OLD_PASSWORD = 103;
    /** E-mail already signed up. */
    public static final int EMAIL_TAKEN = 201;
    /** E-mail malformed. */
    public static final int EMAIL_INVALID = 202;
    /** E-mail not signed up (password reset). */
    public static final int EMAIL_UNKNOWN = 301;
    /** A profile value missing or malformed. */
    public static final int BAD_DATA = 401;
    /** No image in the avatar upload. */
    public static final int NO_IMAGE = 501;

    /**
     * Created on the first getInstance; HdfApplication must already be available at that point.
     */
    private static ErrorMessageMap instance;

    private final Map<Integer, String> loginErrors = new HashMap<>();
    private final Map<Integer, String> registerErrors = new HashMap<>();
    private final Map<Integer, String> uploadErrors = new HashMap<>();
    private final Map<Integer, String> emailErrors = new HashMap<>();
    private final Map<Integer, String> avatarErrors = new HashMap<>();
    /**
     * Only BAD_TOKEN is mapped for sync calls.
     */
    private final Map<Integer, String> syncErrors = new HashMap<>();

    private ErrorMessageMap() {
        HdfApplication app = HdfApplication.getInstance();
        // Resolved once and shared by the four maps that accept BAD_TOKEN.
        String badToken = app.getString(R.string.error_token_invalid);
        // Lookups must use the map of the call that was made: 401 is in the upload map only, so
        // getLoginErrors().get(401) gives null.
        loginErrors.put(WRONG_LOGIN, app.getString(R.string.error_login_refused));
        loginErrors.put(BAD_TOKEN, badToken);
        registerErrors.put(EMAIL_TAKEN, app.getString(R.string.error_email_registered));
        registerErrors.put(EMAIL_INVALID, app.getString(R.string.error_email_invalid));
        uploadErrors.put(BAD_TOKEN, badToken);
        uploadErrors.put(BAD_DATA, app.getString(R.string.upload_fail));
        emailErrors.put(EMAIL_UNKNOWN, app.getString(R.string.error_email_unknown));
        emailErrors.put(EMAIL_INVALID, app.getString(R.string.error_email_invalid));
        avatarErrors.put(BAD_TOKEN, badToken);
        avatarErrors.put(NO_IMAGE, app.getString(R.string.Avatar_change_fail));
        syncErrors.put(BAD_TOKEN, badToken);
    }

    /**
     * synchronized keeps two threads from building two instances; the strings stay in the locale
     * active at first use.
     */
    public static synchronized ErrorMessageMap getInstance() {
        if (instance == null) {
            instance = new ErrorMessageMap();
        }
        return instance;
    }

    public Map<Integer, String> getLoginErrors() {
        // Returns the map itself, not a copy, so a change made by one caller is seen by every
        // later caller.
        return loginErrors;
    }

    public Map<Integer, String> getRegisterErrors() {
        return registerErrors;
    }

    public Map<Integer, String> getUploadErrors() {
        return uploadErrors;
    }

    public Map<Integer, String> getEmailErrors() {
        return emailErrors;
    }

    public Map<Integer, String> getAvatarErrors() {
        return avatarErrors;
    }

    public Map<Integer, String> getSyncErrors() {
        return syncErrors;
    }
}
