/*
 * Exercises the sign-in screens by typing into their fields and clicking, then reads the result
 * three ways: the text of the latest GetAllStuff dialog, the next started activity, and stored
 * state. Stored state is the app's SharedPreferences files ("MyPref", "LoginData", "Gcm_string")
 * and the server's first teacher record, read fresh by meera() each time. The forgot-password test
 * chains three screens, each reached through follow().
 */
package com.nordedex.teacherdemoapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Sign in, forgot password and logout against the stand-in. */
public class SignInTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The username is always "meera"; only the password varies.
     */
    private static void login(LoginActivity a, String password) {
        type(a, R.id.txt_username, "meera");
        type(a, R.id.txt_password, password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /** Title and text of the GetAllStuff dialog once it shows. */
    private static String dialog() {
        // A dialog without a R.id.title view is not the result dialog, so the wait continues until
        // one with it is the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.title_lbl)).getText() + " " + ((TextView) d.findViewById(R.id.title)).getText();
    }

    private JsonObject meera() {
        // The first entry of the server's "teachers" array; the tests expect it to be meera, id
        // 12.
        return server.data().getAsJsonArray("teachers").get(0).getAsJsonObject();
    }

    /** "Forgot password?" for meera, and the code screen it opens. */
    private EnetrVerificationCode forgot() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, "meera");
        login.findViewById(R.id.txt_forgot).performClick();
        return follow(EnetrVerificationCode.class);
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "wrong");
        assertEquals("Error! Wrong username, password or type.", dialog());
        // A failed login starts nothing and leaves the login screen open.
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordOpensHomeAndStoresLogin() throws Exception {
        HomeActivity home = signIn(true);
        assertEquals("Meera Nair", ((TextView) home.findViewById(R.id.txtd_tname)).getText().toString());
        assertEquals("meera.nair@school.example", ((TextView) home.findViewById(R.id.txtd_temail)).getText().toString());
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        // MyPref holds strings only: login "1" marks a signed-in user, alongside the teacher's
        // type, id and school.
        assertEquals("1", pref.getString("login", ""));
        assertEquals("Class Teacher", pref.getString("user_type", ""));
        assertEquals("12", pref.getString("teacher_id", ""));
        assertEquals("1", pref.getString("School_id", ""));
        // The full login record is kept as JSON text under "getdata" in the separate LoginData
        // file.
        JSONObject data = new JSONObject(app.getSharedPreferences("LoginData", 0).getString("getdata", ""));
        assertEquals("12", data.getString("id"));
        assertEquals("1", data.getString("div_id"));
        // The token reaches the server after home opens, so the test waits for it; it must equal
        // FirebaseInstanceId's token, which is made once per process.
        waitFor(() -> meera().has("gcm_id"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), meera().get("gcm_id").getAsString());
    }

    @Test
    public void forgotPasswordSetsNewPassword() {
        EnetrVerificationCode code = forgot();
        // The code the server issued for teacher 12.
        type(code, R.id.txt_vcode, server.verificationCode("12"));
        code.findViewById(R.id.btn_ok).performClick();
        NewPasswordActivity pass = follow(NewPasswordActivity.class);
        type(pass, R.id.txt_newpass, "fresh456");
        type(pass, R.id.txt_confpass, "fresh456");
        pass.findViewById(R.id.btn_ok).performClick();
        LoginActivity login = follow(LoginActivity.class);
        // The old password must now fail and the new one open home.
        login(login, "meera123");
        assertEquals("Error! Wrong username, password or type.", dialog());
        login(login, "fresh456");
        follow(HomeActivity.class);
    }

    @Test
    public void wrongCodeShowsError() {
        EnetrVerificationCode code = forgot();
        type(code, R.id.txt_vcode, "99999");
        code.findViewById(R.id.btn_ok).performClick();
        assertEquals("Error! Entered Verification Code is wrong..", dialog());
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsLoginAndToken() {
        HomeActivity home = signIn(true);
        waitFor(() -> meera().has("gcm_id"));
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_logout));
        follow(LoginActivity.class);
        assertEquals("0", app.getSharedPreferences("MyPref", 0).getString("login", ""));
        // Logout removes the stored token locally and on the server.
        assertFalse(app.getSharedPreferences("Gcm_string", 0).contains("gcmstore_string"));
        assertFalse(meera().has("gcm_id"));
        // with no login data stored, a push tap goes to the login screen
        assertEquals("0", Robolectric.buildService(MyFirebaseMessagingService.class).create().get().Get_LoginData());
        Robolectric.buildActivity(SplashScreen.class).setup();
        follow(LoginActivity.class);
    }

    @Test
    public void emptyFieldsSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) login.findViewById(R.id.txt_username);
        EditText pass = (EditText) login.findViewById(R.id.txt_password);
        String required = login.getString(R.string.error_field_required);
        login(login, "");
        // String.valueOf because getError returns a CharSequence; a missing error would read
        // "null" and fail the comparison.
        assertEquals(required, String.valueOf(pass.getError()));
        type(login, R.id.txt_username, "");
        type(login, R.id.txt_password, "meera123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(required, String.valueOf(user.getError()));
        // With a username missing, only the username field gets the error.
        assertNull(pass.getError());
        user.setError(null);
        // Forgot password needs the username too.
        login.findViewById(R.id.txt_forgot).performClick();
        assertEquals(required, String.valueOf(user.getError()));
        // Each request shows "Loading..." before it goes out.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
    }
}
