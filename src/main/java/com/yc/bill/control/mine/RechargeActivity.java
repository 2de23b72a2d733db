/*
 * Shows one renewal order for the user's ztid and lets the user pay it with Alipay. On load,
 * UserBo.createRenewOrder returns a Company that fills the text views and supplies outTradeNo.
 * Tapping pay asks UserBo.createOrder, with the company's order id, for a payment string and runs
 * PayTask on a worker thread. alipayHandler then confirms a 9000 result with
 * OrderBo.receiveAppPaymentInformation and closes the screen.
 */
package com.yc.bill.control.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.yc.bill.entity.Company;
import com.yc.bill.entity.PayResult;

public class RechargeActivity extends BaseActivity {
    @FindViewById(id = R.id.gsmc)
    private TextView gsmcTv;
    @FindViewById(id = R.id.je)
    private TextView jeTv;
    @FindViewById(id = R.id.tclx)
    private TextView tclxTv;
    @FindViewById(id = R.id.xfsc)
    private TextView xfscTv;
    @FindViewById(id = R.id.nsxz)
    private TextView nsxzTv;
    @FindViewById(id = R.id.pay)
    private TextView payTv;

    private WaitDialog waitDialog;
    /**
     * Null until createRenewOrder succeeds, yet both the pay click and the 9000 branch read its
     * order id.
     */
    private Company company;
    /**
     * Taken from the renewal order at load, not from the createOrder response.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        waitDialog = new WaitDialog(mActivity);

        // Loads futura.ttf from the app's assets and applies it to the amount text only.
        Typeface fontFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
        jeTv.setTypeface(fontFace);

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.show();
                // The order id comes from the loaded company, so a tap before the renewal order
                // arrives has no company to read.
                UserBo.createOrder(company.getOrderId(), new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            alipayCharge(result.getOrderString());
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        });

        // The fetch starts after the pay listener is set, and company stays null until it returns.
        waitDialog.show();
        String ztid = "";
        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }
        UserBo.createRenewOrder(ztid, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    company = result.getObj(Company.class);
                    gsmcTv.setText(company.getGsmc());
                    jeTv.setText(company.getJe());
                    tclxTv.setText(company.getTclx());
                    // xfsc is shown as a month count with the 个月 suffix.
                    xfscTv.setText(company.getXfsc()+"个月");
                    nsxzTv.setText(company.getNsxz());
                    outTradeNo = company.getOutTradeNo();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void alipayCharge(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // pay blocks until the Alipay flow returns, so it runs on this thread and posts
                // its result string to alipayHandler.
                String result = alipay.pay(data, true);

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
     * Created on the main thread with the activity, so handleMessage can update the UI and start
     * the confirming request.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    String ztid = "";
                    if (UserCache.getUser().getZtid() != null) {
                        ztid = UserCache.getUser().getZtid();
                    }
                    waitDialog.show();
                    // Confirms with the company's order id and the outTradeNo saved at load;
                    // success closes the activity.
                    OrderBo.receiveAppPaymentInformation(company.getOrderId(), 1, ztid, outTradeNo, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("支付成功");
                                finish();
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
                // 6001 and any other status only show a toast and leave the screen open for
                // another try.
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
