/*
 * Loads one record for the pzid and pzhid intent extras through FundBo.getPzById and writes its
 * fields into fixed text views. Header and footer values go into single views, some prefixed with
 * a label string. The list from getMx fills at most four preset rows of zy, km, jf and df views.
 * Everything runs from onCreate through initData, which also creates the WaitDialog, so the load
 * happens once per activity.
 */
package com.yc.bill.control.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.FundBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.entity.Proof;

import java.util.List;

public class ProofActivity extends BaseActivity {
    @FindViewById(id = R.id.gsmc)
    private TextView gsmcTv;
    @FindViewById(id = R.id.rq)
    private TextView rqTv;
    @FindViewById(id = R.id.sj)
    private TextView sjTv;
    @FindViewById(id = R.id.fjs)
    private TextView fjsTv;
    @FindViewById(id = R.id.pzh)
    private TextView pzhTv;
    @FindViewById(id = R.id.jfje)
    private TextView jfjeTv;
    @FindViewById(id = R.id.dfje)
    private TextView dfjeTv;
    @FindViewById(id = R.id.hj)
    private TextView hjTv;
    @FindViewById(id = R.id.jb)
    private TextView jbTv;
    @FindViewById(id = R.id.sh)
    private TextView shTv;
    @FindViewById(id = R.id.cn)
    private TextView cnTv;
    @FindViewById(id = R.id.zd)
    private TextView zdTv;

    /**
     * Four fixed detail rows, filled in order from the entries of getMx.
     */
    @FindViewById(id = R.id.zy1)
    private TextView zy1;
    @FindViewById(id = R.id.zy2)
    private TextView zy2;
    @FindViewById(id = R.id.zy3)
    private TextView zy3;
    @FindViewById(id = R.id.zy4)
    private TextView zy4;

    @FindViewById(id = R.id.km1)
    private TextView km1;
    @FindViewById(id = R.id.km2)
    private TextView km2;
    @FindViewById(id = R.id.km3)
    private TextView km3;
    @FindViewById(id = R.id.km4)
    private TextView km4;

    @FindViewById(id = R.id.jf1)
    private TextView jf1;
    @FindViewById(id = R.id.jf2)
    private TextView jf2;
    @FindViewById(id = R.id.jf3)
    private TextView jf3;
    @FindViewById(id = R.id.jf4)
    private TextView jf4;

    @FindViewById(id = R.id.df1)
    private TextView df1;
    @FindViewById(id = R.id.df2)
    private TextView df2;
    @FindViewById(id = R.id.df3)
    private TextView df3;
    @FindViewById(id = R.id.df4)
    private TextView df4;

    private WaitDialog waitDialog;
    /**
     * Sent when the launching intent has no pzhid extra; pzid has no such fallback and is passed
     * as received, even if null.
     */
    private String pzhid = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof);
        initData();
    }

    private void initData() {
        // Created here because initData is the only setup step onCreate runs.
        waitDialog = new WaitDialog(mActivity);

        String pzid = getIntent().getStringExtra("pzid");

        if (getIntent().getStringExtra("pzhid") != null) {
            pzhid = getIntent().getStringExtra("pzhid");
        }

        waitDialog.show();

        FundBo.getPzById(pzid, pzhid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    Proof proof = result.getObj(Proof.class);
                    gsmcTv.setText(proof.getGsmc());
                    rqTv.setText(proof.getRq());
                    sjTv.setText(proof.getSj());
                    // The count, number, total and footer views get a fixed label prefix joined to
                    // the raw value; the other views show the value alone.
                    fjsTv.setText("附件数："+proof.getFjs());
                    pzhTv.setText("凭证号：" + proof.getPzh());
                    hjTv.setText("合计：" + proof.getHj());
                    jfjeTv.setText(proof.getJfje());
                    dfjeTv.setText(proof.getDfje());
                    jbTv.setText("经办：" + proof.getJb());
                    shTv.setText("审核：" + proof.getSh());
                    cnTv.setText("出纳：" + proof.getCn());
                    zdTv.setText("制单：" + proof.getZd());

                    List<Proof.MxBean> mxList = proof.getMx();

                    // Entries fill rows by index: a list of two fills rows 1 and 2 and leaves rows
                    // 3 and 4 as the layout defines them, and entries past the fourth are not
                    // shown.
                    if (mxList.size() > 0) {
                        zy1.setText(mxList.get(0).getZy());
                        km1.setText(mxList.get(0).getKm());
                        jf1.setText(mxList.get(0).getJf());
                        df1.setText(mxList.get(0).getDf());
                    }

                    if (mxList.size() > 1) {
                        zy2.setText(mxList.get(1).getZy());
                        km2.setText(mxList.get(1).getKm());
                        jf2.setText(mxList.get(1).getJf());
                        df2.setText(mxList.get(1).getDf());
                    }

                    if (mxList.size() > 2) {
                        zy3.setText(mxList.get(2).getZy());
                        km3.setText(mxList.get(2).getKm());
                        jf3.setText(mxList.get(2).getJf());
                        df3.setText(mxList.get(2).getDf());
                    }

                    if (mxList.size() > 3) {
                        zy4.setText(mxList.get(3).getZy());
                        km4.setText(mxList.get(3).getKm());
                        jf4.setText(mxList.get(3).getJf());
                        df4.setText(mxList.get(3).getDf());
                    }

                } else {
                    // On failure only the error is printed, every view keeps its layout text, and
                    // the dialog is still dismissed below.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }
}
