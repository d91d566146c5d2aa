package com.nordedex.teacherdemoapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import school.server.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the web-service stand-in for each test and lets Volley's answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public abstract class AppTest {
    /** Robolectric's TabHost shadow adds no tab views; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected SchoolServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start("stubs/server/school-data.json");
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        grantInstallPermissions(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Target SDK 22: the installer grants every permission that the manifest asks for. */
    static void grantInstallPermissions(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Points the proxy at a socket that takes the app's requests and answers none; closing it resets them. */
    protected static ServerSocket unanswered() throws IOException {
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("http.proxyPort", "" + silent.getLocalPort());
        return silent;
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Signs in through LoginActivity, as the class teacher meera or the teacher arjun, and opens Home. */
    protected HomeActivity signIn(boolean classTeacher) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(classTeacher ? "meera" : "arjun");
        ((EditText) login.findViewById(R.id.txt_password)).setText(classTeacher ? "meera123" : "arjun123");
        ((RadioButton) login.findViewById(classTeacher ? R.id.rb_classteacher : R.id.rb_teacher)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return follow(HomeActivity.class);
    }

    /** The next activity that the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and creates it as the host would. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return launch(expected).get();
    }

    /** As follow, keeping the controller that takes the activity through the rest of its life. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup();
    }
}
