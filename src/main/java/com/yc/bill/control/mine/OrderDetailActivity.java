/*
 * Shows one order fetched by the ID in the launching intent, in one of two layouts chosen by the
 * intent's "type" extra, and lets an unpaid order be paid through Alipay. onCreate runs initView,
 * which builds the wait dialog, reads the type and toggles the layouts, and then initData, which
 * fetches the order and fills whichever layout is shown. Pressing pay asks the backend for an
 * order string, runs PayTask on a worker thread, and hands the raw result to alipayHandler on the
 * main thread. On a success status the handler reports the payment to the backend with the stored
 * outTradeNo, then calls initData again to refresh the screen.
 */
package com.yc.bill.control.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.OrderBo;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Order;
import com.yc.bill.entity.PayResult;

/**
 * @Description: 订单详情查看支付
 */
public class OrderDetailActivity extends BaseActivity {

    //==========================顶层公用控件=============================//
    @FindViewById(id = R.id.pay)
    private TextView payTv;//支付

    /**
     * Sits in the shared section, but initData fills it only in the dljz branch; initView gives it
     * the font loaded from assets.
     */
    @FindViewById(id = R.id.hj)
    private TextView hj;

    //=========================dljz类型时加载的控件布局=================//
    @FindViewById(id = R.id.fwdq)
    private TextView fwdq;

    /**
     * The fields from here down to ddhm are filled only when type is "dljz", each straight from
     * the Order getter of the same name.
     */
    @FindViewById(id = R.id.fwgs)
    private TextView fwgs;

    @FindViewById(id = R.id.fwxz)
    private TextView fwxz;

    @FindViewById(id = R.id.tcsm)
    private TextView tcsm;

    @FindViewById(id = R.id.dj)
    private TextView dj;

    @FindViewById(id = R.id.fwsc)
    private TextView fwsc;

    @FindViewById(id = R.id.bz)
    private TextView bz;

    @FindViewById(id = R.id.ddlx)
    private TextView ddlx;

    @FindViewById(id = R.id.ddsj)
    private TextView ddsj;

    @FindViewById(id = R.id.ddhm)
    private TextView ddhm;


    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. The raw result
     * string is not parsed here; it travels in a Message to alipayHandler, which does all the UI
     * work on the main thread.
     */
    private void alipayCharge(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(data, true);

                // Message.obtain takes a message from the shared pool; obj carries the unparsed
                // result string that handleMessage casts back to String.
                Message message = Message.obtain();
                message.obj = result;

                alipayHandler.sendMessage(message);
                waitDialog.dismiss();
            }

        }).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This field
     * initializer runs while the activity is built on the main thread, so handleMessage can touch
     * views, toasts and waitDialog.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // PayResult is built from the raw string, and only its result status decides which
            // case runs below.
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only this status contacts the backend. It sends orderId, the literal 1, the
                // user's ztid and the outTradeNo saved when the payment order was created, then
                // reloads the order on success.
                case "9000":
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    String ztid = "";
                    // A user without a ztid sends an empty string rather than null.
                    if (UserCache.getUser().getZtid() != null) {
                        ztid = UserCache.getUser().getZtid();
                    }

                    waitDialog.show();
                    OrderBo.receiveAppPaymentInformation(orderId, 1, ztid, outTradeNo, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("支付成功");
                                // Reloading through initData refreshes every field. When the
                                // order's Ddzt is no longer "0" the pay button is hidden.
                                initData();
                            } else {
                                // The order is not reloaded on a backend error, so the pay button
                                // stays visible; the dialog is still dismissed on the next line.
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });


                    break;
                // Only a toast is shown here: no backend report and no reload, so the screen keeps
                // its pre-payment state.
                case "8000":
                    // 该笔订单的支付结果必须依赖服务端的异步通知才能获取
                    PrintUtil.toastMakeText("支付结果确认中");
                    break;
                case "6001":
                    PrintUtil.toastMakeText("支付取消");
                    break;
                // Any other status, including one PayResult could not read, ends here with a
                // failure toast.
                default:
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    PrintUtil.toastMakeText("支付失败");
                    break;
            }
        }
    };

    //==========================gszc类型时加载的控件布局=============================//
    @FindViewById(id = R.id.step1_point)
    private ImageView point1;

    /**
     * The point and line views from here to point8 form an eight-step progress track filled by
     * initData from the order's stage. Points change image; most lines change background color.
     */
    @FindViewById(id = R.id.step2_line)
    private View line2;

    @FindViewById(id = R.id.step2_point)
    private ImageView point2;

    @FindViewById(id = R.id.step3_line)
    private View line3;

    @FindViewById(id = R.id.step3_point)
    private ImageView point3;

    @FindViewById(id = R.id.step4_line)
    private View line4;

    @FindViewById(id = R.id.step4_point)
    private ImageView point4;

    /**
     * Unlike the other lines this one is an ImageView, so the stage branches give it the
     * ic_arc_blue image instead of a background color.
     */
    @FindViewById(id = R.id.step5_line)
    private ImageView line5;

    @FindViewById(id = R.id.step5_point)
    private ImageView point5;

    @FindViewById(id = R.id.step6_line)
    private View line6;

    @FindViewById(id = R.id.step6_point)
    private ImageView point6;

    @FindViewById(id = R.id.step7_line)
    private View line7;

    @FindViewById(id = R.id.step7_point)
    private ImageView point7;

    @FindViewById(id = R.id.step8_line)
    private View line8;

    @FindViewById(id = R.id.step8_point)
    private ImageView point8;

    @FindViewById(id = R.id.zcdz2)
    private TextView zcdz2;

    @FindViewById(id = R.id.ddlx2)
    private TextView ddlx2;

    @FindViewById(id = R.id.ddsj2)
    private TextView ddsj2;

    @FindViewById(id = R.id.ddhm2)
    private TextView ddhm2;


    /**
     * Created in initView, which must run before initData because initData shows it at once. It is
     * shared by order loading, the payment worker thread and the payment report.
     */
    private WaitDialog waitDialog;

    //==========================================================//
    private String orderId;
    /**
     * Written by the createOrder callback and read by the 9000 branch of alipayHandler. A payment
     * therefore reports the trade number of the most recent createOrder call.
     */
    private String outTradeNo;
    private Order order;
    /**
     * Read from the intent in initView and compared again in initData. A value other than "dljz"
     * or "gszc" leaves both layouts at their inflated visibility and fills no order fields.
     */
    private String type;

    @FindViewById(id = R.id.dljz)
    private LinearLayout dljzLayout;

    @FindViewById(id = R.id.gszc)
    private LinearLayout gszcLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // The order matters: initView sets waitDialog and type, and initData uses both as soon as
        // it starts.
        initView();
        initData();
    }

    /**
     * Re-reads orderId from the intent, so repeated calls (after a payment) reload the same order.
     * The dialog shown here is dismissed in the callback on both the success and the error path.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        waitDialog.show();
        OrderBo.getOrderById(orderId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // order keeps the latest fetched Order; only this callback reads it.
                    order = result.getObj(Order.class);

                    if (type.equals("dljz")) {
                        fwgs.setText(order.getFwgs());
                        fwdq.setText(order.getFwdq());
                        fwxz.setText(order.getFwxz());
                        tcsm.setText(order.getTcsm());
                        // Decorates raw values: a Dj of "100" shows as "100元/月", and an Fwsc of
                        // "12" shows as "X12".
                        dj.setText(order.getDj() + "元/月");
                        fwsc.setText("X" + order.getFwsc());
                        hj.setText(order.getHj());
                        bz.setText(order.getBz());
                        ddlx.setText(order.getDdlx());
                        ddsj.setText(order.getDdsj());
                        ddhm.setText(order.getDdhm());
                        // "0" shows the pay button, while "1" and "2" hide it. Any other value
                        // leaves its current visibility unchanged.
                        if (order.getDdzt().equals("0")) {
                            payTv.setVisibility(View.VISIBLE);
                        } else if (order.getDdzt().equals("1")) {
                            payTv.setVisibility(View.GONE);
                        } else if (order.getDdzt().equals("2")) {
                            payTv.setVisibility(View.GONE);
                        }
                    } else if (type.equals("gszc")) {
                        ddlx2.setText(order.getDdlx());
                        zcdz2.setText(order.getZcdz());
                        ddsj2.setText(order.getDdsj());
                        ddhm2.setText(order.getDdhm());

                        String stage = order.getStage();
                        // Stage "0" colors no line and only haloes the first point.
                        if (stage.equals("0")) {//暂无情况用第一张图片
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                        } else if (stage.equals("1")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else if (stage.equals("2")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else if (stage.equals("3")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point4.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else if (stage.equals("4")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point4.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point5.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line5.setImageResource(R.mipmap.ic_arc_blue);
                        } else if (stage.equals("5")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point4.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point5.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point6.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line5.setImageResource(R.mipmap.ic_arc_blue);
                            line6.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else if (stage.equals("6")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point4.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point5.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point6.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point7.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line5.setImageResource(R.mipmap.ic_arc_blue);
                            line6.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line7.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        } else if (stage.equals("7")) {
                            point1.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point2.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point3.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point4.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point5.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point6.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            point7.setImageResource(R.mipmap.ic_order_detail_point_blue);
                            // Stage "7" is the last step: point8 is haloed and every line from 2
                            // to 8 is colored.
                            point8.setImageResource(R.mipmap.ic_order_detail_point_blue_halo);
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line5.setImageResource(R.mipmap.ic_arc_blue);
                            line6.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line7.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            line8.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }

                } else {
                    // On failure the error is printed and no view changes; the dialog is still
                    // dismissed below.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }


    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        // The font is loaded from the app's assets and applied only to hj.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");//打开字体文件
        hj.setTypeface(typeface);

        type = getIntent().getStringExtra("type");//区分页面

        // Only one of the two layouts is made visible; initData fills the views of that same
        // branch.
        if (type.equals("dljz")) {
            dljzLayout.setVisibility(View.VISIBLE);
            gszcLayout.setVisibility(View.GONE);
        } else if (type.equals("gszc")) {
            dljzLayout.setVisibility(View.GONE);
            gszcLayout.setVisibility(View.VISIBLE);
        }


        // Pressing pay asks UserBo to create a payment order for orderId. No wait dialog is shown
        // here, and a failed request only prints the error.
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBo.createOrder(orderId, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            // outTradeNo must be saved before payment starts, because the 9000
                            // branch of alipayHandler sends it to the backend.
                            outTradeNo = result.getOutTradeNo();
                            // The backend's order string goes unchanged to alipayCharge, which
                            // starts the Alipay flow on a worker thread.
                            alipayCharge(result.getOrderString());
                        } else {
                            result.printErrorMsg();
                        }
                    }
                });
            }
        });


    }
}
