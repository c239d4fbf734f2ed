/*
 * Sends the user's length and weight unit choices to the unit system service. When the server
 * answers with code 0, the same choices are copied from the request params into the session's user
 * data before the ScanView is told; a failed request or a nonzero code reaches onUnitChangeFailed.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;

import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadUnit;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.settings.view.ScanView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingUnitModel {
	private ScanView view;
	private Context context;

	public SettingUnitModel(ScanView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * params must hold "LengthShowUnitSystem" and "WeightShowUnitSystem" as integer text, because
	 * they are parsed on success. subscribeOn moves the request to an IO thread whatever its
	 * position, and observeOn delivers the callbacks on the main thread.
	 */
	public void changeUnit(HashMap<String, String> params) {
		ApiServices.getInstance()
			.getUnitSystemService()
			.updateUnitSystem(params)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(new Subscriber<UpLoadUnit>() {
				@Override
				public void onCompleted() {
				}
				@Override
				public void onError(Throwable e) {
					LogUtils.d("SettingUnitModel","-----onError------:" + e.getMessage());
					view.onUnitChangeFailed();
				}

				@Override
				public void onNext(UpLoadUnit upLoadUnit) {
					if (upLoadUnit.getCode() == 0){
						LogUtils.d("SettingUnitModel","-----onNext----");
						// The session copy is written only after the server accepts, so a failed
						// change leaves the shown units unchanged.
						UserInfo.DataBean userInfo = HdfApplication.getInstance().getSession().userInfo.getData();
						userInfo.setLengthShowUnitSystem(Integer.parseInt(params.get("LengthShowUnitSystem")));
						userInfo.setWeightShowUnitSystem(Integer.parseInt(params.get("WeightShowUnitSystem")));
						LogUtils.d("SettingUnitModel","LengthShowUnitSystem:" + userInfo.getLengthShowUnitSystem() +
								"WeightShowUnitSystem:" + userInfo.getWeightShowUnitSystem());

						// onUnitChanged reports success here; onUnitChangeFailed covers both a nonzero code
						// and a failed request.
						view.onUnitChanged();
					}else {
						view.onUnitChangeFailed();
					}
				}
			});
	}
}
