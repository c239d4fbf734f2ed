/*
 * Maps DeviceInfo objects to and from the DEVICE_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and keys entities. Every method relies
 * on one column order: Properties ordinal n is createTable column n, bind index n+1 and cursor
 * index offset+n, so adding or moving a column means changing all four places together. The key is
 * the text INFO_ID taken from the entity, never one assigned by SQLite. createTable and dropTable
 * are static and work on a raw SQLiteDatabase.
 */
package com.belsavex.ichoicebppro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_INFO".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {

    /**
     * Same table name as the quoted one in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and the fourth marks the primary key;
         * only infoId passes true.
         */
        public final static Property infoId = new Property(0, String.class, "infoId", true, "INFO_ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property deviceType = new Property(2, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property deviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property deviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property bluetoothId = new Property(5, String.class, "bluetoothId", false, "BLUETOOTH_ID");
        public final static Property createTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property logDateTime = new Property(8, String.class, "logDateTime", false, "LOG_DATE_TIME");
    };

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DEVICE_INFO"
        // (...), so running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"INFO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: infoId
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"DEVICE_TYPE\" INTEGER ," + // 2: deviceType
                "\"DEVICE_ID\" TEXT ," + // 3: deviceId
                "\"DEVICE_NAME\" TEXT ," + // 4: deviceName
                "\"BLUETOOTH_ID\" TEXT ," + // 5: bluetoothId
                "\"CREATE_TIME\" TEXT ," + // 6: createTime
                "\"UPDATE_TIME\" TEXT ," + // 7: updateTime
                "\"LOG_DATE_TIME\" TEXT );"); // 8: logDateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "DEVICE_INFO"; false gives DROP TABLE
        // "DEVICE_INFO", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // The compiled statement is reused across rows, so old bindings are cleared first; a field
        // skipped below because it is null then stays NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();

        String infoId = entity.getInfoId();
        if (infoId != null) {
            // SQLite parameter indices start at 1, so column ordinal n binds at n+1.
            stmt.bindString(1, infoId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(3, deviceType);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }

        String bluetoothId = entity.getBluetoothId();
        if (bluetoothId != null) {
            stmt.bindString(6, bluetoothId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(9, logDateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key is that first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        DeviceInfo entity = new DeviceInfo();
        // Delegates so that a new entity and a refreshed existing one share the same column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Each column is checked with isNull first because getInt on NULL returns 0, and
        // deviceType must stay null for SQL NULL.
        entity.setInfoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBluetoothId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogDateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The key is caller-chosen text, so the SQLite rowId is ignored and the entity's own
        // infoId is returned unchanged.
        return entity.getInfoId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getInfoId();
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
