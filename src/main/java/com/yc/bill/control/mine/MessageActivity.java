/*
 * Shows a single message. The id from the launching intent's "id" extra is sent to
 * UserBo.getMessageById, and the returned Message fills the title, time and body views.
 */
package com.yc.bill.control.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;
import com.yc.bill.entity.Message;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity {
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.content)
    private TextView content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initData();
    }

    private void initData() {
        // No wait dialog is shown, so the views keep their layout text until the response arrives.
        // On failure only the error is printed and the views stay unchanged.
        UserBo.getMessageById(getIntent().getStringExtra("id"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Message message = result.getObj(Message.class);

                    titleTv.setText(message.getTitle());
                    // The time text is shown exactly as getSj() returns it, with no formatting
                    // here.
                    timeTv.setText(message.getSj());
                    content.setText(message.getDetail());

                } else {
                    result.printErrorMsg();
                }
            }
        });

    }
}
