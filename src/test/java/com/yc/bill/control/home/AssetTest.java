/*
 * Checks AssetActivity for the last month. Tab 0 lists asset groups, and a group expands into its
 * items when clicked. The fz button switches to tab 1, which holds debts and equity.
 */
package com.yc.bill.control.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yc.bill.R;

import org.junit.Test;

import static com.yc.bill.control.home.ProfitListTest.row;
import static org.junit.Assert.assertEquals;

public class AssetTest extends HomeScreenTest {

    /**
     * Each tab is a child of content with its own list_layout. Tab 1's may not exist until fz is
     * clicked, hence the null check while waiting.
     */
    private static LinearLayout rows(Activity a, int tab) {
        return ((ViewGroup) a.findViewById(R.id.content)).getChildAt(tab).findViewById(R.id.list_layout);
    }

    @Test
    public void assetsThenDebtsAndEquityOfTheMonth() throws Exception {
        Activity screen = open(AssetActivity.class, lastMonth());
        LinearLayout assets = rows(screen, 0);
        await(() -> assets.getChildCount() == 2);
        assertEquals("流动资产 325300.00 248000.00", row(assets.getChildAt(0)));
        assertEquals("非流动资产 102000.00 108000.00", row(assets.getChildAt(1)));
        assets.getChildAt(0).performClick();
        LinearLayout sub = assets.getChildAt(0).findViewById(R.id.add_layout);
        assertEquals(5, sub.getChildCount());
        assertEquals("银行存款 203500.00 150000.00", row(sub.getChildAt(1)));

        screen.findViewById(R.id.fz).performClick();
        await(() -> rows(screen, 1) != null && rows(screen, 1).getChildCount() == 2);
        assertEquals("流动负债 63089.54 47500.00", row(rows(screen, 1).getChildAt(0)));
        assertEquals("所有者权益 364210.46 308500.00", row(rows(screen, 1).getChildAt(1)));
        View debts = ((ViewGroup) screen.findViewById(R.id.content)).getChildAt(1);
        // Confirming the picker unchanged reloads the debts page for the same month.
        assertEquals(lastMonth(), pickAsOpened(debts, R.id.timepicker, R.id.time));
    }
}
