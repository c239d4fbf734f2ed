/*
 * Holds one DAO per entity for a single greenDAO session over the shared database. For each DAO,
 * the constructor copies its DaoConfig from DaoMaster's map and gives the copy the requested
 * identity scope. It then builds the DAO on that copy and registers it under its entity class. The
 * getters hand out these DAOs, which all share this session's scope.
 */
package com.belsavex.ichoicebppro.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bpLogDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig deviceDisplayDaoConfig;

    private final BpLogDao bpLogDao;
    private final UserDao userDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DeviceDisplayDao deviceDisplayDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing cached entities
        // with other sessions. A class missing from the map makes get return null and throws here.
        bpLogDaoConfig = daoConfigMap.get(BpLogDao.class).clone();
        bpLogDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        deviceDisplayDaoConfig = daoConfigMap.get(DeviceDisplayDao.class).clone();
        deviceDisplayDaoConfig.initIdentityScope(type);

        bpLogDao = new BpLogDao(bpLogDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        deviceDisplayDao = new DeviceDisplayDao(deviceDisplayDaoConfig, this);

        // Maps each entity class to its DAO for AbstractDaoSession's generic insert, update, load
        // and delete calls.
        registerDao(BpLog.class, bpLogDao);
        registerDao(User.class, userDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DeviceDisplay.class, deviceDisplayDao);
    }

    public BpLogDao getBpLogDao() {
        return bpLogDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DeviceDisplayDao getDeviceDisplayDao() {
        return deviceDisplayDao;
    }

}
