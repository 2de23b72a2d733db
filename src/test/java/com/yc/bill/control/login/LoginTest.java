package com.yc.bill.control.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.yc.bill.R;
import com.yc.bill.StandInServer;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.restart();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Builds a fresh sign-in screen, fills in the number and password, and clicks sign-in without
     * waiting; callers wait on whatever result they test.
     */
    private Activity signIn(String phone, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.code)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void signInOpensMainAndKeepsTheUser() throws Exception {
        final Activity activity = signIn("13800000001", "123456");
        // Uses peek, which leaves the intent queued for getNextStartedActivity below.
        StandInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u1", UserCache.getUser().getUserId());
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("bill.log"))), StandardCharsets.UTF_8);
        // The login request must appear in the server's log, while no "password=" text appears
        // anywhere in it.
        assertTrue(log.contains("POST /YqjApi/login") && !log.contains("password="));
    }

    @Test
    public void signInWithoutThePhonePermissionStillOpensMain() throws Exception {
        // The permission is denied both for the app and on the shadow TelephonyManager, so any
        // phone-state read during sign-in finds it missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        final Activity activity = signIn("13800000001", "123456");
        // Waits on the cached user rather than on the next started activity, because the loop
        // below allows other activities to be started before MainActivity.
        StandInServer.await(() -> UserCache.getUser() != null);
        assertEquals("u1", UserCache.getUser().getUserId());
        List<String> started = new ArrayList<>();
        // Drains every started intent, since MainActivity need not be first in the queue.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(MainActivity.class.getName()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final Activity activity = signIn("13800000001", "000000");
        StandInServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // No activity is started when sign-in fails.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
