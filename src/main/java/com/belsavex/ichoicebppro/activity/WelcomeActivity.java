/*
 * Serves as the splash screen that decides where the app opens. When the stored "autoLogin" flag
 * is true, it logs in with the saved username and password through LoginPresenter. On success,
 * showLogin keeps the access token and asks UserInfoPresenter for the profile. showUserInfo then
 * inserts or updates the local User record, puts it on the session and opens HomeActivity. Any
 * login or profile error, or a two-second timer when auto-login is off, opens LoginActivity
 * instead.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belsavex.common.DateUtils;
import com.belsavex.common.Logger;
import com.belsavex.common.SharedPrefs;
import com.belsavex.common.StringUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.view.LoginView;
import com.belsavex.ichoicebppro.view.UserInfoView;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.ichoicebppro.presenter.LoginPresenter;
import com.belsavex.ichoicebppro.presenter.UserInfoPresenter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity implements UserInfoView, LoginView {


    /**
     * Empty until showLogin runs; showUserInfo copies it into the saved User, so showLogin must
     * come first.
     */
    private String accessToken = "";
    private UserInfoPresenter userInfoPresenter;

    private LoginPresenter loginPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_activity;
    }

    @Override
    protected void initViews() {

        loginPresenter = new LoginPresenter(this, this);
        // Only a stored true takes the auto-login path; a missing key defaults to false and falls
        // through to the timer.
        if ((Boolean) SharedPrefs.get(this, "autoLogin", false)) {

            Logger.log("WelcomeActivity", "email:" + SharedPrefs.get(this, "username", ""));
            // A missing username or password is sent as an empty string, so the server decides the
            // failure and showLoginError handles it.
            loginPresenter.login((String) SharedPrefs.get(this, "username", ""),
                    (String) SharedPrefs.get(this, "password", ""));

        }else {
            // Kept in subscriptions, so leaving the splash early cancels the move to Login.
            subscriptions.add(Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                            finish();
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showLoginError(String msg) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showLogin(LoginBean loginBean) {
        // getData() must be non-null here, or this throws before the profile request is made.
        accessToken = loginBean.getData().getAccessTokenKey();
        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.requestUserInfo(accessToken);
    }


    @Override
    public void showUserError(String msg) {
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        User user = null;
        // Puts the stored password into the profile data that is placed on the session below.
        userInfo.getData().setPassword((String) SharedPrefs.get(this, "password", ""));
        // Overwrites the saved username with the server's email, so the next auto-login uses that
        // value.
        SharedPrefs.put(this, "username",  userInfo.getData().getEmail());
        // Turns the numeric id into the string key that findByAccount matches against.
        String userId = userInfo.getData().getUserId() + "";
        final UserManager manager = new UserManager(this);
        HdfApplication.getSession().userInfo = userInfo;
        user = manager.findByAccount(userId);
        // The birthday must be a whole-number string; otherwise parseLong throws, and nothing is
        // saved and no screen opens.
        Long time = Long.parseLong(StringUtils.asString(userInfo.getData().getBirthday()));
        String birthday = DateUtils.format(time, "yyyy-MM-dd").substring(0,10);
        String createTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String nowTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

        // An existing row keeps its createdTime and syncTime and only gets profile fields,
        // modifiedTime and loginTime refreshed. A new row also gets createdTime and syncTime set
        // to now.
        if (user != null) {

            user.setUserId(userId);
            user.setAccessToken(accessToken);
            user.setEmail(userInfo.getData().getEmail());
            user.setGender(userInfo.getData().getGender());
            user.setBirthday(birthday);
            user.setNickName(userInfo.getData().getNickName());
            user.setHeight(userInfo.getData().getHeight());
            user.setLengthShowUnitSystem(userInfo.getData().getLengthShowUnitSystem());
            user.setWeight(userInfo.getData().getWeight());

            user.setWeightShowUnitSystem(userInfo.getData().getWeightShowUnitSystem());
            user.setPhoto100x100(userInfo.getData().getPhoto100x100());
            user.setTimeDifference(userInfo.getData().getTimeDifference());
            user.setTimeSystem(userInfo.getData().getTimeSystem());
            user.setPhotoExtension(userInfo.getData().getPhotoExtension());
            user.setPhoto200x200(userInfo.getData().getPhoto200x200());
            user.setPhoto500x400(userInfo.getData().getPhoto500x400());
            user.setModifiedTime(nowTime);
            user.setLoginTime(nowTime);

            manager.update(user);
            Logger.log("WelcomeActivity", "birthday:"+birthday );

            Logger.log("WelcomeActivity", "user:"+user.toString() );
        } else {
            user = new User();


            user.setUserId(userId);
            user.setAccessToken(accessToken);
            user.setEmail(userInfo.getData().getEmail());
            user.setGender(userInfo.getData().getGender());
            user.setBirthday(birthday);
            user.setNickName(userInfo.getData().getNickName());
            user.setHeight(userInfo.getData().getHeight());
            user.setLengthShowUnitSystem(userInfo.getData().getLengthShowUnitSystem());
            user.setWeight(userInfo.getData().getWeight());
            user.setWeightShowUnitSystem(userInfo.getData().getWeightShowUnitSystem());
            user.setPhoto100x100(userInfo.getData().getPhoto100x100());
            user.setTimeDifference(userInfo.getData().getTimeDifference());
            user.setTimeSystem(userInfo.getData().getTimeSystem());
            user.setPhotoExtension(userInfo.getData().getPhotoExtension());

            user.setPhoto200x200(userInfo.getData().getPhoto200x200());
            user.setPhoto500x400(userInfo.getData().getPhoto500x400());
            user.setCreatedTime(createTime);
            user.setModifiedTime(nowTime);
            user.setSyncTime(nowTime);
            user.setLoginTime(nowTime);
            Logger.log("WelcomeActivity", "user:"+user.toString() );
            manager.insert(user);
        }
        // The session holds the same object that was just written to the database.
        HdfApplication.getSession().user = user;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
