/*
 * Checks the profit statement list. It has five top-level rows, each showing a year amount and a
 * month amount, and rows with sub-items expand and collapse on click. The month changes through
 * the picker and through the previous and next arrows. Rows are read by their name, year and month
 * columns through one helper.
 */
package com.yc.bill.control.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.yc.bill.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProfitListTest extends HomeScreenTest {

    /**
     * Joins the name, year and month columns with spaces, giving for example "营业收入 162000.00
     * 90000.00".
     */
    static String row(View row) {
        return text(row, R.id.name) + " " + text(row, R.id.year) + " " + text(row, R.id.month);
    }

    @Test
    public void rowsExpandIntoSubItemsAndThePickerChangesTheMonth() throws Exception {
        Activity screen = open(ProfitListActivity.class, lastMonth());
        LinearLayout rows = screen.findViewById(R.id.list_layout);
        await(() -> rows.getChildCount() == 5);
        assertEquals("营业收入 162000.00 90000.00", row(rows.getChildAt(0)));
        assertEquals("利润总额 37680.00 23730.00", row(rows.getChildAt(4)));
        // Row 2 shows no pull-down arrow.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.pullDown).getVisibility());
        LinearLayout sub = rows.getChildAt(0).findViewById(R.id.add_layout);
        assertEquals(View.GONE, sub.getVisibility());
        // A click toggles the row's sub-item layout: the first click shows its two sub-items and
        // the second hides them again.
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals(2, sub.getChildCount());
        assertEquals("主营业务收入 158000.00 86000.00", row(sub.getChildAt(0)));
        rows.getChildAt(0).performClick();
        assertEquals(View.GONE, sub.getVisibility());

        assertEquals(lastMonth(), pickAsOpened(screen.getWindow().getDecorView(), R.id.timepicker, R.id.time));
        screen.findViewById(R.id.timepicker).performClick();
        pickMonth(2019, 12);
        // The test waits on the first row's text, since the same row views are refilled after the
        // month change.
        await(() -> row(rows.getChildAt(0)).equals("营业收入 35000.00 20000.00"));
        assertEquals("2019-12", text(screen, R.id.time));
        // Losses in 2019-12 show as negative totals in both the year and month columns.
        assertEquals("利润总额 -6650.00 -4050.00", row(rows.getChildAt(4)));
    }

    @Test
    public void monthArrowsCrossTheYearEnd() throws Exception {
        // January is chosen so that the previous arrow has to step back across the year end.
        Activity screen = open(ProfitListActivity.class, "2020-01");
        LinearLayout rows = screen.findViewById(R.id.list_layout);
        await(() -> rows.getChildCount() == 5);
        assertEquals("营业收入 0.00 0.00", row(rows.getChildAt(0)));
        screen.findViewById(R.id.last).performClick();
        // The label changes at once on click, while the figures arrive later and are awaited.
        assertEquals("2019-12", text(screen, R.id.time));
        await(() -> row(rows.getChildAt(0)).equals("营业收入 35000.00 20000.00"));
        screen.findViewById(R.id.next).performClick();
        assertEquals("2020-01", text(screen, R.id.time));
        await(() -> row(rows.getChildAt(0)).equals("营业收入 0.00 0.00"));
    }
}
