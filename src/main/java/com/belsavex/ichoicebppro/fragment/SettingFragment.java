/*
 * Shows the signed-in user's avatar, name, email and bound device types, with links to other
 * settings screens and a logout. initView takes the user from the application session and builds
 * the local avatar path from the last segment of the photo URL, then checks permission to read
 * storage. Once that permission is granted, either at once or through onRequestPermissionsResult
 * with code 5, it creates the healthPhoto folder, refreshes the view and asks the presenter for
 * the avatar. The presenter replies through DataView: showData for devices, and onAvatarDownloaded
 * or onAvatarDownloadFailed for the photo. onResume refreshes the view again.
 */
package com.belsavex.ichoicebppro.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.common.SharedPrefs;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.activity.AboutUsActivity;
import com.belsavex.ichoicebppro.activity.AdvanceSettingActivity;
import com.belsavex.ichoicebppro.activity.BindDeviceActivity;
import com.belsavex.ichoicebppro.activity.LoginActivity;
import com.belsavex.ichoicebppro.activity.SettingUserInfoActivity;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.presenter.MeasureListPresenter;
import com.belsavex.ichoicebppro.view.DataView;
import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.u80ihblelibrary.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener, DataView {
    @ViewInject(R.id.action_bar_title)
    private TextView titleText;
    @ViewInject(R.id.userPhoto)
    private CircleImageView photoView;
    @ViewInject(R.id.userName)
    private TextView nameText;
    @ViewInject(R.id.userEmail)
    private TextView emailText;
    @ViewInject(R.id.bindDeviceList)
    private LinearLayout deviceListLayout;

    @ViewInject(R.id.bindDevice)
    private LinearLayout bindDeviceLayout;

    private UserInfo userInfo;
    private LoginBean loginBean;
    private String photoFileName;
    /**
     * Full local path: external storage, then healthPhoto, then the file name taken from photoUrl.
     */
    private String photoPath;
    private String photoUrl;
    private MeasureListPresenter presenter;

    private void checkPermissionAndLoadPhoto() {
        //检查有无访问sd权限
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 5 is matched in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
        } else {
            // The folder is created before loadAvatar, so the avatar file has a place to go.
            File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "healthPhoto");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            //刷新用户界面
            refreshUserView();
            presenter.loadAvatar(1);
        }
    }

    private void refreshUserView() {
        photoUrl = userInfo.getData().getPhoto200x200();
        // The last segment after the final slash, e.g. ".../a/b.jpg" gives "b.jpg"; with no slash,
        // lastIndexOf returns -1 and the whole URL is kept.
        photoFileName = photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length());
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto" + File.separator + photoFileName;

        // decodeFile returns null for a missing or unreadable file, and the gender default is used
        // instead.
        if (BitmapFactory.decodeFile(photoPath) != null) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else {
            setDefaultAvatarByGender();
        }
        nameText.setText(userInfo.getData().getNickName());
        emailText.setText(userInfo.getData().getEmail());

        // The device list is reloaded on every refresh; the result comes back in showData.
        presenter.loadDeviceDisplays();
    }

    private void setDefaultAvatarByGender() {
        // Gender code 2 gives the male placeholder and 3 the female one; any other code leaves the
        // current image.
        switch (userInfo.getData().getGender()) {
            case 2:
                photoView.setImageResource(R.drawable.nopicture_male_small);
                break;
            case 3:
                photoView.setImageResource(R.drawable.nopicture_female_small);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        presenter = new MeasureListPresenter(this, context);

        titleText.setText(getString(R.string.setting));
        // refreshUserView and onResume both need userInfo and presenter, which are set here.
        userInfo = HdfApplication.getInstance().getSession().userInfo;

        loginBean = HdfApplication.getInstance().getSession().loginBean;

        // The path is set before the permission check, so onAvatarDownloaded and onAvatarDownloadFailed have one even
        // when permission is refused.
        photoUrl = userInfo.getData().getPhoto200x200();
        photoFileName = photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length());
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto" + File.separator + photoFileName;

        checkPermissionAndLoadPhoto();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    public void showData(List<DeviceDisplay> dataList) {
        // With no data, the layout is not cleared, so any device rows shown before stay.
        if (dataList == null || dataList.isEmpty()) {
            LogUtils.d("SettingFragment", "用户无绑定记录！");

        } else {
            //先清空布局
            deviceListLayout.removeAllViews();
            // Both rows are inflated each time, but only those flagged 1 are added.
            LinearLayout spo = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.spo_item, null);
            LinearLayout bp = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bp_item, null);

            //添加绑定的设备
            DeviceDisplay deviceDisplay = dataList.get(0);
            if (deviceDisplay.getSpo2()==1) {
                bindDeviceLayout.setVisibility(View.VISIBLE);
                deviceListLayout.addView(spo);
            }
            if (deviceDisplay.getBp()==1) {
                bindDeviceLayout.setVisibility(View.VISIBLE);
                deviceListLayout.addView(bp);
            }
        }
    }

    @Override
    public void onAvatarDownloaded() {
        // Runs after the presenter's download and uses the same file-or-gender fallback as
        // refreshUserView.
        if (BitmapFactory.decodeFile(photoPath) != null)
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        else
            setDefaultAvatarByGender();
    }

    @Override
    public void onAvatarDownloadFailed() {
        if (BitmapFactory.decodeFile(photoPath) != null)
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        else {
            // Same gender mapping as setDefaultAvatarByGender, but the placeholder is decoded into
            // a bitmap.
            switch (userInfo.getData().getGender()) {
                case 2:
                    photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.nopicture_male_small));

                    break;
                case 3:
                    photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.nopicture_female_small));

                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.userInfo, R.id.bindAndChangeDevice, R.id.advanceSetting, R.id.aboutUs, R.id.exitLogin})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userInfo:
                startActivity(new Intent(context, SettingUserInfoActivity.class));
                break;
            case R.id.bindAndChangeDevice:
                startActivity(new Intent(context, BindDeviceActivity.class));
                break;
            case R.id.advanceSetting:
                startActivity(new Intent(context, AdvanceSettingActivity.class));
                break;
            case R.id.aboutUs:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.exitLogin:
                // Clearing autoLogin and LastSyncTime makes the next login start again, with
                // HomeFragment syncing from an empty time.
                SharedPrefs.put(context, "autoLogin", false);
                SharedPrefs.put(context, "LastSyncTime", "");
                startActivity(new Intent(context, LoginActivity.class));
                // Finishing the host activity keeps Back from returning to the logged-out screens.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5:
                // grantResults can be empty if the request is interrupted; that case shows the
                // same toast as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "healthPhoto");
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    //刷新用户界面
                    refreshUserView();
                    presenter.loadAvatar(1);
                } else {
                    ToastUtils.show(context, getString(R.string.OPSDCard));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the userInfo held since initView without checking permission; if the file
        // can't be read, decodeFile returns null and the gender placeholder is shown.
        refreshUserView();
    }
}
