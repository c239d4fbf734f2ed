/*
 * Drives the device-search screen: it reads the requested device kind from the launch bundle,
 * turns Bluetooth on and starts a waiting animation. After a three-second delay it starts binding
 * (U80IH, BP1) or scanning (BP2941). When a device is found, the callbacks stop the animation,
 * fill a Bundle with the device's address, name and a numeric type, open SaveDeviceInfoActivity
 * and close this screen. Failures and disconnects show the repeat button, which reruns
 * connectDevice. Readings that arrive after a bind are written to the local log database and
 * posted on the RxBus, and isActive and isBind gate those steps.
 */
package com.belsavex.ichoicebppro.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.blelibrary.base.DeviceType;
import com.belsavex.blelibrary.listener.DeviceDataListener;
import com.belsavex.blelibrary.core.scan.DeviceScanner;
import com.belsavex.blelibrary.model.DeviceInfo;
import com.belsavex.bp1blelibrary.cmd.invoker.Bp1Invoker;
import com.belsavex.bp1blelibrary.core.callback.ResponseCallback;
import com.belsavex.bp1blelibrary.model.Bp1Device;
import com.belsavex.common.DateUtils;
import com.belsavex.common.IdUtils;
import com.belsavex.common.Logger;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.dao.BpLogManager;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.bean.BindDevice;
import com.belsavex.ichoicebppro.bean.Bp1Dv;
import com.belsavex.ichoicebppro.errors.RxBus;
import com.belsavex.ichoicebppro.greendao.BpLog;
import com.belsavex.ichoicebppro.greendao.User;
import com.belsavex.u80ihblelibrary.Device.U80IHDevice;
import com.belsavex.u80ihblelibrary.cmd.invoker.U80IHInvoker;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHBindDeviceListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHPowerOffDeviceListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SearchDeviceActivity extends BaseActivity{
	
	@ViewInject(R.id.leftReturn)
	private ImageView leftReturnIcon;
	
	@ViewInject(R.id.action_bar_title)
	private TextView titleText;
	
	@ViewInject(R.id.repeatConnect)
	private Button repeatConnectButton;
	
	@ViewInject(R.id.device)
	private ImageView deviceImage;
	
	@ViewInject(R.id.connectAnim)
	private ImageView connectAnimView;
	
	/**
	 * Taken from connectAnimView's background in initViews. It must be set before connectDevice
	 * runs, because every device path starts and stops it.
	 */
	private AnimationDrawable connectAnim;
	
	private U80IHInvoker u80Invoker;
	
	private Bp1Invoker bp1Connector;
	
	private DeviceScanner bp2941Scanner;
	
	private U80IHDevice u80Device;
	
	private Bp1Device bp1Device;
	
	/**
	 * Holds the launch bundle's DEVICE_TYPE. Only "U80IH", "BP1" and "BP2941" start a connection;
	 * any other value starts nothing.
	 */
	private String deviceType = "";
	
	/**
	 * Cleared in onDestroy so that a late bind or scan callback does not open the next screen.
	 */
	private boolean isActive = true;
	
	/**
	 * Set only when a device is handed to the next screen, and reset by connectDevice on every
	 * attempt. The reading callbacks save data only while it is true.
	 */
	private boolean isBind = false;
	
	/**
	 * Stores a BP1 reading for the logged-in user and broadcasts it. The user is looked up by the
	 * session's user id converted to a string. If no local user matches, the insert is skipped but
	 * the event is still posted. Relies on bp1Device having been set in onDevice.
	 */
	private void saveBpReading(int sys, int dia, int pul) {
		//save data to local database
		BpLog bpLog = new BpLog();
		UserManager userManager = new UserManager(this);
		BpLogManager bpLogManager = new BpLogManager(this);
		User localUser = userManager.findByAccount(HdfApplication.getSession().userInfo.getData().getUserId() + "");
		
		if(localUser != null) {
			bpLog.setRecordId(IdUtils.generateId());
			bpLog.setUserId(localUser.getUserId());
			bpLog.setDeviceName(bp1Device.getDeviceName());
			bpLog.setDeviceId(bp1Device.getDeviceId());
			// Each timestamp is formatted from the current time as yyyy-MM-dd HH:mm:ss, and the
			// sync state starts at 0.
			bpLog.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setSystolic(sys);
			bpLog.setDiastolic(dia);
			bpLog.setPulseRate(pul);
			bpLog.setSyncState(0);
			
			bpLogManager.insertBpLog(bpLog);
		}
		
		// Posted whether or not a row was saved, and it carries only systolic and diastolic, not
		// pulse.
		Bp1Dv bp1Data = new Bp1Dv();
		bp1Data.setSystolicPressure(sys);
		bp1Data.setDiastolicPressure(dia);
		RxBus.getInstance().post(bp1Data);
	}
	
	/**
	 * Starts the scanner that connectDevice created. The first log line records which thread the
	 * callback runs on.
	 */
	private void scanBp2941(final Intent intent, final Bundle bundle) {
		bp2941Scanner.startScan(new DeviceDataListener() {

			@Override
			public void onDeviceConnected(DeviceType type) {
				// A connection and any state change both end the search with the repeat button
				// shown. Only onDataReceived moves forward to the next screen.
				connectAnim.stop();
				showRepeatButton();
			}

			@Override
			public void onStateChanged(DeviceType type, int state) {
				connectAnim.stop();
				showRepeatButton();
			}

			@Override
			public void onDataReceived(DeviceType type, DeviceInfo deviceInfo) {
				Log.d("SearchDeviceActivity", "onFoundDevice: thread:" + Thread.currentThread().getName());
				Log.d("SearchDeviceActivity", "onFoundDevice: " + deviceInfo.toString());
				connectAnim.stop();
				bundle.putString("deviceMacAddress", deviceInfo.getMacAddress());
				bundle.putString("deviceName", deviceInfo.getDeviceName());
				// Type 4 tags a BP2941 for SaveDeviceInfoActivity.
				bundle.putInt("deviceType", 4);
				intent.putExtra("device", bundle);
				// Skipped once onDestroy has run, although the bundle has already been filled.
				if(isActive){
					isBind = true;
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Stores and broadcasts like saveBpReading, but names the row after u80Device and uses the
	 * fixed id "U80". Afterwards it always asks the monitor to power off, whether or not a local
	 * user was found.
	 */
	private void saveU80Reading(int sys, int dia, int pul) {
		BpLog bpLog = new BpLog();
		UserManager userManager = new UserManager(this);
		BpLogManager bpLogManager = new BpLogManager(this);
		User localUser = userManager.findByAccount(HdfApplication.getSession().userInfo.getData().getUserId() + "");

		if(localUser != null) {
			bpLog.setRecordId(IdUtils.generateId());
			bpLog.setUserId(localUser.getUserId());
			bpLog.setDeviceName(u80Device.getDeviceName());
			bpLog.setDeviceId("U80");
			bpLog.setLogDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setMeasureDateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setLastUpdateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bpLog.setSystolic(sys);
			bpLog.setDiastolic(dia);
			bpLog.setPulseRate(pul);
			bpLog.setSyncState(0);

			bpLogManager.insertBpLog(bpLog);
		}

		Bp1Dv bp1Data = new Bp1Dv();
		bp1Data.setSystolicPressure(sys);
		bp1Data.setDiastolicPressure(dia);
		RxBus.getInstance().post(bp1Data);
		
		powerOffU80();
	}
	
	/**
	 * Creates the BP1 invoker with its callback but does not connect. connectDevice calls
	 * startBp1Measure three seconds later to begin binding, and that call needs bp1Connector to
	 * exist.
	 */
	private void bindBp1(final Intent intent, final Bundle bundle) {
		bp1Connector = new Bp1Invoker(this, new ResponseCallback() {
			@Override
			public void onProgress(int oldState, int newState) {
				super.onProgress(oldState, newState);
				Logger.log("SearchDeviceActivity", "oldState: " + oldState + " newState: " + newState);
			}
			
			@Override
			public void onResult(int sys, int dia, int pul) {
				Logger.log("SearchDeviceActivity", "高压：" + sys + " 低压：" + dia + " 脉率：" + pul);
				// Readings count only after onDevice has marked the bind; earlier results are
				// logged and dropped.
				if(isBind){
					saveBpReading(sys, dia, pul);
				}
			}
			
			@Override
			public void onDevice(Bp1Device device) {
				super.onDevice(device);
				Logger.log("SearchDeviceActivity", "---onBindDeviceSuccess---");
				connectAnim.stop();
				// Kept for saveBpReading, which reads its name and id.
				bp1Device = device;
				
				bundle.putString("deviceId", device.getDeviceId());
				bundle.putString("deviceMacAddress", device.getDeviceMacAddress());
				bundle.putString("deviceName", device.getDeviceName());
				// Type 3 tags a BP1; unlike the other paths, this one also passes the device id.
				bundle.putInt("deviceType", 3);
				intent.putExtra("device", bundle);
				if(isActive){
					isBind = true;
					startActivity(intent);
					finish();
				}
			}
			
			@Override
			public void onError(String msg) {
				super.onError(msg);
				connectAnim.stop();
				showRepeatButton();
				Logger.log("SearchDeviceActivity", "---onBindDeviceFail---" + msg);
			}
			
			@Override
			public void onFinish() {
				connectAnim.stop();
				showRepeatButton();
				Logger.log("SearchDeviceActivity", "----onDisconnected()---");
			}
			
			@Override
			public void onData(String msg) {
				connectAnim.stop();
				showRepeatButton();
				Logger.log("SearchDeviceActivity", "---onError---" + msg);
				RxBus.getInstance().post(new BindDevice(3));
			}
		});
	}
	
	/**
	 * Runs from connectDevice's timer, after u80Invoker was created there. On success it hands the
	 * device to the next screen with type 2, and later onDataResponse readings go through
	 * saveU80Reading.
	 */
	private void bindU80(final Intent intent, final Bundle bundle) {
		u80Invoker.bindDevice(new U80IHBindDeviceListener() {
			@Override
			public void onBindDeviceFail(String msg) {
				connectAnim.stop();
				showRepeatButton();
				Logger.log("SearchDeviceActivity", "----onBindDeviceFail----" + msg);
			}
			
			@Override
			public void onBindDeviceSuccess(U80IHDevice device) {
				connectAnim.stop();
				// saveU80Reading reads the device name from this field.
				u80Device = device;
				
				bundle.putString("deviceMacAddress", device.getDeviceMacAddress());
				bundle.putString("deviceName", device.getDeviceName());
				bundle.putInt("deviceType", 2);
				intent.putExtra("device", bundle);
				if(isActive){
					isBind = true;
					startActivity(intent);
					finish();
				}
				
				Logger.log("SearchDeviceActivity", "----onBindDeviceSuccess----" + device.toString());
			}
			
			@Override
			public void onDataResponse(int sys, int dia, int pul) {
				Logger.log("SearchDeviceActivity", "----onDataResponse----" + "高压：" + sys + "低压：" + dia + "脉率：" + pul);
				if(isBind){
					saveU80Reading(sys, dia, pul);
				}
			}
			
			@Override
			public void onError(String msg) {
				connectAnim.stop();
				showRepeatButton();
				// This one exact message only powers the monitor off. Every other error posts
				// BindDevice(2) and is logged.
				if(msg.equals("测量错误,请从新测量")) {
					powerOffU80();
				} else {
					RxBus.getInstance().post(new BindDevice(2));
					Logger.log("SearchDeviceActivity", "----onError----" + msg);
				}
			}
			
			@Override
			public void onStateChanged(int oldState, int newState) {
				Logger.log("SearchDeviceActivity", "oldState:" + oldState + "----->newState:" + newState);
			}
		});
	}
	
	/**
	 * Turns the adapter on only if one exists and is off. enable() returns before the radio is
	 * ready, and connection attempts begin only after connectDevice's three-second timers.
	 */
	private void enableBluetooth() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		
		if (bluetoothAdapter != null) {
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
		}
	}
	
	/**
	 * Starts one connection attempt and is rerun by the repeat button. It resets isBind, builds a
	 * fresh intent to SaveDeviceInfoActivity and a bundle shared with the chosen path's callbacks,
	 * hides the repeat button and starts the animation. Each known device kind first posts the
	 * same three BindDevice events, then delays its connect step by three seconds.
	 */
	private void connectDevice() {
		isBind = false;
		enableBluetooth();
		
		final Bundle bundle = new Bundle();
		final Intent intent = new Intent();
		intent.setClass(SearchDeviceActivity.this, SaveDeviceInfoActivity.class);
		
		repeatConnectButton.setVisibility(View.GONE);
		connectAnim.start();
		switch(deviceType) {
		case "U80IH":
			RxBus.getInstance().post(new BindDevice(0));
			RxBus.getInstance().post(new BindDevice(-2));
			RxBus.getInstance().post(new BindDevice(-3));
			deviceImage.setImageResource(R.drawable.dl_blood_pressure);
			// Created now so that bindU80 and powerOffU80 can use it after the delay.
			u80Invoker = new U80IHInvoker(this);
			
			// Observable.timer emits on RxJava's computation scheduler by default, so bindU80
			// starts off the UI thread.
			Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					bindU80(intent, bundle);	
				}
			});
			break;
		case "BP1":
			RxBus.getInstance().post(new BindDevice(0));
			RxBus.getInstance().post(new BindDevice(-2));
			RxBus.getInstance().post(new BindDevice(-3));
			deviceImage.setImageResource(R.drawable.dl_blood_pressure);
			// BP1 registers its callback at once; only the connect step waits for the timer.
			bindBp1(intent, bundle);
			
			Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					startBp1Measure();
				}
			});
			break;
		case "BP2941":
			RxBus.getInstance().post(new BindDevice(0));
			RxBus.getInstance().post(new BindDevice(-2));
			RxBus.getInstance().post(new BindDevice(-3));
			deviceImage.setImageResource(R.drawable.dl_blood_pressure);
			// Replaced on every attempt; scanBp2941 uses whichever instance is current when the
			// timer fires.
			bp2941Scanner = new DeviceScanner(this);
			
			Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					scanBp2941(intent, bundle);	
				}
			});
			break;
		}
	}
	
	/**
	 * Posts to the UI thread because it is called from device and timer callbacks.
	 */
	private void showRepeatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				repeatConnectButton.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Needs bindBp1 to have run first; connectDevice calls them in that order.
	 */
	private void startBp1Measure() {
		bp1Connector.bindDevice();
	}
	
	/**
	 * Uses the invoker created in connectDevice; on success it posts BindDevice(2).
	 */
	private void powerOffU80() {
		u80Invoker.powerOffDevice(new U80IHPowerOffDeviceListener() {
			@Override
			public void onFail(String errorStr) {
				// The link is already down, and its drop has handed the monitor to the service.
				Log.d("SearchDeviceActivity", "closeU80Ih onFail: 关机失败" + errorStr);
			}

			@Override
			public void onStateChanged(int oldState, int newState) {
				Log.d("SearchDeviceActivity", "closeU80Ih onStateChanged: oldState:" + oldState + " newState:" + newState);

			}

			@Override
			public void onSuccess() {
				Log.d("SearchDeviceActivity", "closeU80Ih onSuccess 关机成功 ");
				RxBus.getInstance().post(new BindDevice(2));
			}
		});
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_device;
	}

	@Override
	protected void initViews() {
		isActive = true;
		leftReturnIcon.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.connect_device));
		
		// The launch intent must carry a DEVICE_BUNDLE containing DEVICE_TYPE, which is read
		// before connectDevice switches on it.
		deviceType = getIntent().getBundleExtra("DEVICE_BUNDLE").getString("DEVICE_TYPE");	
		
		connectAnim = (AnimationDrawable) connectAnimView.getBackground();
		connectAnim.start();
		connectDevice();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	@OnClick({R.id.leftReturn, R.id.repeatConnect})
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		// Goes back to BindDeviceActivity and posts BindDevice events for the device kind: 2 and 3
		// for BP1 and U80IH, plus 4 for BP2941. Other kinds post nothing.
		case R.id.leftReturn:
			startActivity(new Intent(this, BindDeviceActivity.class));
			switch(deviceType) {
			case "BP1":
				RxBus.getInstance().post(new BindDevice(2));
				RxBus.getInstance().post(new BindDevice(3));
				break;
			case "U80IH":
				RxBus.getInstance().post(new BindDevice(2));
				RxBus.getInstance().post(new BindDevice(3));
				break;
			case "BP2941":
				RxBus.getInstance().post(new BindDevice(2));
				RxBus.getInstance().post(new BindDevice(3));
				RxBus.getInstance().post(new BindDevice(4));
				break;
			}
			finish();
			break;
		case R.id.repeatConnect:
			// Starts a new attempt with a fresh bundle and intent, replacing the earlier invoker
			// or scanner instead of reusing it.
			connectDevice();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so callbacks that arrive afterwards skip startActivity
		// and finish.
		isActive = false;
		super.onDestroy();
	}
}
