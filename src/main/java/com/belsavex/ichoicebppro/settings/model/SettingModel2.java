/*
 * Fills a MeasureListView with data for the user held in the application session.
 * loadDeviceDisplays reads that user's stored device display rows synchronously. loadAvatar picks
 * one of the user's photo URLs, downloads the file on an IO thread and writes it into the
 * healthPhoto folder of external storage. The view learns the download result on the main thread,
 * through onAvatarDownloaded or onAvatarDownloadFailed.
 */
package com.belsavex.ichoicebppro.settings.model;

import android.content.Context;
import android.os.Environment;

import com.belsavex.common.FileUtils;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.api.service.FileDownloadApi;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.DeviceDisplayManager;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.settings.view.MeasureListView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the signed-in user's device display rows and avatar for a MeasureListView.
 */
public class SettingModel2 {
    private MeasureListView view;
    private Context context;
    private FileDownloadApi avatarService;
    /**
     * Set by each loadAvatar call before its download starts, and used both as the name requested
     * from the service and as the file name under healthPhoto.
     */
    private String photoName;
    private UserInfo userInfo;

    public SettingModel2(MeasureListView view, Context context) {
        this.view = view;
        this.context = context;
        // The session's userInfo reference is captured once here; if the session later holds a
        // different object, this instance keeps using the old one.
        userInfo = HdfApplication.getInstance().getSession().userInfo;
    }

    public void loadDeviceDisplays() {
        DeviceDisplayManager manager = new DeviceDisplayManager(context);
        // The numeric user id is turned into text by concatenating an empty string, because
        // listByUserId takes a String.
        view.showDeviceDisplays(manager.listByUserId(userInfo.getData().getUserId() + ""));
    }

    public void loadAvatar(int avatarSize) {
        String download_url = userInfo.getData().getPhoto200x200();
        // Codes 2 and 3 pick the 500x400 and extension URLs, and code 0 the 100x100 one. Code 1
        // and any unknown code keep the 200x200 URL set above, so a code of 7 downloads the
        // 200x200 photo.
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

        // URLs under the default avatar base use the default avatar service, and all others are
        // cut at the user avatar base. photoName is the piece after the base, so base + "p/1.jpg"
        // splits into "" and "p/1.jpg" and gives "p/1.jpg".
        if (download_url.contains(ApiConfig.defaultAvatarUrl())) {
            photoName = download_url.split(ApiConfig.defaultAvatarUrl())[1];
            avatarService = ApiServices.getInstance().getDefaultAvatarService();
        } else {
            photoName = download_url.split(ApiConfig.avatarUrl())[1];
            avatarService = ApiServices.getInstance().getAvatarService();
        }
        LogUtils.d("SettingModel", "photoName:" + photoName);
        // 本地文件路径
        String photoDir = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto";
        String filePath = photoDir + File.separator + photoName;
        avatarService.downloadFile(photoName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {

                    @Override
                    public Boolean call(ResponseBody responseBody) {
                        // Runs on the IO thread. A photoName whose canonical path leaves
                        // healthPhoto, such as "../x.jpg", is refused: the body is closed to
                        // release the connection, and false reaches onNext as a failed download.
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
                        LogUtils.d("SettingModel", "-----onCompleted-----");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.d("SettingModel", "-----onError-----:" + e.getMessage());
                        view.onAvatarDownloadFailed();
                    }

                    @Override
                    public void onNext(Boolean isSaved) {
                        if (isSaved) {
                            LogUtils.d("SettingModel", "-----onNext-----");
                            view.onAvatarDownloaded();
                        } else {
                            view.onAvatarDownloadFailed();
                        }
                    }
                });

    }

    /**
     * Canonical paths resolve ".." segments and links before the comparison. The trailing
     * separator stops a sibling such as healthPhotoX from matching healthPhoto, and an IOException
     * during resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
