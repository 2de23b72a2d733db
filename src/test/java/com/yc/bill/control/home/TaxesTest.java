/*
 * Checks the tax screen's pie chart and legend for a month: the total, one slice and one legend
 * row per tax, each row's share of the total, and a swatch colour matching its slice. A month
 * whose total is zero hides the chart and shows an empty view, and switching months with the
 * arrows toggles between the two states.
 */
package com.yc.bill.control.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.yc.bill.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaxesTest extends HomeScreenTest {

    /**
     * Legend row i holds a colour swatch at child 0, then the name, share and amount at children 1
     * to 3.
     */
    private static String legend(Activity a, int i) {
        ViewGroup row = (ViewGroup) ((LinearLayout) a.findViewById(R.id.lable)).getChildAt(i);
        return ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText() + " "
                + ((TextView) row.getChildAt(3)).getText();
    }

    @Test
    public void pieAndLegendShowTheMonthsTaxesWithTheirShares() throws Exception {
        Activity screen = open(TaxesActivity.class, lastMonth());
        await(() -> text(screen, R.id.total).equals("4089.54"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chart_layout).getVisibility());
        PieDataSet slices = (PieDataSet) ((PieChart) screen.findViewById(R.id.piechart)).getData().getDataSetByIndex(0);
        assertEquals(5, slices.getEntryCount());
        LinearLayout rows = screen.findViewById(R.id.lable);
        assertEquals(5, rows.getChildCount());
        // Each share is amount over total: 2592.00 / 4089.54 = 63.38% and 1186.50 / 4089.54 =
        // 29.01%.
        assertEquals("增值税 63.38% 2592.00", legend(screen, 0));
        assertEquals("企业所得税 29.01% 1186.50", legend(screen, 4));
        // Slice 4's colour must equal the background of legend row 4's swatch, which keeps the
        // legend matched to the chart.
        assertEquals(slices.getColor(4),
                ((ColorDrawable) ((ViewGroup) rows.getChildAt(4)).getChildAt(0).getBackground()).getColor());
        assertEquals(lastMonth(), pickAsOpened(screen.getWindow().getDecorView(), R.id.timepicker, R.id.time));
    }

    @Test
    public void aZeroTotalShowsTheEmptyViewAndAMonthWithTaxesTheShares() throws Exception {
        Activity screen = open(TaxesActivity.class, "2020-01");
        ViewGroup empty = screen.findViewById(R.id.empty);
        await(() -> text(screen, R.id.total).equals("0.00"));
        assertEquals(View.GONE, screen.findViewById(R.id.chart_layout).getVisibility());
        // One child in the empty container marks the empty state. It is removed when taxes show
        // and added back when the total returns to zero.
        assertEquals(1, empty.getChildCount());
        screen.findViewById(R.id.last).performClick();
        await(() -> text(screen, R.id.total).equals("660.00"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chart_layout).getVisibility());
        assertEquals(0, empty.getChildCount());
        // From a total of 660.00: 600 / 660 = 90.91%, 42 / 660 = 6.36% and 18 / 660 = 2.73%, each
        // rounded to two decimals.
        assertEquals("增值税 90.91% 600.00|城市维护建设税 6.36% 42.00|教育费附加 2.73% 18.00",
                legend(screen, 0) + "|" + legend(screen, 1) + "|" + legend(screen, 2));
        screen.findViewById(R.id.next).performClick();
        await(() -> text(screen, R.id.total).equals("0.00"));
        assertEquals(View.GONE, screen.findViewById(R.id.chart_layout).getVisibility());
        assertEquals(1, empty.getChildCount());
    }
}
