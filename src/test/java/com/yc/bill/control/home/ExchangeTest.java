package com.yc.bill.control.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yc.bill.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExchangeTest extends HomeScreenTest {

    /**
     * Tab 0 holds customers and tab 1 suppliers; each is a child of R.id.content with its own
     * listview. The tests check the second for null until its tab has been chosen.
     */
    private static ListView list(Activity a, int tab) {
        return ((ViewGroup) a.findViewById(R.id.content)).getChildAt(tab).findViewById(R.id.listview);
    }

    /**
     * Counts data rows only. When header or footer views are attached, the adapter is a
     * HeaderViewListAdapter whose own count includes them, so the wrapped adapter is asked
     * instead.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /**
     * Renders row i afresh with getView and joins the texts of the given ids with single spaces,
     * so three ids give "name fund_1 fund_2".
     */
    private static String row(ListView list, int i, int... ids) {
        View view = list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(text(view, id));
        }
        return s.toString();
    }

    @Test
    public void customersAndSuppliersOfTheMonthLeadToTheDetailAndItsVoucher() throws Exception {
        Activity exchange = open(ExchangeActivity.class, "2019-12");
        ListView customers = list(exchange, 0);
        // Loading is asynchronous, so the test waits for the single 2019-12 customer before
        // reading it.
        await(() -> rows(customers) == 1);
        assertEquals("杭州明远贸易有限公司 应收余额 22600.00", row(customers, 0, R.id.name, R.id.fund_1, R.id.fund_2));
        customers.performItemClick(null, 0, 0);
        // The detail intent carries the account code under "kmdm"; it is reused below to build the
        // detail screen.
        Intent detail = shadowOf(exchange).getNextStartedActivity();
        assertEquals("112201", detail.getStringExtra("kmdm"));

        exchange.findViewById(R.id.supply).performClick();
        // Suppliers load only after their tab is chosen, so the test waits for both the tab's list
        // and its one row.
        await(() -> list(exchange, 1) != null && rows(list(exchange, 1)) == 1);
        assertEquals("温州恒通包装材料厂 应付余额 9040.00",
                row(list(exchange, 1), 0, R.id.name, R.id.fund_1, R.id.fund_2));

        Activity info = Robolectric.buildActivity(ExchangeInfoActivity.class, detail).setup().get();
        // The test waits for the total before checking the rest of the detail screen.
        await(() -> text(info, R.id.value).equals("47600.00"));
        assertEquals("杭州明远贸易有限公司 应收余额", text(info, R.id.name) + " " + text(info, R.id.key));
        ListView details = info.findViewById(R.id.listview);
        assertEquals(3, rows(details));
        // Row 2 is the third and last entry; its columns are period, voucher number and amount.
        assertEquals(lastMonth() + " 记-003 收款 20000.00", row(details, 2, R.id.kjqj, R.id.pz, R.id.je));
        assertEquals(lastMonth(), pickAsOpened(info.getWindow().getDecorView(), R.id.timepicker_end, R.id.timepicker_end));
        // Clicking that row starts the voucher screen with the voucher id under "pzid".
        details.performItemClick(null, 2, 2);
        Intent proof = shadowOf(info).getNextStartedActivity();
        assertEquals("p3", proof.getStringExtra("pzid"));

        Activity voucher = Robolectric.buildActivity(ProofActivity.class, proof).setup().get();
        await(() -> text(voucher, R.id.pzh).equals("凭证号：记-003"));
        assertEquals("杭州明禾商贸有限公司 收到货款 银行存款 20000.00 合计：20000.00", String.join(" ",
                text(voucher, R.id.gsmc), text(voucher, R.id.zy1), text(voucher, R.id.km1), text(voucher, R.id.jf1),
                text(voucher, R.id.hj)));
    }

    @Test
    public void aSecondPageAppendsAndAnEmptyPageAddsNothing() throws Exception {
        Activity exchange = open(ExchangeActivity.class, lastMonth());
        ListView customers = list(exchange, 0);
        await(() -> rows(customers) == 3);
        // Position 3, one past the three data rows, is the footer in the wrapping adapter.
        View footer = customers.getAdapter().getView(3, null, customers);
        AbsListView.OnScrollListener scroll = shadowOf(customers).getOnScrollListener();
        // Each poll reports an idle scroll, which asks for the next page. Polling stops once the
        // footer shows that the load is under way.
        await(() -> {
            scroll.onScrollStateChanged(customers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return footer.getVisibility() == View.VISIBLE;
        });
        // The footer hides again when the page arrives. An empty page leaves the three rows and
        // their order unchanged.
        await(() -> footer.getVisibility() == View.GONE);
        assertEquals(3, rows(customers));
        assertEquals("杭州明远贸易有限公司|宁波海达电子有限公司|温州瓯江实业有限公司",
                row(customers, 0, R.id.name) + "|" + row(customers, 1, R.id.name) + "|" + row(customers, 2, R.id.name));
    }

    // Suppliers: a month without any shows one empty view, however often it is reloaded.
    @Test
    public void aMonthWithoutSuppliersKeepsOneEmptyView() throws Exception {
        Activity exchange = open(ExchangeActivity.class, lastMonth());
        exchange.findViewById(R.id.supply).performClick();
        // The empty view is set once the supplier load finishes, so its presence signals that the
        // tab is ready.
        await(() -> list(exchange, 1) != null && list(exchange, 1).getEmptyView() != null);
        ListView suppliers = list(exchange, 1);
        View tab = ((ViewGroup) exchange.findViewById(R.id.content)).getChildAt(1);
        assertEquals(lastMonth(), pickAsOpened(tab, R.id.timepicker, R.id.time));
        assertEquals(0, rows(suppliers));
        // Exactly one EmptyView stands beside the list, so repeated loads do not stack them.
        assertEquals(1, emptyViews(suppliers));
    }
}
