/*
 * Lists the current user's orders page by page and lets the user pay an unpaid one with Alipay.
 * initData loads page 1 into orderList, and loadMoreCallBack appends later pages when
 * LoadMoreListener reports the end of the list. A pay tap calls UserBo.createOrder for a payment
 * string. It then runs PayTask on a worker thread and hands the result to alipayHandler on the
 * main thread. On status 9000, that handler reports the payment with
 * OrderBo.receiveAppPaymentInformation and reloads. The orderId and outTradeNo fields carry state
 * from the pay tap to the handler, and page is shared by both loaders.
 */
package com.yc.bill.control.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.OrderBo;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Order;
import com.yc.bill.entity.PayResult;
import com.yc.bill.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class OrderManageActivity extends BaseActivity {
    @FindViewById(id = R.id.listview)
    private ListView listView;

    private WaitDialog waitDialog;
    /**
     * The adapter reads this field on every call, so initData can replace the whole reference and
     * notifyDataSetChanged still shows the new list.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Next page number to request. initData sets it to 1 and bumps it to 2 after a non-empty first
     * page. loadMore bumps it only when rows come back, so an empty page is asked for again on the
     * next scroll to the end.
     */
    private int page = 0;
    /**
     * orderId and outTradeNo are written on each pay attempt and read later by alipayHandler, so
     * only the latest attempt is tracked.
     */
    private String orderId;
    private String outTradeNo;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;

            if (view == null) {
                view = mInflater.inflate(R.layout.item_order, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The pay listener is bound once per ViewHolder, but a recycled row can show a
            // different order. The current position is therefore stored on gsmc here and read back
            // when pay is clicked.
            viewHolder.gsmc.setTag(position);
            // When gsmc is null, the text view keeps whatever the recycled row last showed.
            if(orderList.get(position).getGsmc()!=null){
                viewHolder.gsmc.setText(orderList.get(position).getGsmc());
            }

            // Only ddzt "0" (unpaid) shows the pay button, while "1" (paid) and "2" (cancelled)
            // hide it. Any other value leaves text and visibility as they were.
            if (orderList.get(position).getDdzt().equals("0")) {
                viewHolder.ddzt.setText("未付款");
                viewHolder.pay.setVisibility(View.VISIBLE);
            } else if (orderList.get(position).getDdzt().equals("1")) {
                viewHolder.ddzt.setText("已付款");
                viewHolder.pay.setVisibility(View.GONE);
            } else if (orderList.get(position).getDdzt().equals("2")) {
                viewHolder.ddzt.setText("已取消");
                viewHolder.pay.setVisibility(View.GONE);
            }
            // The second line depends on ddlx: it shows the fwzq month count for 代理记账 and the gsdz
            // address for 工商注册.
            if (orderList.get(position).getDdlx().equals("代理记账")) {
                viewHolder.fwzq.setText("服务周期(月)X " + orderList.get(position).getFwzq());
            } else if (orderList.get(position).getDdlx().equals("工商注册")) {
                viewHolder.fwzq.setText("公司地址：" + orderList.get(position).getGsdz());
            }
            viewHolder.je.setText("金额: ¥ " + orderList.get(position).getJe());
            viewHolder.detail.setText("类型: " + orderList.get(position).getDdlx());

            return view;
        }

        // Caches the row's text views and wires the pay button once, when the row is first
        // inflated.
        class ViewHolder {
            TextView pay;
            TextView gsmc;
            TextView ddzt;
            TextView fwzq;
            TextView je;
            TextView detail;

            public ViewHolder(View view) {
                pay = view.findViewById(R.id.pay);
                gsmc = view.findViewById(R.id.gsmc);
                ddzt = view.findViewById(R.id.ddzt);
                fwzq = view.findViewById(R.id.fwzq);
                je = view.findViewById(R.id.je);
                detail = view.findViewById(R.id.detail);

                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitDialog.show();
                        // The position is read from the tag set in the latest getView, so the
                        // order charged is the one the row shows now.
                        int position = (int) gsmc.getTag();
                        orderId = orderList.get(position).getOrderId();
                        // A successful createOrder supplies the string passed to PayTask and the
                        // outTradeNo kept for the later server confirmation.
                        UserBo.createOrder(orderId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int what, Result result) {
                                if (result.isSuccess()) {
                                    outTradeNo = result.getOutTradeNo();
                                    alipayCharge(result.getOrderString());
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Called by LoadMoreListener when the list reaches its end; it appends the next page to
     * orderList.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            // An empty userId is sent when the cached user has none.
            String userId = "";
            if (UserCache.getUser().getUserId() != null) {
                userId = UserCache.getUser().getUserId();
            }
            waitDialog.show();
            OrderBo.getOrders(userId, page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Order> moreList = result.getListObj(Order.class);
                        // A null or empty page leaves both the list and page unchanged, and only
                        // the footer is hidden.
                        if (moreList != null && moreList.size() > 0) {
                            orderList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // The footer is hidden on success and on failure, so it is never left showing
                    // after a response.
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                    waitDialog.dismiss();
                }
            });
        }

        @Override
        public void onScroll(int firstVisibleItem) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        initView();
        initData();
    }

    private void initData() {
        // Starts again from page 1 and replaces the list. After a confirmed payment, this is how
        // the order's new status reaches the screen.
        page = 1;
        String userId = "";
        if (UserCache.getUser().getUserId() != null) {
            userId = UserCache.getUser().getUserId();
        }
        waitDialog.show();
        OrderBo.getOrders(userId, page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    orderList = result.getListObj(Order.class);
                    if (orderList != null && orderList.size() > 0) {
                        page++;
                    } else {
                        // With no orders, an EmptyView is added next to the list and registered as
                        // its empty view. Since orderList is then emptied, the ListView shows it.
                        EmptyView emptyView = new EmptyView(mActivity);
                        ((ViewGroup) listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        // The null case gets a new list so getCount never reads a null field.
                        if (orderList == null) {
                            orderList = new ArrayList<>();
                        } else {
                            orderList.clear();
                        }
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

        // Scroll events go through LoadMoreListener, which calls loadMoreCallBack.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                // Maps ddlx to the type extra: 代理记账 becomes dljz and 工商注册 becomes gszc. Other
                // types send only orderId.
                if (orderList.get(position).getDdlx().equals("代理记账")) {
                    intent.putExtra("type", "dljz");
                } else if (orderList.get(position).getDdlx().equals("工商注册")) {
                    intent.putExtra("type", "gszc");
                }
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    private void alipayCharge(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on its
                // own thread rather than the main thread.
                String result = alipay.pay(data, true);

                // The raw result string travels in msg.obj to alipayHandler, which parses it on
                // the main thread.
                Message msg = Message.obtain();
                msg.obj = result;
                alipayHandler.sendMessage(msg);
                waitDialog.dismiss();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built during construction on the main thread, so handleMessage runs there and may update
     * views and start requests.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only resultStatus from the parsed string chooses the branch. The full PayResult is
            // just logged.
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    // On 9000, the server gets orderId, the constant 1, the user's ztid (empty if
                    // none) and outTradeNo. The list reloads only if that call succeeds.
                    String ztid = "";
                    if (UserCache.getUser().getZtid() != null) {
                        ztid = UserCache.getUser().getZtid();
                    }
                    waitDialog.show();
                    OrderBo.receiveAppPaymentInformation(orderId, 1, ztid, outTradeNo, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("支付成功");
                                initData();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                    break;
                case "8000":
                    // 判断resultStatus 为8000代表"支付结果确认中"
                    PrintUtil.toastMakeText("支付结果确认中");
                    break;
                // 6001 and every other status only show a toast. No server call is made, so the
                // order keeps its unpaid row.
                case "6001":
                    PrintUtil.toastMakeText("支付取消");
                    break;
                default:
                    PrintUtil.toastMakeText("支付失败");
                    break;
            }
        }
    };
}
