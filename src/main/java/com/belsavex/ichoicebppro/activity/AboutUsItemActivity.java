/*
 * Shows the about text from an HTML file bundled in the app's assets inside a WebView, with a back
 * arrow that closes the screen.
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

public class AboutUsItemActivity extends BaseActivity {
    @ViewInject(R.id.aboutUsWebView)
    private WebView webView;
    @ViewInject(R.id.action_bar_title)
    private TextView titleView;
    @ViewInject(R.id.leftReturn)
    private ImageView backButton;

    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.about_us));
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("file:///android_asset/aboutus.html");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_item_us;
    }

    /**
     * Only the back arrow is bound, so the switch has a single case.
     */
    @Override
    @OnClick({R.id.leftReturn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftReturn:
                finish();
                break;
        }
    }
}
