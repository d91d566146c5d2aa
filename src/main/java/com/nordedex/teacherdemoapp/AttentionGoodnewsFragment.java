/*
 * Lets a teacher choose a class, a division and some students, pick Good news or Attention, then
 * load the remark parameters and open AtteitionGoodNewsSpinner. Each choice is a three-step chain
 * of GET requests built as an endpoint plus a JSON array: onCreateView loads the classes, picking
 * a class loads its divisions, and picking a division loads its students. The fragment's fields
 * hold the shared state: parallel name lists and JSON arrays for the lists, a working tick set and
 * a committed tick set for students, and the chosen ids. Each earlier choice clears every later
 * one. Continue checks all the choices and stores the parameters and chosen students in static
 * AppConstants fields before starting the next screen.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordedex.teacherdemoapp.arraylists.CustomArrayLists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every selection lives in fields, not in the views, so the click handlers, the Volley callbacks
 * and the inner adapter all read and write the same state.
 */
public class AttentionGoodnewsFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView and used for every dialog, progress dialog and
     * request queue below.
     */
    Context context;
    TextView class_txt;
    TextView to_division;
    TextView parent_txt;
    TextView commtype_txt;

    Button btn_continue;

    /**
     * Class names shown in the class picker, filled in the same order as getClass so that a picker
     * position also indexes getClass.
     */
    ArrayList<String> ClassList = new ArrayList<String>();
    /**
     * Division aliases for the division picker, kept in step with getDivision in the same way; it
     * is replaced with an empty list whenever a new class is picked.
     */
    ArrayList<String> DivisionList = new ArrayList<String>();
    /**
     * Working set of ticked student ids while the student dialog is open; the adapter's icon
     * clicks add and remove ids here.
     */
    ArrayList<String> check_id = new ArrayList<String>();
    /**
     * Committed student ids, rebuilt by the dialog's Continue button in student-list order;
     * Continue on the fragment refuses to proceed while this is empty.
     */
    ArrayList<String> checkStud_id = new ArrayList<String>();
    /**
     * Names matching checkStud_id position by position, filled in the same loop.
     */
    ArrayList<String> checkStud_name = new ArrayList<String>();
    /**
     * Committed copy of the tick set; the next opening of the student dialog starts check_id from
     * this.
     */
    ArrayList<String> final_id = new ArrayList<String>();
    /**
     * Students of the chosen class and division, replaced by each student-list response and passed
     * to the student dialog.
     */
    ArrayList<CommunicationParentGetSet> studparentlist = new ArrayList<CommunicationParentGetSet>();

    /**
     * An empty string means no class chosen; every guard below compares against "" with
     * equalsIgnoreCase.
     */
    String ClassID_pass="";
    String DivisionID_pass="";

    /**
     * Raw class response, kept so that a picker position can be turned back into its class_id.
     */
    JSONArray getClass=new JSONArray();
    JSONArray getDivision=new JSONArray();

    GetAllStuff all_stuff;

    private RadioGroup radioGroup;
    private RadioButton radioButton;

    StudParentAdapter spadapter;
    /**
     * Set only by the radio group listener, to "goodnews" or "attention".
     */
    String remarkType="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.attention_goodnws_fragment, container, false);

        // getActivity() is read once here, and the captured context is used later even from
        // network callbacks.
        context=getActivity();
        all_stuff=new GetAllStuff();

        class_txt =(TextView) v.findViewById(R.id.class_txt);
        to_division =(TextView) v.findViewById(R.id.to_division);
        parent_txt =(TextView) v.findViewById(R.id.parent_txt);

        btn_continue=(Button) v.findViewById(R.id.btn_continue);

        radioGroup=(RadioGroup)v.findViewById(R.id.radiogroup);

        try {
            //get from Share Preference
            SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // Falls back to an empty string when no user_type was saved, which leaves user_type
            // empty below.
            String userTypePref = myPrefs.getString("user_type", "");

            String user_type="";

            JSONArray json_array=new JSONArray();
            JSONObject js_obj=new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            // The saved label is mapped to the server's type value, for example "Class Teacher"
            // becomes "classteacher" and "Teacher" becomes "teacher". Any other label sends an
            // empty type.
            if(userTypePref.equalsIgnoreCase("Class Teacher"))
            {
                user_type="classteacher";
            }
            else
            if(userTypePref.equalsIgnoreCase("Teacher"))
            {
                user_type="teacher";
            }
            js_obj.put("type",user_type);
            json_array.put(js_obj);

            // The JSON array text is appended straight onto the endpoint, giving something like
            // GetTeacherClass + [{"school_id":..,"teacher_id":..,"type":"teacher"}].
            String url= AppConstants.GetTeacherClass+json_array.toString();

            // Not cancelable, so the user cannot reach the class picker until the response or the
            // error listener dismisses it.
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.GET,url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                pDialog.dismiss();

                                // Line breaks are removed and the text trimmed before parsing, so
                                // a response split across lines or padded with whitespace still
                                // parses as one JSON array.
                                String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                JSONArray get_res = new JSONArray(aResponse);

                                // getClass and ClassList are filled from the same array in the
                                // same order, which keeps picker positions and JSON indexes in
                                // step.
                                getClass = get_res;
                                for (int i = 0; i < get_res.length(); i++) {
                                    ClassList.add(get_res.getJSONObject(i).getString("class_name").toString());
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a NoConnectionError produces a toast. Any other failure just closes the
                    // progress dialog and prints the stack trace, leaving ClassList empty.
                    String message = error.getMessage();
                    error.printStackTrace();
                    pDialog.dismiss();
                    // getActivity() can be null when the fragment has been detached before the
                    // callback arrives, so the toast is skipped then.
                    if (error instanceof NoConnectionError && getActivity() != null) {
                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Adding the request starts it, and the listeners above run later when it completes.
            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // remarkType stays empty until a radio button is chosen, and Continue refuses to proceed
        // while it is empty.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioGN) {
                    remarkType="goodnews";
                } else if (checkedId == R.id.radioATT) {
                    remarkType="attention";
                }
            }
        });

        // The class picker shows whatever ClassList holds when it is tapped, so it is empty until
        // the class response has arrived.
        class_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogClassType(context,ClassList);
            }
        });

        to_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Divisions depend on the class, so the picker is refused until a class has been
                // chosen.
                if (ClassID_pass.equalsIgnoreCase("")) {
                    all_stuff.DailogShow("Alert!", "Please select class.", context);
                }
                else
                {
                    DailogDivisionType(context, DivisionList);
                }
            }
        });

        parent_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both-missing is checked first so that the user gets one message naming both
                // fields, not just the class.
                if (ClassID_pass.equalsIgnoreCase("") && DivisionID_pass.equalsIgnoreCase("")) {
                    all_stuff.DailogShow("Alert!", "Please select class and division.", context);
                }
                else
                if (ClassID_pass.equalsIgnoreCase("")) {
                    all_stuff.DailogShow("Alert!", "Please select class.", context);
                }
                else
                if (DivisionID_pass.equalsIgnoreCase("")) {
                    all_stuff.DailogShow("Alert!", "Please select division.", context);
                }
                else {
                    // check_id is rebuilt as a new list copied from final_id, so ticks made during
                    // an earlier cancelled session are dropped and the dialog reopens showing only
                    // committed choices.
                    if (final_id.size() > 0) {
                        check_id = new ArrayList<String>();
                        for (int ss = 0; ss < final_id.size(); ss++) {
                            check_id.add(final_id.get(ss));
                        }
                    } else {
                        check_id = new ArrayList<String>();
                    }
                    DailogStudParentType(context, studparentlist);
                }
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The checks run in the order class, division, students, type, and only the
                    // first failing one is reported.
                    if (ClassID_pass.equalsIgnoreCase("")) {
                        all_stuff.DailogShow("Error!", "Class should not be blank.", context);
                    }
                    else if (DivisionID_pass.equalsIgnoreCase("")) {
                        all_stuff.DailogShow("Error!", "Division should not be blank.", context);
                    }
                    else if (checkStud_id.size() <= 0) {
                        all_stuff.DailogShow("Error!", "Please select student.", context);
                    }
                    else if (remarkType.equalsIgnoreCase("")) {
                        all_stuff.DailogShow("Error!", "Please select Good news or Attention.", context);
                    }
                    else
                    {
                        JSONArray final_parent = new JSONArray();

                        JSONArray final_send = new JSONArray();
                        JSONObject final_obj = new JSONObject();

                        // Only the class and the remark type are sent; the division and students
                        // travel on through the intent extras and AppConstants.
                        final_obj.put("class_id", ClassID_pass);
                        final_obj.put("type", remarkType);
                        final_send.put(final_obj);

                        String url = AppConstants.GetAttentionoGoodnesparameter + final_send.toString();

                        Log.e("URL: ", "++++++++++ " + url);

                        final ProgressDialog pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);
                        pDialog.show();

                        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            pDialog.dismiss();

                                            String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                            // A bare "0" response means the class has no
                                            // parameters for this type, so nothing is cleared or
                                            // launched.
                                            if(aResponse.equalsIgnoreCase("0"))
                                            {
                                                all_stuff.DailogShow("Error!","No Parameters for selected class.Please try again.",context);
                                            }
                                            else
                                            {
                                                // The shared list is emptied before filling, so
                                                // add(i, ...) below always inserts at the current
                                                // end and the list ends up with exactly one entry
                                                // per parameter.
                                                if (!AppConstants.NewArrayList.isEmpty()) {
                                                    AppConstants.NewArrayList.clear();
                                                }

                                                // If parsing fails here, NewArrayList has already
                                                // been cleared, the catch prints the error, and no
                                                // activity is started.
                                                JSONArray get_res = new JSONArray(aResponse);

                                                // The committed student names and ids are published
                                                // as new arrays, so later edits to the fragment's
                                                // lists do not change what the next screen reads.
                                                AppConstants.attentionMarkStudent=checkStud_name.toArray(new String[0]);
                                                AppConstants.attentionMarkStudentid=checkStud_id.toArray(new String[0]);

                                                if (!AppConstants.cbDatavalue.isEmpty()) {
                                                    AppConstants.cbDatavalue.clear();
                                                }

                                                // The name and id arrays are sized to the response
                                                // and filled by the same index, so
                                                // attentionparaName[i] and attentionparaId[i]
                                                // describe the same parameter.
                                                AppConstants.attentionparaName = new String[get_res.length()];
                                                AppConstants.attentionparaId = new String[get_res.length()];

                                                for (int i = 0; i < get_res.length(); i++) {
                                                    AppConstants.attentionparaName[i] = get_res.getJSONObject(i).getString("parameter");
                                                    AppConstants.attentionparaId[i] = get_res.getJSONObject(i).getString("parameter_id");

                                                    AppConstants.NewArrayList.add(i, get_res.getJSONObject(i).getString("parameter"));
                                                    // Each parameter also becomes a CustomArrayLists
                                                    // entry built with false as its second argument.
                                                    AppConstants.cbDatavalue.add(new CustomArrayLists(get_res.getJSONObject(i).getString("parameter"),false));
                                                }

                                                // The class id, division id and remark type go along
                                                // as extras, while the parameter and student data
                                                // are read from AppConstants.
                                                Intent i = new Intent(getActivity(), AtteitionGoodNewsSpinner.class);
                                                i.putExtra("classid", ClassID_pass);
                                                i.putExtra("div", DivisionID_pass);
                                                i.putExtra("type", remarkType);
                                                startActivity(i);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String message = error.getMessage();
                                error.printStackTrace();
                                pDialog.dismiss();
                                if (error instanceof NoConnectionError && getActivity() != null) {
                                    String eerror = "No internet Access, Check your internet connection.";
                                    Toast.makeText(getActivity(), eerror, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        RequestQueue queue = GetAllStuff.GetQueue(context);
                        queue.add(strReq);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Shows the classes in a list dialog. Picking one clears every later selection, records the
     * class id, and starts the division request before closing the dialog.
     */
    public void DailogClassType(Context mcontext, ArrayList<String> claslist)
    {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.class_layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            ListView listview_11 = (ListView) dialog.findViewById(R.id.listView_ctype);
            final TextView title = (TextView) dialog.findViewById(R.id.title_lbl);
            title.setText("Select Class");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.class_layout_item, claslist);
            listview_11.setAdapter(adapter);

            TextView cancelbtn_to = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
            cancelbtn_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            listview_11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    // DivisionList is replaced rather than cleared, so any adapter still holding
                    // the old list is not affected, and the response below appends to the new
                    // list.
                    DivisionList = new ArrayList<String>();
                    DivisionID_pass = "";
                    to_division.setText("");

                    // A new class clears all student state as well as the division, because those
                    // belong to the old class.
                    studparentlist = new ArrayList<CommunicationParentGetSet>();
                    check_id = new ArrayList<String>();
                    checkStud_id = new ArrayList<String>();
                    checkStud_name = new ArrayList<String>();
                    final_id = new ArrayList<String>();
                    parent_txt.setText("");

                    try {
                        // The position in ClassList is used as an index into getClass, which holds
                        // because both were filled in the same order.
                        ClassID_pass = getClass.getJSONObject(position).getString("class_id").toString();
                        class_txt.setText(((TextView) itemView).getText().toString());

                        JSONArray json_array = new JSONArray();
                        JSONObject js_obj = new JSONObject();
                        js_obj.put("school_id", AppConstants.School_id);
                        js_obj.put("teacher_id", AppConstants.Teacher_id);
                        js_obj.put("class_id", ClassID_pass);
                        json_array.put(js_obj);

                        String url = AppConstants.GetTeacherDivision + json_array.toString();

                        // The dialog is built here but shown only just before the request is
                        // queued, once building the URL has not thrown.
                        final ProgressDialog pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);

                        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            pDialog.dismiss();

                                            String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                            JSONArray get_res = new JSONArray(aResponse);

                                            // getDivision is replaced by the response while
                                            // DivisionList starts empty, so the two stay aligned
                                            // by index for the division picker.
                                            getDivision = get_res;
                                            for (int i = 0; i < get_res.length(); i++) {
                                                DivisionList.add(get_res.getJSONObject(i).getString("division_alias").toString());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String message = error.getMessage();
                                error.printStackTrace();
                                pDialog.dismiss();
                                if (error instanceof NoConnectionError && getActivity() != null) {
                                    String eerror = "No internet Access, Check your internet connection.";
                                    Toast.makeText(getActivity(), eerror, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        RequestQueue queue = GetAllStuff.GetQueue(context);
                        pDialog.show();
                        queue.add(strReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The class picker closes even if building the request threw, and the class
                    // text and id may already have been updated by then.
                    dialog.cancel();
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same list dialog as the class picker, titled for divisions. Picking one clears the student
     * selection, records the division id, and requests the students for the chosen class and
     * division.
     */
    public void DailogDivisionType(Context mcontext, ArrayList<String> divisionlist)
    {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.class_layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            ListView listview_11 = (ListView) dialog.findViewById(R.id.listView_ctype);
            final TextView title = (TextView) dialog.findViewById(R.id.title_lbl);
            title.setText("Select Division");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.class_layout_item, divisionlist);
            listview_11.setAdapter(adapter);

            TextView cancelbtn_to = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
            cancelbtn_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            listview_11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    // A different division means a different student list, so the working and
                    // committed tick sets are cleared.
                    studparentlist = new ArrayList<CommunicationParentGetSet>();
                    check_id = new ArrayList<String>();
                    checkStud_id = new ArrayList<String>();
                    checkStud_name = new ArrayList<String>();
                    final_id = new ArrayList<String>();
                    parent_txt.setText("");

                    try {

                        // Like the class picker, this relies on DivisionList and getDivision
                        // sharing one order.
                        DivisionID_pass = getDivision.getJSONObject(position).getString("division_id").toString();
                        to_division.setText(((TextView) itemView).getText().toString());

                        JSONArray json_array = new JSONArray();
                        JSONObject js_obj = new JSONObject();
                        js_obj.put("school_id", AppConstants.School_id);
                        js_obj.put("teacher_id", AppConstants.Teacher_id);
                        js_obj.put("class_id", ClassID_pass);
                        js_obj.put("division_id", DivisionID_pass);
                        json_array.put(js_obj);

                        String url = AppConstants.getStudentList + json_array.toString();

                        final ProgressDialog pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);

                        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            pDialog.dismiss();

                                            String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                            JSONArray get_stud = new JSONArray(aResponse);

                                            // Only the first element of the response is read, and
                                            // the students come from its "student_data" array.
                                            JSONArray stud_array = get_stud.getJSONObject(0).getJSONArray("student_data");

                                            // A fresh list is built, so the dialog and adapter
                                            // already holding the previous list keep it unchanged.
                                            studparentlist = new ArrayList<CommunicationParentGetSet>();

                                            for (int i = 0; i < stud_array.length(); i++) {
                                                // The display name joins first_name and last_name
                                                // with a single space, for example "Asha" and "Rao"
                                                // become "Asha Rao".
                                                String sname=stud_array.getJSONObject(i).getString("first_name").toString()+" "+stud_array.getJSONObject(i).getString("last_name").toString();

                                                studparentlist.add(new CommunicationParentGetSet(stud_array.getJSONObject(i).getString("id").toString(),
                                                        sname,
                                                        stud_array.getJSONObject(i).getString("parent_id").toString()));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String message = error.getMessage();
                                error.printStackTrace();
                                pDialog.dismiss();
                                if (error instanceof NoConnectionError && getActivity() != null) {
                                    String eerror = "No internet Access, Check your internet connection.";
                                    Toast.makeText(getActivity(), eerror, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        RequestQueue queue = GetAllStuff.GetQueue(context);
                        pDialog.show();
                        queue.add(strReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Student picker. Ticks only change check_id. Continue commits them into final_id,
     * checkStud_id and checkStud_name. Cancel commits nothing, and the next opening rebuilds
     * check_id from final_id.
     */
    public void DailogStudParentType(Context mcontext, ArrayList<CommunicationParentGetSet> data_get)
    {
        // The dialog and adapter both work on data_get, which is the studparentlist in place when
        // the parent field was tapped.
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.communication_studparent_layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            TextView view = (TextView) dialog.findViewById(R.id.title_lbl);

            TextView contbtn = (TextView) dialog.findViewById(R.id.contbtn);
            contbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("click", "ok click");

                    // At least one tick is required. Otherwise a toast is shown and the dialog
                    // stays open with nothing committed.
                    if (check_id.size() > 0) {

                        checkStud_id = new ArrayList<String>();
                        checkStud_name = new ArrayList<String>();
                        // final_id is a separate copy, not the check_id list itself, so ticks made
                        // in a later session cannot change the committed set until that session's
                        // Continue.
                        final_id = new ArrayList<String>();
                        for (int ss = 0; ss < check_id.size(); ss++) {
                            final_id.add(check_id.get(ss));
                        }

                        // Collect ids and names of the ticked students
                        for (int u = 0; u < data_get.size(); u++) {
                            // Walking data_get rather than final_id keeps the committed ids in
                            // list order and drops any id not in the current student list.
                            if (final_id.contains(data_get.get(u).getStudId())) {
                                checkStud_id.add(data_get.get(u).getStudId());
                                checkStud_name.add(data_get.get(u).getStudname());
                            }
                        }
                        // For example, if final_id is ["12","15"] and data_get holds ids
                        // "15","12","20", then checkStud_id becomes ["15","12"] and the field
                        // shows "2 Selected".
                        String tempdata = checkStud_id.size() + " Selected";
                        parent_txt.setText(tempdata);

                        dialog.cancel();
                    } else {
                        Toast.makeText(mcontext, "Please select Student.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
            cancellbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("click", "cancel click");
                    dialog.cancel();
                }
            });

            ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
            // A new adapter is made for each opening over the current data_get, and it reads
            // check_id to draw each tick box.
            spadapter = new StudParentAdapter(mcontext, data_get);
            listview_mon.setAdapter(spadapter);
            spadapter.notifyDataSetChanged();
            // Tapping a row does nothing; a student is ticked or unticked only through the row's
            // icon.
            listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * As an inner class the adapter reads and changes the fragment's check_id directly, so its
     * ticks are visible to the dialog's Continue handler.
     */
    public class StudParentAdapter extends BaseAdapter {
        Context context;
        Intent msg;
        ArrayList<CommunicationParentGetSet> Items;
        private LayoutInflater mInflater;

        public StudParentAdapter(Context context, ArrayList<CommunicationParentGetSet> Items) {
            this.context = context;
            this.Items = Items;
            // The inflater is taken from the given context and reused for every new row.
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("NewApi")
        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so the title, the click listener and the tick image are all set again
         * on each call for the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            final ViewHolder vh;
            // A row is inflated and given a holder only when no recycled view is passed in;
            // recycled rows reuse the holder stored in their tag.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.comm_studparent_list_row, parent,false);
                setViewHolder(rowView);
            }
            vh = (ViewHolder) rowView.getTag();
            try {
                vh.header_title.setText(Items.get(position).getStudname());

                // The listener captures this call's position and holder, so a recycled row toggles
                // the student it now shows, not the one it showed before.
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unticking removes the first id that matches ignoring case and then
                        // stops, so a duplicate entry would need a second tap to remove.
                        if (check_id.contains(Items.get(position).getStudId())) {
                            for (int u = 0; u < check_id.size(); u++) {
                                if (check_id.get(u).equalsIgnoreCase(Items.get(position).getStudId())) {
                                    check_id.remove(u);

                                    vh.icon.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.box_unselected));
                                    break;
                                }
                            }
                        } else {
                            check_id.add(Items.get(position).getStudId());
                            vh.icon.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.box_selected));
                        }
                    }
                });

                // The image is set from check_id on every bind, because a recycled row may still
                // show the previous student's tick state.
                if (check_id.contains(Items.get(position).getStudId())) {
                    vh.icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.box_selected));
                } else {
                    vh.icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.box_unselected));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        /**
         * Looks up the title and icon views once per inflated row and stores them in the row's tag
         * for getView to reuse.
         */
        private void setViewHolder(View rowView) {
            final ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
            vh.icon = (ImageView) rowView.findViewById(R.id.selection_img);
            rowView.setTag(vh);
        }

        /**
         * Holds the two views a row needs so that getView does not search the row again on each
         * bind.
         */
        private class ViewHolder {
            public TextView header_title;
            public ImageView icon;
        }
    }

}
