/*
 * Builds the splash screen and reads the activity it starts: LoginActivity with nothing stored,
 * HomeActivity once MyPref holds login "1".
 */
package com.nordedex.teacherdemoapp;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SplashScreenTest extends AppTest {

    /**
     * The one-slot array lets the lambda keep the intent it found while polling.
     */
    private String screenAfterSplash() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void nothingStoredOpensLogin() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void storedLoginOpensHome() {
        app.getSharedPreferences("MyPref", 0).edit().putString("login", "1").commit();
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
    }
}
