/*
 * Hosts the main screen: a three-tab bottom navigation bar that swaps fragments into the R.id.tb
 * container, plus a bound BLE connection service. initData binds BleConService, builds the tabs
 * and shows the home fragment. Once the binding completes, the connection callback stores the
 * binder and starts connecting through it. onDestroy cancels connections through that binder, if
 * it ever arrived, and then unbinds. The back key goes to the application's double-back exit
 * instead of closing the activity.
 */
package com.belsavex.ichoicebppro.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.fragment.HistoryFragment;
import com.belsavex.ichoicebppro.fragment.HomeFragment;
import com.belsavex.ichoicebppro.fragment.SettingFragment;
import com.belsavex.ichoicebppro.service.BleConService;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HomeActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    @ViewInject(R.id.bottom_navigation_bar)
    private BottomNavigationBar bottomNavigationBar;
    BottomNavigationItem homeTab;
    BottomNavigationItem historyTab;
    BottomNavigationItem settingTab;
    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous binding completes;
     * onDestroy depends on that null check.
     */
    private BleConService.BleBinder bleBinder;

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding is asynchronous, so the service cannot be used when this call returns.
        // BIND_AUTO_CREATE creates the service if it is not running, and the unbindService call in
        // onDestroy must release this binding.
        bindService(  new Intent(this, BleConService.class), serviceConnection,Context.BIND_AUTO_CREATE);

        homeTab = new BottomNavigationItem(ContextCompat.getDrawable(this, R.mipmap.menu_home1), getString(R.string.home_page))
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.menu_home0))
                .setActiveColor(Color.parseColor("#00BFFF"));
        historyTab = new BottomNavigationItem(ContextCompat.getDrawable(this, R.mipmap.menu_goals1), getString(R.string.history_page))
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.menu_goals0))
                .setActiveColor(Color.parseColor("#00BFFF"));
        settingTab = new BottomNavigationItem(ContextCompat.getDrawable(this, R.mipmap.menu_me1),getString(R.string.setting_page))
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.menu_me0))
                .setActiveColor(Color.parseColor("#00BFFF"));

        // The order of addItem fixes the positions that onTabSelected switches on: home is 0,
        // history is 1 and settings is 2. setFirstSelectedPosition(0) matches the fragment that
        // showHomeFragment adds below.
        bottomNavigationBar
                .addItem(homeTab)
                .addItem(historyTab)
                .addItem(settingTab)
                .setFirstSelectedPosition(0)
                .initialise();


        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.setBarBackgroundColor("#E5E5E5");
        bottomNavigationBar.setActiveColor("#EE9A49");
        // The listener is attached after initialise, and the first fragment is shown directly by
        // showHomeFragment rather than through onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);

        showHomeFragment();
    }

    /**
     * replace removes whatever fragment holds the container, so every tab switch builds a fresh
     * instance and the previous fragment's state is discarded.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.tb, fragment);
        ft.commit();
    }

    private void showHomeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.tb, new HomeFragment());
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            bleBinder = (BleConService.BleBinder) service;
            // Connecting starts here and nowhere else, as soon as the binder becomes available.
            bleBinder.startConnect();
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    @Override
    public void onTabSelected(int position) {
        Log.d(tag, "onTabSelected: " + position);
        // A position outside 0 to 2 matches no branch and leaves the current fragment in place.
        if (position == 0) {
            showFragment(new HomeFragment());
        }
        if (position == 1) {
            showFragment(new HistoryFragment());
        }
        if (position == 2) {
            showFragment(new SettingFragment());
        }
    }

    @Override
    public void onTabUnselected(int position) {
        Log.d(tag, "onTabUnselected: " + position);
    }

    /**
     * Reselecting the current tab only logs, so the fragment on screen is not rebuilt.
     */
    @Override
    public void onTabReselected(int position) {
        Log.d(tag, "onTabReselected: " + position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.d(tag, "onDestroy: ");
        super.onDestroy();
        // Null when the activity ends before the service has connected.
        if (bleBinder != null) {
            bleBinder.cancelAllConnections();
        }

        // This runs even if the service never connected, because bindService registered the
        // connection when it was called.
        unbindService(serviceConnection);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super skips the default back handling, so the activity is not
        // finished here and exitOnDoubleBack decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HdfApplication.getInstance().exitOnDoubleBack(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        Log.d(tag, "onResume: ");

        super.onResume();
    }
}
