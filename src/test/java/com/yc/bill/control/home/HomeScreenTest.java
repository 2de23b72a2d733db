package com.yc.bill.control.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.view.EmptyView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Shared helpers for the home screens' tests; the set-up comes from SignedInTest. */
public abstract class HomeScreenTest extends SignedInTest {

    /**
     * Builds and resumes the screen with its month under the "time" extra; a null time leaves the
     * extra out, so the screen gets no month.
     */
    static <T extends Activity> T open(Class<T> screen, String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (time != null) {
            intent.putExtra("time", time);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Every wait in these tests goes through StandInServer.await, which receives the condition
     * unchanged.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        StandInServer.await(condition);
    }

    /** How many empty views stand beside the list. */
    static int emptyViews(ListView list) {
        // Counts the EmptyView siblings of the list in its parent. The tests expect 0 or 1, so a
        // higher count means empty views were added more than once.
        int n = 0;
        for (int i = 0; i < ((ViewGroup) list.getParent()).getChildCount(); i++) {
            n += ((ViewGroup) list.getParent()).getChildAt(i) instanceof EmptyView ? 1 : 0;
        }
        return n;
    }

    /** Sets the open month picker's wheels and confirms. */
    static void pickMonth(int year, int month) {
        // Takes the most recently shown dialog, so the picker must already be open. Wheel 0 is the
        // year and wheel 2 the month; child 1 is skipped.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(2)).setValue(month);
        picker.findViewById(R.id.confirm).performClick();
    }
}
