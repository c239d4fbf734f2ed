package com.belsavex.ichoicebppro.view;

/**
 * Description: 扫描状态显示
 */

public interface ScanView {

    /**
     * The password is changed.
     */
    void onPasswordChanged();

    /**
     * The password change failed.
     */
    void onPasswordChangeFailed();

}
