package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;

import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.AlertPwd;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.settings.view.DeviceView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a password change and updates the session when the server accepts it.
 */
public class SettingPwdModel {
	private DeviceView view;
	private Context context;

	public SettingPwdModel(DeviceView view, Context context) {
		this.view = view;
		this.context = context;
	}

	public void changePassword(HashMap<String, String> params) {
		// subscribeOn affects the whole chain wherever it is placed, so the request runs on io
		// while callbacks arrive on the main thread.
		ApiServices.getInstance().getUpdatePasswordService().updatePassword(params)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<AlertPwd>() {
					@Override
					public void onCompleted() {
						LogUtils.d("SettingPwdModel", "-----onCompleted------");
					}

					@Override
					public void onError(Throwable e) {
						LogUtils.d("SettingPwdModel", "-----onError------:" + e.getMessage());
						view.onPasswordChangeFailed();
					}

					@Override
					public void onNext(AlertPwd alertPwd) {
						// the response carries the new access token, so only the code is logged
						LogUtils.d("SettingPwdModel", "-----onNext------" + alertPwd.getCode());
						// Only code 0 touches the session and the saved password: both become params'
						// "newPassword" and the access token is replaced by the returned one. A
						// nonzero code goes to onPasswordChangeFailed, like a failed request.
						if (alertPwd.getCode() == 0) {
							HdfApplication.getInstance().getSession().userInfo.getData().setPassword(params.get("newPassword"));
							com.belsavex.common.SharedPrefs.put(context, "password", params.get("newPassword"));
							HdfApplication.getInstance().getSession().loginBean.getData().setAccessTokenKey(alertPwd.getData().getAccessTokenKey());
							view.onPasswordChanged();
						} else {
							view.onPasswordChangeFailed();
						}
					}
				});
	}
}
