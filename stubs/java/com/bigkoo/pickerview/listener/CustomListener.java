/*
 * Stand-in for the Android-PickerView library's CustomListener, written from this project's calls:
 * TimePickerView.Builder.setLayoutRes(layoutId, listener) hands the inflated custom layout to
 * customLayout so the caller can wire its own buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
