/*
 * Single entry point that the app drives. Each public method records a code for the running
 * operation, installs that operation's listeners and clears the others, then builds a command
 * through a factory and runs it on the one shared U80IHBle. Results come back through the
 * BleListener built in the constructor. That listener sends each event to whichever listener
 * fields are set and reports state moves as (previous, new) pairs, taking the previous value from
 * previousBluetoothState. Binding scans and then connects on its own to the first match;
 * connecting uses a known address. Measuring and powering off need connectState, which
 * onInitialized sets and onDisconnected clears.
 */
package com.belsavex.u80ihblelibrary.cmd.invoker;

import android.content.Context;

import com.belsavex.u80ihblelibrary.Device.U80IHDevice;
import com.belsavex.u80ihblelibrary.R;
import com.belsavex.u80ihblelibrary.base.BleListener;
import com.belsavex.u80ihblelibrary.base.DeviceType;
import com.belsavex.u80ihblelibrary.ble.U80IHBle;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHBaseCommand;
import com.belsavex.u80ihblelibrary.cmd.command.U80IHConnectDeviceCommand;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHConnectDeviceCommandFactory;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHCreateCommandListener;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHDisconnectDeviceCommandFactory;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHMeasureBpCommandFactory;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHPowerOffCommandFactory;
import com.belsavex.u80ihblelibrary.cmd.factory.U80IHScanBleCommandFactory;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHBeginMeasureListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHBindDeviceListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHCommandListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHConnectDeviceListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHDisconnectCommandListener;
import com.belsavex.u80ihblelibrary.cmd.listener.U80IHPowerOffDeviceListener;
import com.belsavex.u80ihblelibrary.cmd.parse.U80IHParseData;
import com.belsavex.u80ihblelibrary.utils.ByteUtils;
import com.belsavex.u80ihblelibrary.utils.LogUtils;

public class U80IHInvoker {
    //当前状态：空闲
    public static final int BLUETOOTH_FREE = 0;
    //当前状态：扫描中
    public static final int BLUETOOTH_SCANNING = 2;
    //当前状态：已扫描到蓝牙设备
    public static final int BLUETOOTH_FOUND_DEVICE = 4;
    //当前状态：正在连接蓝牙设备
    public static final int BLUETOOTH_CONNECTING_DEVICE = 8;
    //当前状态：已连接蓝牙设备
    public static final int BLUETOOTH_CONNECT_SUCCESS = 64;
    //当前状态：正在获取设备信息
    public static final int BLUETOOTH_GETTING_DEVICE_INFO = 16;
    //当前状态：获取到设备信息
    public static final int BLUETOOTH_GOT_DEVICE_INFO = 32;
    //当前状态：测量完成
    public static final int BLUETOOTH_MEASURE_COMPLETE = 128;
    private static final String TAG = "U80IHInvoker";
    /**
     * The equals checks are case-sensitive, so these frames only match if
     * ByteUtils.bytes2HexString returns lowercase hex.
     */
    private static final String ERROR_1 = "fdfdfd010d0a";
    private static final String ERROR_3 = "fdfdfd030d0a";
    private static final String ERROR_5 = "fdfdfd050d0a";
    private static final String ERROR_E = "fdfdfd0e0d0a";
    private static final String ERROR_C = "fdfdfd0c0d0a";
    /**
     * This frame is handled apart from the other error frames and is reported with its own
     * message.
     */
    private static final String ERROR_POWEROFF = "fdfdfd0b0d0a";
    /**
     * Holds the last state reported to any listener and is passed as the "from" value of the next
     * onStateChanged. Most callbacks update it right after reporting, so the two stay in step.
     */
    private int previousBluetoothState = BLUETOOTH_FREE;
    /**
     * Holds 0x01 for bind, 0x02 for connect, 0x03 for disconnect, 0x04 for measure and 0x05 for
     * power off. In this class, only onDisconnected reads it, to check for 0x05.
     */
    private int currentExecuteMethod = 0x00;
    /**
     * False during bindDevice and true during connectDevice. It decides which success or failure
     * listener onInitialized and onError call.
     */
    private boolean bindOrConnectState = false;
    /**
     * True from onInitialized until onDisconnected. beginMeasure and powerOffDevice only send
     * their commands while it is true.
     */
    private boolean connectState = false;
    private U80IHBaseCommand u80IHBaseCommand;
    private U80IHBaseCommand previousCommand;
    private U80IHBle u80IHBle;
    /**
     * Filled with the MAC address and name in onFoundDevice and handed whole to
     * onBindDeviceSuccess. connectDevice does not write to it.
     */
    private U80IHDevice u80IHDevice;
    private Context mContext;

    //连接设备回调
    private U80IHConnectDeviceListener u80IHConnectDeviceListener;
    //绑定设备回调
    private U80IHBindDeviceListener u80IHBindDeviceListener;
    //命令回调
    private U80IHCommandListener u80IHCommandListener;
    //断开连接回调
    private U80IHDisconnectCommandListener u80IHDisconnectCommandListener;
    //测量回调
    private U80IHBeginMeasureListener u80IHBeginMeasureListener;
    //关机回调
    private U80IHPowerOffDeviceListener powerOffDeviceListener;

    public U80IHInvoker(Context context) {
        this.mContext = context;
        // The callbacks run on whatever thread U80IHBle uses. onFoundDevice in particular arrives
        // on the per-result worker thread started in onLeScan.
        u80IHBle = new U80IHBle(context, new BleListener() {
            @Override
            public void onFoundDevice(DeviceType deviceType, String macAddress, String deviceName) {
                // Needs u80IHBindDeviceListener to be set, and only bindDevice sets it. Two state
                // moves are reported, SCANNING to FOUND_DEVICE and then FOUND_DEVICE to
                // CONNECTING_DEVICE, with the connect command sent in between.
                u80IHBindDeviceListener.onStateChanged(BLUETOOTH_SCANNING, BLUETOOTH_FOUND_DEVICE);
                previousBluetoothState = BLUETOOTH_FOUND_DEVICE;
                u80IHDevice.setDeviceMacAddress(macAddress);
                u80IHDevice.setDeviceName(deviceName);
                // The cast holds because this factory only ever returns U80IHConnectDeviceCommand.
                U80IHConnectDeviceCommand connectDeviceCommand = (U80IHConnectDeviceCommand) getCommand(new U80IHConnectDeviceCommandFactory());
                connectDeviceCommand.setAddress(macAddress);
                connectDeviceCommand.execute();
                u80IHBindDeviceListener.onStateChanged(BLUETOOTH_FOUND_DEVICE, BLUETOOTH_CONNECTING_DEVICE);
                previousBluetoothState = BLUETOOTH_CONNECTING_DEVICE;
            }

            @Override
            public void onScanTimeout(DeviceType deviceType) {
                // Reports failure first, then moves from whatever state was last reported to FREE.
                u80IHBindDeviceListener.onBindDeviceFail(context.getString(R.string.bind_device_fail));
                u80IHBindDeviceListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                previousBluetoothState = BLUETOOTH_FREE;
            }

            @Override
            public void onDataResponse(DeviceType deviceType, byte[] data) {
                String hexData = ByteUtils.bytes2HexString(data);
                LogUtils.d(TAG, "onDataResponse-->data:" + hexData);
                //错误信息判断
                if (hexData.equals(ERROR_E) || hexData.equals(ERROR_1) || hexData.equals(ERROR_3) || hexData.equals(ERROR_5) || hexData.equals(ERROR_C)) {
                    u80IHCommandListener.onError(context.getString(R.string.error_measure));
                } else if (hexData.equals(ERROR_POWEROFF)) {
                    u80IHCommandListener.onError(context.getString(R.string.error_powerOff));
                } else {
                    // Indexes 0 to 2 are read, so parseData must return at least three values. For
                    // example, {0, 80, 70} is dropped without a callback, while {120, 80, 70}
                    // reports MEASURE_COMPLETE first and then the three values.
                    int[] bp = U80IHParseData.parseData(data);
                    //血压值和脉率都不为0，才认为测量结束。
                    if (bp[0] != 0 && bp[1] != 0 && bp[2] != 0) {
                        u80IHCommandListener.onStateChanged(previousBluetoothState, BLUETOOTH_MEASURE_COMPLETE);
                        previousBluetoothState = BLUETOOTH_MEASURE_COMPLETE;
                        u80IHCommandListener.onDataResponse(bp[0], bp[1], bp[2]);
                        LogUtils.d(TAG, "高压：" + bp[0] + "；低压：" + bp[1] + "；脉率：" + bp[2]);
                    }
                }
            }

            @Override
            public void onInitialized(DeviceType deviceType) {
                connectState = true;
                // The "from" state is fixed at CONNECTING_DEVICE whatever previousBluetoothState
                // holds. Success then goes to the bind listener or the connect listener, chosen by
                // bindOrConnectState.
                u80IHCommandListener.onStateChanged(BLUETOOTH_CONNECTING_DEVICE, BLUETOOTH_CONNECT_SUCCESS);
                previousBluetoothState = BLUETOOTH_CONNECT_SUCCESS;
                if (!bindOrConnectState) {
                    u80IHBindDeviceListener.onBindDeviceSuccess(u80IHDevice);
                } else {
                    u80IHConnectDeviceListener.onConnectedDeviceSuccess();
                }
            }

            @Override
            public void onDisconnected(DeviceType deviceType) {
                connectState = false;
                // A disconnect listener is present only after disconnectDevice, because bindDevice
                // and connectDevice clear it. In that case the drop was asked for, so no error is
                // raised; otherwise it is reported through the command listener.
                if (u80IHDisconnectCommandListener != null) {
                    u80IHDisconnectCommandListener.onDisconnected();
                    u80IHDisconnectCommandListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                    previousBluetoothState = BLUETOOTH_FREE;
                } else {
                    u80IHCommandListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                    //关机时断开连接不通知
                    if (currentExecuteMethod != 0x05) {
                        u80IHCommandListener.onError(context.getString(R.string.bleDisconnect));
                    }
                    previousBluetoothState = BLUETOOTH_FREE;
                }
            }

            @Override
            public void onError(DeviceType deviceType, String errorMsg) {
                // Priority runs measure listener, then power-off listener, then the bind or
                // connect path. beginMeasure and powerOffDevice each clear the other's listener,
                // so the more recent of the two wins.
                if (u80IHBeginMeasureListener != null) {
                    u80IHBeginMeasureListener.onFail(errorMsg);
                    u80IHBeginMeasureListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                    previousBluetoothState = BLUETOOTH_FREE;
                } else if (powerOffDeviceListener != null) {
                    powerOffDeviceListener.onFail(errorMsg);
                    powerOffDeviceListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                    previousBluetoothState = BLUETOOTH_FREE;
                } else {
                    u80IHCommandListener.onStateChanged(previousBluetoothState, BLUETOOTH_FREE);
                    previousBluetoothState = BLUETOOTH_FREE;
                    if (bindOrConnectState) {
                        u80IHConnectDeviceListener.onConnectedDeviceFail(errorMsg);
                    } else {
                        // During a bind, u80IHCommandListener is the same object as the bind
                        // listener, so that object gets both onBindDeviceFail and onError.
                        u80IHBindDeviceListener.onBindDeviceFail(errorMsg);
                        u80IHCommandListener.onError(errorMsg);
                    }
                }
            }

            @Override
            public void onCmdResponse(DeviceType deviceType, byte[] cmd) {
                // Command echoes are only logged; no listener is told.
                String hexCmd = ByteUtils.bytes2HexString(cmd);
                LogUtils.d(TAG, "onCmdResponse-->data:" + hexCmd);
            }
        });
        u80IHDevice = new U80IHDevice();
    }

    /**
     * Every command is built on the shared u80IHBle, so all commands act on one scan and
     * connection state.
     */
    private U80IHBaseCommand getCommand(U80IHCreateCommandListener createCommandListener) {
        return createCommandListener.createCommand(u80IHBle);
    }

    /**
     * 开始测量
     *
     * @param u80IHBeginMeasureListener
     */
    public void beginMeasure(U80IHBeginMeasureListener u80IHBeginMeasureListener) {
        currentExecuteMethod = 0x04;
        this.u80IHBeginMeasureListener = u80IHBeginMeasureListener;
        // Clearing the power-off listener makes a later onError go to the measure listener.
        // onSuccess only means the command was sent; readings arrive through
        // u80IHCommandListener.onDataResponse.
        powerOffDeviceListener = null;
        if (connectState) {
            u80IHBaseCommand = getCommand(new U80IHMeasureBpCommandFactory());
            u80IHBaseCommand.execute();
            this.u80IHBeginMeasureListener.onSuccess();
        } else {
            this.u80IHBeginMeasureListener.onFail(mContext.getString(R.string.error_connect_device));
        }
    }

    //绑定设备
    public void bindDevice(U80IHBindDeviceListener u80IHBindDeviceListener) {
        // The bind listener also serves as the command listener, so readings, disconnects and
        // errors reach it. Clearing the other listeners routes onError and onDisconnected down the
        // bind path. The scan starts before SCANNING is reported.
        currentExecuteMethod = 0x01;
        bindOrConnectState = false;
        this.u80IHBindDeviceListener = u80IHBindDeviceListener;
        this.u80IHCommandListener = u80IHBindDeviceListener;
        u80IHDisconnectCommandListener = null;
        u80IHBeginMeasureListener = null;
        u80IHConnectDeviceListener = null;
        powerOffDeviceListener = null;
        u80IHBaseCommand = getCommand(new U80IHScanBleCommandFactory());
        u80IHBaseCommand.execute();
        this.u80IHBindDeviceListener.onStateChanged(BLUETOOTH_FREE, BLUETOOTH_SCANNING);
        previousBluetoothState = BLUETOOTH_SCANNING;
    }

    public void cancelConnect() {
        // Delegates to U80IHBle without changing previousBluetoothState or connectState.
        u80IHBle.cancelConnect();
    }

    //连接设备
    public void connectDevice(U80IHDevice u80IHDevice, U80IHConnectDeviceListener u80IHConnectDeviceListener) {
        // Works like bindDevice but skips scanning and uses the stored MAC address.
        // bindOrConnectState is true, so success goes to onConnectedDeviceSuccess. The parameter
        // hides the u80IHDevice field, which is left unchanged.
        currentExecuteMethod = 0x02;
        bindOrConnectState = true;
        this.u80IHConnectDeviceListener = u80IHConnectDeviceListener;
        this.u80IHCommandListener = u80IHConnectDeviceListener;
        u80IHDisconnectCommandListener = null;
        u80IHBeginMeasureListener = null;
        u80IHBindDeviceListener = null;
        powerOffDeviceListener = null;
        U80IHConnectDeviceCommand connectDeviceCommand = (U80IHConnectDeviceCommand) getCommand(new U80IHConnectDeviceCommandFactory());
        connectDeviceCommand.setAddress(u80IHDevice.getDeviceMacAddress());
        connectDeviceCommand.execute();
        this.u80IHConnectDeviceListener.onStateChanged(BLUETOOTH_FREE, BLUETOOTH_CONNECTING_DEVICE);
        previousBluetoothState = BLUETOOTH_CONNECTING_DEVICE;
    }

    /**
     * 断开设备
     *
     * @param u80IHDisconnectCommandListener
     */
    public void disconnectDevice(U80IHDisconnectCommandListener u80IHDisconnectCommandListener) {
        // The command listener is kept, but setting the disconnect listener makes onDisconnected
        // take the quiet path. That listener stays set until the next bindDevice or connectDevice,
        // so later drops are quiet too.
        currentExecuteMethod = 0x03;
        this.u80IHDisconnectCommandListener = u80IHDisconnectCommandListener;
        u80IHBeginMeasureListener = null;
        powerOffDeviceListener = null;
        u80IHBaseCommand = getCommand(new U80IHDisconnectDeviceCommandFactory());
        u80IHBaseCommand.execute();
    }

    /**
     * 关机
     */
    public void powerOffDevice(U80IHPowerOffDeviceListener powerOffDeviceListener) {
        // Code 0x05 keeps onDisconnected from reporting the drop that follows power-off as an
        // error. onSuccess is called as soon as the command is sent.
        currentExecuteMethod = 0x05;
        this.powerOffDeviceListener = powerOffDeviceListener;
        u80IHBeginMeasureListener = null;
        if (connectState) {
            u80IHBaseCommand = getCommand(new U80IHPowerOffCommandFactory());
            u80IHBaseCommand.execute();
            this.powerOffDeviceListener.onSuccess();
        } else {
            this.powerOffDeviceListener.onFail(mContext.getString(R.string.error_connect_powerOff_device));
        }
    }
}
