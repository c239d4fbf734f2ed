/*
 * Lets the user pick a weight unit (kg or pound) and a height unit (cm or inch) and sends the
 * choice to the server. initViews reads the session's user and login data, and loadCurrentUnits
 * turns the stored unit codes into text on two views. Picker dialogs from showUnitPicker rewrite
 * only those texts, so the views are the sole record of the pending choice until submitUnitChange
 * turns them back into codes and hands them to ScanPresenter.changeUnit. The result arrives
 * through the DeviceView callbacks onUnitChanged or onUnitChangeFailed, and the back arrow goes
 * through a confirm dialog answered by onConfirm or onCancel.
 */
package com.belsavex.ichoicebppro.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.view.DeviceView;
import com.belsavex.ichoicebppro.presenter.ScanPresenter;
import com.belsavex.u80ihblelibrary.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class SettingUnitActivity extends BaseActivity  implements HdfApplication.DialogListener,DeviceView {

    @ViewInject(R.id.leftReturn)
    private ImageView leftReturnButton;
    @ViewInject(R.id.action_bar_title)
    private TextView actionBarTitle;
    @ViewInject(R.id.weightUnit)
    private TextView weightUnitText;
    @ViewInject(R.id.heightUnit)
    private TextView heightUnitText;
    @ViewInject(R.id.rightSave)
    private ImageView rightSaveButton;
    /**
     * Set only in submitUnitChange from the displayed text: 1 for kg or cm, 2 for anything else.
     */
    private int weightUnitCode;
    private int heightUnitCode;
    /**
     * Replaced each time a picker opens; the button listeners close it through this field.
     */
    private AlertDialog unitDialog;
    private UserInfo userInfo;
    private LoginBean loginBean;

    private ScanPresenter presenter;

    /**
     * set the left-return button and right-save button visible
     * set the action bar title
     * set the weight unit and height unit textviews
     */
    @Override
    protected void initViews() {
        presenter =new ScanPresenter(this,this);
        leftReturnButton.setVisibility(View.VISIBLE);
        rightSaveButton.setVisibility(View.VISIBLE);
        actionBarTitle.setText(getString(R.string.unit));
        // Both session objects are read once here, and loadCurrentUnits and submitUnitChange use
        // them without null checks, so they must be set before this screen opens.
        userInfo = HdfApplication.getInstance().getSession().userInfo;
        loginBean = HdfApplication.getInstance().getSession().loginBean;
        loadCurrentUnits();
    }

    /**
     * load from the UserInfo the current weight and height units and set it to two texts
     */
    private void loadCurrentUnits() {
        // Code 1 shows kg and any other value shows pound; for example, a stored 2 or 0 both
        // display pound. The length code is treated the same way.
        if (userInfo.getData().getWeightShowUnitSystem() == 1) {
            weightUnitText.setText(getString(R.string.kg));
        } else {
            weightUnitText.setText(getString(R.string.pound));
        }
        if (userInfo.getData().getLengthShowUnitSystem() == 1) {
            heightUnitText.setText(getString(R.string.cm));
        } else {
            heightUnitText.setText(getString(R.string.inch));
        }
    }

    /**
     * no data
     */
    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * change the weight and height units
     */
    @Override
    @OnClick({R.id.leftReturn,
            R.id.heightUnitItem, R.id.weightUnitItem, R.id.rightSave})
    public void onClick(View clickView) {
        super.onClick(clickView);
        switch (clickView.getId()) {
            case R.id.leftReturn:
                // The back arrow does not close the screen directly: this activity is the dialog's
                // listener, so onConfirm finishes and drops unsent changes, while onCancel stays.
                HdfApplication.getInstance().showConfirmDialog(getString(R.string.common_dialog_title), getString(R.string.give_up_change_unit),this,this);
                break;
            case R.id.heightUnitItem:       //height unit
                showUnitPicker(1);
                break;
            case R.id.weightUnitItem:       //weight unit
                showUnitPicker(0);
                break;
            case R.id.rightSave:            //save units to the User data
                submitUnitChange();
                break;
        }
    }

    /**
     * submit the unit change
     */
    private void submitUnitChange() {
        // The codes are rebuilt from the displayed strings, so this works only while the views
        // hold exactly the kg and cm resource texts; for example, a view showing pound yields
        // weight code 2.
        if (getString(R.string.kg).equals(weightUnitText.getText().toString().trim())) {
            weightUnitCode = 1;
        } else {
            weightUnitCode = 2;
        }
        if (getString(R.string.cm).equals(heightUnitText.getText().toString().trim())) {
            heightUnitCode = 1;
        } else {
            heightUnitCode = 2;
        }

        String accessTokenKey = loginBean.getData().getAccessTokenKey().trim();
        // The temperature unit is not editable here, so the value already in the user info is sent
        // back with the new units.
        int temperatureUnit = userInfo.getData().getTemperatureUnit();//获取已经设置过的体温单位
        HashMap<String, String> map = new HashMap<>();
        map.put("accessTokenKey", accessTokenKey);
        // Values go into the map as strings, such as "1" or "2".
        map.put("LengthShowUnitSystem", "" + heightUnitCode);
        map.put("WeightShowUnitSystem", "" + weightUnitCode);
        map.put("TemperatureUnit", "" + temperatureUnit);
        // the access token is kept out of the log
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("accessTokenKey");
        LogUtils.d("SettingUnitActivity","map:"+logMap.toString());
        // The progress dialog is opened before the request so that both result callbacks have a
        // dialog to dismiss.
        HdfApplication.getInstance().showProgressDialog(this,false,getString(R.string.changing)).show();
        // The outcome comes back through onUnitChanged or onUnitChangeFailed. Both close the progress
        // dialog opened just above.
        presenter.changeUnit(map);
    }

    /**
     * show the unit picker
     *
     * @param unitType 0 for the weight unit, 1 for the height unit
     */
    public void showUnitPicker(final int unitType) {
        unitDialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        View pickerView;
        final RadioGroup unitRadioGroup;
        // onClick only passes 0 or 1; the default branch builds the same weight picker as case 0.
        switch (unitType) {
            case 0:
                pickerView = LayoutInflater.from(this).inflate(R.layout.setting_weight_unit, null);
                unitRadioGroup = (RadioGroup) pickerView.findViewById(R.id.weightGroup);
                RadioButton unitKg = (RadioButton) pickerView.findViewById(R.id.kgUnit);
                RadioButton unitPound = (RadioButton) pickerView.findViewById(R.id.poundUnit);
                // Only the pound case changes the checked buttons; otherwise the layout's own
                // checked state is left as is.
                if (getString(R.string.pound).equals(weightUnitText.getText())) {
                    unitKg.setChecked(false);
                    unitPound.setChecked(true);
                }
                break;
            case 1:
                pickerView = LayoutInflater.from(this).inflate(R.layout.setting_height_unit, null);
                unitRadioGroup = (RadioGroup) pickerView.findViewById(R.id.heightGroup);
                RadioButton unitCm = (RadioButton) pickerView.findViewById(R.id.cmUnit);
                RadioButton unitInch = (RadioButton) pickerView.findViewById(R.id.inchUnit);
                if (getString(R.string.inch).equals(heightUnitText.getText())) {
                    unitCm.setChecked(false);
                    unitInch.setChecked(true);
                }
                break;
            default:
                pickerView = LayoutInflater.from(this).inflate(R.layout.setting_weight_unit, null);
                unitRadioGroup = (RadioGroup) pickerView.findViewById(R.id.weightGroup);
                RadioButton kgUnit = (RadioButton) pickerView.findViewById(R.id.kgUnit);
                RadioButton poundUnit = (RadioButton) pickerView.findViewById(R.id.poundUnit);
                if (getString(R.string.pound).equals(weightUnitText.getText())) {
                    kgUnit.setChecked(false);
                    poundUnit.setChecked(true);
                }
                break;

        }

        Button cancel = (Button) pickerView.findViewById(R.id.cancel);
        Button save = (Button) pickerView.findViewById(R.id.save);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitDialog.cancel();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to the
                // else branches below and picks pound or inch.
                int selectId = unitRadioGroup.getCheckedRadioButtonId();

                // Saving here only updates the text view; nothing reaches the server until the
                // toolbar save button runs submitUnitChange.
                switch (unitType) {

                    case 0:
                        if (selectId == R.id.kgUnit) {
                            weightUnitText.setText(getString(R.string.kg));
                        } else {
                            weightUnitText.setText(getString(R.string.pound));
                        }
                        break;
                    case 1:
                        if (selectId == R.id.cmUnit) {
                            heightUnitText.setText(getString(R.string.cm));
                        } else {
                            heightUnitText.setText(getString(R.string.inch));
                        }
                        break;
                }
                unitDialog.cancel();

            }
        });

        // The title feature has to be requested before show, and the view is set with zero spacing
        // so the inflated layout fills the dialog.
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setView(pickerView, 0, 0, 0, 0);
        // A touch outside closes the picker without changing the displayed unit, the same as
        // Cancel.
        unitDialog.setCanceledOnTouchOutside(true);
        unitDialog.show();
    }

    /**
     * set the unit activity layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_unit;
    }


    @Override
    public void onConfirm(AlertDialog alertDialog) {
        // The dialog is closed before finish so it is not left attached to a finishing activity;
        // any picked but unsent units are dropped.
        alertDialog.cancel();
        finish();
    }

    @Override
    public void onCancel(AlertDialog alertDialog) {
        // Only the confirm dialog closes; the pending units stay on screen and can still be saved.
        alertDialog.cancel();
    }

    @Override
    public void onUnitChanged() {
        // On success the progress dialog opened in submitUnitChange is closed, a toast is shown
        // and the screen finishes.
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,getString(R.string.unit_change_success));
        finish();
    }

    @Override
    public void onUnitChangeFailed() {
        // On failure the screen stays open with the chosen units still displayed, so pressing save
        // again resends the same codes.
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,getString(R.string.unit_change_fail));
    }
}
