/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, height, weight) from the
 * session's UserInfo and lets the user edit and save it. Edits made in dialogs only change the
 * on-screen text. The save button reads those texts back, converts height and weight from the
 * display unit system, and hands the values to PhotoPresenter, whose UserProfileView callbacks
 * close the progress dialog and either toast or finish. A new avatar comes from the camera
 * (request 161) or the gallery (160), after runtime permission requests (3 and 4), then goes
 * through a crop step (162) and an upload. On success the session data gets the new photo URLs,
 * and the cropped file is renamed after the new 200x200 URL so later loads find it under
 * healthPhoto.
 */
package com.belsavex.ichoicebppro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsavex.common.DateUtils;
import com.belsavex.common.NumberUtils;
import com.belsavex.common.StringUtils;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserPhoto;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.PhotoUtils;
import com.belsavex.ichoicebppro.fragment.HeightWeightDialogFragment;
import com.belsavex.ichoicebppro.presenter.PhotoPresenter;
import com.belsavex.ichoicebppro.view.UserProfileView;
import com.belsavex.u80ihblelibrary.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SettingUserInfoActivity extends BaseActivity implements HdfApplication.DialogListener, UserProfileView, HeightWeightDialogFragment.UnitPickerListener {

    @ViewInject(R.id.userPhoto)
    private CircleImageView photoView;
    @ViewInject(R.id.userName)
    private TextView nameView;
    @ViewInject(R.id.userGander)
    private TextView genderView;
    @ViewInject(R.id.userBirthday)
    private TextView birthdayView;
    @ViewInject(R.id.userHeight)
    private TextView heightView;
    @ViewInject(R.id.userWeight)
    private TextView weightView;
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;
    @ViewInject(R.id.leftReturn)
    private ImageView leftReturnView;
    @ViewInject(R.id.rightSave)
    private ImageView rightSaveView;
    @ViewInject(R.id.heightUnit)
    private TextView heightUnitView;
    @ViewInject(R.id.weightUnit)
    private TextView weightUnitView;

    //修改信息弹窗
    private AlertDialog editDialog;
    /**
     * Set only while a name dialog (style 1) is being built, and read by that dialog's save
     * listener.
     */
    private EditText nameInput;
    /**
     * Set only while a gender dialog (style 2) is being built, and read by that dialog's save
     * listener.
     */
    private RadioGroup genderGroup;

    /**
     * Created by showPhotoDialog; the camera_* cases in onClick cancel it, so those clicks are
     * expected only while it exists.
     */
    private AlertDialog photoDialog;
    /**
     * Session profile read by every fill method and by saveUserInfo; showPhoto re-reads it from
     * the session before writing the new photo fields into it.
     */
    private UserInfo userInfo;
    /**
     * Holds the birthday being edited: seeded from the birthday text when the date dialog opens,
     * moved by the picker, and formatted back into the text on save.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * photoName is the last path segment of the 200x200 photo URL and names the cached avatar
     * file; photoPath is that file's full path under healthPhoto.
     */
    private String photoUrl = "", photoName = "", photoPath;
    /**
     * Created on demand before the camera or gallery is launched, so the camera output and crop
     * files have a parent folder.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "healthPhoto");
    /**
     * Fixed target the camera app writes the captured picture to.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "healthPhoto/photo.jpg");
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "healthPhoto/crop_photo.jpg");
    private Uri cameraUri = Uri.fromFile(photoFile);
    /**
     * Points at crop_photo.jpg while a crop runs and at healthPhoto/<photoName> otherwise;
     * loadCroppedPhoto reads it and savePhotoFile renames the file it names.
     */
    private Uri cropUri = Uri.fromFile(cropFile);
    private PhotoPresenter presenter;
    private LoginBean loginBean;

    /**
     * Reads the session data, derives the cached avatar path from the 200x200 URL, then creates
     * the presenter and fills the views. photoPath must be set before fillUserInfo and the avatar
     * callbacks, because they decode the file at that path.
     */
    @Override
    protected void initViews() {
        titleView.setText(getString(R.string.user_info));
        userInfo = HdfApplication.getSession().userInfo;
        loginBean = HdfApplication.getSession().loginBean;
        photoUrl = userInfo.getData().getPhoto200x200();
        LogUtils.d("SettingUserInfoActivity", "裁剪出的头像名称：" + photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length()));
        // Everything after the last '/' becomes the file name, e.g. a/b/u1.jpg gives u1.jpg; with
        // no '/', lastIndexOf returns -1 and the whole string is kept.
        photoName = photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length());
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "healthPhoto" + File.separator + photoName));
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto" + File.separator + photoName;
        LogUtils.d("SettingUserInfoActivity", "baseUrl:" + photoUrl);
        LogUtils.d("SettingUserInfoActivity", "photoName:" + photoName);
        presenter = new PhotoPresenter(this, this);
        presenter.loadPhoto(1);
        fillUserInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the back and save icons in the action bar.
        leftReturnView.setVisibility(View.VISIBLE);
        rightSaveView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_userinfo;
    }

    @Override
    @OnClick({R.id.leftReturn, R.id.leftReturn, R.id.rightSave,
            R.id.userPhotoItem, R.id.userNameItem, R.id.userGanderItem,
            R.id.userBirthdayItem, R.id.userHeightItem, R.id.userWeightItem,
            R.id.camera_cancel, R.id.camera_phone, R.id.camera_camera})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightSave:
                saveUserInfo();
                break;
            case R.id.userWeightItem:
                showWeightDialog();
                break;
            case R.id.userHeightItem:
                showHeightDialog();
                break;
            case R.id.userBirthdayItem:
                showEditDialog(3);
                break;
            case R.id.userGanderItem:
                showEditDialog(2);
                break;
            case R.id.userNameItem:
                showEditDialog(1);
                break;
            case R.id.leftReturn:
                // The confirm dialog calls back onConfirm, which finishes without saving, or
                // onCancel, which only closes it.
                HdfApplication.getInstance().showConfirmDialog(getString(R.string.dialogTitle), getString(R.string.dialogMsg), this, this);
                break;
            case R.id.userPhotoItem:
                showPhotoDialog();
                break;
            case R.id.camera_phone:
                // The sheet is cancelled right after the launch attempt; if a permission is still
                // needed, the launch continues in onRequestPermissionsResult.
                pickFromGallery();
                photoDialog.cancel();
                break;
            case R.id.camera_camera:
                openCamera();
                photoDialog.cancel();
                break;
            case R.id.camera_cancel:
                photoDialog.cancel();
                break;
        }

    }

    /**
     * Copies the four photo fields of the upload response into the session's UserInfo. This must
     * run before savePhotoFile, because that method names the cached file after the new 200x200
     * URL.
     */
    @Override
    public void showPhoto(UserPhoto userPhoto) {
        //更新本地头像信息
        userInfo = HdfApplication.getSession().userInfo;
        UserInfo.DataBean userData = userInfo.getData();
        userData.setPhotoExtension(userPhoto.getData().getPhotoExtension());
        userData.setPhoto100x100(userPhoto.getData().getPhoto100x100());
        userData.setPhoto200x200(userPhoto.getData().getPhoto200x200());
        userData.setPhoto500x400(userPhoto.getData().getPhoto500x400());
        userInfo.setData(userData);
        //保存头像图片文件
        savePhotoFile();
        HdfApplication.getInstance().dismissProgressDialog();
        LogUtils.d("SettingUserInfoActivity", "本地头像修改成功！" + userData.toString());
        ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.settingUserPhotoSuccess));
    }

    @Override
    public void showUserInfoError(String message) {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(SettingUserInfoActivity.this, message);
    }

    @Override
    public void showPhotoError(String msg) {
        HdfApplication.getInstance().dismissProgressDialog();
        LogUtils.d("SettingUserInfoActivity", "本地头像修改失败！" + msg);
        ToastUtils.show(SettingUserInfoActivity.this, msg);
    }

    @Override
    public void onUserInfoUpdated() {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.settingUserInfoSuccess));
        finish();
    }

    @Override
    public void onAvatarDownloaded() {
        // decodeFile returns null when the file is missing or can't be decoded, which leaves the
        // view empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
    }

    @Override
    public void onAvatarDownloadFailed() {
        if (BitmapFactory.decodeFile(photoPath) != null) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else {
            switch (userInfo.getData().getGender()) {
                case 2:
                    photoView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nopicture_male_small));
                    break;
                case 3:
                    photoView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nopicture_female_small));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 161:
                    // Resets cropUri to crop_photo.jpg; after initViews or savePhotoFile it points
                    // at the cached avatar file, which the crop would otherwise overwrite.
                    cropUri = Uri.fromFile(cropFile);
                    // The camera and gallery branches pass the same crop arguments and request
                    // code, so both kinds of image reach loadCroppedPhoto the same way.
                    PhotoUtils.cropImage(SettingUserInfoActivity.this, cameraUri, cropUri, 1, 1, 480, 480, 162);
                    break;
                case 160:
                    cropUri = Uri.fromFile(cropFile);
                    if (isSdCardMounted()) {
                        // The gallery's URI is resolved to a file path and turned back into a URI;
                        // on N and later it is exposed through the FileProvider so the crop app
                        // may read it.
                        String filePath = PhotoUtils.getPath(SettingUserInfoActivity.this, data.getData()); // 获取相册路径
                        Uri originalUri = Uri.parse(filePath);// 获取相册图片Uri
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            originalUri = FileProvider.getUriForFile(SettingUserInfoActivity.this, "com.belsavex.ichoicebppro.fileprovider", new File(originalUri.getPath()));
                        }
                        PhotoUtils.cropImage(SettingUserInfoActivity.this, originalUri, cropUri, 1, 1, 480, 480, 162);
                    } else {
                        ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.deviceNoSDCard));
                    }
                    break;
                case 162:
                    loadCroppedPhoto();
                    break;
            }
        }
    }

    /**
     * A null bitmap, as for an unreadable crop output, ends the flow quietly with no upload.
     */
    private void loadCroppedPhoto() {
        Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropUri, this);
        if (bitmap != null) {
            uploadPhoto(bitmap);
        }
    }

    private void uploadPhoto(Bitmap bitmap) {
        // The cropped image is displayed at once, before the upload is confirmed.
        photoView.setImageBitmap(bitmap);
        // The UserProfileView callbacks in this class (showPhoto, showUserInfoError, showPhotoError,
        // onUserInfoUpdated) dismiss this progress dialog.
        HdfApplication.getInstance().showProgressDialog(this, false, getString(R.string.changePhoto)).show();
        presenter.uploadPhoto();
    }

    /**
     * Style 1 edits the name, 2 the gender and 3 the birthday; any other style returns before
     * anything is shown. Save writes only into the on-screen TextView, and saveUserInfo later
     * reads these views.
     */
    public void showEditDialog(final int style) {
        editDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        View view = null;
        switch (style) {
            case 1:
                view = LayoutInflater.from(this).inflate(R.layout.setting_user_name, null);
                nameInput = (EditText) view.findViewById(R.id.inputName);
                nameInput.setText(nameView.getText().toString().trim());
                // Puts the cursor at the end of the prefilled name.
                nameInput.setSelection(nameView.getText().toString().trim().length());
                break;
            case 2:
                view = LayoutInflater.from(this).inflate(R.layout.setting_user_gander, null);
                genderGroup = (RadioGroup) view.findViewById(R.id.gander);
                RadioButton man = (RadioButton) view.findViewById(R.id.man);
                RadioButton woman = (RadioButton) view.findViewById(R.id.woman);
                // Only the woman case is set here, so any other text keeps the layout's initial
                // check state.
                if (getString(R.string.woman).equals(genderView.getText())) {
                    woman.setChecked(true);
                    man.setChecked(false);
                }
                break;
            case 3:
                view = LayoutInflater.from(this).inflate(R.layout.setting_user_birthday, null);
                DatePicker picker = (DatePicker) view.findViewById(R.id.birthday);
                // Stops the picker from offering dates after today.
                picker.setMaxDate(System.currentTimeMillis());
                String birthday = birthdayView.getText().toString().trim();
                String[] splits = birthday.split("-");
                // Expects the text as yyyy-MM-dd. The month is lowered by one because Calendar and
                // DatePicker count months from 0, so text month 05 becomes 4. parseInt throws if
                // the text isn't in this form.
                calendar.set(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1, Integer.parseInt(splits[2]));
                picker.init(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1, Integer.parseInt(splits[2]), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Keeps the shared calendar in step with the picker so the save listener
                        // can read it.
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });
                break;
            default:
                return;
        }
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button save = (Button) view.findViewById(R.id.save);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.cancel();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (style) {
                    case 1:
                        // A blank name shows a toast and returns before cancel, so the dialog
                        // stays open for another entry.
                        if ("".equals(nameInput.getText().toString().trim())) {
                            ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.plz_input_name));
                            return;
                        }
                        nameView.setText(nameInput.getText().toString().trim());
                        break;
                    case 2:
                        int checkedId = genderGroup.getCheckedRadioButtonId();
                        // Anything other than the man button, including no selection (id -1), is
                        // shown as woman.
                        if (checkedId == R.id.man) {
                            genderView.setText(getString(R.string.man));
                        } else {
                            genderView.setText(getString(R.string.woman));
                        }
                        break;
                    case 3:
                        LogUtils.d("SettingUserInfoActivity", "分隔符：" + NumberUtils.getSeparator());
                        // If the picker was never touched, calendar still holds the date parsed
                        // when the dialog opened, so saving rewrites the same date.
                        birthdayView.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
                        break;
                }
                editDialog.cancel();
            }
        });
        // Called before show, because window features must be requested before the dialog installs
        // its content.
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setView(view, 0, 0, 0, 0);
        editDialog.setCanceledOnTouchOutside(true);
        editDialog.show();
    }

    private void pickFromGallery() {
        // Without storage permission, the request goes out under code 4, and
        // onRequestPermissionsResult opens the gallery once the permission is granted.
        if (ContextCompat.checkSelfPermission(SettingUserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingUserInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            PhotoUtils.openGallery(this, 160);
        }
    }

    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 调用系统相机
     */
    private void openCamera() {
        // Needs both the camera and the storage permission; if either is missing, both are
        // requested under code 3 and the launch steps are repeated in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SettingUserInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SettingUserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory toast appears only when the system reports that the camera
            // permission was denied before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(SettingUserInfoActivity.this, Manifest.permission.CAMERA)) {
                ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.refuseOneAgain));
            }
            ActivityCompat.requestPermissions(SettingUserInfoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {
            if (isSdCardMounted()) {
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    cameraUri = FileProvider.getUriForFile(getApplicationContext(), "com.belsavex.ichoicebppro.fileprovider", photoFile);
                }
                PhotoUtils.takePicture(SettingUserInfoActivity.this, cameraUri, 161);
            } else {
                ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.deviceNoSDCard));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from openCamera (camera plus storage) and code 4 from pickFromGallery
        // (storage only).
        switch (requestCode) {
            case 3:
                // Only grantResults[0], the camera result, is checked before repeating
                // openCamera's launch steps.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isSdCardMounted()) {
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            cameraUri = FileProvider.getUriForFile(getApplicationContext(), "com.belsavex.ichoicebppro.fileprovider", photoFile);
                        }
                        PhotoUtils.takePicture(SettingUserInfoActivity.this, cameraUri, 161);
                    } else {
                        ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.deviceNoSDCard));
                    }
                } else {
                    ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.pleasePermissionOPCamera));
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same steps as the granted branch of pickFromGallery.
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    PhotoUtils.openGallery(this, 160);
                } else {
                    ToastUtils.show(SettingUserInfoActivity.this, getString(R.string.permissionOPSDCard));
                }
                break;
        }
    }

    /**
     * Reads every value back from the views rather than from userInfo, so the dialog edits are
     * what gets sent. Values shown in unit system 2 are converted back: height divided by 0.39,
     * weight multiplied by 0.45.
     */
    private void saveUserInfo() {
        String heightValue = heightView.getText().toString().trim();
        // These starting values stay when a unit system is neither 1 nor 2: the height text as
        // shown, and the weight re-parsed.
        String weightValue = NumberUtils.parseDouble(weightView.getText().toString().trim()) + "";
        switch (userInfo.getData().getLengthShowUnitSystem()) {
            case 1:
                heightValue = heightView.getText().toString().trim();
                break;
            case 2:
                // E.g. 66 in / 0.39 is about 169.23, which is sent with all the digits of the
                // double.
                heightValue = (NumberUtils.parseDouble(heightView.getText().toString().trim()) / 0.39) + "";
                break;
        }
        switch (userInfo.getData().getWeightShowUnitSystem()) {
            case 1:
                weightValue = NumberUtils.parseDouble(weightView.getText().toString().trim()) + "";
                break;
            case 2:
                // E.g. 155.6 lbs * 0.45 is about 70.02.
                weightValue = (NumberUtils.parseDouble(weightView.getText().toString().trim()) * 0.45) + "";
                break;
        }
        String accessTokenKeyValue = loginBean.getData().getAccessTokenKey().trim();
        // Code 2 for the man string and 3 for anything else, matching the codes fillGender reads.
        String genderValue = "" + (getString(R.string.man).equals(genderView.getText().toString()) ? 2 : 3);
        String birthdayValue = birthdayView.getText().toString().trim();
        String lengthShowUnitSystemValue = "" + userInfo.getData().getLengthShowUnitSystem();
        String weightShowUnitSystemValue = "" + userInfo.getData().getWeightShowUnitSystem();
        String timeZoneIdValue = "" + userInfo.getData().getTimeZoneId();
        String timeDifferenceValue = "" + userInfo.getData().getTimeDifference();
        String timeSystemValue = "" + userInfo.getData().getTimeSystem();
        String nickNameValue = "" + nameView.getText().toString();

        LogUtils.d("birthdayValue:" + birthdayValue);
        // Holds eleven string entries; the unit systems, time zone and time settings are passed
        // back unchanged from the session data.
        HashMap<String, String> params = new HashMap<>(12);
        params.put("accessTokenKey", accessTokenKeyValue);
        params.put("gender", genderValue);
        params.put("birthday", birthdayValue);
        params.put("height", heightValue);
        params.put("weight", weightValue);
        params.put("lengthShowUnitSystem", lengthShowUnitSystemValue);
        params.put("weightShowUnitSystem", weightShowUnitSystemValue);
        params.put("timeZoneId", timeZoneIdValue);
        params.put("timeDifference", timeDifferenceValue);
        params.put("timeSystem", timeSystemValue);
        params.put("nickName", nickNameValue);
        HdfApplication.getInstance().showProgressDialog(this, false, getString(R.string.changing)).show();
        presenter.updateUserInfo(params);
    }

    /**
     * Shows a sheet anchored at the bottom. The dialog is shown first; then its window is widened
     * to the display width, and its content is replaced by userphoto_dialog, whose three buttons
     * route to onClick.
     */
    private void showPhotoDialog() {
        photoDialog = new AlertDialog.Builder(this).create();
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams winLayoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myStyle);
        photoDialog.show();
        winLayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(winLayoutParams);
        window.setContentView(R.layout.userphoto_dialog);
        window.setWindowAnimations(R.style.myStyle);
        window.setBackgroundDrawable(null);
        Button camera_cancel = (Button) window.findViewById(R.id.camera_cancel);
        Button camera_phone = (Button) window.findViewById(R.id.camera_phone);
        Button camera_camera = (Button) window.findViewById(R.id.camera_camera);
        camera_cancel.setOnClickListener(this);
        camera_phone.setOnClickListener(this);
        camera_camera.setOnClickListener(this);
    }

    /**
     * Style 3 selects weight. The fragment gets the current unit system and displayed value, and
     * reports back through the three-argument onPicked.
     */
    private void showWeightDialog() {
        HeightWeightDialogFragment dialogFragment = new HeightWeightDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("style", 3);
        bundle.putInt("unit", userInfo.getData().getWeightShowUnitSystem());
        bundle.putDouble("value", NumberUtils.parseDouble(weightView.getText().toString().trim()));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "customDialogFragment");
    }

    /**
     * Style 2 selects height, and the fragment reports back through the two-argument onPicked.
     */
    private void showHeightDialog() {
        HeightWeightDialogFragment dialogFragment = new HeightWeightDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("style", 2);
        bundle.putInt("unit", userInfo.getData().getLengthShowUnitSystem());
        bundle.putDouble("value", Double.parseDouble(heightView.getText().toString().trim()));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "customDialogFragment");
    }

    private void fillUserInfo() {
        // loadAvatar decodes from photoPath, which initViews sets before this call.
        loadAvatar();
        fillUnits();
        fillHeight();
        fillWeight();
        fillGender();
        nameView.setText(userInfo.getData().getNickName());
        fillBirthday();
    }

    private void loadAvatar() {
        if (BitmapFactory.decodeFile(photoPath) != null) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else {
            switch (userInfo.getData().getGender()) {
                case 2:
                    photoView.setImageResource(R.drawable.nopicture_male_small);
                    break;
                case 3:
                    photoView.setImageResource(R.drawable.nopicture_female_small);
                    break;
            }
        }
    }

    /**
     * Unit labels follow the same codes that fillHeight, fillWeight and saveUserInfo use: 1 for
     * cm/kg, 2 for ins/lbs; any other code leaves the labels unchanged.
     */
    private void fillUnits() {
        switch (userInfo.getData().getLengthShowUnitSystem()) {
            case 1:
                heightUnitView.setText(getString(R.string.cm));
                break;
            case 2:
                heightUnitView.setText(getString(R.string.ins));
                break;
        }
        switch (userInfo.getData().getWeightShowUnitSystem()) {
            case 1:
                weightUnitView.setText(getString(R.string.kg));
                break;
            case 2:
                weightUnitView.setText(getString(R.string.lbs));
                break;
        }
    }

    /**
     * For unit system 2 the stored height is multiplied by 0.39, and the result is shown with no
     * decimals, e.g. 170 becomes 66.3 and shows as 66; any other unit system leaves the text
     * unchanged.
     */
    private void fillHeight() {
        DecimalFormat df = new DecimalFormat("######0");
        switch (userInfo.getData().getLengthShowUnitSystem()) {
            case 1:
                heightView.setText(df.format(userInfo.getData().getHeight()) + "");
                break;
            case 2:
                double value = userInfo.getData().getHeight() * 0.39;
                heightView.setText(df.format(value) + "");
                break;
        }
    }

    /**
     * For unit system 2 the stored weight is divided by 0.45, and the result is shown with one
     * decimal, e.g. 70 becomes 155.56 and shows as 155.6.
     */
    private void fillWeight() {
        DecimalFormat df = new DecimalFormat("######0.0");
        switch (userInfo.getData().getWeightShowUnitSystem()) {
            case 1:
                weightView.setText(df.format(userInfo.getData().getWeight()) + "");
                break;
            case 2:
                double value = userInfo.getData().getWeight() / 0.45;
                weightView.setText(df.format(value) + "");
                break;
        }
    }

    private void fillGender() {
        // Codes other than 2 and 3 leave the gender text unchanged.
        switch (userInfo.getData().getGender()) {
            case 2:
                genderView.setText(getString(R.string.man));
                break;
            case 3:
                genderView.setText(getString(R.string.woman));
                break;
        }
    }

    private void fillBirthday() {
        // A birthday containing /Date carries a millisecond timestamp, which is extracted and
        // formatted as yyyy-MM-dd; other text is shown as it is. The birthday dialog later parses
        // this text, so it has to end up in that form.
        String birthday = userInfo.getData().getBirthday();
        if (birthday.contains("/Date")) {
            long date = Long.parseLong(StringUtils.extractTimestamp(birthday));
            String dateInString = DateUtils.format(date, "yyyy-MM-dd");
            // yyyy-MM-dd is exactly 10 characters, so this keeps the whole formatted date.
            birthday = dateInString.substring(0, 10);
        }
        birthdayView.setText(birthday);
    }

    /**
     * Renames the crop output to the last segment of the current 200x200 URL, so loadAvatar and
     * onAvatarDownloadFailed find it as healthPhoto/<photoName>. If no crop file exists, photoName keeps its
     * previous value.
     */
    private void savePhotoFile() {
        //重命名裁剪头像
        File myFile = new File(cropUri.getPath());
        // After a crop, cropUri names crop_photo.jpg, because onActivityResult reset it before
        // cropping.
        if (myFile.exists()) {
            //头像存储路径
            String filePath = myFile.getParent();
            //新文件名
            photoUrl = userInfo.getData().getPhoto200x200();
            photoName = photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length());
            //构建新文件
            File reNamePhoto = new File(filePath + File.separator + photoName);
            //重命名
            if (myFile.renameTo(reNamePhoto)) {
                LogUtils.d("SettingUserInfoActivity", "文件名修改成功");
            } else {
                LogUtils.d("SettingUserInfoActivity", "文件名修改失败");
            }
        }
        // Rebuilt after the rename attempt, so later avatar loads and the next crop reset start
        // from the file named after the current photoName.
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "healthPhoto" + File.separator + photoName;
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "healthPhoto" + File.separator + photoName));
    }

    @Override
    public void onCancel(AlertDialog dialog) {
        dialog.cancel();
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // Leaves without saving; the dialog is cancelled after finish is requested.
        finish();
        dialog.cancel();
    }

    /**
     * The unit argument isn't used: the value is taken to be in the current display unit and is
     * converted in saveUserInfo.
     */
    @Override
    public void onPicked(String value, String unit) {
        heightView.setText(value);
    }

    @Override
    public void onPicked(String integerPart, String decimalPart, String unit) {
        // Joins the two parts with a dot, e.g. 155 and 6 become 155.6; the unit argument isn't
        // used.
        weightView.setText(String.format(Locale.ENGLISH, "%s.%s", integerPart, decimalPart));
    }
}
