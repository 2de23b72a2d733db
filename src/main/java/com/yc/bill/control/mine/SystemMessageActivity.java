/*
 * Shows the current user's messages in a paged list and opens a message's detail when a row is
 * tapped. initData loads page 1 and replaces the list, while loadMoreCallBack appends later pages
 * as the list scrolls; both share the page counter and messageList, which the adapter reads on
 * every call. Tapping a row marks that message read locally before MessageActivity is started with
 * its msgId. The adapter shows the unread marker only for status "0".
 */
package com.yc.bill.control.mine;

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
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Message;
import com.yc.bill.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {


    @FindViewById(id = R.id.listview)
    private ListView listView;

    /**
     * Replaced wholesale by the first-page load and grown by loadMore; the adapter reads this
     * field directly, so reassigning it is enough for the next notifyDataSetChanged to show the
     * new rows.
     */
    private List<Message> messageList = new ArrayList<>();

    //当前页数
    private int page = 0;

    private WaitDialog waitDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        // Created before initData runs, because initData shows it straight away.
        waitDialog = new WaitDialog(mActivity);

        //load more 监听
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView,mInflater,loadMoreCallBack);
        // Scrolling triggers loadMoreCallBack through this listener, which hands it a footer view
        // that is hidden again once each page request returns.
        listView.setOnScrollListener(loadMoreListener);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mActivity, MessageActivity.class);
                // The detail screen receives the message id under the "id" extra.
                intent.putExtra("id",messageList.get(position).getMsgId());
                // Setting status to "1" locally and notifying the adapter hides this row's unread
                // marker without reloading anything from the server.
                messageList.get(position).setStatus("1");
                adapter.notifyDataSetChanged();
                startActivity(intent);
            }
        });

        initData();

    }

    private void initData() {
        // Starts from 1; a non-empty first page moves page to 2, so the first loadMore asks for
        // page 2.
        page = 1;

        // Falls back to an empty user id when the cached user has none.
        String userId = "";
        if (UserCache.getUser().getUserId()!=null) {
            userId = UserCache.getUser().getUserId();
        }
        waitDialog.show();
        UserBo.getMessage(userId, page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Replaces any rows already held with the rows of page 1.
                    messageList = result.getListObj(Message.class);
                    if (messageList!=null&&messageList.size()>0) {
                        page++;
                    } else {
                        // On an empty or missing first page an EmptyView is added beside the list
                        // and registered as its empty view, so the ListView shows it while the
                        // adapter count is 0.
                        EmptyView emptyView = new EmptyView(mActivity);
                        ((ViewGroup)listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);

                        // Keeps messageList non-null, since getCount calls size() on it.
                        messageList = new ArrayList<>();

                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed after both successful and failed responses.
                waitDialog.dismiss();
            }
        });
    }

    //loadMore 监听
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            String userId = "";
            if (UserCache.getUser().getUserId()!=null) {
                userId = UserCache.getUser().getUserId();
            }
            // Requests the page that page currently names; page only advances when rows come back,
            // so an empty page is requested again on the next scroll. Example: after page 1 loads
            // page is 2; a non-empty page 2 moves it to 3, an empty one leaves it at 2.
            UserBo.getMessage(userId, page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Message> moreList = result.getListObj(Message.class);
                        if (moreList!=null&&moreList.size()>0) {
                            messageList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // The footer is hidden after every response, whether or not rows were added.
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
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflated rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first created and recycled rows reuse the cached views.
            if (convertView==null) {
                convertView = mInflater.inflate(R.layout.item_message,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(messageList.get(position).getTitle());
            viewHolder.label.setText(messageList.get(position).getLabel());
            viewHolder.sj.setText(messageList.get(position).getSj());
            viewHolder.detail.setText(messageList.get(position).getDetail());

            // Only status "0" counts as unread; any other value hides the marker.
            if (messageList.get(position).getStatus().equals("0")) {
                viewHolder.unread.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unread.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            //未读消息
            View unread;
            //标题
            TextView title;
            //标签
            TextView label;
            //时间
            TextView sj;
            //描述
            TextView detail;

            public ViewHolder(View view) {
                unread = view.findViewById(R.id.unread);
                title = view.findViewById(R.id.title);
                label = view.findViewById(R.id.label);
                sj = view.findViewById(R.id.sj);
                detail = view.findViewById(R.id.detail);
            }
        }
    };


}
