/*
 * Confirms a newly connected device and stores it for the current user in two saves. initViews
 * reads the device bundle passed in the intent; tapping the save icon builds a DeviceInfo and
 * hands it to ConnectPresenter. When the presenter reports that save through onDeviceInfoSaved, a
 * DeviceDisplay row carrying the matching measurement flag is built and saved, and
 * onDeviceDisplaySaved closes the screen. The type, name, address and id fields carry the intent
 * data from initViews to both saves.
 */
package com.belsavex.ichoicebppro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.BindDevice;
import com.belsavex.ichoicebppro.presenter.ConnectPresenter;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.view.ConnectView;
import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.u80ihblelibrary.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class SaveDeviceInfoActivity extends BaseActivity implements ConnectView {
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;

    @ViewInject(R.id.rightSave)
    private ImageView saveButton;

    private ConnectPresenter presenter;
    /**
     * Overwritten in initViews; a bundle without the key gives 0, which gets no device id, no flag
     * and no bus event.
     */
    private int deviceType = 1;
    private String macAddress = "";
    private String deviceId = "";
    private String deviceName = "";

    /**
     * The MAC address is read for every type, the device id only for types 1 and 3; other types
     * keep the empty default id.
     */
    private void readDeviceArgs(int deviceType, Bundle args) {
        macAddress = args.getString("deviceMacAddress");
        switch (deviceType) {
            case 1:
                deviceId = args.getString("deviceId");
                break;
            case 3:
                deviceId = args.getString("deviceId");
                break;
        }
    }

    private void saveDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId(HdfApplication.getInstance().getSession().userInfo.getData().getUserId() + "");
        // Both timestamps use the same format but come from two separate clock reads.
        deviceInfo.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        deviceInfo.setBluetoothId(macAddress);
        deviceInfo.setDeviceName(deviceName);
        // Only types 1 and 3 set a device id on the record.
        switch (deviceType) {
            case 1:
                deviceInfo.setDeviceId(deviceId);
                break;
            case 3:
                deviceInfo.setDeviceId(deviceId);
                break;
        }
        // Success returns through onDeviceInfoSaved, which continues with the display row.
        presenter.saveDeviceInfo(deviceInfo);
        LogUtils.d("SaveDeviceInfoActivity", "deviceInfo:" + deviceInfo.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_save_device_info;
    }

    @Override
    protected void initViews() {
        titleView.setText(getString(R.string.connect_device_success));
        saveButton.setVisibility(View.VISIBLE);
        // The intent must carry a "device" bundle; its deviceType and deviceName fill the fields,
        // and readDeviceArgs takes the rest.
        Bundle devieInfo = getIntent().getBundleExtra("device");
        deviceType = devieInfo.getInt("deviceType");
        deviceName = devieInfo.getString("deviceName");
        readDeviceArgs(deviceType, devieInfo);
        presenter = new ConnectPresenter(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDeviceInfoSaved() {
        // Types 1 and 4 post a BindDevice event on the bus before the display row is written.
        if (deviceType == 1 || deviceType == 4) {
            RxBus.getInstance().post(new BindDevice(deviceType));
        }

        DeviceDisplay display = new DeviceDisplay();
        display.setUserId(HdfApplication.getInstance().getSession().userInfo.getData().getUserId() + "");
        display.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        display.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Each display row gets a newly generated id.
        display.setId(IdUtils.generateId());
        // Type 1 sets the spo2 flag, and types 2, 3 and 4 the bp flag. Any other type sets neither
        // flag.
        switch (this.deviceType) {
            case 1:
                display.setSpo2(1);
                break;
            case 2:
                display.setBp(1);
                break;
            case 3:
                display.setBp(1);
                break;
            case 4:
                display.setBp(1);
        }

        // The device type goes along; completion arrives in onDeviceDisplaySaved.
        this.presenter.saveDeviceDisplay(display, this.deviceType);
    }

    @Override
    public void onDeviceDisplaySaved() {
        // Closes the screen once the display row is saved.
        finish();
    }

    @Override
    @OnClick({R.id.action_bar_left_layout, R.id.rightSave})
    public void onClick(View view) {
        super.onClick(view);
        // Only the save icon is handled here; the left action bar layout is bound too but only
        // reaches super.onClick.
        switch (view.getId()) {
            case R.id.rightSave:
                saveDeviceInfo();
                break;
        }
    }
}
