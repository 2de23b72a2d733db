/*
 * Robolectric tests of the bill screens for a signed-in user, run against StandInServer's data.
 * They cover the bill list and its gallery, paging of the voucher list, a voucher's detail, and
 * the profit screen's charts and year popup. Each test opens a screen for a month and waits on the
 * main looper until the server's answers show. It then clicks rows, buttons and pickers and checks
 * texts, started intents and chart entries.
 */
package com.yc.bill.control.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.manggeek.android.geek.utils.ArrayUtil;
import com.yc.bill.R;
import com.yc.bill.StandInServer;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.User;
import com.yc.bill.view.ImagePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillScreensTest extends HomeScreenTest {

    /**
     * Leaves out footer views, which getCount includes alongside the data rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a fresh view for the row through the adapter, so the row need not be on screen.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void billPicturesAreNumberedAndARowOpensTheGalleryAtIt() throws Exception {
        DocumentListActivity activity = open(DocumentListActivity.class, lastMonth());
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> rows(list) == 3);
        // The row at position 1 shows "002", and clicking that position opens the gallery at index
        // 1.
        assertEquals("002", ((TextView) list.getChildAt(1).findViewById(R.id.num)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("INDEX", -1));
        List<String> pictures = ArrayUtil.stringToList(intent.getStringExtra("PICLIST"));
        // Entry 1 of the picture list carries pjid b02, matching the row clicked.
        assertTrue(pictures.get(1).contains("pjid=b02"));
        // The same intent opened in ImagePageActivity lands on page 1 and shows "2/total".
        ImagePageActivity gallery = Robolectric.buildActivity(ImagePageActivity.class, intent).setup().get();
        assertEquals("2/" + pictures.size(), text(gallery, R.id.indicator));
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewpager)).getCurrentItem());
    }

    // The month changes while a page of the old month is on its way and a row of the old month is
    // drawn: that page is dropped, the new month pages on, and the gallery follows the rows shown.
    @Test
    public void aPageOfTheMonthLeftIsDroppedAndTheGalleryFollowsTheRowsShown() throws Exception {
        // Built only up to resume, so the list is not laid out until visible() is called further
        // down.
        ActivityController<DocumentListActivity> controller = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class).putExtra("time", lastMonth()))
                .create().start().resume();
        DocumentListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> rows(list) == 2);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports both of the two rows as visible, i.e. the end of the list, so a next page of the
        // current month is on its way.
        scroll.onScroll(list, 0, 2, 2);
        activity.findViewById(R.id.timepicker).performClick();
        pickMonth(2019, 11);
        Dialog reload = ShadowDialog.getLatestDialog();
        // Draws an old-month row while the reload dialog is still up.
        list.getAdapter().getView(1, null, list);
        StandInServer.await(() -> !reload.isShowing());
        controller.visible();
        // Each round reports the scroll as idle, until the new month shows three rows.
        StandInServer.await(() -> {
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return rows(list) == 3;
        });
        list.getAdapter().getView(2, null, list);
        list.performItemClick(null, 2, 2);
        List<String> pictures = ArrayUtil.stringToList(shadowOf(activity).getNextStartedActivity().getStringExtra("PICLIST"));
        // Entries 0 and 2 belong to the new month's bills, so the dropped old page left nothing in
        // the gallery list.
        assertTrue(pictures.get(0).contains("pjid=b31"));
        assertTrue(pictures.get(2).contains("pjid=b33"));
    }

    @Test
    public void aVoucherRowOpensThatVoucher() throws Exception {
        ProofListActivity activity = open(ProofListActivity.class, lastMonth());
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> rows(list) >= 2);
        // Row 0 opens ProofActivity; km3 starting with "应交税费" shows that the voucher's lines have
        // loaded.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProofActivity.class.getName(), intent.getComponent().getClassName());
        ProofActivity proof = Robolectric.buildActivity(ProofActivity.class, intent).setup().get();
        TextView km3 = proof.findViewById(R.id.km3);
        StandInServer.await(() -> km3.getText().toString().startsWith("应交税费"));
        assertEquals("凭证号：记-001", text(proof, R.id.pzh));
        // The company name comes from the account that StandInServer.signIn stores.
        assertEquals("杭州明禾商贸有限公司", text(proof, R.id.gsmc));
        assertEquals("30000.00", text(proof, R.id.jfje));
    }

    @Test
    public void voucherPagesAppendAndAnEmptyPageAddsNothing() throws Exception {
        ProofListActivity activity = open(ProofListActivity.class, lastMonth());
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> rows(list) == 2);
        // Selecting row 1 of 2 nears the end and fetches a page with a third voucher; the page
        // after that is empty.
        list.setSelection(1);
        StandInServer.await(() -> rows(list) == 3);
        list.setSelection(2);
        StandInServer.await(() -> list.getLastVisiblePosition() >= 2);
        list.scrollListBy(100000);
        View footer = list.getAdapter().getView(3, null, list);
        // The footer at position 3 is hidden once the empty page answers, and no row is added.
        StandInServer.await(() -> list.getLastVisiblePosition() == 3 && footer.getVisibility() == View.GONE);
        assertEquals(3, rows(list));
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            numbers.add(rowText(list, i, R.id.pzh));
        }
        assertEquals(Arrays.asList("凭证号：记-001", "凭证号：记-002", "凭证号：记-003"), numbers);
        // Rebinding a view built for row 0 to row 2 must overwrite every field: km1 takes row 2's
        // text and km3 ends up empty.
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertEquals("银行存款", text(reused, R.id.km1));
        assertEquals("", text(reused, R.id.km3));
        // Confirming the picker unchanged keeps the same month.
        assertEquals(lastMonth(), pickAsOpened(activity.getWindow().getDecorView(), R.id.timepicker, R.id.time));
        activity.findViewById(R.id.timepicker).performClick();
        pickMonth(2018, 1);
        // A month with no vouchers gives the list an empty view.
        await(() -> list.getEmptyView() != null);
        assertEquals("2018-01", pickAsOpened(activity.getWindow().getDecorView(), R.id.timepicker, R.id.time));
        // After a second reload of that month, emptyViews still counts one.
        assertEquals(1, emptyViews(list));
    }

    @Test
    public void profitShowsTheMonthAndChartsTheYearChosenInThePopup() throws Exception {
        ProfitInfoActivity activity = open(ProfitInfoActivity.class, lastMonth());
        TextView profit = activity.findViewById(R.id.profit);
        // avenue 90000.00 minus expenditure 66270.00 gives the profit 23730.00.
        StandInServer.await(() -> profit.getText().toString().equals("23730.00"));
        assertEquals("90000.00", text(activity, R.id.avenue));
        assertEquals("66270.00", text(activity, R.id.expenditure));
        // On this screen, the month is shown on the timepicker view itself.
        assertEquals(lastMonth(), pickAsOpened(activity.getWindow().getDecorView(), R.id.timepicker, R.id.timepicker));
        pickYear(activity, "2019");
        assertEquals("2019", text(activity, R.id.time));
        LineChart line = activity.findViewById(R.id.linechart);
        // Waits until the line for the chosen year ends at x = 12.
        StandInServer.await(() -> line.getData() != null && lastEntry(((LineData) line.getData()).getDataSetByIndex(0)).getX() == 12);
        assertEquals(-4050f, lastEntry(((LineData) line.getData()).getDataSetByIndex(0)).getY(), 0.01);
        RadioGroup option = activity.findViewById(R.id.option);
        option.check(option.getChildAt(1).getId());
        StandInServer.await(() -> activity.findViewById(R.id.barchart) != null
                && ((BarChart) activity.findViewById(R.id.barchart)).getData() != null);
        BarChart bars = activity.findViewById(R.id.barchart);
        BarData data = (BarData) bars.getData();
        // The two bar sets end at 20000 and 24050, and 20000 − 24050 = −4050, the line's last
        // value.
        assertEquals(20000f, lastEntry(data.getDataSetByIndex(0)).getY(), 0.01);
        assertEquals(24050f, lastEntry(data.getDataSetByIndex(1)).getY(), 0.01);
        assertEquals(12, (int) lastEntry(data.getDataSetByIndex(1)).getX());
    }

    @Test
    public void theYearPopupListsTheServersYearInterval() throws Exception {
        // Switches the cached account to zt3 before opening, so the server answers with that
        // account's data.
        User user = UserCache.getUser();
        user.setZtid("zt3");
        UserCache.putUser(user);
        ProfitInfoActivity activity = open(ProfitInfoActivity.class, "2018-02");
        // Three consecutive years, ending with the year of the month opened.
        assertEquals(Arrays.asList("2016", "2017", "2018"), years(activity));
    }

    private static Entry lastEntry(Object dataSet) {
        return ((DataSet<?>) dataSet).getEntryForIndex(((DataSet<?>) dataSet).getEntryCount() - 1);
    }

    /**
     * Opens the year popup, waits for content to fill, and keeps only the children with the year
     * id.
     */
    private static List<TextView> yearViews(ProfitInfoActivity activity) throws Exception {
        activity.findViewById(R.id.time).performClick();
        ViewGroup content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content);
        StandInServer.await(() -> content.getChildCount() > 0);
        List<TextView> years = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getId() == R.id.year) {
                years.add((TextView) content.getChildAt(i));
            }
        }
        return years;
    }

    private static List<String> years(ProfitInfoActivity activity) throws Exception {
        List<String> years = new ArrayList<>();
        for (TextView year : yearViews(activity)) {
            years.add(year.getText().toString());
        }
        return years;
    }

    /**
     * Clicks every year view whose text matches; with no match, nothing is clicked.
     */
    private static void pickYear(ProfitInfoActivity activity, String year) throws Exception {
        for (TextView view : yearViews(activity)) {
            if (view.getText().toString().equals(year)) {
                view.performClick();
            }
        }
    }
}
