package com.yc.bill;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Shared set-up for the tests of a signed-in user's screens: a fresh stand-in server and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.restart();
        StandInServer.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    protected static String lastMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    /** Opens the month picker by the view picker, confirms it as it opened, waits for the reload and returns the month shown. */
    protected static String pickAsOpened(View root, int picker, int shown) throws Exception {
        root.findViewById(picker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Dialog reload = ShadowDialog.getLatestDialog();
        StandInServer.await(() -> !reload.isShowing());
        return ((TextView) root.findViewById(shown)).getText().toString();
    }
}
