/*
 * Base callbacks shared by the bind and connect listeners, which extend this interface.
 */
package com.belsavex.u80ihblelibrary.cmd.listener;

/**
 * States are the U80IHInvoker BLUETOOTH_* values; a reading arrives as systolic, diastolic, pulse.
 */
public interface U80IHCommandListener {
    void onStateChanged(int oldState, int newState);

    void onDataResponse(int systolic, int diastolic, int pulse);

    void onError(String errorMsg);
}
