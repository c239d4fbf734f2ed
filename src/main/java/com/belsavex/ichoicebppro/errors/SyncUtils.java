/*
 * Keeps local blood pressure records in step with the server. downloadBpData asks for records
 * changed since a given time and stores each one locally with sync state 1. When that request
 * completes, it uploads this user's unsynced local records. postRecords sends records as JSON and,
 * for each result the server returns, finds the local row by LinkId and stores the server id. Both
 * requests use the session's access token, and their callbacks write to the database on a new
 * thread.
 */
package com.belsavex.ichoicebppro.errors;

import android.content.Context;

import com.belsavex.common.Logger;
import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.api.ApiServices;
import com.belsavex.ichoicebppro.api.retrofit_vo.DownLoadBpAndSpo;
import com.belsavex.ichoicebppro.api.retrofit_vo.DownLoadData;
import com.belsavex.ichoicebppro.api.retrofit_vo.UpLoadData;
import com.belsavex.ichoicebppro.api.retrofit_vo.UploadBp;
import com.belsavex.ichoicebppro.api.service.DownloadSyncApi;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Description: 网络同步操作
 */
public class SyncUtils {

    /**
     * 下载指定的时间范围内的血压记录
     */
    public static void downloadBpData(final Context context, final String lastSyncTime) {
        // The request parameters are the access token, the "Bp|Ox" infos value and the begin time,
        // as form values in a string map.
        DownloadSyncApi syncApi = ApiServices.getInstance().getDownloadSyncService();

        final HashMap<String, String> map = new HashMap<>();

        /**对于查询操作,将"infos","beginDateTime"作为请求参数*/
        String infos = "Bp|Ox";
        Logger.log("SyncUtils", "LastSyncTime:" + lastSyncTime);
        // Reads the token through the session's login data, so this needs a logged-in session.
        map.put("accessTokenKey", HdfApplication.getSession().loginBean.getData().getAccessTokenKey());
        map.put("infos", infos);
        // The server returns records updated after this time.
        map.put("beginDateTime", lastSyncTime);

        // The network call runs on an IO thread and the callbacks run on a new thread, so the
        // database writes below stay off the main thread.
        syncApi.downloadSyncData(map).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<DownLoadData<DownLoadBpAndSpo>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("SyncUtils", "downLoadData--onCompleted--");

                        // The upload starts only when the download finishes without error. It also
                        // starts when the response code is not 0.
                        uploadUnSyncData(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. LastSyncTime is not saved, so the next call asks
                        // from the same time again.
                        LogUtils.d("SyncUtils", "downLoadData--onError--" + e.getMessage());
                    }

                    @Override
                    public void onNext(DownLoadData<DownLoadBpAndSpo> downLoadData) {
                        LogUtils.d("SyncUtils", "downLoadData--onNext--" + downLoadData.toString());
                        // Only code 0 stores the new sync time and the records. Other codes store
                        // nothing.
                        if (downLoadData.getCode() == 0) {

                            /**将同步时间和同步到的数据保存起来*/
                            SharedPrefs.put(context, "LastSyncTime", downLoadData.getData().getSyncTime());
                            // One manager serves the whole loop.
                            BpLogManager bpLogManager = new BpLogManager(context);

                            /**从Bp下载最新的血压数据*/
                            for (DownLoadBpAndSpo.BpBean.UpdatedModelsBpBean bp : downLoadData.getData().getBp().getUpdatedModels()) {
                                LogUtils.d("SyncUtils", "BpResult:" + bp);
                                BpLog bpLog = new BpLog();
                                bpLog.setMeasureDateTime(bp.getMeasureDateTime());
                                // The server's LinkId goes into recordId. postRecords uses the
                                // same key to match upload results back to local rows.
                                bpLog.setRecordId(bp.getLinkId());
                                bpLog.setUserId(bp.getUserId() + "");
                                bpLog.setServerId(bp.getId() + "");
                                bpLog.setLastUpdateTime(bp.getLastUpdateTime());
                                bpLog.setSystolic(bp.getSystolic());
                                bpLog.setDiastolic(bp.getDiastolic());
                                bpLog.setPulseRate(bp.getPulseRate());
                                bpLog.setDeviceId(bp.getDeviceId());

                                // Create time is set to the measure time.
                                bpLog.setCreateTime(bp.getMeasureDateTime());
                                // Sync state 1 is the same value postRecords sets after a
                                // successful upload.
                                bpLog.setSyncState(1);
                                bpLog.setLogDateTime(bp.getLogDateTime());
                                bpLog.setDeviceName(bp.getDeviceName());
                                bpLogManager.insertOrReplace(bpLog);
                            }

                        }

                    }
                });
    }

    /**
     * 将新增的血压数据上传至服务器
     */
    public static void uploadRecords(final Context context, List<BpLog> unCommitRecords) {

        // There is no empty check here, so an empty list still posts an empty AddedModels array.
        postRecords(context, unCommitRecords);

    }


    private static void uploadUnSyncData(final Context context) {
        BpLogManager bpLogManager = new BpLogManager(context);
        // Unsynced rows are looked up by the session user's id, turned into a string.
        List<BpLog> unFinishedBps = bpLogManager.listUnsynced(HdfApplication.getSession().userInfo.getData().getUserId() + "");
        // With nothing to send, only a log line is written and no request is made.
        if (unFinishedBps.isEmpty()) {
            LogUtils.d("SyncUtils", "--upLoadUnSyncData--血压血氧都为空");
        } else {
            if (!unFinishedBps.isEmpty()) {
                uploadRecords(context, unFinishedBps);
                LogUtils.d("SyncUtils", "--upLoadUnSyncData--血压:" + unFinishedBps.toString());
            }

        }
    }

    /**
     * Builds {"Bp":{"AddedModels":[...]}} with one object per record. For example, two records
     * give an array of two objects, each carrying its recordId as LinkId.
     */
    private static void postRecords(final Context context, List<BpLog> bpLogs) {
        final JSONObject data = new JSONObject();
        JSONObject post = new JSONObject();
        JSONArray arrayJson = new JSONArray();
        try {
            for (BpLog bpRows : bpLogs) {


                JSONObject jsonBody = new JSONObject();

                jsonBody.put("UserId", bpRows.getUserId());
                jsonBody.put("DeviceId", bpRows.getDeviceId());
                jsonBody.put("DeviceName", bpRows.getDeviceName());
                jsonBody.put("LastUpdateTime", bpRows.getLastUpdateTime());
                jsonBody.put("LinkId", bpRows.getRecordId());
                jsonBody.put("LogDateTime", bpRows.getLogDateTime());
                jsonBody.put("Diastolic", bpRows.getDiastolic());
                jsonBody.put("PulseRate", bpRows.getPulseRate());
                jsonBody.put("Systolic", bpRows.getSystolic());
                jsonBody.put("MeasureDateTime", bpRows.getMeasureDateTime());

                /**将这个对象添加到上面创建的数组中*/
                arrayJson.put(jsonBody);
            }

            // The array is wrapped under AddedModels and then under Bp.
            post.put("AddedModels", arrayJson);
            /**然后将数据创建为一个名为data的对象中*/
            data.put("Bp", post);

        } catch (JSONException e) {
            // A JSON error is only printed, and whatever was built is still sent.
            e.printStackTrace();
        }
        LogUtils.d("SyncUtils", "json:" + data.toString());
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accessTokenKey", HdfApplication.getSession().loginBean.getData().getAccessTokenKey());
        // The whole JSON goes as one string parameter next to the token.
        paramsMap.put("data", data.toString());
        Subscriber<UpLoadData<UploadBp>> subscriber = new Subscriber<UpLoadData<UploadBp>>() {
            @Override
            public void onCompleted() {
                LogUtils.d("SyncUtils", "upLoadBp--onCompleted--");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("SyncUtils", "upLoadBp--onError--" + e.getMessage());
            }

            @Override
            public void onNext(UpLoadData<UploadBp> data) {
                LogUtils.d("SyncUtils", "upLoadBp--onNext--" + data.toString());
                // Local rows are updated only on code 0. Other codes leave them unsynced, so the
                // next sync retries them.
                if (data.getCode() == 0) {

                    for (UploadBp.BpBean.AddBpResultsBean bp : data.getData().getBp().getAddResults()) {
                        BpLogManager bpLogManager = new BpLogManager(context);
                        // A result whose LinkId matches no local row is skipped. If several rows
                        // match, only the first is updated.
                        List<BpLog> bpLogs = bpLogManager.listByRecordId(bp.getLinkId());
                        if (!bpLogs.isEmpty()) {
                            BpLog bpLog = bpLogs.get(0);
                            LogUtils.d("SyncUtils", "bpLog:" + bpLog.toString());
                            // The numeric server id is stored as a string, as downloadBpData does.
                            bpLog.setServerId(bp.getId() + "");
                            bpLog.setSyncState(1);
                            bpLogManager.update(bpLog);
                            LogUtils.d("SyncUtils", "ThreadName:" + Thread.currentThread().getName());
                        }
                    }
                }
            }
        };
        /**对于创建操作,将上面封装到paramsMap中的data和accessTokenKey作为请求参数*/
        ApiServices.getInstance().getUploadSyncService().uploadSyncData(paramsMap).
                observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).
                subscribe(subscriber);
    }

}
