package com.belsavex.ichoicebppro.view;

/**
 * Description: 数据加载中，显示加载中
 */

public interface ProgressView {

    /**
     * 显示进度
     */
    void showLoading();

    /**
     * 显示加载错误信息
     */
    void showLoadingMessage(String string);


}
