package com.yc.bill.control.main;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.control.home.HomeFragment;
import com.yc.bill.control.menu.MenuFragment;
import com.yc.bill.control.mine.MineFragment;
import com.yc.bill.control.serve.ServeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest extends SignedInTest {

    /**
     * Idling the main looper first lets queued fragment transactions apply. The assertEquals fails
     * the test if a second fragment is visible at once. The method returns null when no fragment
     * is visible.
     */
    private static Class<?> shown(MainActivity main) {
        ShadowLooper.idleMainLooper();
        Class<?> shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void back(MainActivity main) {
        // Only an ACTION_DOWN back event is dispatched; that alone is what the test treats as one
        // back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The tabs and choosePage switch the page; back twice within two seconds leaves the app.
    @Test
    public void tabsSwitchPagesAndBackTwiceLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(MineFragment.class, shown(main));
        main.findViewById(R.id.tab_serve).performClick();
        assertEquals(ServeFragment.class, shown(main));
        // By what this test checks, choosePage(1) shows MenuFragment and choosePage(0) shows
        // HomeFragment.
        main.choosePage(1);
        assertEquals(MenuFragment.class, shown(main));
        main.choosePage(0);
        assertEquals(HomeFragment.class, shown(main));

        back(main);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        // Idling two seconds lets the first press's window run out. The next press therefore
        // counts as a first press again and must not finish the activity. The press right after it
        // does finish it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    // The badge shows while the user has an unread message and goes once all are read.
    @Test
    public void unreadBadgeFollowsTheMessages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View unread = controller.get().findViewById(R.id.unread);
        StandInServer.await(() -> unread.getVisibility() == View.VISIBLE);
        for (String id : new String[]{"msg1", "msg3"}) {
            // msg1 and msg3 are fetched straight over HTTP rather than through the UI. openStream
            // sends the request and the body is closed unread.
            new URL(BaseApplication.getServer() + "/YqjApi/getMessageById?msgId=" + id).openStream().close();
        }
        // Pausing and resuming makes the activity query the unread state again; the badge must
        // then go to GONE.
        controller.pause().resume();
        StandInServer.await(() -> unread.getVisibility() == View.GONE);
    }
}
