package com.yc.bill.control.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.bill.R;
import com.yc.bill.StandInServer;
import com.yc.bill.control.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {
    /**
     * Set by codeInLog once the sent code appears in the log, then typed into the code field.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        StandInServer.restart();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clears earlier toasts first, so only a toast from this click can end the wait below.
     */
    private String toastAfterClick(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        StandInServer.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the whole log on each call and takes the first code logged for the test number. It
     * returns false while no code is there, so it can serve as an await condition.
     */
    private boolean codeInLog() throws Exception {
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("bill.log"))), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("getYzm phonenum=13800000001 yzm=(\\d+)").matcher(log);
        code = m.find() ? m.group(1) : null;
        return code != null;
    }

    // Code by SMS, new password, back on the sign-in screen, which now takes the new password.
    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPwdActivity.class.getName(), intent.getComponent().getClassName());
        Activity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, intent).setup().get();
        type(forgot, R.id.mobile, "13800000001");
        assertEquals("短信已发送", toastAfterClick(forgot, R.id.send));
        // The toast alone does not show that the code is logged, so the test also waits for the
        // log line.
        StandInServer.await(this::codeInLog);
        TextView send = forgot.findViewById(R.id.send);
        // The send button turns into a 60-second countdown and is disabled.
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isEnabled());

        type(forgot, R.id.code, code);
        forgot.findViewById(R.id.confirm).performClick();
        // Uses peek rather than get, so the intent stays queued for the next line to take.
        StandInServer.await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        intent = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        Activity reset = Robolectric.buildActivity(LoginResetPwdActivity.class, intent).setup().get();
        type(reset, R.id.new_first, "abcdef1");
        type(reset, R.id.new_again, "abcdef1");
        assertEquals("重置密码成功", toastAfterClick(reset, R.id.confirm));
        // After the reset, both the reset and forgot screens finish, while sign-in stays open for
        // the next step.
        assertTrue(reset.isFinishing() && forgot.isFinishing());
        assertFalse(login.isFinishing());

        type(login, R.id.mobile, "13800000001");
        // The password goes into R.id.code on the sign-in screen, and the new password must now be
        // accepted.
        type(login, R.id.code, "abcdef1");
        login.findViewById(R.id.login).performClick();
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // Field checks of both screens, in the reset's order; a wrong code gets the server's message.
    @Test
    public void fieldChecksShowTheirMessages() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        // An empty number and a ten-digit one get the same prompt, and confirm checks the number
        // before the code.
        assertEquals("请输入手机号", toastAfterClick(forgot, R.id.send));
        type(forgot, R.id.mobile, "1380000000");
        assertEquals("请输入手机号", toastAfterClick(forgot, R.id.send));
        assertEquals("请输入手机号", toastAfterClick(forgot, R.id.confirm));
        type(forgot, R.id.mobile, "13800000001");
        type(forgot, R.id.code, "123");
        // A three-digit code is refused locally; a four-digit one reaches the server, whose
        // message is shown.
        assertEquals("请输入验证码", toastAfterClick(forgot, R.id.confirm));
        type(forgot, R.id.code, "1234");
        assertEquals("验证码错误", toastAfterClick(forgot, R.id.confirm));
        // No screen is started on a wrong code.
        assertEquals(null, shadowOf(forgot).getNextStartedActivity());

        Activity reset = Robolectric.buildActivity(LoginResetPwdActivity.class).setup().get();
        assertEquals("请输入密码", toastAfterClick(reset, R.id.confirm));
        type(reset, R.id.new_first, "12345");
        // Five characters trigger the length message, while six pass on to the confirmation check.
        assertEquals("请输入大于六位的密码", toastAfterClick(reset, R.id.confirm));
        type(reset, R.id.new_first, "123456");
        assertEquals("请确认新密码", toastAfterClick(reset, R.id.confirm));
        type(reset, R.id.new_again, "123457");
        // Mismatched entries stop the reset and leave the screen open.
        assertEquals("两次输入的密码不一致", toastAfterClick(reset, R.id.confirm));
        assertFalse(reset.isFinishing());
    }
}
