/*
 * Shows a splash layout with a tappable vendor link, then pauses three seconds on a background
 * thread and opens HomeActivity or LoginActivity depending on the "login" flag in the "MyPref"
 * preferences. The timer thread and onPause work together through isFinishing(): if the user
 * leaves the screen during the pause, the activity finishes and the thread then opens neither
 * screen.
 */
package com.nordedex.teacherdemoapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class SplashScreen extends AppCompatActivity {
   GetAllStuff all_stuff;
    Context context;
    TextView lbl_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Kept in a field so that the timer thread, which is not itself a Context, can read
        // preferences.
        context = this;
        all_stuff = new GetAllStuff();
        lbl_link = (TextView) findViewById(R.id.lbl_txt1);
        lbl_link.setText(Html.fromHtml("<a href=\"http://vendor.example\">Sample Vendor Ltd</a>"));
        // Without LinkMovementMethod the anchor would show as styled text, but taps on it would
        // not open the link.
        lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(3000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally
                {
                    // This runs in finally, so the next screen still opens if the sleep is
                    // interrupted, but not once the splash has left the foreground and finished.
                    SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    String login = prefs.getString("login", "0");
                    String teacher_id = prefs.getString("teacher_id", "0");
                    String School_id = prefs.getString("School_id", "0");

                    // The flag defaults to "0", so a missing preference leads to the login screen.
                    // Any value other than "1" or "0" opens no screen and leaves the splash
                    // showing.
                    if (login.equalsIgnoreCase("1") && !isFinishing()) {
                        Intent i = new Intent(SplashScreen.this,
                                HomeActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    } else if (login.equalsIgnoreCase("0") && !isFinishing()) {
                        Intent i = new Intent(SplashScreen.this,
                                LoginActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }

                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The splash is finished whenever it loses the foreground, so it is never shown again when
        // the user comes back.
        finish();
    }
}
