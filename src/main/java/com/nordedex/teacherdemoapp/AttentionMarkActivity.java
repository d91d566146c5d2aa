/*
 * Lets a teacher tick attention or good-news parameters per student and submits the ticks to a web
 * service. onCreate builds four tables: a corner cell, a header row of parameter names, a column
 * of student names, and a body of checkboxes, one per student and parameter. Scroll listeners keep
 * the header row and the name column aligned with the body. Each tick adds a one-entry map of
 * parameter id to student id to the static MyArrList, and each untick removes it. Submit groups
 * those entries by parameter id, adds teacher, class, division and type, and sends them in a GET
 * URL through Volley.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionMarkActivity extends AppCompatActivity {


    /**
     * Vertical scrollers for the student-name column (C) and the checkbox body (D); their
     * listeners in onCreate copy each other's scroll position.
     */
    ScrollView sl_C, sl_D;
    /**
     * Horizontal scrollers for the header row (B) and the body (D), paired in the same way.
     */
    HorizontalScrollView hl_B, hl_D;

    TableLayout tblA, tblB, tblC, tblD;

    JSONArray final_array = new JSONArray();
    JSONObject final_obj = new JSONObject();
    /**
     * Holds one map per ticked checkbox, each with a single entry from attentionparaId to
     * attentionMarkStudentid; the click listeners in table D write it and submit reads it. Being
     * static, it outlives the activity, so onCreate replaces it with a new empty list.
     */
    public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
    Context context;

    /**
     * Last map created by a tick; each tick assigns a fresh map here before adding it to
     * MyArrList, so list entries never share a map.
     */
    HashMap<String, Object> map = new HashMap<String, Object>();

    Button btn_submit;

    GetAllStuff all_stuff;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_mark);

        context = this;
        all_stuff = new GetAllStuff();

        tblA = (TableLayout) findViewById(R.id.tableA);
        tblB = (TableLayout) findViewById(R.id.tableB);
        tblC = (TableLayout) findViewById(R.id.tableC);
        tblD = (TableLayout) findViewById(R.id.tableD);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);


        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Reset before table D is built, so ticks left in this static list by an earlier instance
        // are not submitted.
        MyArrList = new ArrayList<>();

        sl_C = (ScrollView) findViewById(R.id.scrollViewC);
        sl_D = (ScrollView) findViewById(R.id.scrollViewD);
        hl_B = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewB);
        hl_D = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewD);


        //your array lenghts
        int rl = AppConstants.attentionMarkStudent.length;
        int cl = AppConstants.attentionparaName.length;

        Log.d("--", "R-Lenght--" + rl + "   C-Lenght--" + cl);

        new ScrollView(this);
        String[] cornerCaption = {"Student Names"};
        // Every builder uses a row height of 100 px, so row i of the name table C lines up with
        // row i of the checkbox table D, and B's single header row matches A's corner cell. Labels
        // come from AppConstants: attentionparaName for column headers and attentionMarkStudent
        // for row names, so rl and cl set the grid size.
        tblA = createTableLayoutA(cornerCaption, cornerCaption, 1, 1, tblA); // A-A
        tblB = createTableLayoutB(cornerCaption, AppConstants.attentionparaName, 1, cl, tblB); // A-B
        tblC = createTableLayoutC(AppConstants.attentionMarkStudent, cornerCaption, rl, 1, tblC);// C-
        // D is rl x cl; e.g. 3 students and 4 parameters give 3 rows of 4 checkboxes, each tied to
        // one student and parameter pair.
        tblD = createTableLayoutD(AppConstants.attentionMarkStudent, AppConstants.attentionparaName, rl, cl, tblD);// -D


        // Keep header and body tables scrolled together
        sl_C.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollTo only reports a change when the position actually moves, so when the
                // paired listener fires back with the same position the exchange ends instead of
                // looping. View.OnScrollChangeListener needs API 23 or later.
                sl_D.scrollTo(scrollX, scrollY);
            }
        });
        sl_D.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                sl_C.scrollTo(scrollX, scrollY);
            }
        });

        hl_D.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling the body sideways drags the header row with it, so each parameter name
                // stays above its checkbox column.
                hl_B.scrollTo(scrollX, scrollY);
            }
        });

        hl_B.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hl_D.scrollTo(scrollX, scrollY);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty list means no box is ticked; the else branch shows an error dialog and
                // sends nothing.
                if (MyArrList.size() > 0) {
                    final JSONArray jsArray = new JSONArray(MyArrList);
                    // Group the selected student ids by parameter id
                    String jsonString = jsArray.toString().replaceAll("\\{", "").replaceAll("\\}", "");
                    // Trace with ticks {p1:s7}, {p1:s9}, {p2:s7}: the array prints as
                    // [{"p1":"s7"},{"p1":"s9"},{"p2":"s7"}], brace removal leaves
                    // ["p1":"s7","p1":"s9","p2":"s7"], and this substring drops the leading [" and
                    // trailing "], leaving p1":"s7","p1":"s9","p2":"s7.
                    jsonString = jsonString.substring(2, jsonString.length() - 2);
                    Map<String, List<String>> map = new HashMap<>();
                    // Splitting on "," and then on ":" gives the pairs p1/s7, p1/s9 and p2/s7,
                    // collected as p1 -> [s7, s9] and p2 -> [s7]. The parse depends on every key
                    // and value printing as a quoted string with no braces and no "," or ":"
                    // sequences; otherwise the pairs come out misaligned or pairs[1] is absent.
                    for (String keyValue : jsonString.split("\",\"")) {
                        String[] pairs = keyValue.split("\":\"");
                        String key = pairs[0].trim();
                        String value = pairs[1].trim();
                        if (!map.containsKey(key)) {
                            map.put(key, new ArrayList<String>());
                        }
                        map.get(key).add(value);
                    }
                    ArrayList<Map<String, List<String>>> ff = new ArrayList<>();
                    ff.add(map);
                    // Gives a one-element array such as [{"p1":["s7","s9"],"p2":["s7"]}], which
                    // becomes the student_id value.
                    final JSONArray finalJsArray = new JSONArray(ff);
                    // The launching intent must supply the classid, div and type extras.
                    Bundle bundle = getIntent().getExtras();
                    String cls = bundle.getString("classid");
                    String div = bundle.getString("div");
                    String typ = bundle.getString("type");

                    try {

                        final JSONArray final_send = new JSONArray();
                        JSONObject final_obj = new JSONObject();

                        final_obj.put("teacher_id", AppConstants.Teacher_id);
                        final_obj.put("class_id", cls);
                        final_obj.put("div_id", div);
                        final_obj.put("type", typ);
                        final_obj.put("student_id", finalJsArray);

                        // The payload is a one-element array holding teacher_id, class_id, div_id,
                        // type and student_id.
                        final_send.put(final_obj);
                        // The JSON array is URL-encoded into the URL and sent as a GET request,
                        // so the service reads the whole submission from the URL.
                        String url = AppConstants.GetAttentionoGoodnesInsert + URLEncoder.encode(final_send.toString());
                        Log.e("SUBMIT URL: ", "===========" + url);
                        // Neither back nor a touch outside dismisses this dialog; only the
                        // response and error callbacks close it.
                        final ProgressDialog proDialog = new ProgressDialog(context);
                        proDialog.setMessage("Loading...");
                        proDialog.setCanceledOnTouchOutside(false);
                        proDialog.setCancelable(false);
                        proDialog.show();

                        System.out.println("Url:- " + url);
                        System.out.println("finalJsArray Size:- " + finalJsArray.length());
                        System.out.println("finalJsArray :- " + finalJsArray);

                        // Creating volley request obj
                        StringRequest strReq = new StringRequest(Request.Method.GET,
                                url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Line breaks are removed and whitespace is trimmed, so a body
                                    // of "1" followed by a newline still counts as success; any
                                    // other body counts as failure.
                                    String resup = response.replace("\n", "").replace("\r", "");
                                    if (resup.trim().equals("1")) {
                                        proDialog.dismiss();


                                        Toast.makeText(context, "Good News or Attention marked successfully.", Toast.LENGTH_LONG).show();
                                        // CLEAR_TOP removes the activities above an existing
                                        // HomeActivity in the task, and finish closes this one, so
                                        // the marking screen is not left behind.
                                        Intent i = new Intent(context, HomeActivity.class);
                                        i.putExtra("key_disp", "GoodAtt");
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();

                                    } else {
                                        proDialog.dismiss();
                                        Toast.makeText(context, "Please resubmit.", Toast.LENGTH_LONG).show();
                                        // A failure reply also closes the screen; the next
                                        // onCreate empties MyArrList, so the teacher has to tick
                                        // the boxes again.
                                        finish();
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
                                // The dialog is dismissed for every error, but only lost
                                // connectivity and timeouts get a toast; other errors are only
                                // printed, and the screen stays open with its ticks.
                                proDialog.dismiss();

                                if (error instanceof NoConnectionError) {
                                    String eerror = "No internet Access, Check your internet connection.";
                                    Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                                }
                                if (error instanceof TimeoutError) {
                                    String eerror = "Connection is time out";
                                    Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        );
                        // Volley runs the request off the main thread and delivers both callbacks
                        // on it, so the dialog and toasts are touched on the UI thread.
                        GetAllStuff.GetQueue(context).add(strReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    all_stuff.DailogShow("Error!", "Please give remark.", context);
                }
            }
        });
    }


    /**
     * Fills table D with rowCount rows of columnCount checkbox cells. Cell (i, j) stands for
     * student i and parameter j and reads attentionparaName[j], attentionparaId[j] and
     * attentionMarkStudentid[i], so those arrays must be at least as long as the counts passed in.
     */
    private TableLayout createTableLayoutD(String[] rv, String[] cv, int rowCount, int columnCount, TableLayout tableLayout) {

        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout.setBackgroundColor(getResources().getColor(R.color.colbg));
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams
                        (TableRow.LayoutParams.MATCH_PARENT, 100, 1);

        int leftMargin = 1;
        int topMargin = 1;
        int rightMargin = 1;
        int bottomMargin = 1;

        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        tableRowParams.weight = 1;


        for (int i = 0; i < rowCount; i++) {
            // Final copies of the loop indexes let the click listener know which student and
            // parameter its checkbox belongs to.
            final int ii = i;
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(getResources().getColor(R.color.colbg));


            for (int j = 0; j < columnCount; j++) {
                final int jj = j;
                LinearLayout ll_layout = new LinearLayout(this);
                LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f);
                ll_layout.setOrientation(LinearLayout.VERTICAL);

                ll_layout.setLayoutParams(paramsll);
                ll_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ll_layout.setBackgroundColor(Color.WHITE);

                TextView tv = new TextView(this);
                tv.setText(AppConstants.attentionparaName[j]);
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f));
                tv.setPadding(10, 10, 10, 10);
                tv.setTextSize(15);
                // INVISIBLE, unlike GONE, keeps the parameter name in the layout, so each body
                // cell reserves the same text width as its header in table B, which uses the same
                // text size and padding.
                tv.setVisibility(View.INVISIBLE);

                final CheckBox checkBox = new CheckBox(this);
                checkBox.setBackgroundColor(Color.WHITE);
                checkBox.setScaleX(1.3f);
                checkBox.setScaleY(1.3f);
                checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f));
                checkBox.setGravity(Gravity.CENTER_VERTICAL);


                LinearLayout.LayoutParams chkparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                chkparams.gravity = Gravity.CENTER;

                chkparams.setMargins(0, 30, 0, 0);

                // These params replace the ones set just above, so the checkbox is wrap-sized,
                // centred and placed 30 px down within its cell.
                checkBox.setLayoutParams(chkparams);


                String s1 = Integer.toString(i);
                String s2 = Integer.toString(j);
                int s3 = Integer.parseInt(s1 + s2);


                ll_layout.addView(checkBox);
                ll_layout.addView(tv);

                tableRow.addView(ll_layout, tableRowParams);

                checkBox.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            // Ticking adds a new single-entry map that pairs this column's
                            // parameter id with this row's student id, e.g. {p2: s7} for student
                            // s7 under parameter p2.
                            map = new HashMap<String, Object>();
                            map.put(AppConstants.attentionparaId[jj], AppConstants.attentionMarkStudentid[ii]);
                            MyArrList.add(map);
                        } else {

                            // Unticking scans the maps for the entry that matches both this
                            // parameter id and this student id; both must match because one
                            // student can be ticked under several parameters and one parameter for
                            // several students.
                            for (int a = 0; a < MyArrList.size(); a++) {

                                for (Iterator<Map.Entry<String, Object>> it = MyArrList.get(a).entrySet().iterator(); it.hasNext(); ) {
                                    Map.Entry<String, Object> entry = it.next();
                                    if (entry.getKey().equals(AppConstants.attentionparaId[jj]) && entry.getValue().equals(AppConstants.attentionMarkStudentid[ii])) {
                                        // The entry is removed from its map, and then the emptied
                                        // map is dropped from MyArrList, so submit never sees an
                                        // empty map.
                                        it.remove();
                                        MyArrList.remove(a);
                                        break;
                                    }
                                }
                            }

                        }

                    }

                });

            }
            tableLayout.addView(tableRow, tableLayoutParams);
        }
        return tableLayout;
    }

    /**
     * Builds the corner table; only cell (0, 0) gets the "Student Names" caption and header
     * colours, and onCreate asks for a single cell. Row params use width 0 with a weight, so the
     * cell stretches to fill the row, and the weight of 10 given to the constructor is replaced by
     * 1 below.
     */
    private TableLayout createTableLayoutA(String[] rv, String[] cv, int rowCount, int columnCount, TableLayout tableLayout) {


        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout.setBackgroundColor(getResources().getColor(R.color.tblborder));
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams
                        (0, 100, 10);

        int leftMargin = 1;
        int topMargin = 1;
        int rightMargin = 1;
        int bottomMargin = 1;

        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tableRowParams.weight = 1;

        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(getResources().getColor(R.color.tblborder));

            for (int j = 0; j < columnCount; j++) {

                TextView textView = new TextView(this);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                if (i == 0 && j == 0) {
                    textView.setText("Student Names");
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setTextSize(15);
                    textView.setBackgroundColor(getResources().getColor(R.color.tblheader));
                }


                tableRow.addView(textView, tableRowParams);
            }

            tableLayout.addView(tableRow, tableLayoutParams);
        }

        return tableLayout;
    }


    /**
     * Builds the header table: row 0 labels column j with attentionparaName[j] on the header
     * colour, and any further rows would stay blank white cells. onCreate passes one row and cl
     * columns.
     */
    private TableLayout createTableLayoutB(String[] rv, String[] cv, int rowCount, int columnCount, TableLayout tableLayout) {

        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout.setBackgroundColor(Color.BLACK);
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams
                        (TableRow.LayoutParams.WRAP_CONTENT, 100, 1);

        int leftMargin = 1;
        int topMargin = 1;
        int rightMargin = 1;
        int bottomMargin = 1;

        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tableRowParams.weight = 1;

        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(getResources().getColor(R.color.tblborder));

            for (int j = 0; j < columnCount; j++) {

                TextView textView = new TextView(this);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                if (i == 0) {
                    Log.d("TAAG", "set Column Headers");
                    textView.setText(AppConstants.attentionparaName[j]);
                    textView.setTextSize(15);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundColor(getResources().getColor(R.color.tblheader));
                }


                tableRow.addView(textView, tableRowParams);
            }

            tableLayout.addView(tableRow, tableLayoutParams);
        }

        return tableLayout;
    }

    /**
     * Builds the name column: row i shows attentionMarkStudent[i] in column 0 on a light grey
     * cell, with the same 100 px row height as table D, so each name sits beside its checkboxes.
     */
    private TableLayout createTableLayoutC(String[] rv, String[] cv, int rowCount, int columnCount, TableLayout tableLayout) {


        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
        tableLayout.setBackgroundColor(Color.BLACK);
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams (0,100,10);

        int leftMargin = 1;
        int topMargin = 1;
        int rightMargin = 1;
        int bottomMargin = 1;

        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        tableRowParams.weight = 1;


        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(getResources().getColor(R.color.colbg));

            for (int j = 0; j < columnCount; j++) {

                TextView textView = new TextView(this);

                textView.setBackgroundColor(getResources().getColor((R.color.lgray)));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                if (j == 0) {
                    Log.d("TAAG", "Set Row Headers");
                    textView.setText(AppConstants.attentionMarkStudent[i]);
                    textView.setTextSize(15);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
                tableRow.addView(textView, tableRowParams);
            }
            tableLayout.addView(tableRow, tableLayoutParams);
        }


        return tableLayout;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, only finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
