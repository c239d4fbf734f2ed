/*
 * Looks up device display rows for a user through the shared greenDAO session. The context is
 * stored, but no method here reads it.
 */
package com.belsavex.ichoicebppro.dao;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;
import com.belsavex.ichoicebppro.greendao.DeviceDisplayDao;

import java.util.List;

public class DeviceDisplayManager extends BaseDao {
    private static final String TAG = DeviceInfoManager.class.getSimpleName();

    private Context context;

    public DeviceDisplayManager(Context context) {
        dao = getDaoSession(context).getDeviceDisplayDao();
        this.context = context;
    }

    /**
     * 根据用户ID查询设备显示记录
     */
    public List<DeviceDisplay> listByUserId(String userId) {
        // Returns every row for the user, or an empty list when there are none.
        return dao.queryBuilder().where(DeviceDisplayDao.Properties.userId.eq(userId)).build().list();
    }
}
