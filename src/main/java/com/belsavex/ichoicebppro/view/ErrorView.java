package com.belsavex.ichoicebppro.view;

/**
 * Description: 错误界面显示
 */

public interface ErrorView {

    /**
     * 显示错误信息
     * */
    void showErrorMessage(String error);

    /**
     * The sign-up profile is uploaded.
     * */
    void onRegisterInfoUploaded();

}
