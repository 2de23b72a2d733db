package com.yc.bill.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts down on the send button, which can't be pressed until the time is up. */
public class MyCountDownTimer extends CountDownTimer {

    private TextView textView;
    private CharSequence text;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
