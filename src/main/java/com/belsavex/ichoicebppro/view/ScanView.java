package com.belsavex.ichoicebppro.view;

/**
 * Description: 扫描状态显示
 */

public interface ScanView {

    /**
     * 开始扫描
     */
    void onScanStart();

    /**
     * 停止扫描
     */
    void onScanStop();

}
