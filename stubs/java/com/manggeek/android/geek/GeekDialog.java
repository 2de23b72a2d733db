/*
 * Stand-in for the manggeek "geek" framework's GeekDialog, written from this project's calls:
 * wraps an untitled android.app.Dialog; setContentView inflates the layout, sizes the window
 * (-1 match parent, -2 wrap content) and binds the subclass's @FindViewById fields.
 */
package com.manggeek.android.geek;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.manggeek.android.geek.view.ViewBinder;

public class GeekDialog {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;
    private final Dialog dialog;

    public GeekDialog(GeekActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutId, int width, int height, boolean cancelable) {
        View view = mInflater.inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        ViewBinder.bind(this, GeekDialog.class, view);
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void show() {
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
