/*
 * Loads the contact data once on creation and fills the text views from a list whose entries are
 * read by position: entry 0 supplies the cooperation phone, entry 1 the three service lines, entry
 * 2 the branch list. The first branch is shown directly, and the "all" view opens
 * AllCompanyActivity with the whole branch list. A wait dialog covers the request and is dismissed
 * on success or failure.
 */
package com.yc.bill.control.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.CompanyBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.entity.Us;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *   联系我们  界面
 *
 */
public class UsActivity extends BaseActivity {

    @FindViewById(id = R.id.kfzx)
    private TextView kfzx;
    @FindViewById(id = R.id.fbs)
    private TextView fbs;
    @FindViewById(id = R.id.swhzPhone)
    private TextView swhzPhone;
    @FindViewById(id = R.id.all)
    private TextView all;

    /**
     * Replaced by the server list; the click handler reads entry 2 from whatever this field holds
     * at click time.
     */
    private List<Us> usList = new ArrayList<>();

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us);
        waitDialog = new WaitDialog(mActivity);
        waitDialog.show();
        CompanyBo.contactUs(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    usList = result.getListObj(Us.class);

                    swhzPhone.setText("请致电李先生  "+usList.get(0).getSwhzPhone());
                    // The three service lines are joined with newlines into one TextView.
                    kfzx.setText("注册代账："+usList.get(1).getZcdz()+"\n"+"会计账务："+usList.get(1).getKjzw()
                    +"\n"+"软件使用："+usList.get(1).getRjsy());

                    List<Us.FbsBean> fbsList = usList.get(2).getFbs();

                    // The "all" link is shown only when there is more than one branch, since the
                    // first branch already appears in fbs.
                    if (fbsList.size()<=1) {
                        all.setVisibility(View.GONE);
                    } else {
                        all.setVisibility(View.VISIBLE);
                    }
                    if (fbsList.size() > 0) {
                        fbs.setText(fbsList.get(0).getFb()+"："+fbsList.get(0).getDz());
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AllCompanyActivity.class);
                // The cast selects the Serializable overload of putExtra, so the receiving screen
                // gets the branch list under the "list" key.
                intent.putExtra("list",(Serializable)usList.get(2).getFbs());
                startActivity(intent);
            }
        });
    }


}
