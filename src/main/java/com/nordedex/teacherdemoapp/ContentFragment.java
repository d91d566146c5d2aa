/*
 * Builds the teacher's home screen by firing two independent GET requests through the shared
 * Volley queue from GetAllStuff. The profile request stores the reply with
 * GetAllStuff.Save_LoginData, then reads it back from the LoginData preferences to fill in the
 * class, division, name and attendance banners. The notice request turns a JSON array into a list
 * that interleaves section headers with messages, rendered by the inner Row_Adapter_Screen.
 * Section buttons set AppConstants.Which_data and swap in NoticeFragment, and the not-marked
 * banner swaps in AttendanceFragment, both into R.id.frame with a back-stack entry.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentFragment extends Fragment {
    ListView listview;
    Row_Adapter_Screen adapter_Screen;
    /**
     * Holds the rows for the notice list. Each notice response replaces it with a new list before
     * filling it, so an adapter built earlier keeps pointing at the list it was given.
     */
    ArrayList<Item> list_home_screen = new ArrayList<>();
    TextView txt_att_notmark,txt_att_mark;
    TextView txt_class,txt_div,txt_Tname;
    /**
     * Request value derived from the stored "user_type" preference: "Class Teacher" becomes
     * "classteacher" and "Teacher" becomes "teacher". It also decides whether attendance banners
     * can appear at all.
     */
    String user_type="";
    GetAllStuff all_stuff;
    HomeActivity homeActivity;

    LinearLayout ll_clasdiv,ll_border;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.app_bar_home, container, false);
        homeActivity = new HomeActivity();
        getActivity().setTitle("Home");
        all_stuff=new GetAllStuff();

        txt_class=(TextView) v.findViewById(R.id.txt_class);
        txt_div=(TextView) v.findViewById(R.id.txt_div);
        txt_Tname=(TextView) v.findViewById(R.id.txt_Tname);
        listview = (ListView)v.findViewById(R.id.dash_list);
        txt_att_notmark = (TextView) v.findViewById(R.id.txt_att_notmark);
        txt_att_mark = (TextView) v.findViewById(R.id.txt_att_mark);
        ll_clasdiv = (LinearLayout) v.findViewById(R.id.ll_clasdiv);
        ll_border = (LinearLayout) v.findViewById(R.id.ll_border);

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            prefs.getString("login", "0");
            String teacherid = prefs.getString("teacher_id", "0"); //0 is the default value.
            String schoolid = prefs.getString("School_id", "0"); //0 is the default value.
            String rb = prefs.getString("user_type", "");
            // Only these two labels, in any letter case, change user_type or the class/division
            // row. Any other stored value keeps the previous user_type (empty on first creation)
            // and leaves ll_clasdiv as the layout set it.
            if (rb.equalsIgnoreCase("Class Teacher")) {
                user_type = "classteacher";
                ll_clasdiv.setVisibility(View.VISIBLE);
            } else if (rb.equalsIgnoreCase("Teacher")) {
                user_type = "teacher";
                ll_clasdiv.setVisibility(View.GONE);
            }
            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id", schoolid);
            js_obj.put("teacher_id", teacherid);
            js_obj.put("type", user_type);
            json_array.put(js_obj);

            // The JSON array's text is appended straight onto the URL constant. For example,
            // school 5 and teacher 12 as a class teacher gives the constant followed by
            // [{"school_id":"5","teacher_id":"12","type":"classteacher"}].
            String url = AppConstants.GetTeacherProfile + json_array.toString();

            Log.e("Teacher Profile: ", "" + url);

            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                public void onResponse(String response) {
                    try {
                        // CR and LF characters are removed and the text is trimmed before parsing,
                        // so a reply wrapped in line breaks still parses as one JSON object.
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        JSONObject temp_data1 = new JSONObject(aResponse);
                        // The reply is saved first and the screen is then filled from the
                        // "getdata" entry of the LoginData preferences, not from temp_data1.
                        // Swapping these two steps would show whatever was stored before.
                        all_stuff.Save_LoginData(temp_data1, getActivity());

                        try {
                            SharedPreferences prefs_login = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);

                            String strTeacher = prefs_login.getString("getdata", "");

                            JSONObject temp_data = new JSONObject(strTeacher.trim());

                            txt_div.setText(temp_data.getString("division_name"));
                            txt_class.setText(temp_data.getString("class_name"));
                            // getString throws when a key is absent, which jumps to the inner
                            // catch. Every view update after the failing key is then skipped. A
                            // missing "middle_name", for example, leaves the name and both
                            // attendance banners as they were.
                            txt_Tname.setText(temp_data.getString("first_name") + " " + temp_data.getString("middle_name") + " " + temp_data.getString("last_name"));

                            String attmark = temp_data.getString("attendance_mark");


                            // Only a class teacher sees a banner. "No" shows the not-marked one,
                            // "Yes" shows the marked one, and any other value hides both. Plain
                            // teachers always have both hidden.
                            if (user_type.equalsIgnoreCase("classteacher")) {
                                if (attmark.equalsIgnoreCase("No")) {
                                    txt_att_notmark.setVisibility(View.VISIBLE);
                                    txt_att_mark.setVisibility(View.GONE);
                                } else if (attmark.equalsIgnoreCase("Yes")) {
                                    txt_att_notmark.setVisibility(View.GONE);
                                    txt_att_mark.setVisibility(View.VISIBLE);
                                } else {
                                    txt_att_notmark.setVisibility(View.GONE);
                                    txt_att_mark.setVisibility(View.GONE);
                                }
                            } else {
                                txt_att_notmark.setVisibility(View.GONE);
                                txt_att_mark.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    error.getMessage();
                    error.printStackTrace();
                    // Only a lost connection produces a toast; every other Volley error is just
                    // printed. The getActivity() check skips the toast once the fragment is
                    // detached.
                    if (error instanceof NoConnectionError && getActivity() != null) {

                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();

                    }
                }
            });

            // Adding request to request queue
            RequestQueue queue = GetAllStuff.GetQueue(getActivity());
            queue.add(strReq);

        } catch (Exception e) {
            e.printStackTrace();

        }
        /************** Get All Notices Event Data ****************/

        if (all_stuff.isNetworkAvailable(getActivity())) {
            getNotice();

        } else {
            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", getActivity());

        }

        // Tapping the not-marked banner sets homeActivity.flagFragment to 1 on the instance
        // created in onCreateView. It then replaces R.id.frame with AttendanceFragment and adds
        // the step to the back stack, so Back returns here.
        txt_att_notmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.flagFragment = 1;
                Fragment fragment  = new AttendanceFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });

        return v;


    }

    /**
     * Fetches the notices for the dashboard and rebuilds the sectioned list and its border from
     * the reply. It repeats the user_type mapping from the stored preference, because it can run
     * on its own.
     */
    public void getNotice() {
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String rb = prefs.getString("user_type", "");
            if (rb.equalsIgnoreCase("Class Teacher")) {
                user_type = "classteacher";
            } else if (rb.equalsIgnoreCase("Teacher")) {
                user_type = "teacher";
            }
            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            // The ids come from the static AppConstants fields, not from MyPref as in the profile
            // request, so both must already be set when this runs.
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("teacher_id", AppConstants.Teacher_id);
            js_obj.put("type", user_type);
            json_array.put(js_obj);

            String url = AppConstants.GetNotice_url + json_array.toString();

            Log.e("Get Notice: ", "" + url);
            // The dialog cannot be dismissed by the user; only the success or error listener
            // dismisses it.
            final ProgressDialog pDialog = new ProgressDialog(getActivity());
            // Showing progress dialog before making request
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                public void onResponse(String response) {
                    try {
                        pDialog.dismiss();
                        list_home_screen = new ArrayList<Item>();

                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        // A reply of "0" or "2" builds no adapter and leaves ll_border untouched,
                        // so the screen keeps whatever list it showed before.
                        if (aResponse.equalsIgnoreCase("0")) {


                        } else if (aResponse.equalsIgnoreCase("2")) {

                        } else {
                            JSONArray get_res = new JSONArray(aResponse);

                            String type_get = "";

                            // A header is added whenever Type differs from the previous non-empty
                            // Type, and entries with an empty Type are skipped. For example, Types
                            // notice, notice, good_news, notice give header notice, two messages,
                            // header good_news, one message, then a second header notice and one
                            // message.
                            for (int i = 0; i < get_res.length(); i++) {
                                if (!get_res.getJSONObject(i).getString("Type").equalsIgnoreCase("")) {
                                    get_res.getJSONObject(i).getString("Type");
                                    if (!get_res.getJSONObject(i).getString("Type").equalsIgnoreCase(type_get)) {
                                        type_get = get_res.getJSONObject(i).getString("Type");
                                        list_home_screen.add(new SectionItem(type_get));
                                    }

                                    list_home_screen.add(new DashboardGetAndSet(get_res.getJSONObject(i).getString("attention_message"), type_get));
                                }

                            }

                            // The border is shown only when at least one row was built. An empty
                            // array, or one where every Type is empty, hides it.
                            adapter_Screen = new Row_Adapter_Screen(getActivity(), list_home_screen);
                            listview.setAdapter(adapter_Screen);

                            if (list_home_screen.isEmpty()) {
                                ll_border.setVisibility(View.GONE);
                            } else {
                                ll_border.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    error.getMessage();
                    error.printStackTrace();
                    pDialog.dismiss();
                    if (error instanceof NoConnectionError && getActivity() != null) {

                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();

                    }
                }
            });

            // Adding request to request queue
            RequestQueue queue = GetAllStuff.GetQueue(getActivity());
            queue.add(strReq);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Draws two row kinds from one list: SectionItem headers with a button that opens
     * NoticeFragment, and DashboardGetAndSet messages that open a detail dialog.
     */
    public class Row_Adapter_Screen extends ArrayAdapter<Item> {

        private final int INVALID = -1;
        Context context;
        ArrayList<Item> items;
        JSONArray navDrawerItems, jss;

        protected int DELETE_POS;
        private LayoutInflater vi;

        public Row_Adapter_Screen(Context context, ArrayList<Item> items) {

            super(context, R.layout.dashboard_list_row, items);

            this.context = context;
            this.items = items;
            DELETE_POS = INVALID;
            vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // A new view is inflated on every call and convertView is never reused. A header row
            // therefore never receives a recycled message layout, or the reverse.
            final Item i = items.get(position);
            if (i != null) {
                if (i.isSection()) {

                    SectionItem si = (SectionItem) i;
                    v = vi.inflate(R.layout.list_item_section, null);
                    // The header row itself takes no clicks or long clicks; only next_btn reacts.
                    v.setOnClickListener(null);
                    v.setOnLongClickListener(null);
                    v.setLongClickable(false);
                    final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                    sectionView.setText(si.getTitle());

                    TextView next_btn = (TextView) v.findViewById(R.id.next_btn);
                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SectionItem si = (SectionItem) i;
                            String sec_txt = si.getTitle();

                            // Maps the header title to AppConstants.Which_data before
                            // NoticeFragment is shown: notice 0, parent_notice 1, good_news 2,
                            // attention 3. Any other title keeps the previous value.
                            if (sec_txt.equalsIgnoreCase("notice")) {
                                AppConstants.Which_data = 0;
                            } else if (sec_txt.equalsIgnoreCase("good_news")) {
                                AppConstants.Which_data = 2;
                            } else if (sec_txt.equalsIgnoreCase("attention")) {
                                AppConstants.Which_data = 3;
                            } else if (sec_txt.equalsIgnoreCase("parent_notice")) {
                                AppConstants.Which_data = 1;
                            }
                            Fragment fragment = new NoticeFragment();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frame, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        }
                    });


                } else {

                    final DashboardGetAndSet ei = (DashboardGetAndSet) i;

                    v = vi.inflate(R.layout.dashboard_list_row, null);

                    TextView txt_set = (TextView) v.findViewById(R.id.disc_txt);
                    // The list text drops "<br />" and then "<p>" before the colour span is
                    // applied. A 40-character message gets its first 13 characters coloured, while
                    // a 5-character one is coloured 0 to 5.
                    String ss = ei.getDescription().replaceAll("<br />", "");
                    Spannable wordtoSpan = new SpannableString(ss.replaceAll("<p>", ""));
                    // Highlight the leading characters, but never past the end of short messages
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue)), 0, Math.min(13, wordtoSpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_set.setText(wordtoSpan);

                    txt_set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String title = "";
                            // The dialog title comes from the row's type; any unmatched type falls
                            // to the last branch. The dialog body removes only "<br />", so "<p>"
                            // tags are left in it.
                            if (ei.getType_msg().equalsIgnoreCase("notice")) {
                                title = "Notice";
                            } else if (ei.getType_msg().equalsIgnoreCase("good_news")) {
                                title = "Good News";
                            } else if (ei.getType_msg().equalsIgnoreCase("parent_notice")) {
                                title = "Parent Notice";
                            } else {
                                title = "Attantion";
                            }
                            all_stuff.DailogDetail(title, ei.getDescription().replaceAll("<br />", ""), getActivity());
                        }
                    });


                }
            }
            return v;

        }
    }
}
