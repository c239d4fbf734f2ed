/*
 * Shows short toasts; showToast and showMessage are other names for show.
 */
package com.belsavex.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Short toast; a null message shows an empty toast.
     */
    public static void show(Context context, String msg) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }
}
