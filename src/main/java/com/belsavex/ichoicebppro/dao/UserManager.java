/*
 * Fetches a stored user by account through the shared greenDAO session.
 */
package com.belsavex.ichoicebppro.dao;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.ichoicebppro.greendao.UserDao;

import java.util.List;

public class UserManager extends BaseDao {
    private static final String TAG = UserManager.class.getSimpleName();

  public UserManager(Context context){
      dao = getDaoSession(context).getUserDao();
  }
/**
 * 根据账号查询用户信息
 * */
  public User findByAccount(String account){
     // The account is matched against the userId property. The first match is returned, or null
     // when there is none.
     List<User> userList = dao.queryBuilder().where(UserDao.Properties.userId.eq(account)).build().list();
    if (userList!=null&&!userList.isEmpty()){
        return userList.get(0);
    }else {
        return null;
    }
  }
}
