/*
 * Password reset form with a single email field, checked by Saripaar annotations when the send
 * button is pressed. When the checks pass, the email and the app credentials go into a parameter
 * map that ErrorPresenter receives, but only if the network is available. A progress dialog is
 * shown first. The ReminderView callbacks showError and hideDialog both dismiss it, then toast
 * either the error or a sent message.
 */
package com.belsavex.ichoicebppro.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.NetworkUtils;
import com.belsavex.ichoicebppro.presenter.ErrorPresenter;
import com.belsavex.ichoicebppro.view.ReminderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.HashMap;
import java.util.Map;

public class ForGotPwdActivity extends BaseActivity implements ReminderView {
    @ViewInject(R.id.edit_forgotpwd_email)
    private TextInputLayout emailLayout;
    /**
     * The rules run by their order values: non-empty, then at most 50 characters, then email
     * format. The first rule to fail supplies the toast message through
     * BaseActivity.onValidationFailed.
     */
    @ViewInject(R.id.email)
    @Required(order = 0, messageResId = R.string.error_email_required_login)
    @TextRule(order = 1, maxLength = 50, messageResId = R.string.error_email_maxLength)
    @Email(order = 2, messageResId = R.string.error_email_invalid)
    private EditText emailEditText;

    private ErrorPresenter presenter;

    @Override
    protected void initViews() {
        presenter = new ErrorPresenter(this);
        emailLayout.setHint(getString(R.string.input_register_email));
        // Replaces the injected EditText with the layout's own editor, so validation and the
        // request both read that field.
        emailEditText = emailLayout.getEditText();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_for_got_pwd;
    }

    @Override
    public void showError(String error) {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this, error);
    }

    @Override
    public void hideDialog() {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this, getString(R.string.send_success));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean keyDown = false;
        // Enter is consumed for both key-down and key-up and only hides the keyboard, so it never
        // submits the form. Other keys go through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            keyDown = true;
        } else {
            keyDown = super.dispatchKeyEvent(event);
        }
        return keyDown;
    }

    @OnClick(R.id.leftReturn)
    public void onBack(View v) {
        finish();
    }

    @OnClick(R.id.sentBt)
    public void onSentBt(View v) {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        // The map carries appKey and appSecret from ApiConfig, the trimmed email, and format=json.
        // With no network nothing is sent and only a toast appears.
        Map<String, String> resetParams = new HashMap<>();
        resetParams.put("appKey", ApiConfig.appId);
        resetParams.put("appSecret", ApiConfig.appSecret);
        resetParams.put("email", emailEditText.getText().toString().trim());
        resetParams.put("format", "json");
        if (NetworkUtils.isNetworkAvailable(this)) {
            HdfApplication.getInstance().showProgressDialog(this,false,getString(R.string.sending)).show();
            presenter.requestData(resetParams);
        } else {
            ToastUtils.show(this, getString(R.string.internet_not_using));
        }
    }
}
