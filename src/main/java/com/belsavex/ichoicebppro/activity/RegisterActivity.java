/*
 * Creates an account and then signs the new user in, chaining three network calls. The next button
 * validates the form, and onValidationSucceeded shows a progress dialog and calls
 * SyncPresenter.register. onRegistered saves the credentials and logs in through LoginPresenter.
 * showLogin requests the profile, and showUserInfo inserts a local User row, fills the session and
 * moves on to RegisterActivityStep2. The account already exists once onRegistered runs, so every
 * later failure or lost connection still reports success and falls back to LoginActivity.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.belsavex.common.DateUtils;
import com.belsavex.common.SharedPrefs;
import com.belsavex.common.StringUtils;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.errors.NetworkUtils;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.ichoicebppro.presenter.LoginPresenter;
import com.belsavex.ichoicebppro.presenter.SyncPresenter;
import com.belsavex.ichoicebppro.presenter.UserInfoPresenter;
import com.belsavex.ichoicebppro.view.LoginView;
import com.belsavex.ichoicebppro.view.ProgressView;
import com.belsavex.ichoicebppro.view.UserInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Date;

public class RegisterActivity extends BaseActivity implements UserInfoView,LoginView,ProgressView {
    @Required(messageResId = R.string.error_email_required_register, order = 0)
    @TextRule(maxLength = 50, messageResId = R.string.error_email_maxLength, order = 1)
    @Email(messageResId = R.string.error_email_invalid,order = 2)
    @ViewInject(R.id.edit) private EditText emailEdit;

    @Password(messageResId =R.string.error_password_required, order = 3)
    @TextRule(minLength = 6,maxLength = 20, messageResId = R.string.error_password_invalid, order = 4)
    @ViewInject(R.id.passWord) private EditText passwordEdit;


    @Required(messageResId = R.string.error_password_confirm_required, order = 5)
    @ConfirmPassword (messageResId = R.string.error_password_notMatch, order = 6)
    @ViewInject(R.id.confirmPwd) private EditText confirmPasswordEdit;

    @ViewInject(R.id.edit_register_username) private TextInputLayout usernameLayout;
    @ViewInject(R.id.edit_register_password) private TextInputLayout passwordLayout;
    @ViewInject(R.id.edit_register_password_copy) private TextInputLayout confirmPasswordLayout;

    /**
     * Sends the register request that onValidationSucceeded starts.
     */
    private SyncPresenter registerPresenter;
    private LoginPresenter loginPresenter;
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userInfoPresenter = new UserInfoPresenter(this);
        registerPresenter = new SyncPresenter(this);
        loginPresenter=new LoginPresenter(this,this);

        usernameLayout.setHint(getString(R.string.input_register_email));
        passwordLayout.setHint(getString(R.string.input_pwd));
        confirmPasswordLayout.setHint(getString(R.string.repeat_input_pwd));
        // The fields are reassigned to each TextInputLayout's own EditText, so every later read
        // goes through these children.
        emailEdit = usernameLayout.getEditText();
        passwordEdit = passwordLayout.getEditText();
        confirmPasswordEdit = confirmPasswordLayout.getEditText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activit_register;
    }
    /**
     * 数据验证成功后,调用api实现注册请求
     */
    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        if (NetworkUtils.isNetworkAvailable(this)) {
            HdfApplication.getInstance().showProgressDialog(this, false, getString(R.string.registering)).show();
            registerPresenter.register(emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
        }else {
            ToastUtils.show(this,getString(R.string.internet_not_using));
        }
    }



    @Override
    public void showLogin(LoginBean loginBean) {
        Log.d(tag, "onLoginSuc: ");
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The profile request needs the token just returned. Without a network, the flow sends
            // the user to sign in manually, because the account already exists.
            userInfoPresenter.requestUserInfo(loginBean.getData().getAccessTokenKey());
            HdfApplication.getSession().userName = emailEdit.getText().toString().trim();
        } else {
            ToastUtils.show(this,getString(R.string.register_success));
            HdfApplication.getInstance().dismissProgressDialog();
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        }
    }


    @Override
    public void showUserInfo(UserInfo bean) {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,getString(R.string.register_success));

        // The typed password is written into the profile object before that object is stored in
        // the session.
        bean.getData().setPassword(passwordEdit.getText().toString().trim());
        HdfApplication.getSession().userInfo = bean;

        // The digits of the birthday text are parsed as epoch milliseconds and cut to yyyy-MM-dd.
        // If no digits remain, Long.parseLong throws NumberFormatException.
        String birthday = DateUtils.format(Long.parseLong(StringUtils.extractDigits(bean.getData().getBirthday())),
                "yyyy-MM-dd").substring(0,10);

            // The row is always inserted without first looking one up, unlike the login flow,
            // which checks for an existing row.
            User activeUser=new User();
            activeUser.setUserId(""+bean.getData().getUserId());
            // Precondition: the session's loginBean must already hold the login response, because
            // showLogin does not store it itself.
            activeUser.setAccessToken(HdfApplication.getInstance().getSession().loginBean.getData().getAccessTokenKey());
            activeUser.setEmail(bean.getData().getEmail());
            activeUser.setGender(bean.getData().getGender());
            activeUser.setBirthday(birthday);
            activeUser.setNickName(bean.getData().getNickName());
            activeUser.setHeight(bean.getData().getHeight());
            activeUser.setLengthShowUnitSystem(bean.getData().getLengthShowUnitSystem());
            activeUser.setWeight(bean.getData().getWeight());
            activeUser.setWeightShowUnitSystem(bean.getData().getWeightShowUnitSystem());
            activeUser.setPhoto100x100(bean.getData().getPhoto100x100());
            activeUser.setTimeDifference(bean.getData().getTimeDifference());
            activeUser.setTimeSystem(bean.getData().getTimeSystem());
            activeUser.setPhotoExtension(bean.getData().getPhotoExtension());
            activeUser.setPhoto200x200(bean.getData().getPhoto200x200());
            activeUser.setPhoto500x400(bean.getData().getPhoto500x400());
            activeUser.setCreatedTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setModifiedTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setSyncTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setLoginTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));

        UserManager userDao= new UserManager(this);
        userDao.insert(activeUser);

        HdfApplication.getSession().user = activeUser;
        // The flow continues to the second registration step, and finish removes this screen from
        // the back stack.
        startActivity(new Intent(RegisterActivity.this, RegisterActivityStep2.class));
        finish();
    }

    @Override
    public void showUserError(String error) {
        // Registration has already succeeded when this runs, so a failed profile request still
        // reports success and sends the user to sign in manually.
        ToastUtils.show(this,getString(R.string.register_success));
        HdfApplication.getInstance().dismissProgressDialog();
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void showLoginError(String error) {
        // Registration has already succeeded when this runs, so a failed login still reports
        // success and falls back to the login screen.
        ToastUtils.show(this,getString(R.string.register_success));
        HdfApplication.getInstance().dismissProgressDialog();
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();

    }



    @Override
    public void onRegistered() {
        Log.d(tag, "onRegisterSp1Suc: ");
        // Credentials are saved before the login attempt, so they are kept even if that attempt
        // fails.
        SharedPrefs.put(this,"username",emailEdit.getText().toString().trim());
        SharedPrefs.put(this,"password",passwordEdit.getText().toString().trim());
        if (NetworkUtils.isNetworkAvailable(this)) {
            loginPresenter.login(emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
        } else {
            ToastUtils.show(this,getString(R.string.register_success));
            HdfApplication.getInstance().dismissProgressDialog();
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        // Dismisses the dialog opened for registration and shows the message as a toast.
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,message);
    }

    /**
     * 点击进入下一页事件
     */
    @OnClick(R.id.next_btn)
    public void onNextClick(View v) {
        Log.d(tag, "onNextClick: ");
        // validate checks rules 0 to 6 in order; onValidationSucceeded runs only when all of them
        // pass.
        validator.validate();
    }
}
