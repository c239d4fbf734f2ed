/*
 * Application subclass that exposes itself through a static instance and hosts shared UI helpers:
 * a progress dialog that is created on demand and dismissed later, a confirm dialog whose buttons
 * forward to a DialogListener, and a two-press exit. onCreate assigns instance, so getInstance and
 * getSession return a usable object only after it has run. The Session held here is the in-memory
 * store that the model classes read and write.
 */
package com.belsavex.ichoicebppro.application;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsavex.common.ToastUtils;
import com.belsavex.ichoicebppro.R;

public class HdfApplication extends Application {
    /**
     * Null until onCreate assigns it.
     */
    public static HdfApplication instance;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private Session session = new Session();
    /**
     * Time in milliseconds of the last press that showed the exit hint. Because it starts at 0,
     * the first call always shows the hint rather than exiting.
     */
    private double lastBackPressTime = 0;

    public static HdfApplication getInstance() {
        return instance;
    }

    public static Session getSession() {
        return instance.session;
    }

    /**
     * Builds a new indeterminate dialog and keeps it in the field, so dismissProgressDialog acts
     * on the most recent one. It does not show the dialog, so the caller must call show() on the
     * returned object.
     */
    public ProgressDialog showProgressDialog(Context context, boolean is_cancelable, String msg) {
        this.progressDialog = null;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(msg);
        this.progressDialog.setCancelable(is_cancelable);
        return this.progressDialog;
    }

    public void exitOnDoubleBack(Context context) {
        // Exit only when called twice within two seconds.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000.0D) {
            // Example: a press at time T shows the hint and records T. Another press at T+1500 ms
            // exits, while one at T+2500 ms shows the hint again and moves the mark to T+2500.
            ToastUtils.show(context.getApplicationContext(), this.getString(R.string.onclick_exit));
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }

    }

    public void showConfirmDialog(String title, String message, Context context, HdfApplication.DialogListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read the field when clicked, by which time the create() call below
                // has assigned it. The listener decides whether to dismiss.
                listener.onConfirm(HdfApplication.this.alertDialog);
            }
        });
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(HdfApplication.this.alertDialog);
            }
        });
        builder.setCancelable(true);
        this.alertDialog = builder.create();
        // The no-title feature must be requested before show(), and the
        // inflated layout supplies its own title.
        this.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero spacing on every side, so the inflated layout fills the dialog.
        this.alertDialog.setView(view, 0, 0, 0, 0);
        // No cancel listener is set, so closing by back or by an outside touch calls neither
        // listener method.
        this.alertDialog.setCanceledOnTouchOutside(true);
        this.alertDialog.show();
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Receives the confirm dialog itself, so the implementer can dismiss it or keep it open.
     */
    public interface DialogListener {
        void onConfirm(AlertDialog dialog);
        void onCancel(AlertDialog dialog);
    }
}
