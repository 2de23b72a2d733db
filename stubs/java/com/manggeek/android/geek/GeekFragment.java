/*
 * Stand-in for the manggeek "geek" framework's GeekFragment, written from this project's calls:
 * an android.app.Fragment with mActivity/mInflater whose setContentView inflates the layout and
 * binds its @FindViewById fields.
 */
package com.manggeek.android.geek;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manggeek.android.geek.view.ViewBinder;

public class GeekFragment extends Fragment {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (GeekActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    public View setContentView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        mInflater = inflater;
        View view = inflater.inflate(layoutId, container, attachToRoot);
        ViewBinder.bind(this, GeekFragment.class, view);
        return view;
    }
}
