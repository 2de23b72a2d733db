package com.yc.bill.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** What a list shows when it has no rows. */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setText("暂无数据");
        setGravity(Gravity.CENTER);
    }
}
