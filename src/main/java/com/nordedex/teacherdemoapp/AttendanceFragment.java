/*
 * Shows one class's attendance for the current month, lets the teacher tick today's absentees and
 * submit them, and lists who was present or absent today. onCreateView resets the static date and
 * tick state in AppConstants, fills the class and division labels from the stored login data, then
 * calls getAttendance. That method stores the month's dates, students and marks in AppConstants,
 * draws the table, and builds the tick boxes either from those students or, failing that, from
 * getStudents. Ticks collect in AppConstants.myMap until MarkAttendance submits them and reloads.
 * Every request goes through Send, which appends a one-object JSON array to a URL and hands the
 * cleaned reply to a Reply callback.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance of the class in AppConstants: the month's marks as a table (a row a student, a column
 * a marked date), today's absentees ticked and submitted, and today's present/absent lists.
 */
public class AttendanceFragment extends Fragment {

    TextView txt_class, txt_div;
    TableLayout tbl_att;
    LinearLayout ll_students;
    Button btn_submit, btn_show;
    /**
     * Used for the network check, the message dialogs and saving the login data.
     */
    GetAllStuff all_Stuff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_attendancefragment, container, false);

        // The banner path does not set the title, so it is set here.
        ((HomeActivity) getActivity()).getSupportActionBar().setTitle("Attendance");
        // Must exist before getAttendance, since Send calls its network check.
        all_Stuff = new GetAllStuff();

        txt_class = (TextView) v.findViewById(R.id.txt_clas);
        txt_div = (TextView) v.findViewById(R.id.txt_divi);
        tbl_att = (TableLayout) v.findViewById(R.id.tbl_att);
        ll_students = (LinearLayout) v.findViewById(R.id.ll_students);
        btn_submit = (Button) v.findViewById(R.id.btn_submit);
        btn_show = (Button) v.findViewById(R.id.btn_show);

        // The statics outlive the screen, so they start afresh here.
        String[] today = new SimpleDateFormat("dd-MM-yyyy").format(new Date()).split("-");
        // The "dd-MM-yyyy" pattern keeps leading zeros, so index 0 is a two-digit day, 1 a
        // two-digit month and 2 the four-digit year.
        AppConstants.cu_day = today[0];
        AppConstants.cu_month = today[1];
        AppConstants.cu_year = today[2];
        // Without this, ticks left from an earlier visit would be submitted with today's
        // absentees.
        AppConstants.myMap.clear();
        AppConstants.Abscent_sid = "";

        // If the stored text is empty or lacks a key, JSONObject throws; the labels keep their
        // layout text and the screen still loads.
        try {
            SharedPreferences pref1 = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
            JSONObject temp_data1 = new JSONObject(pref1.getString("getdata", "").trim());
            txt_div.setText(temp_data1.getString("division_name"));
            txt_class.setText(temp_data1.getString("class_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is asynchronous, so the button listeners below are in place before its reply
        // is drawn.
        getAttendance();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarkAttendance();
            }
        });

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPresentAbsent();
            }
        });
        return v;
    }

    /**
     * Loads the month's marks into the three *_att arrays and draws the table. "0" means nothing
     * is marked this month yet; the students then come from the student list.
     */
    public void getAttendance() {
        try {
            // The same ids and the current month and year select the month's marks; class_id and
            // div_id come from AppConstants, not from the labels above.
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("teacher_id", AppConstants.Teacher_id);
            js_obj.put("class_id", AppConstants.class_id);
            js_obj.put("div_id", AppConstants.div_id);
            js_obj.put("month", AppConstants.cu_month);
            js_obj.put("year", AppConstants.cu_year);

            Send(AppConstants.attendance_url + new JSONArray().put(js_obj).toString(), new Reply() {
                public void onReply(String aResponse) throws Exception {
                    // Resetting first means a "0" reply leaves all three arrays empty, so SetTable
                    // draws only the "Name" header instead of the previous month's data.
                    AppConstants.Date_array_att = new JSONArray();
                    AppConstants.stud_array_att = new JSONArray();
                    AppConstants.finaldetail_array_att = new JSONArray();
                    if (!aResponse.equalsIgnoreCase("0")) {
                        // The reply is a one-element array. A missing key throws into Send's
                        // catch, which only logs it, so the table and boxes are then not redrawn.
                        JSONObject get_res = new JSONArray(aResponse).getJSONObject(0);
                        AppConstants.Date_array_att = get_res.getJSONArray("date_array");
                        AppConstants.stud_array_att = get_res.getJSONArray("stud_array");
                        AppConstants.finaldetail_array_att = get_res.getJSONArray("finaldetail_array");
                    }
                    SetTable();
                    // When the month has students, the boxes are built from the same array as the
                    // table rows, so both follow the same order.
                    if (AppConstants.stud_array_att.length() > 0) {
                        SetStudents(AppConstants.stud_array_att);
                    } else {
                        getStudents();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Header row of day numbers, then a row per student with that day's mark ("P"/"A"). */
    private void SetTable() throws Exception {
        // Clearing first stops the reload after a successful submit from stacking a second copy of
        // the rows.
        tbl_att.removeAllViews();
        TableRow header = new TableRow(getActivity());
        Cell(header, "Name");
        for (int d = 0; d < AppConstants.Date_array_att.length(); d++) {
            // "yyyy-MM-dd" shows as its day only.
            Cell(header, AppConstants.Date_array_att.getString(d).substring(8));
        }
        tbl_att.addView(header);

        for (int i = 0; i < AppConstants.stud_array_att.length(); i++) {
            JSONObject stud = AppConstants.stud_array_att.getJSONObject(i);
            TableRow row = new TableRow(getActivity());
            Cell(row, stud.getString("first_name") + " " + stud.getString("last_name"));
            // The marks are found by student id, not by row order.
            JSONArray status = new JSONArray();
            for (int j = 0; j < AppConstants.finaldetail_array_att.length(); j++) {
                JSONObject detail = AppConstants.finaldetail_array_att.getJSONObject(j);
                // The loop does not break, so if two entries share a student id, the later one's
                // marks are used.
                if (detail.getString("student_id").equalsIgnoreCase(stud.getString("id"))) {
                    status = detail.getJSONArray("status");
                }
            }
            for (int d = 0; d < AppConstants.Date_array_att.length(); d++) {
                // Mark d is taken to belong to date d. A status shorter than the date list fills
                // the remaining columns with "-".
                Cell(row, status.optString(d, "-"));
            }
            tbl_att.addView(row);
        }
    }

    private void Cell(TableRow row, String text) {
        TextView cell = new TextView(getActivity());
        // setPadding takes raw pixels, so the cell spacing changes with screen density.
        cell.setPadding(12, 6, 12, 6);
        cell.setText(text);
        row.addView(cell);
    }

    /** The class's students when no attendance is marked this month. */
    public void getStudents() {
        try {
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("class_id", AppConstants.class_id);
            // This endpoint is given the division as "division_id", while the other requests here
            // use "div_id".
            js_obj.put("division_id", AppConstants.div_id);
            js_obj.put("teacher_id", AppConstants.Teacher_id);
            js_obj.put("search", "");

            Send(AppConstants.StudentList_url + new JSONArray().put(js_obj).toString(), new Reply() {
                public void onReply(String aResponse) throws Exception {
                    SetStudents(new JSONArray(aResponse).getJSONObject(0).getJSONArray("student_data"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A box per student; a ticked box puts position → student id into myMap. */
    private void SetStudents(JSONArray studs) throws Exception {
        ll_students.removeAllViews();
        // Positions start again at 0 for the new list, so old entries would otherwise name the
        // wrong students.
        AppConstants.myMap.clear();
        for (int i = 0; i < studs.length(); i++) {
            final int position = i;
            // Captured by the listener below, so each box adds or removes only its own student.
            final String sid = studs.getJSONObject(i).getString("id");
            CheckBox cb = new CheckBox(getActivity());
            cb.setText(studs.getJSONObject(i).getString("first_name") + " " + studs.getJSONObject(i).getString("last_name")
                    + " (GRN No: " + studs.getJSONObject(i).getString("grn") + ")");
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The key is the row index, not the id, so a later sort by key follows
                        // screen order.
                        AppConstants.myMap.put(position, sid);
                    } else {
                        AppConstants.myMap.remove(position);
                    }
                }
            });
            ll_students.addView(cb);
        }
    }

    /**
     * Sends today's absentees ("" when nobody is ticked, i.e. all present). On "1" the stored
     * profile's attendance_mark becomes "Yes", so Home shows the marked banner.
     */
    public void MarkAttendance() {
        try {
            // Copying into a TreeMap orders the ids by row position. For example, ticking row 3
            // and then row 0 gives {0: id0, 3: id3}, which joins to "id0,id3".
            AppConstants.mapAsc = new TreeMap<Integer, String>(AppConstants.myMap);
            AppConstants.Abscent_sid = TextUtils.join(",", AppConstants.mapAsc.values());

            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("teacher_id", AppConstants.Teacher_id);
            js_obj.put("class_id", AppConstants.class_id);
            js_obj.put("div_id", AppConstants.div_id);
            // Uses the day fixed when the view was created, in year-month-day order.
            js_obj.put("date", AppConstants.cu_year + "-" + AppConstants.cu_month + "-" + AppConstants.cu_day);
            js_obj.put("absent_id", AppConstants.Abscent_sid);

            Send(AppConstants.absent_mark + new JSONArray().put(js_obj).toString(), new Reply() {
                public void onReply(String aResponse) throws Exception {
                    // Any reply other than "1", including an empty one, counts as failure and
                    // leaves the stored profile unchanged.
                    if (aResponse.equalsIgnoreCase("1")) {
                        SharedPreferences pref1 = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
                        // The profile is re-read here so that only attendance_mark changes;
                        // Save_LoginData then writes the whole object back over "getdata".
                        JSONObject temp_data1 = new JSONObject(pref1.getString("getdata", "").trim());
                        temp_data1.put("attendance_mark", "Yes");
                        all_Stuff.Save_LoginData(temp_data1, getActivity());
                        Toast.makeText(getActivity(), "Attendance marked successfully.", Toast.LENGTH_LONG).show();
                        // Reloads so the table shows the marks just submitted and the boxes are
                        // rebuilt unticked.
                        getAttendance();
                    } else {
                        all_Stuff.DailogShow("Error!", "Attendance could not be marked. Please try again.", getActivity());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Today's present and absent students, each row an AbsentPresentStudGetSet, in a dialog. */
    public void ShowPresentAbsent() {
        try {
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("class_id", AppConstants.class_id);
            js_obj.put("div_id", AppConstants.div_id);
            js_obj.put("date", AppConstants.cu_year + "-" + AppConstants.cu_month + "-" + AppConstants.cu_day);

            Send(AppConstants.GetpresentAbsent_url + new JSONArray().put(js_obj).toString(), new Reply() {
                public void onReply(String aResponse) throws Exception {
                    JSONObject get_res = new JSONArray(aResponse).getJSONObject(0);
                    String text = "";
                    // Fixed order, so the dialog always lists present first and absent second,
                    // each even when empty.
                    String[] keys = {"present", "absent"};
                    for (String key : keys) {
                        JSONArray list = get_res.getJSONArray(key);
                        ArrayList<AbsentPresentStudGetSet> studList = new ArrayList<AbsentPresentStudGetSet>();
                        for (int i = 0; i < list.length(); i++) {
                            studList.add(new AbsentPresentStudGetSet(list.getJSONObject(i).getString("name"),
                                    list.getJSONObject(i).getString("grn")));
                        }
                        // With two present and one absent this gives "Present (2)\n", two name
                        // lines, then "\nAbsent (1)\n". The leading "\n" leaves a blank line
                        // between the sections.
                        text += (key.equals("present") ? "Present" : "\nAbsent") + " (" + studList.size() + ")\n";
                        for (AbsentPresentStudGetSet s : studList) {
                            text += s.getNAME() + " (GRN No: " + s.getGRN() + ")\n";
                        }
                    }
                    // Passing a null listener means OK only closes the dialog.
                    new AlertDialog.Builder(getActivity()).setTitle("Today's Attendance").setMessage(text)
                            .setPositiveButton("OK", null).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that Send runs on the main thread with the cleaned reply. Anything it throws is
     * caught and logged in Send, so a bad reply never reaches the fragment.
     */
    interface Reply {
        void onReply(String aResponse) throws Exception;
    }

    /**
     * GETs url behind a "Loading..." dialog and hands the trimmed reply on. Offline, only the
     * error dialog shows.
     */
    private void Send(String url, final Reply reply) {
        // The check runs before the progress dialog is created, so no loading dialog is left open
        // when offline.
        if (!all_Stuff.isNetworkAvailable(getActivity())) {
            all_Stuff.DailogShow("Error!", "The Internet connection appears to be offline.", getActivity());
            return;
        }
        // The dialog cannot be cancelled, which blocks further taps until the response or error
        // listener dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing before the callback means an exception inside onReply cannot
                    // leave the dialog showing.
                    pDialog.dismiss();
                    // Line breaks are removed anywhere in the body, not just at the ends, so bare
                    // replies like "0" or "1" compare exactly.
                    reply.onReply(response.replace("\n", "").replace("\r", "").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // For every error the dialog closes and reply is never called, so the screen keeps
                // whatever it showed before.
                error.printStackTrace();
                pDialog.dismiss();
                // Only a missing connection gets a toast.
                if (error instanceof NoConnectionError && getActivity() != null) {
                    String eerror = "No internet Access, Check your internet connection.";
                    Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Uses the app-wide queue from GetAllStuff rather than creating one per request.
        RequestQueue queue = GetAllStuff.GetQueue(getActivity());
        queue.add(strReq);
    }
}
