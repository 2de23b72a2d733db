/*
 * Checks that the fund screen splits the month's start, end and change of funds into cash, bank
 * and other, each change being end minus start.
 */
package com.yc.bill.control.home;

import android.app.Activity;

import com.yc.bill.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FundInfoTest extends HomeScreenTest {

    @Test
    public void fundsOfTheMonthByKind() throws Exception {
        Activity screen = open(FundInfoActivity.class, lastMonth());
        await(() -> text(screen, R.id.start).equals("201200.00"));
        int[] ids = {R.id.end, R.id.circulating, R.id.cash_start, R.id.cash_end, R.id.cash_circulating,
                R.id.bank_start, R.id.bank_end, R.id.bank_circulating, R.id.else_start, R.id.else_end,
                R.id.else_circulating};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(screen, id)).append(' ');
        }
        // The sums agree: starts 5200 + 186000 + 10000 = 201200, ends 4800 + 203500 + 10000 =
        // 218300, and cash changes by 4800 - 5200 = -400.
        assertEquals("218300.00 17100.00 5200.00 4800.00 -400.00 186000.00 203500.00 17500.00 "
                + "10000.00 10000.00 0.00 ", shown.toString());
    }
}
