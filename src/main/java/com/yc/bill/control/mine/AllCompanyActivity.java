/*
 * Lists the Us.FbsBean entries passed in the "list" intent extra, showing one row per entry with
 * its getFb and getDz text. If the extra is missing, the initial empty list stays in place and the
 * list shows no rows.
 */
package com.yc.bill.control.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.entity.Us;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *   全部分部  界面
 *
 */
public class AllCompanyActivity extends BaseActivity {

    @FindViewById(id = R.id.back)
    private TextView backTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;

    /**
     * Starts as an empty list so getCount never meets null, even when no extra was passed.
     */
    private List<Us.FbsBean> fbsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_company);

        // Unchecked cast: the extra must be a serializable List of FbsBean.
        List<Us.FbsBean> list = (List<Us.FbsBean>) getIntent().getSerializableExtra("list");
        if (list != null) {
            fbsList = list;
        }
        // adapter is a field initializer, so it already exists when onCreate runs.
        listView.setAdapter(adapter);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return fbsList.size();
        }

        @Override
        public Object getItem(int i) {
            return fbsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and only a fresh one is inflated; both text views are set
            // on every call, so reused rows never show stale text.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_all_company, null);
            }
            TextView fbTv = view.findViewById(R.id.fb);
            TextView dzTv = view.findViewById(R.id.dz);
            fbTv.setText(fbsList.get(i).getFb());
            dzTv.setText(fbsList.get(i).getDz());
            return view;
        }
    };
}
