/*
 * Device choice screen. Tapping the blood pressure row checks the fine location permission and
 * asks for it with request code 6 if it is missing. Once the permission is granted, either at once
 * or in onRequestPermissionsResult, a dialog lets the user pick a monitor model. Confirming stores
 * the model name in a bundle, attaches the bundle to an intent for SearchDeviceActivity, starts
 * that screen and finishes this one. A denial only shows a toast, so the user must tap the row
 * again to retry.
 */
package com.belsavex.ichoicebppro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BindDeviceActivity extends BaseActivity {
    @ViewInject(R.id.leftReturn)
    private ImageView backButton;
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;
    /**
     * Holds the most recent model dialog so that its buttons' listeners can cancel it; each call
     * to showBpModelDialog replaces it.
     */
    private AlertDialog dialog;

    /**
     * The caller passes a fresh intent and an empty bundle, and this method fills both only when
     * the user confirms.
     */
    private void showBpModelDialog(final Intent intent, final Bundle bundle) {
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_bp_model, null);
        final RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.bpGroup);
        Button cancel = (Button) contentView.findViewById(R.id.cancel);
        Button confirm = (Button) contentView.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio id picks the DEVICE_TYPE value (U80IH, BP1 or BP2941), which
                // travels under the DEVICE_BUNDLE key. If no button is checked,
                // getCheckedRadioButtonId returns -1, no case matches, and the search screen still
                // starts without the extra.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.u80ih:
                        bundle.putString("DEVICE_TYPE", "U80IH");
                        intent.putExtra("DEVICE_BUNDLE", bundle);
                        break;
                    case R.id.bp1:
                        bundle.putString("DEVICE_TYPE", "BP1");
                        intent.putExtra("DEVICE_BUNDLE", bundle);
                        break;
                    case R.id.bp2941:
                        bundle.putString("DEVICE_TYPE", "BP2941");
                        intent.putExtra("DEVICE_BUNDLE", bundle);
                        break;
                }
                dialog.cancel();
                startActivity(intent);
                finish();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(contentView, 0, 0, 0, 0);
        // Tapping outside the dialog dismisses it without starting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 6 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
        } else {
            Intent intent = new Intent(this, SearchDeviceActivity.class);
            Bundle bundle = new Bundle();
            showBpModelDialog(intent, bundle);

        }
    }

    @Override
    protected void initViews() {
        titleView.setText(getString(R.string.select_device));
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    @OnClick({R.id.leftReturn, R.id.bpDeviceItem})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftReturn:
                finish();
                break;
            case R.id.bpDeviceItem://血压设备
                requestLocationPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                // grantResults is empty when the request is interrupted, so the length check sends
                // that case to the toast, the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SearchDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    showBpModelDialog(intent, bundle);
                } else {
                    ToastUtils.show(this, getString(R.string.request_location_permission));
                }
                break;
            default:
                break;
        }
    }

}
