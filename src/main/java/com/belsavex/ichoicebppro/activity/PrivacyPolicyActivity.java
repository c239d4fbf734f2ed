/*
 * Shows the bundled privacy policy page in a WebView, under a title bar whose left return button
 * closes the screen. All setup happens in initViews, and initData has nothing to load.
 */
package com.belsavex.ichoicebppro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ichoicebppro.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PrivacyPolicyActivity extends BaseActivity {

    @ViewInject(R.id.privacyPolicyWebView)
    private WebView privacyWebView;
    @ViewInject(R.id.leftReturn)
    private ImageView leftReturnButton;
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;

    @Override
    protected void initViews() {
        leftReturnButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.privacy_policy));
        privacyWebView.setVerticalScrollBarEnabled(false);
        privacyWebView.loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    /**
     * Only leftReturn is bound here. Any other id reaches the default branch after the base class
     * has handled the click.
     */
    @OnClick({R.id.leftReturn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.leftReturn:
                finish();
                break;
            default:
                break;
        }
    }
}
