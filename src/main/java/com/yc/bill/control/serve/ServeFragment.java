/*
 * Builds the service tab: it shows the cached company name as the title, fills a layout with one
 * row per recommended business, and shows the first three knowledge questions as shortcuts.
 * initView wires the click handlers and creates the wait dialog, then initData starts both
 * requests; their callbacks fill companyList and knowledgeList, which the handlers read when
 * tapped. Each change of the fragment's hidden state runs initData again.
 */
package com.yc.bill.control.serve;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.ServeBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Serve;

import java.util.ArrayList;
import java.util.List;

public class ServeFragment extends GeekFragment {

    @FindViewById(id = R.id.title)
    private TextView titleTv;

    @FindViewById(id = R.id.knowledge)
    private TextView knowledgeTv;

    @FindViewById(id = R.id.recommend_layout)
    private LinearLayout recommendLayout;

    @FindViewById(id = R.id.q1)
    private TextView q1;
    @FindViewById(id = R.id.q2)
    private TextView q2;
    @FindViewById(id = R.id.q3)
    private TextView q3;

    /**
     * Filled by the recommended-business request; initAddLayout builds one row per entry.
     */
    private List<Serve> companyList = new ArrayList<>();
    /**
     * Page 1 of the knowledge list; entries 0 to 2 back q1 to q3 and their click handlers.
     */
    private List<Serve> knowledgeList = new ArrayList<>();

    private WaitDialog waitDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater,R.layout.fragment_serve,container,false);
        // initView runs before initData because it creates waitDialog, which initData shows at
        // once.
        initView();
        initData();
        return view;
    }

    private void initView() {

        waitDialog = new WaitDialog(mActivity);

        // When the cached user has no ztmc, the title keeps whatever text the layout gives it.
        if (UserCache.getUser().getZtmc() != null) {
            titleTv.setText(UserCache.getUser().getZtmc());
        }

        knowledgeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity,KnowledgeStoreActivity.class));
            }
        });

        q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut opens the entry at its fixed index in knowledgeList, matching the
                // question text set in initData; with no entry there it does nothing.
                if (knowledgeList.size() > 0) {
                    Intent intent = new Intent(mActivity, KnowledgeInfoActivity.class);
                    intent.putExtra("answerId",knowledgeList.get(0).getAnswerId());
                    startActivity(intent);
                }
            }
        });

        q2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowledgeList.size() > 1) {
                    Intent intent = new Intent(mActivity, KnowledgeInfoActivity.class);
                    intent.putExtra("answerId",knowledgeList.get(1).getAnswerId());
                    startActivity(intent);
                }
            }
        });

        q3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowledgeList.size() > 2) {
                    Intent intent = new Intent(mActivity, KnowledgeInfoActivity.class);
                    intent.putExtra("answerId",knowledgeList.get(2).getAnswerId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {

        // Both requests are started back to back and share one dialog; each callback dismisses it
        // when its own response arrives, success or failure.
        waitDialog.show();
        ServeBo.getRecommendedBusiness(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    companyList = result.getListObj(Serve.class);
                    initAddLayout();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

        waitDialog.show();
        // Always page 1, independent of the paging in KnowledgeStoreActivity.
        ServeBo.getKnowledge(1, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    knowledgeList = result.getListObj(Serve.class);
                    if (knowledgeList == null) {
                        knowledgeList = new ArrayList<>();
                    }
                    //设置三条智库数据
                    q1.setText(knowledgeList.size() > 0 ? knowledgeList.get(0).getQuestion() : "");
                    q2.setText(knowledgeList.size() > 1 ? knowledgeList.get(1).getQuestion() : "");
                    q3.setText(knowledgeList.size() > 2 ? knowledgeList.get(2).getQuestion() : "");

                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }

    private void initAddLayout() {

        // Old rows are cleared first, so a reload from onHiddenChanged rebuilds the list instead
        // of appending duplicates.
        recommendLayout.removeAllViews();
        if (companyList!=null&&companyList.size()>0) {
            int size = companyList.size();

            for (int i = 0; i < size; i++) {
                // Each row is inflated without a parent and then added to recommendLayout.
                View v = mInflater.inflate(R.layout.add_serve_recommend,null);

                ImageView img = v.findViewById(R.id.image);
                TextView name = v.findViewById(R.id.name);

                // The image address combines the server setting and the device id from BaseApplication
                // with the entry's tpid, and the row's name shows gsmc.
                String url = BaseApplication.getServer() + "/YqjApi/getRecommendedBusinessById?deviceID=" + BaseApplication.getPhoneDeviceId()
                        + "&tpid=" + companyList.get(i).getTpid() + "&wide=662&high=318";
                PrintUtil.log("pic--"+url);
                GeekBitmap.display(mActivity,img,url);
                name.setText(companyList.get(i).getGsmc());
                recommendLayout.addView(v);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is not checked, so data reloads both when the fragment is hidden and when it is
        // shown again.
        initData();
    }
}
