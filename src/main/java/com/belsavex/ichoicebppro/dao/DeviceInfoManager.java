/*
 * Reads device rows from the shared greenDAO session, filtered either by user alone or by user and
 * device type.
 */
package com.belsavex.ichoicebppro.dao;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.DeviceInfo;
import com.belsavex.ichoicebppro.greendao.DeviceInfoDao;

import java.util.List;

public class DeviceInfoManager extends BaseDao {
    private static final String TAG = DeviceInfoManager.class.getSimpleName();

    private Context context;

    public DeviceInfoManager(Context context) {
        dao = getDaoSession(context).getDeviceInfoDao();
        this.context = context;
    }

    /**
     * 根据用户ID查询所有设备
     */
    public List<DeviceInfo> listByUserIdRaw(String userId) {
        // queryRaw appends this clause to greenDAO's select, filtering on the USER_ID column;
        // listByUserId applies the same filter through the query builder.
        return dao.queryRaw("where USER_ID = ?", userId);
    }

    /**
     * 根据用户ID和设备类型查询
     */
    public List<DeviceInfo> listByUserAndType(String userId, int deviceType) {
        // Both conditions must hold, and deviceType is compared as an int.
        return dao.queryBuilder().where(DeviceInfoDao.Properties.userId.eq(userId),
                DeviceInfoDao.Properties.deviceType.eq(deviceType)).build().list();
    }

    /**
     * 根据用户ID查询所有设备
     */
    public List<DeviceInfo> listByUserId(String userId) {
        return dao.queryBuilder().where(DeviceInfoDao.Properties.userId.eq(userId)).build().list();
    }
}
