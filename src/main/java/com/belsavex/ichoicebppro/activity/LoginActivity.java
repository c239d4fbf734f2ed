/*
 * Signs a user in with email and password in two network steps, then opens the home screen. The
 * login button runs the annotation-based validator. On success, onValidationSucceeded checks
 * connectivity, shows a progress dialog and calls LoginPresenter.login. showLogin keeps the
 * returned access token and requests the user profile. showUserInfo inserts or updates the local
 * User row, fills the application session, saves the credentials and the autoLogin flag to
 * SharedPrefs, and opens HomeActivity. Either error callback dismisses the dialog and shows the
 * error as a toast.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belsavex.common.DateUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.SharedPrefs;
import com.belsavex.common.StringUtils;
import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.C208Dv;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.errors.NetworkUtils;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.ichoicebppro.presenter.LoginPresenter;
import com.belsavex.ichoicebppro.presenter.UserInfoPresenter;
import com.belsavex.ichoicebppro.view.LoginView;
import com.belsavex.ichoicebppro.view.UserInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Login screen of the application.
 * Handles login through
 * email address and password.*/
public class LoginActivity extends BaseActivity implements UserInfoView,LoginView {

    /**
     * The order values make the email rules run as 0 to 2, ahead of the password rules 3 and 4,
     * when validate is called from onBt_Login.
     */
    @Required(messageResId = R.string.error_email_required_login, order = 0)
    @TextRule(maxLength = 50, messageResId = R.string.error_email_maxLength, order = 1)
    @Email(messageResId = R.string.error_email_invalid,order = 2)
    @ViewInject(R.id.edit)
    private EditText emailEdit;
    @Required(messageResId = R.string.error_password_required, order = 3)
    @TextRule(minLength = 6, maxLength = 25, messageResId = R.string.error_password_invalid, order = 4)
    @ViewInject(R.id.pwd)
    private EditText passwordEdit;
    @ViewInject(R.id.edit_username)
    private TextInputLayout usernameLayout;
    @ViewInject(R.id.edit_password)
    private TextInputLayout passwordLayout;
        /**
         * Created in initData; it must exist before the validation triggered by the login button
         * succeeds.
         */
        private LoginPresenter loginPresenter;
    /**
     * Created only in showLogin, so it exists only after a successful login response.
     */
    private UserInfoPresenter userInfoPresenter;
    /**
     * Empty until showLogin stores the token from the login response; showUserInfo later copies it
     * into the User row.
     */
    private String accessToken="";

    /**
     * Listens for C208Dv events on RxBus for the activity's lifetime. The subscription is added to
     * subscriptions so that unsubscribeAll in onDestroy releases it. Events are delivered on the
     * main thread and only logged.
     */
    private void subscribeEvents() {
        subscriptions.add(RxBus.getInstance()
                .observe(C208Dv.class)
                .map(new Func1<Object, C208Dv>() {
                    @Override
                    public C208Dv call(Object o) {
                        return (C208Dv) o;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<C208Dv>() {
                    @Override
                    public void call(C208Dv event) {
                        Log.d("LoginActivity", "call: "+event.toString());
                    }
                }));
    }



    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginPresenter=new LoginPresenter(this,this);
        usernameLayout.setHint(getString(R.string.hint_login_email));
        passwordLayout.setHint(getString(R.string.hint_login_pwd));
        // The fields are reassigned to each TextInputLayout's own EditText, so every later read
        // goes through these children.
        emailEdit = usernameLayout.getEditText();
        passwordEdit = passwordLayout.getEditText();
        // Pre-fills the username saved by the last successful login; when none is saved, the field
        // starts empty.
        String username = (String) SharedPrefs.get(this, "username", "");
        emailEdit.setText(username);
        // Moves the cursor to the end of the pre-filled text; for a 15-character address it lands
        // at index 15.
        emailEdit.setSelection((emailEdit.getText().toString().length()));

        subscribeEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    //region LoginView and UserInfoView callbacks
    @Override
    public void showLogin(LoginBean loginBean) {
        // The token is kept in a field because showUserInfo, a later callback, needs it for the
        // User row.
        accessToken = loginBean.getData().getAccessTokenKey();
        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.requestUserInfo(accessToken);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The typed password is written into the profile object before that object is stored in
        // the session.
        userInfo.getData().setPassword(passwordEdit.getText().toString().trim());
        SharedPrefs.put(this,"username",userInfo.getData().getEmail());
        // Concatenation turns the numeric id into the string key that findByAccount and setUserId
        // take.
        final String userId = userInfo.getData().getUserId()+"";
        UserManager userDao = new UserManager(this);

        HdfApplication.getSession().userInfo=userInfo;
        User activeUser = userDao.findByAccount(userId);
        // extractDigits keeps only the digits of the birthday text. Those digits are parsed as
        // epoch milliseconds and formatted, and substring(0, 10) keeps the yyyy-MM-dd part. If no
        // digits remain, Long.parseLong throws NumberFormatException.
        String birthday = DateUtils.format(Long.parseLong(StringUtils.extractDigits(userInfo.getData().getBirthday())),
                "yyyy-MM-dd").substring(0, 10);

        // An existing row for this user id is updated in place and keeps its stored creation,
        // modification, sync and login times; only a new row gets the four timestamps.
        if (activeUser != null) {
            activeUser.setUserId(userId);
            activeUser.setAccessToken(accessToken);
            activeUser.setEmail(userInfo.getData().getEmail());
            activeUser.setGender(userInfo.getData().getGender());
            activeUser.setBirthday(birthday);
            activeUser.setNickName(userInfo.getData().getNickName());
            activeUser.setHeight(userInfo.getData().getHeight());
            activeUser.setLengthShowUnitSystem(userInfo.getData().getLengthShowUnitSystem());
            activeUser.setWeight(userInfo.getData().getWeight());
            activeUser.setWeightShowUnitSystem(userInfo.getData().getWeightShowUnitSystem());
            activeUser.setPhoto100x100(userInfo.getData().getPhoto100x100());
            activeUser.setTimeDifference(userInfo.getData().getTimeDifference());
            activeUser.setTimeSystem(userInfo.getData().getTimeSystem());
            activeUser.setPhotoExtension(userInfo.getData().getPhotoExtension());
            activeUser.setPhoto200x200(userInfo.getData().getPhoto200x200());
            activeUser.setPhoto500x400(userInfo.getData().getPhoto500x400());

            userDao.update(activeUser);
            Logger.debug("LoginActivity", "birthday:" + birthday);
            Logger.debug("LoginActivity","user:"+activeUser.toString());
        } else {
            activeUser=new User();
            activeUser.setUserId(userId);
            activeUser.setAccessToken(accessToken);
            activeUser.setEmail(userInfo.getData().getEmail());
            activeUser.setGender(userInfo.getData().getGender());
            activeUser.setBirthday(birthday);
            activeUser.setNickName(userInfo.getData().getNickName());
            activeUser.setHeight(userInfo.getData().getHeight());
            activeUser.setLengthShowUnitSystem(userInfo.getData().getLengthShowUnitSystem());
            activeUser.setWeight(userInfo.getData().getWeight());
            activeUser.setWeightShowUnitSystem(userInfo.getData().getWeightShowUnitSystem());
            activeUser.setPhoto100x100(userInfo.getData().getPhoto100x100());
            activeUser.setTimeDifference(userInfo.getData().getTimeDifference());
            activeUser.setTimeSystem(userInfo.getData().getTimeSystem());
            activeUser.setPhotoExtension(userInfo.getData().getPhotoExtension());
            activeUser.setPhoto200x200(userInfo.getData().getPhoto200x200());
            activeUser.setPhoto500x400(userInfo.getData().getPhoto500x400());
            // A new row starts with all four times set to now, formatted to the second.
            activeUser.setCreatedTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setModifiedTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setSyncTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            activeUser.setLoginTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));

            Logger.debug("LoginActivity","user:"+activeUser.toString());
            userDao.insert(activeUser);
        }


        // The session receives the row in both cases, whether it was updated or newly inserted.
        HdfApplication.getSession().user = activeUser;
        // autoLogin is set to true after the first successful login and is never cleared in this
        // class.
        boolean autoLogin=(Boolean) SharedPrefs.get(this,"autoLogin",false);
        if(!autoLogin)
        {
            SharedPrefs.put(this,"autoLogin",true);
        }
        // The saved username is the form's contents, which overwrites the profile email saved a
        // few lines above.
        String username=emailEdit.getText().toString().trim();
        SharedPrefs.put(this,"username",username);
        String password=passwordEdit.getText().toString().trim();
        SharedPrefs.put(this,"password",password);
        // Closes the dialog opened in onValidationSucceeded before leaving the screen.
        HdfApplication.getInstance().dismissProgressDialog();
        startActivity(new Intent(this, HomeActivity.class));
        // finish takes the login screen off the back stack, so pressing back from HomeActivity
        // does not return here.
        finish();
    }

    @Override
    public void showLoginError(String error) {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,error);
    }

    @Override
    public void showUserError(String error) {
        HdfApplication.getInstance().dismissProgressDialog();
        ToastUtils.show(this,error);
        Log.d("LoginActivity", "onGetUserInfoFail: "+error);
    }
    //endregion

    //region Listeners
    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
            // Without a network, only a toast is shown and no dialog is opened, so nothing needs
            // dismissing.
            if (NetworkUtils.isNetworkAvailable(this)) {
                HdfApplication.getInstance().showProgressDialog(this, false, getString(R.string.logining)).show();
                loginPresenter.login(emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
            }else {
                ToastUtils.show(this,getString(R.string.internet_not_using));
            }
    }

    @OnClick(R.id.login_btn)
    public void onBt_Login(View v) {
        Log.d("LoginActivity", "onBt_Login: ");
        // validate checks the annotated rules in order; onValidationSucceeded runs only when all
        // of them pass.
        validator.validate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription made in subscribeEvents.
        unsubscribeAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key without calling super, leaving the exit decision to
        // exitOnDoubleBack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HdfApplication.getInstance().exitOnDoubleBack(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick(R.id.register_content)
    public void onRegisterTextClick(View v){
        startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
    }
    @OnClick(R.id.forget_password_hint)
    public void onTv_login_forgotpwd(View view) {
        startActivity(new Intent(LoginActivity.this,ForGotPwdActivity.class));
    }

    //endregion

}
