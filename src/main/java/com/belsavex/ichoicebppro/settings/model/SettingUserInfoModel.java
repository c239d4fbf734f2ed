/*
 * Backs a PhotoView for editing the signed-in user's profile through the shared ApiServices.
 * uploadPhoto sends the cropped image from the healthPhoto folder as a multipart form with the
 * session's access token. loadAvatar downloads one of the user's photo URLs into that folder.
 * updateUserInfo posts basic profile fields and, on code 0, copies them into the session. Each
 * request runs on an IO thread, results arrive on the main thread, and errors become localized
 * messages for the view.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.belsavex.common.FileUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.ApiException;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadUserInfo;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;
import com.belsavex.ichoicebppro.api.service.AvatarApi;
import com.belsavex.ichoicebppro.api.service.FileDownloadApi;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.belsavex.ichoicebppro.settings.view.PhotoView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingUserInfoModel {
	private PhotoView view;
	private Context context;
	/**
	 * avatarService, photoName and userInfo are all set by loadAvatar for the latest download;
	 * none of them is read by the other methods.
	 */
	private FileDownloadApi avatarService;
	private String photoName;
	private UserInfo userInfo;


	public SettingUserInfoModel(PhotoView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/*上传个人头像
	 */
	public void uploadPhoto() {
		// The cropped image must already be at this fixed path; the upload reads whatever file is
		// there when the call is made.
		String cropImagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "healthPhoto" + File.separator + "/crop_photo.jpg";

		Uri cropImageUri = Uri.fromFile(new File(cropImagePath));
		LogUtils.d("SettingUserInfoModel",
				"cropImageUri:" + cropImageUri.getPath());

		AvatarApi uploadApi = ApiServices.getInstance().getAvatarUploadService();
		File file = new File(cropImageUri.getPath());
		LoginBean loginBean = HdfApplication.getSession().loginBean;
		// The form carries the access token from the session's login data and the image file under
		// the part name "avatar", labelled image/png.
		MultipartBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("accessTokenKey", loginBean.getData().getAccessTokenKey())
				.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
				.build();

		uploadApi.uploadAvatar(body)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<UserPhoto>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						LogUtils.d("SettingUserInfoModel", "upLoadUserPhoto---onError---" + e.getMessage());
						// An HttpException shows the network error text, and an ApiException its
						// error code looked up in the avatar error map. Any other throwable shows
						// the generic avatar change failure text.
						if (e instanceof HttpException) {
							view.showPhotoError(context.getResources().getString(R.string.internet_error));
						} else if (e instanceof ApiException) {
							ApiException apiException = (ApiException) e;
							view.showPhotoError(ErrorMessageMap.getInstance().getAvatarErrors().get(apiException.getErrorCode()));
						} else {
							view.showPhotoError(context.getResources().getString(R.string.Avatar_change_fail));
						}
					}

					@Override
					public void onNext(UserPhoto userPhoto) {
						LogUtils.d("SettingUserInfoModel", "upLoadUserPhoto------onNext-----" + userPhoto.toString());
						// Only a response with code 0 reaches showPhoto.
						if (userPhoto.getCode() == 0) {
							view.showPhoto(userPhoto);
						}
					}
				});
	}

	public void loadAvatar(int avatarSize) {
		// Read from the session on every call, so a userInfo object replaced since construction is
		// still picked up.
		userInfo = HdfApplication.getSession().userInfo;
		String download_url = userInfo.getData().getPhoto200x200();
		// Code 0 is 100x100, 2 is 500x400 and 3 is the extension URL. Code 1 and any unknown code,
		// such as 9, keep the 200x200 URL set above.
		switch (avatarSize) {
			case 0:
				download_url = userInfo.getData().getPhoto100x100();
				break;
			case 1:
				download_url = userInfo.getData().getPhoto200x200();
				break;
			case 2:
				download_url = userInfo.getData().getPhoto500x400();
				break;
			case 3:
				download_url = userInfo.getData().getPhotoExtension();
				break;
			default:
				break;
		}

		// photoName is the piece after whichever base URL the address contains, so base +
		// "a/b.jpg" gives "a/b.jpg". The default avatar base also selects the default avatar
		// service.
		if (download_url.contains(ApiConfig.defaultAvatarUrl())) {
			photoName = download_url.split(ApiConfig.defaultAvatarUrl())[1];
			avatarService = ApiServices.getInstance().getDefaultAvatarService();
		} else {
			photoName = download_url.split(ApiConfig.avatarUrl())[1];
			avatarService = ApiServices.getInstance().getAvatarService();
		}
		LogUtils.d("SettingUserInfoModel", "photoName:" + photoName);
		// 本地文件路径
		String photoDir = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto";
		String filePath = photoDir + File.separator + photoName;
		avatarService.downloadFile(photoName)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.map(new Func1<ResponseBody, Boolean>() {

					@Override
					public Boolean call(ResponseBody responseBody) {
						// A photoName that resolves outside healthPhoto, such as "../x.jpg", is
						// refused: the body is closed and false is emitted instead of writing.
						if (!isInsideFolder(new File(photoDir), new File(filePath))) {
							responseBody.close();
							return false;
						}
						return FileUtils.writeFile(filePath, responseBody.byteStream(), photoName);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						LogUtils.d("SettingUserInfoModel", "-----onCompleted-----");
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						LogUtils.d("SettingUserInfoModel", "-----onError-----:" + e.getMessage());
						// A failed request shows the throwable's own message, while a refused or
						// unwritten file shows the getUserPhotoFailMessage text.
						view.showError(e.getMessage());
					}

					@Override
					public void onNext(Boolean isSaved) {
						if (isSaved) {
							LogUtils.d("SettingUserInfoModel", "-----onNext-----");
							view.onAvatarDownloaded();
						} else {
							view.showError(context.getString(R.string.getUserPhotoFailMessage));
						}
					}
				});
	}

	/**
	 * Canonical resolution removes ".." and links first, and the appended separator stops
	 * healthPhotoX from matching healthPhoto. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}


	/*****
	 * 修改性别等
	 *
	 * @param params
	 */
	public void updateUserInfo(final HashMap<String, String> params) {
		// Builds the text only for the log, so {gender=1} gives "gender=1&"; entries follow the
		// HashMap's iteration order.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		LogUtils.d("SettingUserInfoModel", sb.toString());
		ApiServices.getInstance()
				.getBasicDataService()
				.uploadBasicData(params)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<UpLoadUserInfo>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// An HttpException shows the network error text, and every other failure
						// shows the generic upload failure text.
						if (e instanceof HttpException) {
							view.showMessage(context.getResources().getString(R.string.internet_error));
						}else {
							view.showMessage(HdfApplication.getInstance().getResources().getString(R.string.upload_fail));
						}
						Log.d("SettingUserInfoModel", "onError: "+e.getMessage());
					}

					@Override
					public void onNext(UpLoadUserInfo upLoadUserInfo) {
						LogUtils.d("SettingUserInfoModel", "UpLoadUserInfo:" + upLoadUserInfo.toString());
						if (upLoadUserInfo.getCode() == 0) {
							LogUtils.d("SettingUserInfoModel", "-----onNext----");
							// The view is told first, then the session copy is updated from the
							// params that were sent. params must carry gender as integer text,
							// height and weight as decimal text, plus birthday and nickName.
							view.onUserInfoUpdated();
							UserInfo.DataBean dataBean = HdfApplication.getSession().userInfo.getData();
							dataBean.setGender(Integer.parseInt(params.get("gender")));
							dataBean.setBirthday(params.get("birthday"));
							dataBean.setHeight(Double.parseDouble(params.get("height")));
							dataBean.setWeight(Double.parseDouble(params.get("weight")));
							dataBean.setNickName(params.get("nickName"));

                        } else {
                            // A nonzero code picks its message from the upload error map, and the
                            // session is left untouched.
                            view.showMessage(ErrorMessageMap.getInstance().getUploadErrors().get(upLoadUserInfo.getCode()));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }
}
