/*
 * Lazily opens one shared greenDAO database named IChoiceBp and one session over it. It gives
 * subclasses generic insert and update calls on whichever entity DAO they assign to dao.
 */
package com.belsavex.ichoicebppro.dao;

import android.content.Context;

import com.belsavex.ichoicebppro.greendao.DaoMaster;
import com.belsavex.ichoicebppro.greendao.DaoSession;

import de.greenrobot.dao.AbstractDao;

public class BaseDao {
    protected static volatile DaoMaster daoMaster;
    protected static volatile DaoSession daoSession;
    protected AbstractDao dao;

    public static DaoMaster getDaoMaster(Context context) {
        // Double-checked locking on a volatile field means only the first caller opens the
        // database, and that caller's Context is the one used; later contexts are ignored.
        if (daoMaster == null) {
            synchronized (DaoMaster.class){
                if (daoMaster == null){
                    DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "IChoiceBp", null);
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null){
            synchronized (DaoSession.class){
                if (daoSession == null){
                    if (daoMaster == null){
                        daoMaster = getDaoMaster(context);
                    }
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * dao stays null until a subclass constructor sets it, so these helpers depend on that
     * assignment.
     */
    public <T> long insert(T entity){
       return dao.insert(entity);
    }
    public <T> long insertOrReplace(T entity){
        return dao.insertOrReplace(entity);
    }
    public <T> void update(T entity){
         dao.update(entity);
    }
}
