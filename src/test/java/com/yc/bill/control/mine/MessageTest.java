package com.yc.bill.control.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends SignedInTest {

    private ListView openMessages() throws Exception {
        Activity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        StandInServer.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        return list;
    }

    /**
     * Draws the row into a new view and returns the visibility of its unread marker, View.VISIBLE
     * or View.GONE.
     */
    private int unread(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.unread).getVisibility();
    }

    // Both pages show, unread rows are marked; a row opens its message, which then counts as read.
    @Test
    public void messagesPageAndOpeningOneMarksItRead() throws Exception {
        ListView list = openMessages();
        assertEquals("服务即将到期", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title)).getText());
        assertEquals(View.VISIBLE, unread(list, 0));
        assertEquals(View.GONE, unread(list, 1));
        assertEquals(View.VISIBLE, unread(list, 2));

        // The marker of row 0 is already GONE right after the click, before the detail screen has
        // loaded anything.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.GONE, unread(list, 0));
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        TextView title = message.findViewById(R.id.title);
        StandInServer.await(() -> "账务处理完成".contentEquals(title.getText()));
        assertEquals("2019-12-31 17:20", ((TextView) message.findViewById(R.id.time)).getText().toString());

        // A new activity loads the list from the server again. Row 0 staying read shows that
        // opening the message was recorded there, while row 2 is still unread.
        ListView again = openMessages();
        assertEquals(View.GONE, unread(again, 0));
        assertEquals(View.VISIBLE, unread(again, 2));
    }
}
