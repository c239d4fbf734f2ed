/*
 * Maps BpLog to the BP_LOG table for greenDAO. One column order is shared by the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind indexes in bindValues and the cursor
 * offsets in readEntity, so all four must change together. AbstractDao calls bindValues to fill
 * insert and update statements and readKey and readEntity to turn cursor rows into entities. It
 * calls getKey and updateKeyAfterInsert for the text primary key recordId, which the caller
 * supplies.
 */
package com.belsavex.ichoicebppro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BP_LOG".
 */
public class BpLogDao extends AbstractDao<BpLog, String> {

    /**
     * The plain table name; the SQL below quotes it.
     */
    public static final String TABLENAME = "BP_LOG";

    /**
     * Properties of entity BpLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; ordinal 0 is the cursor offset that readKey and readEntity
         * use for this column.
         */
        public final static Property recordId = new Property(0, String.class, "recordId", true, "RECORD_ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property serverId = new Property(2, String.class, "serverId", false, "SERVER_ID");
        public final static Property deviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property deviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        /**
         * int properties match NOT NULL INTEGER columns, so they are never null on read.
         */
        public final static Property systolic = new Property(5, int.class, "systolic", false, "SYSTOLIC");
        public final static Property diastolic = new Property(6, int.class, "diastolic", false, "DIASTOLIC");
        public final static Property pulseRate = new Property(7, int.class, "pulseRate", false, "PULSE_RATE");
        public final static Property measureDateTime = new Property(8, String.class, "measureDateTime", false, "MEASURE_DATE_TIME");
        public final static Property logDateTime = new Property(9, String.class, "logDateTime", false, "LOG_DATE_TIME");
        public final static Property createTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property lastUpdateTime = new Property(11, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property syncState = new Property(12, int.class, "syncState", false, "SYNC_STATE");
    };

    public BpLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false it fails with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's position equals its Property ordinal. RECORD_ID is a TEXT primary key, so
        // SQLite also keeps its own rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"BP_LOG\" (" + //
                "\"RECORD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: recordId
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SERVER_ID\" TEXT ," + // 2: serverId
                "\"DEVICE_ID\" TEXT ," + // 3: deviceId
                "\"DEVICE_NAME\" TEXT ," + // 4: deviceName
                "\"SYSTOLIC\" INTEGER NOT NULL ," + // 5: systolic
                "\"DIASTOLIC\" INTEGER NOT NULL ," + // 6: diastolic
                "\"PULSE_RATE\" INTEGER NOT NULL ," + // 7: pulseRate
                "\"MEASURE_DATE_TIME\" TEXT ," + // 8: measureDateTime
                "\"LOG_DATE_TIME\" TEXT ," + // 9: logDateTime
                "\"CREATE_TIME\" TEXT ," + // 10: createTime
                "\"LAST_UPDATE_TIME\" TEXT ," + // 11: lastUpdateTime
                "\"SYNC_STATE\" INTEGER NOT NULL );"); // 12: syncState
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes a missing table no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BP_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BpLog entity) {
        // The statement is reused across entities. Clearing first leaves null fields unbound,
        // which SQLite stores as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        String recordId = entity.getRecordId();
        // Bind indexes are the Property ordinal plus one. A null recordId stays unbound and fails
        // the NOT NULL primary key on insert.
        if (recordId != null) {
            stmt.bindString(1, recordId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
        // Primitive fields are always bound; an unset value is stored as 0.
        stmt.bindLong(6, entity.getSystolic());
        stmt.bindLong(7, entity.getDiastolic());
        stmt.bindLong(8, entity.getPulseRate());

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(9, measureDateTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(10, logDateTime);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(12, lastUpdateTime);
        }
        stmt.bindLong(13, entity.getSyncState());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the row: 0 for a plain query, later when
        // the row also carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BpLog readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument overload.
        BpLog entity = new BpLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BpLog entity, int offset) {
        // Nullable text columns give null instead of calling getString on a NULL cell.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NOT NULL integer columns are read with getInt and no null check.
        entity.setSystolic(cursor.getInt(offset + 5));
        entity.setDiastolic(cursor.getInt(offset + 6));
        entity.setPulseRate(cursor.getInt(offset + 7));
        entity.setMeasureDateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogDateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSyncState(cursor.getInt(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BpLog entity, long rowId) {
        // The key is the text recordId set by the caller, so the SQLite rowId of the insert is not
        // used.
        return entity.getRecordId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BpLog entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh existing BP_LOG rows through this DAO.
        return true;
    }

}
