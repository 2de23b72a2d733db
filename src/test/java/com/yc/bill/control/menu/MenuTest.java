package com.yc.bill.control.menu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.manggeek.android.geek.utils.ArrayUtil;
import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.control.main.MainActivity;
import com.yc.bill.view.ImagePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends SignedInTest {

    @Test
    public void billsTabListsTheMonthOpensTheGalleryAndSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.choosePage(1);
        StandInServer.await(() -> menuTab(main) != null);
        View tab = menuTab(main);
        ListView list = tab.findViewById(R.id.listview);
        // Three bills, not counting the loading footer, are expected for the opening month.
        StandInServer.await(() -> list.getCount() - list.getFooterViewsCount() == 3);
        // Tapping position 2 must start the gallery at INDEX 2. Entry 2 of its PICLIST is the bill
        // whose URL carries pjid=b04.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getIntExtra("INDEX", -1));
        assertTrue(ArrayUtil.stringToList(gallery.getStringExtra("PICLIST")).get(2).contains("pjid=b04"));
        tab.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("杭州明远贸易有限公司", "宁波海达电子有限公司", "温州恒通包装材料厂"),
                companies(results(search)));
        // The search screen opens on the same month as the tab, the value lastMonth() returns.
        assertEquals(lastMonth(), pickAsOpened(search.getWindow().getDecorView(), R.id.time, R.id.time));

        // A row of the month left is drawn before the new month's bills arrive.
        assertEquals(lastMonth(), pickAsOpened(tab, R.id.timepicker, R.id.time));
        tab.findViewById(R.id.last).performClick();
        // The last button starts a reload that shows a dialog. Row 2 is then drawn from the old
        // month's data before the wait until the dialog closes.
        Dialog reload = ShadowDialog.getLatestDialog();
        list.getAdapter().getView(2, null, list);
        StandInServer.await(() -> !reload.isShowing());
        list.getAdapter().getView(0, null, list);
        // A null view is passed, so the item click handler can rely on the position only; row 0 of
        // the new month must be bill b13.
        list.performItemClick(null, 0, 0);
        assertTrue(ArrayUtil.stringToList(shadowOf(main).getNextStartedActivity().getStringExtra("PICLIST")).get(0).contains("pjid=b13"));
    }

    @Test
    public void categoryLevelsNarrowTheSearchResults() throws Exception {
        // SearchActivity is started directly with a time extra instead of going through the tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("time", "2019-11");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Asking for a second-level category before a first-level one only shows a toast.
        search.findViewById(R.id.level2).performClick();
        assertEquals("请先选择一级类别", ShadowToast.getTextOfLatestToast());
        choose(search, R.id.level1, "收入类");
        assertEquals(Arrays.asList("杭州明远贸易有限公司", "宁波海达电子有限公司"), companies(results(search)));
        choose(search, R.id.level2, "收款回单");
        assertEquals(Arrays.asList("宁波海达电子有限公司"), companies(results(search)));
        choose(search, R.id.level1, "支出类");
        assertEquals(Arrays.asList("温州恒通包装材料厂"), companies(results(search)));
        // yj_all drops both category filters, bringing back all three companies.
        search.findViewById(R.id.yj_all).performClick();
        assertEquals(Arrays.asList("杭州明远贸易有限公司", "宁波海达电子有限公司", "温州恒通包装材料厂"),
                companies(results(search)));
    }

    /**
     * Returns the MenuFragment's root view, or null while that fragment has no view yet; callers
     * poll on this.
     */
    private static View menuTab(Activity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof MenuFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Clicks search on the given screen, builds the MenuActivity from the started intent, and
     * waits until the footer exists and the last adapter item, the footer, is drawn GONE. That
     * condition is taken as the end of loading.
     */
    private static ListView results(Activity search) throws Exception {
        search.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(MenuActivity.class, intent).setup().get().findViewById(R.id.listview);
        StandInServer.await(() -> list.getFooterViewsCount() > 0
                && list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.GONE);
        return list;
    }

    private static List<String> companies(ListView list) {
        List<String> names = new ArrayList<>();
        // The loop stops before the footer rows, whose views have no company name field.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.wldw)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the picker for the given level, waits until the named option can be found, clicks it,
     * and waits until the latest dialog has closed so the search sees the new choice.
     */
    private static void choose(Activity search, int level, String category) throws Exception {
        search.findViewById(level).performClick();
        StandInServer.await(() -> option(category) != null);
        option(category).performClick();
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View option(String category) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup grid = dialog.findViewById(R.id.add_layout);
            // isShowing is part of the loop condition, so dismissed dialogs that ShadowDialog
            // still records are skipped. A dialog without the add_layout grid is also skipped.
            for (int i = 0; dialog.isShowing() && grid != null && i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.name);
                if (name.getText().toString().equals(category)) {
                    return name;
                }
            }
        }
        return null;
    }
}
