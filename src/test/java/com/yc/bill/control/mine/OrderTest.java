package com.yc.bill.control.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.entity.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends SignedInTest {
    /**
     * A full answer in Alipay's key={value} form whose resultStatus is 9000; PayResult reads 9000
     * out of it, as the last test checks.
     */
    static final String PAID = "resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":"
            + "{\"code\":\"10000\",\"msg\":\"Success\"},\"sign\":\"c2lnbg==\",\"sign_type\":\"RSA2\"}}";

    /** Alipay answering as the test says; the stand-in itself always answers 6001. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static because Robolectric creates the shadow instance itself; the tests set the reply
         * through this field.
         */
        static String answer = PAID;

        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return answer;
        }
    }

    @Before
    public void answerPaid() {
        ShadowPayTask.answer = PAID;
    }

    private ListView openOrders() throws Exception {
        Activity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * An Activity is read through its decor view so the View overload does the lookup.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Draws the row into a new view from the adapter, so rows are read even if the list has not
     * laid them out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private Activity openDetail(ListView list, int position, int loadedId) throws Exception {
        // A null view is passed, and the position is used as the id too.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // loadedId has to be a field of the layout the order type selects: hj for the bookkeeping
        // order, ddlx2 for the registration order.
        StandInServer.await(() -> text(detail, loadedId).length() > 0);
        return detail;
    }

    private String payAndAwaitToast(View pay) throws Exception {
        // Toasts are not cleared here, so a caller that pays twice must reset ShadowToast in
        // between; otherwise the wait would return on the earlier toast.
        pay.performClick();
        StandInServer.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // Both pages of orders show; a row opens the detail in the layout of its order type.
    @Test
    public void ordersPageAndOpenTheDetailLayoutOfTheirType() throws Exception {
        ListView list = openOrders();
        assertEquals("未付款", text(row(list, 0), R.id.ddzt));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pay).getVisibility());
        // Twelve months at 3600.00 in total; the detail's 300元/月 is 3600.00 / 12.
        assertEquals("服务周期(月)X 12", text(row(list, 0), R.id.fwzq));
        assertEquals("金额: ¥ 3600.00", text(row(list, 0), R.id.je));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.pay).getVisibility());
        // For the registration order in row 2, the service-period field holds the company address
        // instead.
        assertEquals("公司地址：杭州市西湖区文三路 88 号", text(row(list, 2), R.id.fwzq));

        Activity dljz = openDetail(list, 0, R.id.hj);
        assertEquals(View.VISIBLE, dljz.findViewById(R.id.dljz).getVisibility());
        assertEquals(View.GONE, dljz.findViewById(R.id.gszc).getVisibility());
        assertEquals("3600.00", text(dljz, R.id.hj));
        assertEquals("300元/月", text(dljz, R.id.dj));
        assertEquals(View.VISIBLE, dljz.findViewById(R.id.pay).getVisibility());

        Activity gszc = openDetail(list, 2, R.id.ddlx2);
        assertEquals(View.GONE, gszc.findViewById(R.id.dljz).getVisibility());
        assertEquals(View.VISIBLE, gszc.findViewById(R.id.gszc).getVisibility());
        assertEquals("杭州市西湖区文三路 88 号", text(gszc, R.id.zcdz2));
    }

    // The stand-in Alipay answers 6001: both screens toast the cancel and the order stays unpaid.
    @Test
    public void unpaidAnswerShowsCancelAndReportsNothing() throws Exception {
        ListView list = openOrders();
        assertEquals("支付取消", payAndAwaitToast(row(list, 0).findViewById(R.id.pay)));
        // Clears the first toast so the second wait only stops on the detail screen's own toast.
        ShadowToast.reset();
        Activity detail = openDetail(list, 0, R.id.hj);
        assertEquals("支付取消", payAndAwaitToast(detail.findViewById(R.id.pay)));
        // A freshly loaded list still shows row 0 unpaid, so the cancel changed nothing on the
        // server.
        assertEquals("未付款", text(row(openOrders(), 0), R.id.ddzt));
    }

    // A paid answer from the list is reported to the server and the reloaded list shows it paid.
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void paidAnswerFromTheListIsReportedAndReloaded() throws Exception {
        ListView list = openOrders();
        assertEquals("支付成功", payAndAwaitToast(row(list, 0).findViewById(R.id.pay)));
        // The list reloads on its own after the success toast; the freshly opened list confirms
        // the server now records it paid.
        StandInServer.await(() -> "已付款".equals(text(row(list, 0), R.id.ddzt)));
        assertEquals("已付款", text(row(openOrders(), 0), R.id.ddzt));
    }

    // A paid answer from the detail is reported and the reloaded order hides its pay button.
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void paidAnswerFromTheDetailIsReportedAndReloaded() throws Exception {
        Activity detail = openDetail(openOrders(), 0, R.id.hj);
        assertEquals("支付成功", payAndAwaitToast(detail.findViewById(R.id.pay)));
        StandInServer.await(() -> detail.findViewById(R.id.pay).getVisibility() == View.GONE);
        assertEquals("已付款", text(row(openOrders(), 0), R.id.ddzt));
    }

    // PayResult takes the status out of a full answer; an unreadable answer ends in the failure toast.
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void payResultReadsTheStatusAndAnUnreadableAnswerFails() throws Exception {
        assertEquals("9000", new PayResult(PAID).getResultStatus());
        // A bare status with no braces and no result makes the detail show the failure toast and
        // keep its pay button.
        ShadowPayTask.answer = "resultStatus=9000";
        Activity detail = openDetail(openOrders(), 0, R.id.hj);
        assertEquals("支付失败", payAndAwaitToast(detail.findViewById(R.id.pay)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay).getVisibility());
    }
}
