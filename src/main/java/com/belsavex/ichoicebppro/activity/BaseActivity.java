/*
 * Common base for the app's screens. onCreate inflates the layout a subclass names, injects
 * annotated fields, runs the subclass's initData and initViews hooks, and sets up a form validator
 * that reports back to this activity. It also installs a process-wide crash handler that appends
 * the exception to a text file on external storage and then kills the process. Subclasses override
 * onClick to handle clicks and onValidationSucceeded to handle a passed form; a failed validation
 * toasts the failing rule's message.
 */
package com.belsavex.ichoicebppro.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belsavex.common.DateUtils;
import com.belsavex.common.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, Validator.ValidationListener {
    protected String tag = this.getClass().getSimpleName();
    protected Validator validator;

    /**
     * Holds the screen's RxJava subscriptions so that unsubscribeAll can release them together.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public synchronized void unsubscribeAll() {
        Log.d(tag, "unSub: ");
        // The guard skips a second unsubscribe. Once the composite is unsubscribed, RxJava
        // unsubscribes anything added to it later straight away.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());
        // Injection needs the inflated layout, so it runs after setContentView. initViews runs
        // last so that the injected fields and the validator are ready when it uses them.
        ViewUtils.inject(this);
        initData(savedInstanceState);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The handler is set as the default for every thread in the process, and each activity
        // creation installs a new one in place of the last.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onValidationSucceeded() {


    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        ToastUtils.show(this, failedRule.getFailureMessage());

    }


    class CrashHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String log = "异常产生时间：" + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss") + "异常信息" + ex.toString() +
                    "\n" + Arrays.toString(ex.getStackTrace());
            writeLogToFile(log);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Appends the text plus CRLF to health.txt in the external storage root. The true flag opens
     * the file in append mode, so earlier entries stay.
     */
    public static void writeLogToFile(String text) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(Environment.getExternalStorageDirectory().getPath() + File.separator + "health.txt", true);
            writer.write(text + "\r\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write skipped the close above.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
