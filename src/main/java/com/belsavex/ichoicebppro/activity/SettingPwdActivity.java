/*
 * Runs the change-password screen. The save button triggers annotation-based field validation, and
 * success then checks the old password against the one stored in the session. Only a match sends
 * the change request through DevicePresenter, with a progress dialog shown. The presenter reports
 * back through onPasswordChanged or onPasswordChangeFailed, and both dismiss that dialog. The back
 * button asks for confirmation before leaving.
 */
package com.belsavex.ichoicebppro.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.view.ScanView;
import com.belsavex.ichoicebppro.presenter.DevicePresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.HashMap;

public class SettingPwdActivity extends BaseActivity implements HdfApplication.DialogListener, ScanView{
	@ViewInject(R.id.leftReturn)
	private ImageView backButton;
	
	@ViewInject(R.id.action_bar_title)
	private TextView titleText;
	
	@ViewInject(R.id.rightSave)
	private ImageView saveButton;
	
	/**
	 * Rules run in the sequence set by their order values, starting with this field, which must
	 * hold 6 to 20 characters.
	 */
	@ViewInject(R.id.oldPwd)
	@Required(order = 0, messageResId = R.string.error_password_old_required)
	@TextRule(order = 1, minLength = 6, maxLength = 20, messageResId = R.string.error_password_invalid)
	private EditText oldPwdInput;
	
	@ViewInject(R.id.newPwd)
	@Required(order = 2, messageResId = R.string.error_password_new_required)
	@TextRule(order = 3, minLength = 6, maxLength = 20, messageResId = R.string.error_password_invalid)
	@Password(order = 4)
	private EditText newPwdInput;
	
	@ViewInject(R.id.confirmNewPwd)
	@Required(order = 5, messageResId = R.string.error_password_confirm_required)
	@ConfirmPassword(order = 6, messageResId = R.string.error_password_notMatch)
	private EditText confirmPwdInput;
	
	/**
	 * Both are read from the application session in initViews and must be present before save is
	 * tapped.
	 */
	private UserInfo userInfo;
	
	private LoginBean loginBean;
	
	private DevicePresenter changePwdPresenter;
	
	/**
	 * Compares the trimmed input with the session's stored password. A mismatch shows a toast and
	 * sends nothing.
	 */
	private void validateOldPassword() {
		if(!oldPwdInput.getText().toString().trim().equals(userInfo.getData().getPassword())) {
			ToastUtils.show(this, getString(R.string.old_pwd_error));
		} else {
			changePassword();
		}
	}
	
	private void changePassword() {
		// Sends the access token and both trimmed passwords. The dialog opened here is closed by
		// the presenter's result callbacks.
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("accessTokenKey", loginBean.getData().getAccessTokenKey());
		param.put("oldPassword", oldPwdInput.getText().toString().trim());
		param.put("newPassword", newPwdInput.getText().toString().trim());
		HdfApplication.getInstance().showProgressDialog(this, false, getString(R.string.changing)).show();
		changePwdPresenter.changePassword(param);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_pwd;
	}

	@Override
	protected void initViews() {
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.password));
		userInfo = HdfApplication.getInstance().getSession().userInfo;
		loginBean = HdfApplication.getInstance().getSession().loginBean;
		changePwdPresenter = new DevicePresenter(this, this);
		confirmPwdInput.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	@OnClick({R.id.leftReturn, R.id.rightSave})
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.leftReturn:
			HdfApplication.getInstance().showConfirmDialog(getString(R.string.common_dialog_title), getString(R.string.give_up_change_pwd), this, this);
			break;
		case R.id.rightSave:
			// validator is inherited, and its success path leads to onValidationSucceeded.
			validator.validate();
			break;
		}
	}

	@Override
	public void onConfirm(AlertDialog dialog) {
		dialog.dismiss();
		finish();
	}

	@Override
	public void onCancel(AlertDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onPasswordChanged() {
		// Closes the dialog that changePassword opened, then leaves the screen.
		HdfApplication.getInstance().dismissProgressDialog();
		ToastUtils.show(this, getString(R.string.change_pwd_success));
		finish();
	}

	@Override
	public void onPasswordChangeFailed() {
		 HdfApplication.getInstance().dismissProgressDialog();
		 ToastUtils.show(this, getString(R.string.change_pwd_fail));
	}

	@Override
	public void onValidationSucceeded() {
		// Reached only when every annotated rule has passed.
		super.onValidationSucceeded();
		validateOldPassword();
	}
	
}
