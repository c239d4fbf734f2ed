/*
 * Outcome of a begin-measure request, plus state changes given as old and new value.
 */
package com.belsavex.u80ihblelibrary.cmd.listener;

public interface U80IHBeginMeasureListener {
    void onSuccess();

    void onFail(String errorMsg);

    void onStateChanged(int oldState, int newState);
}
