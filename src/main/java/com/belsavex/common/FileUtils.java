/*
 * Saves an InputStream to a file path and reports success as a boolean instead of throwing.
 */
package com.belsavex.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the stream to filePath (fileName is the last part of that path) and closes both streams.
     */
    public static boolean writeFile(String filePath, InputStream in, String fileName) {
        File file = new File(filePath);
        // filePath needs a parent directory; mkdirs creates any missing ones and does nothing when
        // they already exist.
        file.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure returns false, and a partly written file stays in place.
            return false;
        }
    }
}
