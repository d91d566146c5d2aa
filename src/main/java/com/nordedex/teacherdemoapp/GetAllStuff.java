package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: the message dialogs, the network check, the stored login data,
 * the academic months, the unread inbox count and the push token.
 */
public class GetAllStuff {

    private static RequestQueue queue;

    // The one Volley queue that all of the app's requests share; it is started once and runs as long as the app.
    public static synchronized RequestQueue GetQueue(Context mcontext) {
        if (queue == null) {
            queue = Volley.newRequestQueue(mcontext.getApplicationContext());
        }
        return queue;
    }

    /**
     * Message dialog: title goes to title_lbl, msg to title, and continue closes it.
     */
    public void DailogShow(String title, String msg, Context mcontext) {
        ShowDialog(R.layout.dilogall_all, title, msg, mcontext);
    }

    /**
     * Same dialog with the longer layout; msg is HTML (a whole notice).
     */
    public void DailogDetail(String title, String msg, Context mcontext) {
        ShowDialog(R.layout.dilogall_detail, title, Html.fromHtml(msg), mcontext);
    }

    private void ShowDialog(int layout, String titlemsg, CharSequence msg, Context mcontext) {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
            title_one.setText(titlemsg);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(msg);
            TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
            continuebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // A fragment that is no longer attached passes a null context
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable(Context mcontext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // The teacher's data as a JSON object text, read back from LoginData/getdata.
    public void Save_LoginData(JSONObject data, Context mcontext) {
        SharedPreferences.Editor editor = mcontext.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("getdata", data.toString());
        editor.commit();
    }

    /**
     * Fetches the months of the academic year and keeps the reply for Get_CalYear, e.g.
     * [{"value":"June-2026","year":"2026","month":"06","fmonth":"June"},...]. A reply that is not
     * a JSON array keeps the earlier months.
     */
    public void GetAcademicMonths(final Context mcontext) {
        try {
            String url = AppConstants.Caly_acaYear + Request_ids().toString();
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        new JSONArray(aResponse);
                        SharedPreferences.Editor editor = mcontext.getSharedPreferences("AcademicMonths", Context.MODE_PRIVATE).edit();
                        editor.putString("cal_year", aResponse);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            GetQueue(mcontext).add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The months GetAcademicMonths stored, "[]" before the first reply.
    public String Get_CalYear(Context mcontext) {
        return mcontext.getSharedPreferences("AcademicMonths", Context.MODE_PRIVATE).getString("cal_year", "[]");
    }

    /**
     * Fetches the count of unread conversations ([{"count":"3"}]) into AppConstants.unreadCount
     * and shows it on the drawer's Inbox item, "Inbox (3)", when a drawer is given.
     */
    public void GetUnreadCount(Context mcontext, final NavigationView navigationView) {
        try {
            String url = AppConstants.GetUnreadCountTeacher + Request_ids().toString();
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        AppConstants.unreadCount = new JSONArray(aResponse).getJSONObject(0).getString("count");
                        if (navigationView != null) {
                            navigationView.getMenu().findItem(R.id.nav_inbox).setTitle(
                                    AppConstants.unreadCount.equals("0") ? "Inbox" : "Inbox (" + AppConstants.unreadCount + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            GetQueue(mcontext).add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // [{"school_id":..,"teacher_id":..}] for the two requests above
    private JSONArray Request_ids() throws Exception {
        JSONArray json_array = new JSONArray();
        JSONObject js_obj = new JSONObject();
        js_obj.put("school_id", AppConstants.School_id);
        js_obj.put("teacher_id", AppConstants.Teacher_id);
        json_array.put(js_obj);
        return json_array;
    }

    // Forgets the stored push token and the teacher's login data at logout.
    public void Clear_GCM(Context mcontext) {
        SharedPreferences.Editor editor = mcontext.getSharedPreferences("Gcm_string", Context.MODE_PRIVATE).edit();
        editor.remove("gcmstore_string");
        editor.commit();
        mcontext.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().remove("getdata").commit();
    }
}
