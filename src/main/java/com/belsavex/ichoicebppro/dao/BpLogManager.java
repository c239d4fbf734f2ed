/*
 * Reads and writes blood pressure log rows for one user through the shared greenDAO session. Some
 * queries use the query builder to filter by user, record id, sync state or a match on the date
 * text. The range queries use raw SQL that keeps rows whose MEASURE_DATE_TIME falls between two
 * strings and groups them by a leading substring of that column; the substring length sets the
 * granularity.
 */
package com.belsavex.ichoicebppro.dao;

import android.content.Context;

import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.greendao.BpLogDao;

import java.util.List;

public class BpLogManager extends BaseDao {
    private static final String TAG = BpLogManager.class.getSimpleName();
    private Context context;

    public BpLogManager(Context context) {
        dao = getDaoSession(context).getBpLogDao();
        this.context = context;
    }

    /**
     * 插入血压记录
     */
    public long insertBpLog(BpLog bpLog) {
        return dao.insert(bpLog);
    }


    /**
     * 根据时间段查询当天最后的一条记录
     *
     * @param startDateTime   开始时间
     * @param endDateTime     结束时间
     */
    public BpLog findLatestRecord(String userId,String startDateTime ,String endDateTime) {
        // BETWEEN includes both ends and compares text, so both bounds need the same layout as the
        // stored values. Rows are grouped on the first 10 characters, and the three arguments fill
        // the placeholders in the order start, end, user.
        StringBuffer stringBuffer = new StringBuffer("WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?")
                .append(" GROUP BY substr(MEASURE_DATE_TIME,1,10)HAVING max(MEASURE_DATE_TIME)");
        // String.valueOf on a null String yields the text "null", not SQL NULL.
        List<BpLog> bpLogList = dao.queryRaw(stringBuffer.toString(), String.valueOf(startDateTime),
                String.valueOf(endDateTime), String.valueOf(userId));
        // Only the first grouped row is returned, or null when the range holds no rows.
        if (bpLogList != null && !bpLogList.isEmpty()) {
            return bpLogList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据ID查询血压记录
     */
    public List<BpLog> listByRecordId(String recordId) {
        return dao.queryBuilder().where(BpLogDao.Properties.recordId.eq(recordId)).build().list();
    }

    /**
     * 根据日期查询当天的血压记录
     *
     * @param mDate 当天日期
     */
    public List<BpLog> listByDatePrefix(String mDate, String userId) {
        // The pattern wraps mDate in % on both sides, so it matches mDate anywhere in the stored
        // text. Results come newest first by text order.
        return dao.queryBuilder().where(BpLogDao.Properties.measureDateTime.like("%" + mDate + "%"),
                BpLogDao.Properties.userId.eq(userId)).orderDesc(BpLogDao.Properties.measureDateTime).build().list();
    }

    /**
     * 根据日期查询当天的血压记录 分页
     *
     * @param mDate 当天日期
     */
    public List<BpLog> listPageByDatePrefix(String mDate, String userId, int offset, int limit) {
        // Unlike listByDatePrefix, this matches mDate only at the start. With offset 20 and limit
        // 10 it returns the 21st to 30th newest rows.
        return dao.queryBuilder().where(BpLogDao.Properties.userId.eq(userId),
                BpLogDao.Properties.measureDateTime.like(mDate + "%"))
                .orderDesc(BpLogDao.Properties.measureDateTime)
                .offset(offset)
                .limit(limit)
                .build().list();
    }

    /**
     * 查询未同步的记录
     */
    public List<BpLog> listUnsynced(String userId) {
        // Only rows with a syncState of 0 are returned; every other value is excluded.
        return dao.queryBuilder().where(BpLogDao.Properties.userId.eq(userId), BpLogDao.Properties.syncState.eq(0)).build().list();
    }

    /**
     * 查询以周为单位
     *
     * @param startDateTime 开始时间
     * @param endDateTime   结束时间
     */
    public List<BpLog> queryByWeek(String startDateTime, String endDateTime, String userId) {
        // Builds the same SQL as queryByMonth, with 10-character groups sorted newest first; only
        // the range passed in differs.
        StringBuffer stringBuffer = new StringBuffer("WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?")
                .append(" GROUP BY substr(MEASURE_DATE_TIME,1,10)HAVING max(MEASURE_DATE_TIME)ORDER BY MEASURE_DATE_TIME DESC");
        Logger.debug(TAG, "----queryByWeek----" + stringBuffer.toString());
        return dao.queryRaw(stringBuffer.toString(), String.valueOf(startDateTime),
                String.valueOf(endDateTime), String.valueOf(userId));
    }

    /**
     * 查询以天为维度
     *
     * @param startDateTime 开始时间
     * @param endDateTime   结束时间
     */
    public List<BpLog> queryByDay(String startDateTime, String endDateTime, String userId) {
        // Groups on 13 characters, one step finer than the 10 used by the week and month queries.
        StringBuffer stringBuffer = new StringBuffer("WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?")
                .append(" GROUP BY substr(MEASURE_DATE_TIME,1,13)HAVING max(MEASURE_DATE_TIME)ORDER BY MEASURE_DATE_TIME DESC");
        Logger.debug(TAG, "----queryByDay----" + stringBuffer.toString());
        return dao.queryRaw(stringBuffer.toString(), String.valueOf(startDateTime),
                String.valueOf(endDateTime), String.valueOf(userId));
    }

    /**
     * 查询月维度
     *
     * @param startDateTime 开始时间
     * @param endDateTime   结束时间
     */
    public List<BpLog> queryByMonth(String startDateTime, String endDateTime, String userId) {
        StringBuffer stringBuffer = new StringBuffer("WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?")
                .append(" GROUP BY substr(MEASURE_DATE_TIME,1,10)HAVING max(MEASURE_DATE_TIME)ORDER BY MEASURE_DATE_TIME DESC");
        Logger.debug(TAG, "----queryByMonth----" + stringBuffer.toString());
        return dao.queryRaw(stringBuffer.toString(), String.valueOf(startDateTime),
                String.valueOf(endDateTime), String.valueOf(userId));
    }

    /**
     * 查询年维度
     *
     * @param startDateTime 开始时间
     * @param endDateTime   结束时间
     */
    public List<BpLog> queryByYear(String startDateTime, String endDateTime, String userId) {
        // Groups on 7 characters and sorts oldest first, unlike the other range queries.
        StringBuffer stringBuffer = new StringBuffer("WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?")
                .append(" GROUP BY substr(MEASURE_DATE_TIME,1,7)HAVING max(MEASURE_DATE_TIME)ORDER BY MEASURE_DATE_TIME ASC");
        Logger.debug(TAG, "----queryByYear----" + stringBuffer.toString());
        return dao.queryRaw(stringBuffer.toString(), String.valueOf(startDateTime),
                String.valueOf(endDateTime), String.valueOf(userId));
    }
}
