/*
 * Stand-in for the manggeek "geek" framework's WaitDialog, written from this project's calls:
 * a small busy dialog (a ProgressBar built in code); show and dismiss may be called repeatedly,
 * from any thread, and do nothing once the activity is finishing.
 */
package com.manggeek.android.geek.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

public class WaitDialog {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public WaitDialog(Context context) {
        this.context = context;
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isGone()) {
                    return;
                }
                if (dialog == null) {
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(new ProgressBar(context));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing() && !isGone()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private boolean isGone() {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
