/*
 * Runs the main screen after login: a navigation drawer whose items swap fragments into the single
 * R.id.frame container. onCreate reads the saved user type to decide which drawer items show, and
 * copies the saved login record into AppConstants and the drawer header. It then picks the first
 * screen from an optional "key_disp" extra. onNavigationItemSelected swaps screens and also
 * handles logout through a Volley GET request. The static flagFragment links the two: each screen
 * switch writes it, and onBackPressed reads it to choose between returning to the home fragment
 * and asking to exit.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Zero means the home ContentFragment is in the frame. Screen switches write other values (1
     * to 8), but onBackPressed only tests zero against non-zero. Being static, the value is shared
     * by every instance and outlives this activity.
     */
    public static int flagFragment = 0;

    NavigationView navigationView;
    GetAllStuff all_stuff;

    boolean doubleBackToExitPressedOnce = false;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        all_stuff = new GetAllStuff();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setElevation(0);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        Menu nav_Menu = navigationView.getMenu();

        // Stays empty unless the saved type matches one of the two labels, ignoring case. With an
        // empty string, neither menu branch below runs and both items keep the visibility the menu
        // resource gives them.
        String user_type="";
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        String rb =prefs. getString("user_type", "");
        if(rb.equalsIgnoreCase("Class Teacher")){
            user_type="classteacher";
        }else if(rb.equalsIgnoreCase("Teacher")){
            user_type="teacher";
        }


        // A class teacher gets the attendance and student list items; a plain teacher has them
        // hidden.
        if(user_type.equalsIgnoreCase("classteacher")){
            nav_Menu.findItem(R.id.nav_attendance).setVisible(true);
            nav_Menu.findItem(R.id.nav_stud_list).setVisible(true);

        }else if(user_type.equalsIgnoreCase("teacher")){
            nav_Menu.findItem(R.id.nav_attendance).setVisible(false);
            nav_Menu.findItem(R.id.nav_stud_list).setVisible(false);

        }



        String name, email;
        TextView txtd_tname = (TextView) header.findViewById(R.id.txtd_tname);
        TextView txtd_temail = (TextView) header.findViewById(R.id.txtd_temail);

        try {
            // The login record is stored as a JSON string. A missing key makes this an empty
            // string, and new JSONObject("") throws, so the catch below skips every following step
            // in this block.
            String strTeacher = getSharedPreferences("LoginData", MODE_PRIVATE).getString("getdata", "").trim();

            JSONObject temp_data1 = new JSONObject(strTeacher);

            name = temp_data1.getString("first_name") + " " + temp_data1.getString("last_name");
            email = temp_data1.getString("email");

            // The school, class, division and teacher ids are copied into static AppConstants
            // fields that other code reads, including the logout request below. A missing key
            // throws partway through, which can leave some fields set and later ones not.
            AppConstants.School_id = temp_data1.getString("school_id");
            AppConstants.class_id = temp_data1.getString("class_id");
            AppConstants.div_id = temp_data1.getString("div_id");
            AppConstants.Teacher_id = temp_data1.getString("id");

            txtd_temail.setText(email);
            txtd_tname.setText(name);

            // Placed last in the try, so the unread count is only requested once the ids above
            // have all been assigned.
            all_stuff.GetUnreadCount(context,navigationView);
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage());
            e.printStackTrace();
        }

        // Lets a caller open a given screen directly instead of Home. Every non-home choice sets
        // flagFragment to 1, so a back press from it returns to Home.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String key_disp = extras.getString("key_disp");
            if (key_disp.equalsIgnoreCase("inbox")) {
                // Drawer items are checked by position, not by id, so these indexes (inbox 7,
                // attendance 1, notice 3, calendar 4, diary 5, gallery 6, remark 8) have to match
                // the item order in the menu resource.
                navigationView.getMenu().getItem(7).setChecked(true);
                getSupportActionBar().setTitle("Inbox");

                InboxFragment fragment_inbox = new InboxFragment();
                FragmentTransaction fragmentTransaction_inbox = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_inbox.replace(R.id.frame, fragment_inbox);
                fragmentTransaction_inbox.replace(R.id.frame, fragment_inbox);
                fragmentTransaction_inbox.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("attendance")) {
                navigationView.getMenu().getItem(1).setChecked(true);
                getSupportActionBar().setTitle("Attendance");

                AttendanceFragment fragment_att = new AttendanceFragment();
                FragmentTransaction fragmentTransaction_att = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_att.replace(R.id.frame, fragment_att);
                fragmentTransaction_att.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("remark")) {
                navigationView.getMenu().getItem(8).setChecked(true);
                getSupportActionBar().setTitle("Remark");

                AttentionGoodnewsFragment fragment_attgood = new AttentionGoodnewsFragment();
                FragmentTransaction fragmentTransaction_attgood = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_attgood.replace(R.id.frame, fragment_attgood);
                fragmentTransaction_attgood.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("notice")) {
                navigationView.getMenu().getItem(3).setChecked(true);
                getSupportActionBar().setTitle("School Communication");
                // Both ways of opening NoticeFragment set Which_data to 0 before the fragment is
                // created.
                AppConstants.Which_data=0;

                NoticeFragment fragment_noticeall = new NoticeFragment();
                FragmentTransaction fragmentTransaction_noticeall = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_noticeall.replace(R.id.frame, fragment_noticeall);
                fragmentTransaction_noticeall.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("gallery")) {
                navigationView.getMenu().getItem(6).setChecked(true);
                getSupportActionBar().setTitle("Gallery");

                SchoolGallery fragment_SchoolGallery = new SchoolGallery();
                FragmentTransaction fragmentTransaction_SchoolGallery = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_SchoolGallery.replace(R.id.frame, fragment_SchoolGallery);
                fragmentTransaction_SchoolGallery.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("diary")) {
                navigationView.getMenu().getItem(5).setChecked(true);
                getSupportActionBar().setTitle("School Diary");

                SchoolDiaryFragment fragment_SchoolDiary = new SchoolDiaryFragment();
                FragmentTransaction fragmentTransaction_SchoolDiary = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_SchoolDiary.replace(R.id.frame, fragment_SchoolDiary);
                fragmentTransaction_SchoolDiary.commit();
                flagFragment = 1;
            } else if (key_disp.equalsIgnoreCase("calendar")) {
                navigationView.getMenu().getItem(4).setChecked(true);
                getSupportActionBar().setTitle("Calendar");

                CalendarFragment fragment_calendar = new CalendarFragment();
                FragmentTransaction fragmentTransaction_calendar = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_calendar.replace(R.id.frame, fragment_calendar);
                fragmentTransaction_calendar.commit();
                flagFragment = 1;
            } else {
                navigationView.getMenu().getItem(0).setChecked(true);
                getSupportActionBar().setTitle("Home");

                ContentFragment fragment = new ContentFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.commit();
                flagFragment = 0;
            }
        } else {
            navigationView.getMenu().getItem(0).setChecked(true);
            getSupportActionBar().setTitle("Home");

            ContentFragment fragment = new ContentFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();
            flagFragment = 0;
        }

        // Runs on every creation, whatever screen was chosen and even when the login record failed
        // to parse.
        all_stuff.GetAcademicMonths(context);
  }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.e("ID: ", " ------  " + id);
        switch (id) {
            // The item with id nav_share shows Home and resets flagFragment to 0, the same state
            // onBackPressed restores.
            case R.id.nav_share: {
                getSupportActionBar().setTitle("Home");
                ContentFragment fragment_home = new ContentFragment();
                FragmentTransaction fragmentTransaction_home = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_home.replace(R.id.frame, fragment_home);
                fragmentTransaction_home.commit();
                flagFragment = 0;
                break;
            }

            case R.id.nav_attendance: {
                getSupportActionBar().setTitle("Attendance");

                AttendanceFragment fragment_att = new AttendanceFragment();
                FragmentTransaction fragmentTransaction_att = getSupportFragmentManager().beginTransaction();
                // Only attendance and the student list are added to the back stack. onBackPressed
                // never calls super, though, so the back key does not pop these entries.
                fragmentTransaction_att.replace(R.id.frame, fragment_att).addToBackStack(null);
                fragmentTransaction_att.commit();
                flagFragment = 1;
                break;
            }

            case R.id.nav_stud_list: {
                getSupportActionBar().setTitle("Student List");

                StudentListFragment fragment_studlist = new StudentListFragment();
                FragmentTransaction fragmentTransaction_stud_list = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_stud_list.replace(R.id.frame, fragment_studlist).addToBackStack(null);
                fragmentTransaction_stud_list.commit();
                flagFragment = 2;
                break;
            }

            case R.id.nav_all_notice: {
                getSupportActionBar().setTitle("School Communication");
                AppConstants.Which_data=0;

                NoticeFragment fragment_noticeall = new NoticeFragment();
                FragmentTransaction fragmentTransaction_noticeall = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_noticeall.replace(R.id.frame, fragment_noticeall);
                fragmentTransaction_noticeall.commit();
                flagFragment = 3;
                break;
            }

            case R.id.nav_calendar: {
                getSupportActionBar().setTitle("Calendar");

                CalendarFragment fragment_calendar = new CalendarFragment();
                FragmentTransaction fragmentTransaction_calendar = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_calendar.replace(R.id.frame, fragment_calendar);
                fragmentTransaction_calendar.commit();
                flagFragment = 4;
                break;
            }

            case R.id.nav_diary: {
                getSupportActionBar().setTitle("School Diary");

                SchoolDiaryFragment fragment_SchoolDiary = new SchoolDiaryFragment();
                FragmentTransaction fragmentTransaction_SchoolDiary = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_SchoolDiary.replace(R.id.frame, fragment_SchoolDiary);
                fragmentTransaction_SchoolDiary.commit();
                flagFragment = 7;
                break;
            }

            case R.id.nav_gallery: {
                getSupportActionBar().setTitle("Gallery");

                SchoolGallery fragment_SchoolGallery = new SchoolGallery();
                FragmentTransaction fragmentTransaction_SchoolGallery = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_SchoolGallery.replace(R.id.frame, fragment_SchoolGallery);
                fragmentTransaction_SchoolGallery.commit();
                flagFragment = 8;
                break;
            }

            case R.id.nav_inbox: {
                getSupportActionBar().setTitle("Inbox");

                InboxFragment fragment_inbox = new InboxFragment();
                FragmentTransaction fragmentTransaction_inbox = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_inbox.replace(R.id.frame, fragment_inbox);
                fragmentTransaction_inbox.commit();
                flagFragment = 5;
                break;
            }

            case R.id.nav_attgood: {
                getSupportActionBar().setTitle("Remark");

                AttentionGoodnewsFragment fragment_AttGoodnws = new AttentionGoodnewsFragment();
                FragmentTransaction fragmentTransaction_AttGoodnws = getSupportFragmentManager().beginTransaction();
                fragmentTransaction_AttGoodnws.replace(R.id.frame, fragment_AttGoodnws);
                fragmentTransaction_AttGoodnws.commit();
                flagFragment = 6;
                break;
            }

            // Logout needs the network. The device IMEI, the stored GCM token and the teacher id
            // are sent so the server can drop this device's registration. The local login state is
            // cleared only after the server answers with a status other than "0".
            case R.id.nav_logout: {
                if (all_stuff.isNetworkAvailable(context)) {
                    try {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // Any exception thrown here or later while building the request lands in
                        // the catch at the end of this case and is only printed.
                        String IMEINumber = tm.getDeviceId();

                        SharedPreferences prefs = getSharedPreferences("Gcm_string", MODE_PRIVATE);
                        String gcm = prefs.getString("gcmstore_string", "");

                        JSONArray json_array = new JSONArray();

                        JSONObject js_obj = new JSONObject();
                        js_obj.put("teacher_id", AppConstants.Teacher_id);
                        js_obj.put("gcm_id", gcm);
                        js_obj.put("imei_no", IMEINumber);
                        // The server takes a JSON array with one object, e.g.
                        // [{"teacher_id":"12","gcm_id":"abc","imei_no":"3567"}]. It is appended
                        // as-is to Logout_url as the query part of a GET URL.
                        json_array.put(js_obj);

                        String url = AppConstants.Logout_url + json_array.toString();
                        Log.e("Logout Url: ", " " + url);


                        // The dialog cannot be dismissed by the user. Both Volley listeners
                        // dismiss it, so it stays up until the request succeeds or fails.
                        final ProgressDialog pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);
                        pDialog.show();

                        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    pDialog.dismiss();

                                    // Line breaks are stripped before parsing. If the text is not
                                    // a JSON array, the catch below only prints the error, and the
                                    // user stays logged in with the dialog already closed.
                                    String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                    JSONArray json_array = new JSONArray(aResponse);
                                    JSONObject get_responce = json_array.getJSONObject(0);

                                    // optString returns "" for a missing status, and "" is not
                                    // "0". So only an explicit "0" counts as failure; any other
                                    // value, or none, logs the user out.
                                    String status = get_responce.optString("status");
                                    if (status.equalsIgnoreCase("0")) {
                                        String errors = "Something went wrong please try again.";
                                        all_stuff.DailogShow("Error!", errors, context);

                                    } else {
                                        // Logout clears the GCM data, sets login to "0" and
                                        // empties user_type, so the next onCreate shows neither
                                        // the class-teacher items nor the teacher-only layout.
                                        // commit writes synchronously before LoginActivity starts.
                                        all_stuff.Clear_GCM(context);
                                        SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                        editor.putString("login", "0");
                                        editor.putString("user_type", "");
                                        editor.commit();
                                        Intent i = new Intent(context, LoginActivity.class);
                                        // CLEAR_TOP together with finish removes this activity, so
                                        // back from the login screen does not return here.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String eerror = error.getMessage();
                                error.printStackTrace();
                                pDialog.dismiss();
                                // Only a missing connection gets a message. Any other Volley error
                                // just closes the progress dialog and leaves the user logged in.
                                if (error instanceof NoConnectionError) {
                                    eerror = "No internet Access, Check your internet connection.";
                                    Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The request goes through the queue that GetAllStuff.GetQueue returns for
                        // this context. The response listeners run on the main thread.
                        GetAllStuff.GetQueue(context).add(strReq);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String msg = "The Internet connection appears to be offline.";
                    all_stuff.DailogShow("Error!", msg, context);
                }
                break;
            }



            // Any other item id reselects Home in the drawer and shows ContentFragment, but leaves
            // the title and flagFragment as they were.
            default: {
                navigationView.getMenu().getItem(0).setChecked(true);
                ContentFragment fragment = new ContentFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.commit();
                break;
            }

        }

        // The drawer is closed after every selection, including logout and the offline error.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing an open drawer consumes the press.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Any screen other than Home goes back to a new Home fragment instead of popping history.
        // Only a press made while Home is showing reaches the exit prompt.
        if (flagFragment != 0) {
            navigationView.getMenu().getItem(0).setChecked(true);
            getSupportActionBar().setTitle("Home");

            ContentFragment fragment_ContentFragment = new ContentFragment();
            FragmentTransaction fragmentTransaction_ContentFragment = getSupportFragmentManager().beginTransaction();
            fragmentTransaction_ContentFragment.replace(R.id.frame, fragment_ContentFragment);
            fragmentTransaction_ContentFragment.commit();
            flagFragment = 0;
        } else {
            // The dialog cannot be cancelled with back or an outside tap. "Yes" finishes the
            // activity, and "No" only closes the dialog.
            new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            }).setNegativeButton("No", null).show();
        }

    }

}
