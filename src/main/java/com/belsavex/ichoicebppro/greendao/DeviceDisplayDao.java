/*
 * Maps DeviceDisplay to the DEVICE_DISPLAY table for greenDAO. One column order, 0 to 6, is shared
 * by the Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal + 1) and the
 * cursor offsets in readEntity, so a change to one means a change to all. The primary key is the
 * caller-supplied text id, which getKey and updateKeyAfterInsert return unchanged.
 */
package com.belsavex.ichoicebppro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_DISPLAY".
 */
public class DeviceDisplayDao extends AbstractDao<DeviceDisplay, String> {

    public static final String TABLENAME = "DEVICE_DISPLAY";

    /**
     * Properties of entity DeviceDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks ID as the primary key, found at cursor offset 0.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * int properties back NOT NULL INTEGER columns, so they never read as null.
         */
        public final static Property spo2 = new Property(2, int.class, "spo2", false, "SPO2");
        public final static Property bp = new Property(3, int.class, "bp", false, "BP");
        public final static Property createTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property lastUpdateTime = new Property(5, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property logDateTime = new Property(6, String.class, "logDateTime", false, "LOG_DATE_TIME");
    };

    public DeviceDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes a repeated create do nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a TEXT primary key, so inserts need a non-null id; SQLite keeps its own rowid
        // alongside.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DISPLAY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SPO2\" INTEGER NOT NULL ," + // 2: spo2
                "\"BP\" INTEGER NOT NULL ," + // 3: bp
                "\"CREATE_TIME\" TEXT ," + // 4: createTime
                "\"LAST_UPDATE_TIME\" TEXT ," + // 5: lastUpdateTime
                "\"LOG_DATE_TIME\" TEXT );"); // 6: logDateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DISPLAY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceDisplay entity) {
        // Clearing matters because the statement is reused: a null text field is left unbound and
        // stored as NULL, not as the last entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // spo2 and bp are always bound; unset values are stored as 0.
        stmt.bindLong(3, entity.getSpo2());
        stmt.bindLong(4, entity.getBp());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(6, lastUpdateTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(7, logDateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeviceDisplay readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below.
        DeviceDisplay entity = new DeviceDisplay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceDisplay entity, int offset) {
        // Each offset is relative to where this table's columns begin in the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpo2(cursor.getInt(offset + 2));
        entity.setBp(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeviceDisplay entity, long rowId) {
        // Returns the caller's id; the rowId of the insert is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DeviceDisplay entity) {
        // A null entity gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows update and refresh of stored rows.
        return true;
    }

}
