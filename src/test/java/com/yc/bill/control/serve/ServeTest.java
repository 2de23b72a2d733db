package com.yc.bill.control.serve;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.control.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ServeTest extends SignedInTest {
    /**
     * The temporary folder, with the edited data file in it, is deleted after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void serviceTabShowsBusinessesQuestionsAndTheKnowledgeStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.choosePage(2);
        StandInServer.await(() -> serveTab(main) != null);
        View tab = serveTab(main);
        ViewGroup recommended = tab.findViewById(R.id.recommend_layout);
        TextView q3 = tab.findViewById(R.id.q3);
        // The wait covers both loads: three recommended businesses and the text of the third
        // question slot.
        StandInServer.await(() -> recommended.getChildCount() == 3 && q3.getText().toString().equals("零申报需要注意什么？"));
        assertEquals("浙江知远知识产权代理有限公司",
                ((TextView) recommended.getChildAt(1).findViewById(R.id.name)).getText().toString());
        tab.findViewById(R.id.q2).performClick();
        assertEquals("公司注册后多久需要记账报税？", question(shadowOf(main).getNextStartedActivity()));
        tab.findViewById(R.id.knowledge).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        KnowledgeStoreActivity store = Robolectric.buildActivity(KnowledgeStoreActivity.class, intent).setup().get();
        ListView list = store.findViewById(R.id.listview);
        // Five questions, not counting the loading footer; position 4 is the last.
        StandInServer.await(() -> list.getCount() - list.getFooterViewsCount() == 5);
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals("企业所得税多久申报一次？", question(shadowOf(store).getNextStartedActivity()));
    }

    // A first page of two questions: the third stays empty and a tap on it opens nothing.
    @Test
    public void aMissingQuestionStaysEmptyAndOpensNothing() throws Exception {
        // The shared fixture is read, only knowledgePageSize is changed to 2, and the result is
        // written to the temporary file for the restarted server.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/test/resources/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.addProperty("knowledgePageSize", 2);
        File file = dir.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer.restart(file.getPath());
        // Sign-in is done again against the restarted server before the main screen is built.
        StandInServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.choosePage(2);
        // With two questions the second slot is the last one filled, so its text marks the end of
        // loading.
        StandInServer.await(() -> serveTab(main) != null && ((TextView) serveTab(main).findViewById(R.id.q2)).length() > 0);
        assertEquals("", ((TextView) serveTab(main).findViewById(R.id.q3)).getText().toString());
        serveTab(main).findViewById(R.id.q3).performClick();
        // A null next start means the empty slot opened nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String question(Intent intent) throws Exception {
        KnowledgeInfoActivity info = Robolectric.buildActivity(KnowledgeInfoActivity.class, intent).setup().get();
        TextView answer = info.findViewById(R.id.info);
        StandInServer.await(() -> answer.getText().length() > 0);
        return ((TextView) info.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Returns the ServeFragment's root view, or null while it has none; callers poll on this.
     */
    private static View serveTab(Activity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof ServeFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }
}
