/*
 * Second registration step: collects nickname, gender, height, weight and birthday, uploads them,
 * then copies them into the locally stored user before opening the home screen. Height and weight
 * come from a shared picker dialog whose results arrive through the two onPicked overloads, which
 * set the value and unit fields; the birthday comes from a date picker dialog. Tapping next runs
 * the annotation validator, and on success onValidationSucceeded checks the birthday and network
 * before submitRegistration builds the request map for UploadPresenter. onRegisterInfoUploaded
 * then reuses the same fields, including the time zone offset that submitRegistration stores, so
 * the upload must come first.
 */
package com.belsavex.ichoicebppro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belsavex.common.DateUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.NumberUtils;
import com.belsavex.common.SharedPrefs;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.errors.NetworkUtils;
import com.belsavex.ichoicebppro.view.ErrorView;
import com.belsavex.ichoicebppro.fragment.HeightWeightDialogFragment;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.ichoicebppro.presenter.UploadPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class RegisterActivityStep2 extends BaseActivity implements ErrorView, HeightWeightDialogFragment.ValuePickerListener {
    @ViewInject(R.id.edit_register_usernamesp2)
    private TextInputLayout nameLayout;
    @ViewInject(R.id.edit_register_userheigthsp2)
    private TextInputLayout heightLayout;
    @ViewInject(R.id.edit_register_userweigthsp2)
    private TextInputLayout weightLayout;
    @ViewInject(R.id.edit_register_userbirthdaysp2)
    private TextInputLayout birthdayLayout;

    @ViewInject(R.id.btnSelectMale)
    private ImageButton maleButton;
    @ViewInject(R.id.btnSelectFemale)
    private ImageButton femaleButton;
    /**
     * Created in initData and used by submitRegistration to send the profile map.
     */
    private UploadPresenter presenter;
    /**
     * Rules run in their order: required, length 1 to 24, then a pattern of 1 to 20 Chinese
     * characters, letters, digits, underscore or hyphen, so a 22-character name passes the length
     * rule but fails the pattern.
     */
    @Regex(
            order = 2,
            pattern = "[\\u4e00-\\u9fa5A-Za-z0-9_-]{1,20}",
            messageResId = R.string.error_userName_illegal
    )
    @Required(order = 0, messageResId = R.string.error_userName_required)
    @TextRule(order = 1, maxLength = 24, minLength = 1, messageResId = R.string.error_userName_maxLength)
    @ViewInject(R.id.nickName)
    private EditText nickNameEdit;

    /**
     * Height and weight are required; the birthday box has no rule and is checked in
     * onValidationSucceeded instead.
     */
    @Required(order = 3, messageResId = R.string.error_field_required_height)
    @ViewInject(R.id.height)
    private EditText heightEdit;

    @Required(order = 4, messageResId = R.string.error_field_required_weight)
    @ViewInject(R.id.weight)
    private EditText weightEdit;

    @ViewInject(R.id.edit)
    private EditText birthdayEdit;

    /**
     * Raw texts of the last picked height and weight and the saved birthday;
     * onRegisterInfoUploaded reads these rather than the edit boxes.
     */
    private String heightValue;
    private String weightValue;
    private String birthday;
    /**
     * Gender code sent to the server: 2 for the male button, 3 for the female one; it starts as
     * male, matching the icon set in initData.
     */
    private int gender = 2;
    /**
     * Unit codes, 1 metric and 2 imperial, set from the picker's unit label and sent as the
     * show-unit systems.
     */
    private int heightUnit = 1;
    private int weightUnit = 1;
    /**
     * Shared by the birthday picker's change listener and its save button, and kept across dialog
     * openings, so a reopened picker starts from the last chosen date unless the box text splits
     * into three dash-separated parts.
     */
    private Calendar calendar = Calendar.getInstance();
    private AlertDialog birthdayDialog;
    /**
     * Local UTC offset in hours, set in submitRegistration and stored on the user in
     * onRegisterInfoUploaded.
     */
    double timeZoneOffset;

    /**
     * Opens the shared picker in weight mode (style 1) with the current unit and value, so it
     * starts from the last pick; the result returns through the three-argument onPicked.
     */
    private void showWeightDialog() {
        HeightWeightDialogFragment dialog = new HeightWeightDialogFragment();
        Bundle args = new Bundle();
        args.putInt("style", 1);
        args.putInt("unit", this.weightUnit);
        args.putDouble("value", NumberUtils.toDouble(this.weightValue));
        dialog.setArguments(args);
        dialog.show(this.getFragmentManager(), "customDialogFragment");
    }

    /**
     * Same picker in height mode (style 0); the result returns through the two-argument onPicked.
     */
    private void showHeightDialog() {
        HeightWeightDialogFragment dialog = new HeightWeightDialogFragment();
        Bundle args = new Bundle();
        args.putInt("style", 0);
        args.putInt("unit", this.heightUnit);
        args.putDouble("value", NumberUtils.toDouble(this.heightValue));
        dialog.setArguments(args);
        dialog.show(this.getFragmentManager(), "customDialogFragment");
    }

    /**
     * Builds the upload map from the edit boxes, converting imperial entries to metric: 70 inches
     * gives 70 / 0.39 ≈ 179.49 cm and 150 pounds gives 150 * 0.45 = 67.5 kg, while metric entries
     * are sent as parsed. The unit codes go in separate keys so the chosen display unit is kept.
     */
    private void submitRegistration() {
        String userBirthday = this.birthdayEdit.getText().toString().trim();
        String userHeight = this.heightEdit.getText().toString().trim();
        String userWeight = NumberUtils.toDouble(this.weightEdit.getText().toString().trim()) + "";
        // Imperial values are converted to metric before upload (inch -> cm, pound -> kg)
        switch (this.heightUnit) {
            case 1:
                userHeight = NumberUtils.toDouble(this.heightEdit.getText().toString().trim()) + "";
                break;
            case 2:
                userHeight = NumberUtils.toDouble(this.heightEdit.getText().toString().trim()) / 0.39D + "";
        }

        switch (this.weightUnit) {
            case 1:
                userWeight = NumberUtils.toDouble(this.weightEdit.getText().toString().trim()) + "";
                break;
            case 2:
                userWeight = NumberUtils.toDouble(this.weightEdit.getText().toString().trim()) * 0.45D + "";
        }

        // Default zone's offset at the current instant, converted from milliseconds to hours, so
        // daylight saving is included: UTC+8 gives 28800000 ms, then 8.0, and UTC+5:30 gives 5.5.
        this.timeZoneOffset = (double) TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) / 1000.0D / 60.0D / 60.0D;
        Map<String, String> map = new HashMap<>();
        // Needs a logged-in session, since the token comes from the session's login data.
        map.put("accessTokenKey", HdfApplication.getSession().loginBean.getData().getAccessTokenKey());
        map.put("gender", gender + "");
        map.put("birthday", userBirthday);
        map.put("height", userHeight);
        map.put("lengthShowUnitSystem", heightUnit + "");
        map.put("weight", userWeight);
        map.put("weightShowUnitSystem", weightUnit + "");
        map.put("timeZoneId", "0");
        map.put("timeDifference", timeZoneOffset + "");
        map.put("timeSystem", 24 + "");
        map.put("nickName", nickNameEdit.getText().toString().trim());
        map.put("format", "json");
        // A copy without the access token is what gets logged, so the token stays out of the debug
        // output.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("accessTokenKey");
        Log.d(tag, "map:" + logMap.toString());
        this.presenter.uploadData(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_activity_step2;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before any upload can be sent.
        presenter = new UploadPresenter(this);
        nameLayout.setHint(getString(R.string.name));
        heightLayout.setHint(getString(R.string.height));
        weightLayout.setHint(getString(R.string.weight));
        birthdayLayout.setHint(getString(R.string.user_birthday));
        // Points the fields at each layout's inner edit box, so every later read and write of text
        // goes through those boxes.
        nickNameEdit = nameLayout.getEditText();
        heightEdit = heightLayout.getEditText();
        weightEdit = weightLayout.getEditText();
        birthdayEdit = birthdayLayout.getEditText();
        // Seeds the value fields from the boxes' starting text, so onRegisterInfoUploaded has
        // values even when a picker was never used.
        heightValue = heightEdit.getText().toString().trim();
        weightValue = weightEdit.getText().toString().trim();
        birthday = birthdayEdit.getText().toString().trim();
        // Shows the male icon as selected, matching the starting gender code.
        maleButton.setImageDrawable(getResources().getDrawable(R.mipmap.nan));

    }

    @Override
    public void onPicked(String value, String unit) {
        // Height result: value is the value and unit the unit label. Only the localized inch label
        // selects imperial; any other label selects metric.
        heightValue = value;
        Log.d(tag, "onDialogClick_Height: " + heightValue);
        heightEdit.setText(heightValue);
        if (getString(R.string.inch).equals(unit)) {
            heightUnit = 2;
        } else {
            heightUnit = 1;
        }
    }

    @Override
    public void onPicked(String integerPart, String decimalPart, String unit) {
        // Joins the picker's parts, e.g. "68" and "5" give "68.5"; only the localized pound label
        // selects imperial, any other label metric.
        weightValue = integerPart + "." + decimalPart;
        Log.d(tag, "onDialogClick_Weight: " + weightValue);
        weightEdit.setText(weightValue);
        if (getString(R.string.pound).equals(unit)) {
            weightUnit = 2;
        } else {
            weightUnit = 1;
        }
    }

    @Override
    @OnClick({R.id.height, R.id.weight, R.id.edit})
    public void onClick(View view) {
        // The base class handles the click first; then the tapped field opens its dialog.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.height:
                showHeightDialog();
                break;
            case R.id.weight:
                showWeightDialog();
                break;
            case R.id.edit:
                showBirthdayDialog();
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.btnSelectMale})
    public void onSelectman(View view) {
        // Sets the male code and swaps both icons so only the chosen button looks selected.
        gender = 2;
        maleButton.setImageDrawable(getResources().getDrawable(R.mipmap.nan));
        femaleButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nv_nor));
    }

    @OnClick({R.id.btnSelectFemale})
    public void onSelectWoman(View view) {
        // Sets the female code and swaps both icons so only the chosen button looks selected.
        gender = 3;
        maleButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nan_nor));
        femaleButton.setImageDrawable(getResources().getDrawable(R.mipmap.nv));
    }

    @OnClick({R.id.button_next})
    public void onBtNext(View view) {
        Log.d(tag, "onBtNext: ");
        // Runs the annotated rules in order; success continues in onValidationSucceeded.
        validator.validate();
    }

    @OnClick({R.id.skipTextView})
    public void onSkipClick(View view) {
        Log.d(tag, "onSkipClick: ");
        // Confirm opens the home screen without uploading and finishes this screen; cancel only
        // closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.waring))
                .setContentText(getString(R.string.confirm_go))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(RegisterActivityStep2.this, HomeActivity.class));
                        sweetAlertDialog.cancel();
                        RegisterActivityStep2.this.finish();
                    }
                })
                .show();
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        // An empty birthday is caught here because it has no rule; with no network nothing is sent
        // and a toast says why.
        if (TextUtils.isEmpty(birthdayEdit.getText().toString())) {
            ToastUtils.show(this, getString(R.string.plz_select_birth));
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                submitRegistration();
            } else {
                ToastUtils.show(this, getString(R.string.internet_not_using));
            }

        }
    }

    @Override
    public void showErrorMessage(String message) {
        Log.d(tag, "onRegisterFail: " + message);
        ToastUtils.show(this, message);
    }


    public void showBirthdayDialog() {
        // A new dialog is built on each opening; the save listener closes it through this field.
        birthdayDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        birthdayDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.user_birthday, null);
        DatePicker date = (DatePicker) view.findViewById(R.id.birthday);
        // No date after the current moment can be picked.
        date.setMaxDate(System.currentTimeMillis());
        String dateStr = birthdayEdit.getText().toString().trim();
        // The text is yyyy-MM-dd, the same format the save button writes, or empty before a
        // birthday is chosen; then the picker starts at the calendar's date. The month is 1-based
        // in text and 0-based in Calendar, e.g. "1990-03-15" gives month index 2.
        String[] params = dateStr.split("-");
        if (params.length == 3) {
            calendar.set(Integer.parseInt(params[0]), Integer.parseInt(params[1]) - 1, Integer.parseInt(params[2]));
        }
        // Starts the picker at the calendar's date; every change writes back into the calendar, so
        // save uses the last pick or, untouched, the starting date.
        date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
            }
        });
        Button save = (Button) view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written as yyyy-MM-dd, which the split above parses again when the dialog
                // reopens.
                birthday = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
                Logger.log(tag, "birthday:" + birthday);
                birthdayEdit.setText(birthday);
                birthdayDialog.cancel();
                birthdayDialog.dismiss();
            }
        });

        birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        birthdayDialog.setView(view, 0, 0, 0, 0);
        birthdayDialog.setCanceledOnTouchOutside(true);
        birthdayDialog.show();
    }

    // The Enter key only hides the soft keyboard and is consumed
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports itself active; Enter is
            // consumed either way.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    @Override
    public void onRegisterInfoUploaded() {
        Log.d(tag, "onRegisterSuc: ");
        SharedPrefs.putBoolean(this, "autoLogin", true);
        // Finds the local user by the session's user id; if none is found nothing is stored
        // locally, but the home screen still opens.
        UserManager manager = new UserManager(this);
        User loginUser = manager.findByAccount(HdfApplication.getSession().userInfo.getData().getUserId() + "");
        // Converts the stored values like the upload does, then rounds to one decimal by
        // formatting and parsing back: 70 inches gives 179.487…, then "179.5", then 179.5.
        double height = NumberUtils.toDouble(heightValue);
        double weight = NumberUtils.toDouble(weightValue);

        DecimalFormat df = new DecimalFormat("######0.0");
        switch (heightUnit) {
            case 2:
                height = height / 0.39D;
        }
        switch (weightUnit) {
            case 2:
                weight = weight * 0.45D;
        }

        String heightStr = df.format(height);
        String weightStr = df.format(weight);
        double tempHeight = NumberUtils.toDouble(heightStr);
        double tempWeight = NumberUtils.toDouble(weightStr);
        if (null != loginUser) {
            loginUser.setNickName(nickNameEdit.getText().toString().trim());
            loginUser.setGender(gender);
            loginUser.setHeight(tempHeight);
            loginUser.setLengthShowUnitSystem(heightUnit);
            loginUser.setWeight(tempWeight);
            loginUser.setWeightShowUnitSystem(weightUnit);
            loginUser.setBirthday(birthday);
            loginUser.setTimeSystem(24);
            loginUser.setModifiedTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // Uses the offset computed in submitRegistration, which ran before the upload this
            // callback follows.
            loginUser.setTimeDifference(timeZoneOffset);
            manager.update(loginUser);
        }
        startActivity(new Intent(RegisterActivityStep2.this, HomeActivity.class));
        finish();
    }

}
