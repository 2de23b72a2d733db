/*
 * Shows a single knowledge-base entry: it reads the "answerId" extra set by the screens that open
 * it, fetches that entry from the server, and puts its question in nameTv and its answer in
 * infoTv. A wait dialog covers the request and is dismissed on both success and failure.
 */
package com.yc.bill.control.serve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.ServeBo;
import com.yc.bill.entity.Serve;

public class KnowledgeInfoActivity extends BaseActivity {


    @FindViewById(id = R.id.info)
    private TextView infoTv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_info);
        waitDialog = new WaitDialog(mActivity);
        initData();
    }

    private void initData() {
        // Null if the extra was not set; it is passed on to the request unchanged.
        String answerId = getIntent().getStringExtra("answerId");
        waitDialog.show();

        ServeBo.getKnowledgeById(answerId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Serve knowledge = result.getObj(Serve.class);

                    // The question becomes the heading and the answer the body text.
                    nameTv.setText(knowledge.getQuestion());
                    infoTv.setText(knowledge.getAnswer());
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }
}
