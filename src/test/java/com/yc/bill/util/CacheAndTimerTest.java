/*
 * Robolectric tests of two utilities: DataCleanManager's cache size text and clearing on the app's
 * cache directory, and MyCountDownTimer's effect on a TextView as the main looper's clock is
 * advanced.
 */
package com.yc.bill.util;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheAndTimerTest {

    // The size counts files in sub-folders, in the largest whole unit; clearing empties the cache.
    @Test
    public void cacheSizeAndClear() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh test cache directory starts empty, and the test expects empty to read as 0K.
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        File sub = new File(context.getCacheDir(), "sub");
        assertTrue(sub.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(sub, "a"))) {
            // 1536 × 1024 bytes is 1.5 × 1024 KB, so the expected text is 1.50MB with two
            // decimals, and it is reached only if the file inside the sub-folder is counted.
            out.write(new byte[1536 * 1024]);
        }
        assertEquals("1.50MB", DataCleanManager.getTotalCacheSize(context));
        DataCleanManager.clearAllCache(context);
        assertFalse(sub.exists());
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
    }

    // The button is disabled and counts down each second, then gets its text back and is enabled.
    @Test
    public void countdownDisablesThenRestoresTheButton() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        new MyCountDownTimer(60 * 1000, 1000, button).start();
        // Running the looper once delivers the first tick, which shows the full 60 seconds.
        ShadowLooper.idleMainLooper();
        assertEquals("60秒", button.getText().toString());
        assertFalse(button.isEnabled());
        // Idling advances the looper's clock by 30 seconds and delivers the ticks due in that
        // time, leaving 30 seconds to go.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30秒", button.getText().toString());
        assertFalse(button.isEnabled());
        // The next 30 seconds reach the end of the countdown, where the timer's finish callback
        // restores the text and enables the button.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
