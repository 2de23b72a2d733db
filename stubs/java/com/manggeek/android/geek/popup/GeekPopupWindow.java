/*
 * Stand-in for the manggeek "geek" framework's GeekPopupWindow, written from this project's
 * calls: a PopupWindow whose setContentView inflates the layout, sizes it and binds the
 * subclass's @FindViewById fields; findViewById looks in the content view.
 */
package com.manggeek.android.geek.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.view.ViewBinder;

public class GeekPopupWindow extends PopupWindow {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;

    public GeekPopupWindow(GeekActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setContentView(int layoutId, int width, int height, boolean focusable) {
        View view = mInflater.inflate(layoutId, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewBinder.bind(this, GeekPopupWindow.class, view);
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
