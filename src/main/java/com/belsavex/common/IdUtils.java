/*
 * Generates record ids as random version-4 UUID strings of 36 characters with hyphens.
 */
package com.belsavex.common;

import java.util.UUID;

public class IdUtils {

    /**
     * A random UUID; as a record id it is sent to the server as LinkId.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
