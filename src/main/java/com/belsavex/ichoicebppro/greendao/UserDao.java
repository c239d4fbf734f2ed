/*
 * Maps User objects to and from the USER SQLite table for greenDAO's AbstractDao, which calls
 * bindValues for inserts and updates, readKey and readEntity when it loads rows, and
 * updateKeyAfterInsert after an insert. Column order is shared everywhere: Properties ordinal n is
 * createTable column n, bind index n+1 and cursor index offset+n, so a column change has to touch
 * all four. Unlike DeviceInfoDao, the key is SQLite's row id in "_id", assigned on insert and
 * copied back into the entity. Object fields map to nullable columns; int and double fields map to
 * NOT NULL columns and are always bound.
 */
package com.belsavex.ichoicebppro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Same table name as the quoted one in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column "_id" with the primary-key flag set; its Long type matches AbstractDao<User,
         * Long>.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property accessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property password = new Property(4, String.class, "password", false, "PASSWORD");
        /**
         * The primitive types here, int.class and double.class, line up with the NOT NULL columns
         * in createTable.
         */
        public final static Property gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property nickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property height = new Property(8, double.class, "height", false, "HEIGHT");
        public final static Property lengthShowUnitSystem = new Property(9, int.class, "lengthShowUnitSystem", false, "LENGTH_SHOW_UNIT_SYSTEM");
        public final static Property weight = new Property(10, double.class, "weight", false, "WEIGHT");
        public final static Property weightShowUnitSystem = new Property(11, int.class, "weightShowUnitSystem", false, "WEIGHT_SHOW_UNIT_SYSTEM");
        public final static Property timeDifference = new Property(12, double.class, "timeDifference", false, "TIME_DIFFERENCE");
        public final static Property timeSystem = new Property(13, int.class, "timeSystem", false, "TIME_SYSTEM");
        public final static Property photo100x100 = new Property(14, String.class, "photo100x100", false, "PHOTO100X100");
        public final static Property photo200x200 = new Property(15, String.class, "photo200x200", false, "PHOTO200X200");
        public final static Property photo500x400 = new Property(16, String.class, "photo500x400", false, "PHOTO500X400");
        public final static Property photoExtension = new Property(17, String.class, "photoExtension", false, "PHOTO_EXTENSION");
        public final static Property createdTime = new Property(18, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property modifiedTime = new Property(19, String.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property syncTime = new Property(20, String.class, "syncTime", false, "SYNC_TIME");
        public final static Property loginTime = new Property(21, String.class, "loginTime", false, "LOGIN_TIME");
    };

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "USER" (...), which leaves an
        // existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY AUTOINCREMENT aliases SQLite's rowid, so the rowId an insert
        // returns equals this key, and AUTOINCREMENT keeps SQLite from handing out the ids of
        // deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"ACCESS_TOKEN\" TEXT ," + // 2: accessToken
                "\"EMAIL\" TEXT ," + // 3: email
                "\"PASSWORD\" TEXT ," + // 4: password
                "\"GENDER\" INTEGER NOT NULL ," + // 5: gender
                "\"BIRTHDAY\" TEXT ," + // 6: birthday
                "\"NICK_NAME\" TEXT ," + // 7: nickName
                "\"HEIGHT\" REAL NOT NULL ," + // 8: height
                "\"LENGTH_SHOW_UNIT_SYSTEM\" INTEGER NOT NULL ," + // 9: lengthShowUnitSystem
                "\"WEIGHT\" REAL NOT NULL ," + // 10: weight
                "\"WEIGHT_SHOW_UNIT_SYSTEM\" INTEGER NOT NULL ," + // 11: weightShowUnitSystem
                "\"TIME_DIFFERENCE\" REAL NOT NULL ," + // 12: timeDifference
                "\"TIME_SYSTEM\" INTEGER NOT NULL ," + // 13: timeSystem
                "\"PHOTO100X100\" TEXT ," + // 14: photo100x100
                "\"PHOTO200X200\" TEXT ," + // 15: photo200x200
                "\"PHOTO500X400\" TEXT ," + // 16: photo500x400
                "\"PHOTO_EXTENSION\" TEXT ," + // 17: photoExtension
                "\"CREATED_TIME\" TEXT ," + // 18: createdTime
                "\"MODIFIED_TIME\" TEXT ," + // 19: modifiedTime
                "\"SYNC_TIME\" TEXT ," + // 20: syncTime
                "\"LOGIN_TIME\" TEXT );"); // 21: loginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists false gives DROP TABLE "USER", which fails if the table is missing;
        // with true it does nothing then.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused across rows, so earlier bindings are cleared first; any field
        // skipped below for being null then binds as NULL rather than as the last row's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite assigns the next key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        // Primitive fields have no null case and are bound unconditionally to match their NOT NULL
        // columns; an unset one stores 0.
        stmt.bindLong(6, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
        // Index 9 is column ordinal 8; bindDouble keeps the fraction, so 172.5 stays 172.5 in the
        // REAL column.
        stmt.bindDouble(9, entity.getHeight());
        stmt.bindLong(10, entity.getLengthShowUnitSystem());
        stmt.bindDouble(11, entity.getWeight());
        stmt.bindLong(12, entity.getWeightShowUnitSystem());
        stmt.bindDouble(13, entity.getTimeDifference());
        stmt.bindLong(14, entity.getTimeSystem());

        String photo100x100 = entity.getPhoto100x100();
        if (photo100x100 != null) {
            stmt.bindString(15, photo100x100);
        }

        String photo200x200 = entity.getPhoto200x200();
        if (photo200x200 != null) {
            stmt.bindString(16, photo200x200);
        }

        String photo500x400 = entity.getPhoto500x400();
        if (photo500x400 != null) {
            stmt.bindString(17, photo500x400);
        }

        String photoExtension = entity.getPhotoExtension();
        if (photoExtension != null) {
            stmt.bindString(18, photoExtension);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(19, createdTime);
        }

        String modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindString(20, modifiedTime);
        }

        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(21, syncTime);
        }

        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(22, loginTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong on NULL returns 0 rather than null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        // Delegates so that new and refreshed entities share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Offsets have to follow the Properties ordinals exactly: SQLite converts types on read
        // instead of failing, so a column read out of place shifts values silently.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No isNull check on primitive columns: they are NOT NULL, and getInt on NULL would give 0
        // in any case.
        entity.setGender(cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getDouble returns the stored REAL unchanged, for example 172.5.
        entity.setHeight(cursor.getDouble(offset + 8));
        entity.setLengthShowUnitSystem(cursor.getInt(offset + 9));
        entity.setWeight(cursor.getDouble(offset + 10));
        entity.setWeightShowUnitSystem(cursor.getInt(offset + 11));
        entity.setTimeDifference(cursor.getDouble(offset + 12));
        entity.setTimeSystem(cursor.getInt(offset + 13));
        entity.setPhoto100x100(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhoto200x200(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoto500x400(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhotoExtension(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreatedTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setModifiedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSyncTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLoginTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The insert's rowId is the "_id" value because that column aliases rowid, so writing it
        // back lets later updates and deletes of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key, and so does a User not yet inserted, since its id is
        // still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
