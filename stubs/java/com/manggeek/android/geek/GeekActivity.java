/*
 * Stand-in for the manggeek "geek" framework's GeekActivity, written from this project's calls:
 * an Activity with mActivity/mInflater that registers itself with ActivityManager while alive
 * and binds its @FindViewById fields whenever the content view is set.
 */
package com.manggeek.android.geek;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manggeek.android.geek.manager.ActivityManager;
import com.manggeek.android.geek.view.ViewBinder;

public class GeekActivity extends Activity {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        ActivityManager.getActivity().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivity().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewBinder.bind(this, GeekActivity.class, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewBinder.bind(this, GeekActivity.class, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewBinder.bind(this, GeekActivity.class, getWindow().getDecorView());
    }
}
