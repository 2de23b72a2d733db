/*
 * Walks the main screen from a signed-in state. It seeds the cached user, waits for the month's
 * figures, switches the month through the picker and the company through its dialog, and then
 * checks that each of the eight tiles starts its screen with the chosen month. The month and
 * company changes persist in the same activity, so later assertions see 2019-12 and the second
 * company's account set.
 */
package com.yc.bill.control.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.yc.bill.R;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.main.MainActivity;
import com.yc.bill.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeScreenTest {

    @Test
    public void homeShowsTheMonthSwitchesMonthAndCompanyAndOpensTheTiles() throws Exception {
        // MainActivity reads the signed-in user from UserCache, so a user with id u1 is put there
        // before the activity is built.
        User user = new User();
        user.setUserId("u1");
        UserCache.putUser(user);
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for income; once it reads 90000.00, the other figures are checked.
        await(() -> text(main, R.id.result_in).equals("90000.00"));
        final GridLayout grid = main.findViewById(R.id.gridLayout);
        assertEquals("杭州明禾商贸有限公司", text(main, R.id.company));
        assertEquals(lastMonth(), text(main, R.id.time));
        // The first company's account set id is stored on the cached user.
        assertEquals("zt1", UserCache.getUser().getZtid());
        // The figures agree with each other: 90000.00 - 66270.00 = 23730.00 profit, and 218300.00
        // - 201200.00 = 17100.00 change of funds. The grid has five tiles, the first being VAT at
        // 2592.00.
        assertEquals("4.54%|3|3|66270.00|23730.00|201200.00|218300.00|17100.00|5|增值税|2592.00",
                String.join("|", text(main, R.id.percent), text(main, R.id.document), text(main, R.id.proof),
                        text(main, R.id.result_out), text(main, R.id.profits), text(main, R.id.fund_first),
                        text(main, R.id.fund_end), text(main, R.id.circulating), "" + grid.getChildCount(),
                        text(grid.getChildAt(0), R.id.name), text(grid.getChildAt(0), R.id.price)));

        assertEquals(lastMonth(), pickAsOpened(main.getWindow().getDecorView(), R.id.time, R.id.time));
        main.findViewById(R.id.time).performClick();
        // Picks 2019-12 in the dialog that the click opened; the grid then shrinks to three tiles.
        pickMonth(2019, 12);
        await(() -> text(main, R.id.result_in).equals("20000.00"));
        assertEquals("2019-12", text(main, R.id.time));
        assertEquals(3, grid.getChildCount());

        main.findViewById(R.id.company).performClick();
        // The company dialog lists its entries as children of R.id.content; the third entry is the
        // other company.
        final ViewGroup companies = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        await(() -> companies.getChildCount() == 3);
        companies.getChildAt(2).findViewById(R.id.company).performClick();
        // The second company has no figures for the month, so income drops to 0.00 and the grid
        // empties.
        await(() -> text(main, R.id.result_in).equals("0.00"));
        assertEquals("宁波海川电子科技有限公司", text(main, R.id.company));
        assertEquals("zt2", UserCache.getUser().getZtid());
        assertEquals(0, grid.getChildCount());

        int[] tiles = {R.id.exchange, R.id.profit, R.id.asset, R.id.document, R.id.proof, R.id.profit_info,
                R.id.fund, R.id.taxes};
        Class<?>[] screens = {ExchangeActivity.class, ProfitListActivity.class, AssetActivity.class,
                DocumentListActivity.class, ProofListActivity.class, ProfitInfoActivity.class,
                FundInfoActivity.class, TaxesActivity.class};
        // The tiles and screens arrays are matched by index. Each click must start the screen at
        // the same index and pass along 2019-12, the month chosen above.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("2019-12", started.getStringExtra("time"));
        }
    }
}
