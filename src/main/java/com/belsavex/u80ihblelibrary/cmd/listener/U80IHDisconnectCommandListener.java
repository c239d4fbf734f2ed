/*
 * Reports the end of a disconnect request and the state changes along the way.
 */
package com.belsavex.u80ihblelibrary.cmd.listener;

public interface U80IHDisconnectCommandListener {
    void onDisconnected();

    void onStateChanged(int oldState, int newState);
}
