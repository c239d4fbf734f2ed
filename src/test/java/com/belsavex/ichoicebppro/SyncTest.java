/*
 * Checks Home's two-way sync of BpLog rows. Rows written straight into the DAO with sync state 0
 * count as unsynced, and each HomeActivity setup runs a sync after which state 1 marks a row as
 * uploaded or downloaded. The LastSyncTime preference is empty until the first sync and is the
 * download cutoff, so a locally deleted row returns only if its server record changed after that
 * time.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.dao.BaseDao;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.greendao.BpLogDao;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home's sync: download of the records changed since the last sync, then upload of unsynced rows. */
public class SyncTest extends AppTest {

    private static BpLogDao bpLogs() {
        return BaseDao.getDaoSession(app()).getBpLogDao();
    }

    /** Logs in (Home syncs) and waits for that first sync. */
    private void logInSynced() {
        logIn();
        // Waiting here ensures the first sync is over before any row is inserted, so later rows
        // are uploaded by a later sync.
        waitFor(() -> !"".equals(SharedPrefs.get(app(), "LastSyncTime", "")));
    }

    /** A reading taken on this phone and not yet uploaded. */
    private static void measured(String recordId, int systolic) {
        BpLog log = new BpLog();
        log.setRecordId(recordId);
        log.setUserId(userId());
        log.setSystolic(systolic);
        log.setDiastolic(80);
        log.setPulseRate(70);
        log.setMeasureDateTime("2024-05-01 08:00:00");
        log.setSyncState(0);
        bpLogs().insert(log);
    }

    /** Opens Home again, which syncs, and waits until the row is uploaded or downloaded. */
    private static BpLog syncUntilSynced(String recordId) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The row may not exist yet, so load can give null and is checked before its state is
        // read.
        waitFor(() -> bpLogs().load(recordId) != null && bpLogs().load(recordId).getSyncState() == 1);
        return bpLogs().load(recordId);
    }

    @Test
    public void syncUploadsUnsyncedRowsAndDownloadsNewRecords() {
        logInSynced();
        measured("r1", 121);
        BpLog uploaded = syncUntilSynced("r1");
        JsonObject record = server.records(EMAIL).get(0);
        assertEquals(121, record.get("Systolic").getAsInt());
        assertEquals(record.get("Id").getAsString(), uploaded.getServerId());

        // the record, changed on the server after the last sync, comes down to a phone without it
        bpLogs().deleteByKey("r1");
        BpLog downloaded = syncUntilSynced("r1");
        assertEquals(121, downloaded.getSystolic());
        assertEquals("2024-05-01 08:00:00", downloaded.getMeasureDateTime());
    }

    @Test
    public void downloadSkipsRecordsUnchangedSinceLastSync() {
        logInSynced();
        measured("r1", 121);
        syncUntilSynced("r1");
        measured("r2", 130);
        syncUntilSynced("r2");   // its download's time follows r1's upload; its upload runs after that download
        bpLogs().deleteByKey("r1");
        measured("r3", 140);
        syncUntilSynced("r3");
        // r1's server record is older than the last sync, so it is not downloaded again, although
        // the server still keeps all three records.
        assertNull(bpLogs().load("r1"));
        assertEquals(3, server.records(EMAIL).size());
    }
}
