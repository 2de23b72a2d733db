package com.yc.bill;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.User;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server on a free port of this machine with the tests' data file and points the
 * app's server setting at it; waits for the app's answers on the main looper.
 */
public final class StandInServer {
    private static Process process;

    private StandInServer() {
    }

    /** A fresh server (fresh state) with the tests' data, for each test; the device gets its id and phone permission. */
    public static void restart() throws Exception {
        restart("src/test/resources/data.json");
    }

    public static synchronized void restart(String data) throws Exception {
        stop();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--data", data)
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("bill.log"))).start();
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                System.setProperty("bill.server", "http://127.0.0.1:" + port);
                return;
            } catch (Exception notYet) {
                Thread.sleep(25);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /** Signs this device in as the data's first user, with its first account set, as the app leaves it. */
    public static void signIn() throws Exception {
        new URL(BaseApplication.getServer() + "/YqjApi/login?phonenum=13800000001&password=123456&deviceID="
                + BaseApplication.getPhoneDeviceId()).openStream().close();
        User user = new User();
        user.setUserId("u1");
        user.setZtid("zt1");
        user.setZtmc("杭州明禾商贸有限公司");
        UserCache.putUser(user);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
