package com.belsavex.ichoicebppro.view;

/**
 * Description: 数据加载中，显示加载中
 */

public interface ProgressView {

    /**
     * The account is signed up.
     */
    void onRegistered();

    /**
     * 显示加载错误信息
     */
    void showLoadingMessage(String message);


}
