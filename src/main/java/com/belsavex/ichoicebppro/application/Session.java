/*
 * Mutable holder for the logged-in user's data, shared through HdfApplication.getSession. Fields
 * start null and are filled by the model classes, for example loginBean and userName after a
 * successful login.
 */
package com.belsavex.ichoicebppro.application;

import com.belsavex.ichoicebppro.api.retrofit_vo.LoginBean;
import com.belsavex.ichoicebppro.api.retrofit_vo.UserInfo;
import com.belsavex.ichoicebppro.bean.RegisterUserInfo;
import com.belsavex.ichoicebppro.greendao.User;

public class Session {
    public LoginBean loginBean = null;
    public RegisterUserInfo registerInfo = null;
    public User user = null;
    public String userName = null;
    public UserInfo userInfo = null;
}
