/*
 * Shows the about screen: a title bar with a back arrow, a label holding a fixed string plus the
 * installed version, and two rows that open the about page and the privacy policy page.
 * BaseActivity's onCreate injects the annotated views before it calls initViews, so the fields are
 * filled by the time they are used here.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ichoicebppro.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;
    @ViewInject(R.id.appVersion)
    private TextView appVersionView;
    @ViewInject(R.id.leftReturn)
    private ImageView backButton;

    /**
     * Reads the versionName of this app's own package and puts "V" in front, so a versionName of
     * 1.2 yields "V1.2". If the package lookup fails, the empty string is returned and the label
     * ends with a bare space.
     */
    private String getAppVersion() {
        String verName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName = "V"+packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    protected void initViews() {
        titleView.setText(getString(R.string.help));
        backButton.setVisibility(View.VISIBLE);
        appVersionView.setText(getString(R.string.hdf)+" "+getAppVersion());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * xUtils binds the three listed ids to this method, and each id closes or opens one screen.
     * Any other id falls through the switch and is ignored.
     */
    @Override
    @OnClick({R.id.leftReturn, R.id.aboutUsItem, R.id.privacyPolicyItem})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.leftReturn:
                finish();
                break;
            case R.id.aboutUsItem:
                startActivity(new Intent(this, AboutUsItemActivity.class));
                break;
            case R.id.privacyPolicyItem:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }
}
