package com.belsavex.ichoicebppro.view;

/**
 * Description: 连接状态显示
 */

public interface ConnectView {

    /**
     * 已经开始连接
     */
    void onConnected();

    /**
     * 已经停止
     */
    void onDisconnected();

}
