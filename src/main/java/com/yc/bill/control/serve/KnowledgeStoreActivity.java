/*
 * Lists knowledge-base questions page by page and opens KnowledgeInfoActivity for the tapped one.
 * initData loads page 1 into knowledgeList, loadMoreCallBack appends further pages as the list
 * scrolls, and both advance the shared page counter only when rows arrive. The adapter reads
 * knowledgeList on every call and shows each entry's question.
 */
package com.yc.bill.control.serve;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.ServeBo;
import com.yc.bill.entity.Serve;
import com.yc.bill.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeStoreActivity extends BaseActivity {

    /**
     * Stays 0 until initData sets it to 1; from then on it names the next page to request.
     */
    private int page;
    @FindViewById(id = R.id.listview)
    private ListView listView;

    private List<Serve> knowledgeList = new ArrayList<>();

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_store);
        // initView must run first: it creates waitDialog, which initData shows immediately, and
        // attaches the adapter that the load result refreshes.
        initView();
        initData();
    }

    private void initData() {
        page = 1;
        waitDialog.show();

        ServeBo.getKnowledge(page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Replaces any rows with page 1; a non-empty page moves page from 1 to 2.
                    knowledgeList = result.getListObj(Serve.class);
                    if (knowledgeList!=null&&knowledgeList.size()>0) {
                        page++;
                    } else {
                        // On an empty or missing first page an EmptyView is added next to the list
                        // and registered as its empty view, and knowledgeList becomes an empty
                        // list so getCount can still call size().
                        EmptyView emptyView = new EmptyView(mActivity);
                        ((ViewGroup)listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        knowledgeList = new ArrayList<>();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        //add loadmore
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView,mInflater,loadMoreCallBack);
        // Scrolling triggers loadMoreCallBack through this listener, which passes in a footer
        // view.
        listView.setOnScrollListener(loadMoreListener);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mActivity, KnowledgeInfoActivity.class);
                // KnowledgeInfoActivity loads the entry by this "answerId" extra.
                intent.putExtra("answerId",knowledgeList.get(position).getAnswerId());
                startActivity(intent);
            }
        });
    }

    //loadMore 监听
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            // Requests the current page; page advances only when that page has rows, so an empty
            // page is requested again on the next scroll. Example: after page 1 has loaded page is
            // 2; a non-empty page 2 makes it 3.
            ServeBo.getKnowledge(page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Serve> moreList = result.getListObj(Serve.class);
                        if (moreList!=null&&moreList.size()>0) {
                            knowledgeList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // The footer is hidden after each response, successful or not.
                    if (footerView!=null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onScroll(int scrollY) {

        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return knowledgeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Serve entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflated rows keep their ViewHolder as the tag, so recycled rows skip findViewById.
            if (convertView==null) {
                convertView = mInflater.inflate(R.layout.item_knowledge,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(knowledgeList.get(position).getQuestion());

            return convertView;
        }

        class ViewHolder {
            TextView name;

            public ViewHolder(View v) {
                name = v.findViewById(R.id.name);
            }
        }
    };

}
