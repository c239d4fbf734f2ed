/*
 * Menu screen for advanced settings: a back arrow plus two rows, one opening the unit settings
 * screen and one opening the password screen. initData loads nothing; the screen only routes
 * clicks.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ichoicebppro.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AdvanceSettingActivity extends BaseActivity {
    @ViewInject(R.id.leftReturn)
    private ImageView backButton;
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;

    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.advance));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advance_setting;
    }

    /**
     * The back arrow finishes this activity. Each row starts a new activity on top of this one, so
     * returning from it lands here again.
     */
    @Override
    @OnClick({R.id.leftReturn, R.id.unitItem, R.id.pwdItem})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftReturn://返回
                finish();
                break;
            case R.id.unitItem://单位设置
                startActivity(new Intent(this, SettingUnitActivity.class));
                break;
            case R.id.pwdItem://设置密码
                startActivity(new Intent(this, SettingPwdActivity.class));
                break;
        }
    }
}
