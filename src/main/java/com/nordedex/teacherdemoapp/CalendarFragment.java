/*
 * Shows a teacher a list of calendar events for one class and one month at a time, with arrows to
 * move between months. On creation it fills from_monthdata from a stored JSON string and picks the
 * entry for the device's current month and year. It then requests the teacher's classes, fills the
 * spinner, and loads that month's events for the selected class. The arrows move position_from
 * along from_monthdata and request the new month. The Go button reloads the same month for
 * whichever class the spinner shows. Every calendar response becomes CalenderGetandSet rows, which
 * the inner adapter shows with an expandable description.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarFragment extends Fragment {
    /**
     * Helper whose calls supply the stored calendar-year JSON, the network check and the offline
     * dialog used below.
     */
    GetAllStuff all_stuff;
    TextView top_month, text_no_record, textvline;
    CalenderAdapter adapter;
    Context context;
    ArrayList<CalenderGetandSet> list_data;
    ListView listView;
    /**
     * Month names indexed by the zero-based Calendar.MONTH value, compared with each entry's month
     * name to find today's month.
     */
    String[] monthe = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Day abbreviations indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1
     * (Sunday) to 7 (Saturday).
     */
    String[] days = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    ImageView arrow_next, arrow_previous;
    /**
     * Index into from_monthdata of the month on screen; the arrows move it by one, and it stays 0
     * when no entry matches the current month.
     */
    int position_from = 0;
    /**
     * Month key sent as "month" in every calendar request, built as the entry's month number, a
     * slash and its year text; empty until a month is chosen.
     */
    String selected_mon = "";
    /**
     * Zero-based form of the chosen month's number, so month number 4 gives 3.
     */
    int arrow_month = 0;
    /**
     * Set back to -1 each time a calendar response arrives.
     */
    int selection_postition = -1;
    /**
     * Months that can be browsed, in the order of the stored JSON array; the arrows walk this list
     * by index.
     */
    ArrayList<FromMonthDataDetail> from_monthdata = new ArrayList<>();
    /**
     * Zero-based month and full year read from the device clock when the view is created.
     */
    int currentMonth = 0;
    int currentYear = 0;
    Spinner sp_class;
    Button btn_go;
    /**
     * Keeps the last class-list response array.
     */
    JSONArray getClass = new JSONArray();
    /**
     * Parallel lists filled together: names shown in the spinner and the class ids at the same
     * index, so a spinner position picks the id to send.
     */
    ArrayList<String> ClassList= new ArrayList<>();
    ArrayList<String> ClassList_id= new ArrayList<>();
    /**
     * Class search bar, made visible once the class request is built.
     */
    LinearLayout ll_search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        View v = inflater.inflate(R.layout.activity_calendarfragment, container, false);

        all_stuff = new GetAllStuff();
        context = getActivity();
        text_no_record = (TextView) v.findViewById(R.id.text_no_record);
        top_month = (TextView) v.findViewById(R.id.top_month);
        listView = (ListView) v.findViewById(R.id.list_data);
        arrow_next = (ImageView) v.findViewById(R.id.arrow_next);
        arrow_previous = (ImageView) v.findViewById(R.id.arrow_previous);
        textvline = (TextView) v.findViewById(R.id.textvline);
        sp_class = (Spinner) v.findViewById(R.id.sp_class);
        btn_go = (Button) v.findViewById(R.id.btn_go);
        ll_search = (LinearLayout) v.findViewById(R.id.ll_search);

        // Each object in the stored array must carry value, year, month and fmonth; a failure
        // stops the loop there, keeps the entries already added and is only logged.
        try {
            String cal_year = all_stuff.Get_CalYear(getActivity());
            JSONArray calyear = new JSONArray(cal_year);
            for (int i = 0; i < calyear.length(); i++) {
                from_monthdata.add(new FromMonthDataDetail(calyear.getJSONObject(i).getString("value"),
                        calyear.getJSONObject(i).getString("year"),
                        calyear.getJSONObject(i).getString("month"),
                        calyear.getJSONObject(i).getString("fmonth")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calendar.MONTH is zero-based, so it indexes monthe directly: a clock in April gives 3,
        // and monthe[3] is "April".
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        Log.e("", currentYear + "/" + currentMonth);
        String cyear = Integer.toString(currentYear);

        // Takes the first entry whose month name and year text both match today's, ignoring case,
        // and sets the position, request key and header from it. If none match, the position stays
        // 0, selected_mon stays empty and the header keeps its layout text.
        for (int i = 0; i < from_monthdata.size(); i++) {
            String monthName = from_monthdata.get(i).getOnlyMonth();
            String currentMonthName = monthe[currentMonth];
            String yearText = from_monthdata.get(i).getYear();
            if (monthName.equalsIgnoreCase(currentMonthName) && yearText.equalsIgnoreCase(cyear)) {
                position_from = i;
                selected_mon = from_monthdata.get(i).getMonth_No() + "/" + from_monthdata.get(i).getYear();
                top_month.setText(from_monthdata.get(i).getOnlyMonth() + " " + from_monthdata.get(i).getYear());
                // An entry with month number 4 gives arrow_month 3.
                arrow_month = Integer.parseInt(from_monthdata.get(i).getMonth_No()) - 1;
                break;
            }
        } // end of for

        // The class-list request sends a one-element JSON array holding school id, teacher id and
        // the type derived from the stored user type.
        try {
            // A stored "Class Teacher" maps to "classteacher" and "Teacher" to "teacher"; any
            // other value, or a missing one, sends an empty type.
            SharedPreferences shared = getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
            String prefUserType = shared.getString("user_type", "");

            String user_type = "";
            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
        if(prefUserType.equalsIgnoreCase("Class Teacher")){
            user_type = "classteacher";
        }else if(prefUserType.equalsIgnoreCase("Teacher")) {
            user_type = "teacher";
        }
            ll_search.setVisibility(View.VISIBLE);
            js_obj.put("type",user_type);
            json_array.put(js_obj);
            // The array's JSON text is joined onto the base URL as it stands, so the server reads
            // its parameters from the query string of a GET.
            String url = AppConstants.GetTeacherClass+json_array.toString();
            // A dialog that can't be cancelled blocks input until the response or the error
            // listener dismisses it.
            final ProgressDialog pDialog;
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // Volley delivers both listeners on the main thread, so the views can be changed
            // directly inside them.
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        pDialog.dismiss();
                        // Line breaks are removed and the ends trimmed so the text parses as a
                        // bare JSON array.
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        JSONArray get_res = new JSONArray(aResponse);
                        getClass = get_res;
                        // Each element adds its name and id at the same index, which keeps both
                        // lists aligned with spinner positions. Entries are appended to whatever
                        // the lists already hold.
                        for(int i=0; i<get_res.length();i++){
                            ClassList.add(get_res.getJSONObject(i).getString("class_name").toString());
                            ClassList_id.add(get_res.getJSONObject(i).getString("class_id").toString());
                        }
                        // The first class is the default; a stored class id other than "0" selects
                        // its position instead, and indexOf gives -1 when that id is not in the
                        // list.
                        int index = 0;
                        if (!AppConstants.class_id.equalsIgnoreCase("0")) {
                            index = ClassList_id.indexOf(AppConstants.class_id);
                        }

                        // The spinner shows ClassList, so its positions match ClassList_id one for
                        // one.
                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.days_spinner_item, ClassList);
                        dataAdapter1.setDropDownViewResource(R.layout.day_spinner_item_color);
                        sp_class.setAdapter(dataAdapter1);
                        sp_class.setSelection(index);
                        // The first calendar load uses the class that the spinner shows; a stored
                        // class id missing from the list is sent as it is.
                        getData(index >= 0 && index < ClassList_id.size() ? ClassList_id.get(index) : AppConstants.class_id);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Only a NoConnectionError gets a toast; any other failure is just logged, and the
                // spinner stays empty.
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = error.getMessage();
                    error.printStackTrace();
                    pDialog.dismiss();
                    if (error instanceof NoConnectionError) {
                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The request runs asynchronously, so onCreateView returns and the listeners below are
            // set before the class list arrives.
            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Reloads the month already held in selected_mon for the class at the spinner's position;
        // position_from and the header do not change.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexclass= sp_class.getSelectedItemPosition();
                String clasid=ClassList_id.get(indexclass);
                getData(clasid);
            }
        });
        // Steps back one month when the network is available and the view is not on the first
        // entry, then requests that month for the selected class.
        arrow_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (all_stuff.isNetworkAvailable(getActivity()) == true) {
                        // On the first entry the click does nothing.
                        if (position_from != 0) {

                            // The class id is read from the spinner position through the parallel
                            // id list.
                            int indexclass= sp_class.getSelectedItemPosition();
                            String clasid=ClassList_id.get(indexclass);
                            arrow_previous.setVisibility(View.VISIBLE);

                            JSONArray json_array = new JSONArray();
                            JSONObject js_obj = new JSONObject();
                            js_obj.put("school_id",AppConstants.School_id);
                            js_obj.put("teacher_id",AppConstants.Teacher_id);
                            js_obj.put("class_id",clasid);

                            // The index moves before the header, key and request are built, so all
                            // three describe the new month. From position 2, entry 1 supplies the
                            // header, selected_mon and the "month" field.
                            position_from = position_from - 1;
                            top_month.setText(from_monthdata.get(position_from).getOnlyMonth() + " " + from_monthdata.get(position_from).getYear());
                            selected_mon = from_monthdata.get(position_from).getMonth_No() + "/" + from_monthdata.get(position_from).getYear();
                            arrow_month = Integer.parseInt(from_monthdata.get(position_from).getMonth_No()) - 1;
                            js_obj.put("month",selected_mon);
                            json_array.put(js_obj);
                            String url = AppConstants.Calender_Url+json_array.toString();
                            final ProgressDialog pDialog;
                            pDialog = new ProgressDialog(getActivity());
                            pDialog.setMessage("Loading...");
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            // Handles the response the same way as getData: "0" or "[]" shows the
                            // empty list, "2" changes nothing, and anything else is parsed into
                            // rows.
                            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        pDialog.dismiss();
                                        selection_postition = -1;
                                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                                        try {
                                            if (aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]")) {

                                                text_no_record.setVisibility(View.VISIBLE);
                                                textvline.setVisibility(View.INVISIBLE);
                                                list_data = new ArrayList<>();
                                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());
                                                adapter = new CalenderAdapter(getActivity(), list_data);
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();

                                            } else if (aResponse.equalsIgnoreCase("2")) {
                                            } else {
                                                text_no_record.setVisibility(View.GONE);
                                                textvline.setVisibility(View.VISIBLE);
                                                list_data = new ArrayList<>();
                                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());

                                                JSONArray get_res = new JSONArray(aResponse);
                                                for (int aa = 0; aa < get_res.length(); aa++) {
                                                    String date_no = Date_view(get_res.getJSONObject(aa).getString("event_date"));
                                                    String day_name = Get_Day(get_res.getJSONObject(aa).getString("event_date"));
                                                    String time_data = "";
                                                    if (!get_res.getJSONObject(aa).getString("start_time").equalsIgnoreCase("null") && !get_res.getJSONObject(aa).getString("end_time").equalsIgnoreCase("null")) {
                                                        time_data = Convert24to12(get_res.getJSONObject(aa).getString("start_time")) + " To " + Convert24to12(get_res.getJSONObject(aa).getString("end_time"));
                                                    }
                                                    list_data.add(new CalenderGetandSet(date_no, day_name, get_res.getJSONObject(aa).getString("title"), time_data, get_res.getJSONObject(aa).getString("is_holiday"), get_res.getJSONObject(aa).getString("descr")));
                                                }
                                                adapter = new CalenderAdapter(getActivity(), list_data);
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            } //end of else
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    pDialog.dismiss();
                                    String message = error.getMessage();
                                    error.printStackTrace();
                                    if (error instanceof NoConnectionError && getActivity() != null) {
                                        String eerror = "No internet Access, Check your internet connection.";
                                        Toast.makeText(getActivity() , eerror, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            // The arrow visibility below is updated right away, without waiting
                            // for the response.
                            RequestQueue queue = GetAllStuff.GetQueue(getActivity());
                            queue.add(strReq);

                            // After stepping back, the previous arrow is hidden on the first
                            // entry. The next arrow is always shown, because a later entry now
                            // exists.
                            if (position_from == 0) {
                                arrow_previous.setVisibility(View.INVISIBLE);
                            } else {
                                arrow_previous.setVisibility(View.VISIBLE);
                            }
                            arrow_next.setVisibility(View.VISIBLE);

                        } // end of if

                    } else {


                        // When offline, a dialog appears instead of a request and the position
                        // does not move.
                        all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Steps forward one month, mirroring the previous arrow. On the last entry a click only
        // hides the next arrow and sends nothing.
        arrow_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (all_stuff.isNetworkAvailable(getActivity()) == true) {

                        // finalpos is the last valid index; with 12 entries it is 11.
                        int finalpos = from_monthdata.size() - 1;
                        if (position_from == finalpos) {
                            arrow_next.setVisibility(View.INVISIBLE);
                        } else {
                            int indexclass= sp_class.getSelectedItemPosition();
                            // The class id comes from the spinner position, read before the step.
                            String clasid=ClassList_id.get(indexclass);

                            arrow_previous.setVisibility(View.VISIBLE);
                            JSONArray json_array = new JSONArray();
                            JSONObject js_obj = new JSONObject();
                            js_obj.put("school_id",AppConstants.School_id);
                            js_obj.put("teacher_id",AppConstants.Teacher_id);
                            js_obj.put("class_id",clasid);

                            // The index moves before the request is built. With 12 entries, going
                            // from 10 to 11 reaches finalpos, so the next arrow is hidden after
                            // this request is queued.
                            position_from = position_from + 1;
                            top_month.setText(from_monthdata.get(position_from).getOnlyMonth() + " " + from_monthdata.get(position_from).getYear());
                            selected_mon = from_monthdata.get(position_from).getMonth_No() + "/" + from_monthdata.get(position_from).getYear();
                            arrow_month = Integer.parseInt(from_monthdata.get(position_from).getMonth_No()) - 1;
                            js_obj.put("month",selected_mon);
                            json_array.put(js_obj);
                            String url = AppConstants.Calender_Url+json_array.toString();
                            final ProgressDialog pDialog;
                            pDialog = new ProgressDialog(getActivity());
                            pDialog.setMessage("Loading...");
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            // Response handling matches getData.
                            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        pDialog.dismiss();
                                        selection_postition = -1;
                                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                                        try {
                                            if (aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]")) {

                                                text_no_record.setVisibility(View.VISIBLE);
                                                textvline.setVisibility(View.INVISIBLE);
                                                list_data = new ArrayList<>();
                                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());
                                                adapter = new CalenderAdapter(getActivity(), list_data);
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();

                                            } else if (aResponse.equalsIgnoreCase("2")) {
                                            } else {
                                                text_no_record.setVisibility(View.GONE);
                                                textvline.setVisibility(View.VISIBLE);
                                                list_data = new ArrayList<>();
                                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());

                                                JSONArray get_res = new JSONArray(aResponse);
                                                for (int aa = 0; aa < get_res.length(); aa++) {
                                                    String date_no = Date_view(get_res.getJSONObject(aa).getString("event_date"));
                                                    String day_name = Get_Day(get_res.getJSONObject(aa).getString("event_date"));
                                                    String time_data = "";
                                                    if (!get_res.getJSONObject(aa).getString("start_time").equalsIgnoreCase("null") && !get_res.getJSONObject(aa).getString("end_time").equalsIgnoreCase("null")) {
                                                        time_data = Convert24to12(get_res.getJSONObject(aa).getString("start_time")) + " To " + Convert24to12(get_res.getJSONObject(aa).getString("end_time"));
                                                    }
                                                    list_data.add(new CalenderGetandSet(date_no, day_name, get_res.getJSONObject(aa).getString("title"), time_data, get_res.getJSONObject(aa).getString("is_holiday"), get_res.getJSONObject(aa).getString("descr")));
                                                }
                                                adapter = new CalenderAdapter(getActivity(), list_data);
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            } //end of else
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    pDialog.dismiss();
                                    String message = error.getMessage();
                                    error.printStackTrace();
                                    if (error instanceof NoConnectionError && getActivity() != null) {
                                        String eerror = "No internet Access, Check your internet connection.";
                                        Toast.makeText(getActivity() , eerror, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            RequestQueue queue = GetAllStuff.GetQueue(getActivity());
                            queue.add(strReq);

                            // Moving forward always leaves an earlier entry, so the previous arrow
                            // shows unless the list has a single entry at index 0.
                            if (position_from == 0) {
                                arrow_previous.setVisibility(View.INVISIBLE);
                            } else {
                                arrow_previous.setVisibility(View.VISIBLE);
                            }
                            if (position_from == finalpos) {
                                arrow_next.setVisibility(View.INVISIBLE);
                            } else {
                                arrow_next.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {


                        // When offline, a dialog appears and position_from keeps its value.
                        all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }
    /**
     * Returns the third dash-separated part of a "yyyy-MM-dd" string, which is the day of the
     * month as text with any leading zero kept; "yyyy-MM-07" gives "07".
     */
    public String Date_view(String date_get) {
        String date = "";
        date = date_get.split("-")[2];
        return date;
    }

    /**
     * Parses a "yyyy-MM-dd" string and maps its weekday to the days array. If parsing fails, the
     * date stays new Date(), so the current day's name is returned. Any other exception leaves the
     * result empty.
     */
    public String Get_Day(String date_day) {
        Calendar calendar = Calendar.getInstance();
        String dayget = "";
        Date date = new Date();
        try {
            // The pattern has no locale argument, so the default locale and lenient parsing apply.
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = date_format.parse(date_day);
            } catch (Exception e) {
                e.printStackTrace();
            }
            calendar.setTime(date);
            Log.e("Day no", "" + calendar.get(Calendar.DAY_OF_WEEK));
            // DAY_OF_WEEK 1 (Sunday) gives index 0, "SUN"; 7 gives index 6, "SAT".
            int i = ((calendar.get(Calendar.DAY_OF_WEEK)) - 1);
            dayget = days[(calendar.get(Calendar.DAY_OF_WEEK)) - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayget;
    }

    /**
     * Reformats an "HH:mm:ss" time into a 12-hour clock, so "14:30:00" becomes "02:30 PM", with
     * the AM/PM marker taken from the default locale. Text that does not match the pattern, such
     * as "14:30" without seconds, makes parse throw, and the result is then "".
     */
    public static String Convert24to12(String time) {
        String convertedTime = "";
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = parseFormat.parse(time);
            convertedTime = displayFormat.format(date);
            System.out.println("convertedTime : " + convertedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedTime;
    }
    /**
     * Requests the events for the given class and the month in selected_mon, and rebuilds the list
     * from the reply. Both the startup path and the Go button reach the calendar endpoint through
     * here. selected_mon must already be set, because it is read when the request is built.
     */
    public void getData(String classid) {
        try {

            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            js_obj.put("class_id",classid);
            // selected_mon is read now, so a month change after this call does not alter this
            // request.
            js_obj.put("month", selected_mon);

            json_array.put(js_obj);
            String url = AppConstants.Calender_Url + json_array.toString();
            final ProgressDialog pDialog;
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            // The dialog stays until one of the two listeners runs.
            pDialog.show();
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        pDialog.dismiss();
                        // Reset on every reply, before the body is examined.
                        selection_postition = -1;
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        try {
                            // A reply of "0" or "[]" means no events. It shows the no-record text,
                            // hides textvline and installs an adapter over an empty list, clearing
                            // any rows from the previous month.
                            if (aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]")) {

                                text_no_record.setVisibility(View.VISIBLE);
                                textvline.setVisibility(View.INVISIBLE);
                                list_data = new ArrayList<>();
                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());
                                adapter = new CalenderAdapter(getActivity(), list_data);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else if (aResponse.equalsIgnoreCase("2")) {
                            } else {
                                text_no_record.setVisibility(View.GONE);
                                textvline.setVisibility(View.VISIBLE);
                                list_data = new ArrayList<>();
                                int month_nor = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                                int year_from = Integer.parseInt(from_monthdata.get(position_from).getYear());

                                // Every element needs event_date, start_time, end_time, title,
                                // is_holiday and descr. A missing key throws before setAdapter is
                                // reached, so the rows already on screen stay.
                                JSONArray get_res = new JSONArray(aResponse);
                                for (int aa = 0; aa < get_res.length(); aa++) {
                                    String date_no = Date_view(get_res.getJSONObject(aa).getString("event_date"));
                                    String day_name = Get_Day(get_res.getJSONObject(aa).getString("event_date"));
                                    String time_data = "";
                                    // On Android, getString returns a JSON null as the text
                                    // "null", so a time range is shown only when both ends are
                                    // real values.
                                    if (!get_res.getJSONObject(aa).getString("start_time").equalsIgnoreCase("null") && !get_res.getJSONObject(aa).getString("end_time").equalsIgnoreCase("null")) {
                                        // Start "09:00:00" and end "10:30:00" give "09:00 AM To
                                        // 10:30 AM".
                                        time_data = Convert24to12(get_res.getJSONObject(aa).getString("start_time")) + " To " + Convert24to12(get_res.getJSONObject(aa).getString("end_time"));
                                    }
                                    // The date parts come from event_date through Date_view and
                                    // Get_Day. The adapter later colours the title by is_holiday
                                    // and uses descr for the expandable details.
                                    list_data.add(new CalenderGetandSet(date_no, day_name, get_res.getJSONObject(aa).getString("title"), time_data, get_res.getJSONObject(aa).getString("is_holiday"), get_res.getJSONObject(aa).getString("descr")));
                                }
                                // A new adapter is built over the fresh list on each reply rather
                                // than updating the old one, so the old list is simply dropped.
                                adapter = new CalenderAdapter(getActivity(), list_data);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } //end of else
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // The getActivity check skips the toast when the fragment is no longer attached.
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    String message = error.getMessage();
                    error.printStackTrace();
                    if (error instanceof NoConnectionError && getActivity() != null) {
                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(getActivity() , eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The request is queued and the method returns at once; the listeners above run later.
            RequestQueue queue = GetAllStuff.GetQueue(getActivity());
            queue.add(strReq);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Row adapter for the event list. It is an inner class so it can call the fragment's
     * getResources for the title colours. Each row caches its views in a ViewHolder. A checkbox
     * expands the description and saves its state in the item through setSelected, so a recycled
     * row shows the right state for the item it now displays.
     */
    public class CalenderAdapter extends ArrayAdapter<CalenderGetandSet> {
        Context context;
        Intent msg;
        ArrayList<CalenderGetandSet> Items;
        private LayoutInflater mInflater;

        public CalenderAdapter(Context context, ArrayList<CalenderGetandSet> Items) {
            super(context, R.layout.calender_list_row, Items);
            this.context = context;
            this.Items = Items;
            // The inflater is taken from the context once and reused for every new row.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;


            // Only a freshly inflated row looks up its views and gets a checkbox listener; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {


                // The row is inflated without a parent, so ListView supplies its layout params.
                convertView = mInflater.inflate(R.layout.calender_list_row, null);
                vh = new ViewHolder();

                vh.day_no = (TextView) convertView.findViewById(R.id.date_no);
                vh.day_txt = (TextView) convertView.findViewById(R.id.day_txt);
                vh.event_title = (TextView) convertView.findViewById(R.id.event_title);
                vh.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
                vh.time_icon = (ImageView) convertView.findViewById(R.id.time_event);
                vh.txt_view_desc = (CheckBox) convertView.findViewById(R.id.txt_view_desc);
                vh.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
                vh.ll_expand_descr = (LinearLayout) convertView.findViewById(R.id.ll_expand_descr);



                // The listener captures this row's holder, so it always changes the label and
                // panel of the row it belongs to.
                final ViewHolder holder = vh;
                vh.txt_view_desc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // The position comes from the checkbox tag, which is rewritten on every
                        // getView call. After recycling, a click therefore updates the item the
                        // row now shows, not the one it was first built for.
                        int getPosition = (Integer) buttonView.getTag();
                        Items.get(getPosition).setSelected(buttonView.isChecked());
                        if (buttonView.isChecked()) {
                            holder.txt_view_desc.setText("Hide Details");
                            holder.ll_expand_descr.setVisibility(View.VISIBLE);

                        } else {
                            holder.txt_view_desc.setText("Show Details");
                            holder.ll_expand_descr.setVisibility(View.GONE);
                        }

                    }
                });

                // The holder is the view's main tag; the checkbox is also stored under its own id
                // as a keyed tag.
                convertView.setTag(vh);
                convertView.setTag(R.id.txt_view_desc, vh.txt_view_desc);

            } else {

                vh = (ViewHolder) convertView.getTag();
            }
            // The tag is set before setChecked below. That call fires the listener when the state
            // changes, and the listener must then write to the current item.
            vh.txt_view_desc.setTag(position);


            try {
                vh.day_no.setText(Items.get(position).getDate_No());
                vh.day_txt.setText(Items.get(position).getDay_Name());
                String title = Items.get(position).getEvent_title();
                // Title and description are rendered as HTML, so markup in the server text is
                // shown formatted.
                vh.event_title.setText(Html.fromHtml(title));
                vh.time_txt.setText(Items.get(position).getTime_Event());
                // An empty or "null" time hides both the clock icon and the text. INVISIBLE keeps
                // their space, so rows stay aligned.
                if (Items.get(position).getTime_Event().equalsIgnoreCase("")   || Items.get(position).getTime_Event().equalsIgnoreCase("null")) {
                    vh.time_icon.setVisibility(View.INVISIBLE);
                    vh.time_txt.setVisibility(View.INVISIBLE);
                } else {
                    vh.time_icon.setVisibility(View.VISIBLE);
                    vh.time_txt.setVisibility(View.VISIBLE);
                }

                // An is_holiday value of "1" colours the title red; any other value, including a
                // missing flag, uses the blue colour.
                if (Items.get(position).getIs_Holiday().equalsIgnoreCase("1")) {
                    vh.event_title.setTextColor(getResources().getColor(R.color.red));
                } else {
                    vh.event_title.setTextColor(getResources().getColor(R.color.txt_blue));
                }

                // The details checkbox appears only when the description is non-empty. When it is
                // empty the checkbox is made INVISIBLE and the description text cleared.
                if (!Items.get(position).getcal_descr().equals("")) {
                    vh.txt_view_desc.setVisibility(View.VISIBLE);
                    String desc = Items.get(position).getcal_descr();
                    vh.txt_description.setText(Html.fromHtml(desc));
                } else {
                    vh.txt_view_desc.setVisibility(View.INVISIBLE);
                    vh.txt_description.setText("");
                }
                // Restores the item's saved expand state. When this differs from the recycled
                // checkbox, the listener runs and sets the label and panel to match.
                vh.txt_view_desc.setChecked(Items.get(position).isSelected());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Finds the same row views as getView and stores a new holder as the row's tag, without
         * attaching the checkbox listener.
         */
        private void setViewHolder(View rowView) {

            ViewHolder vh = new ViewHolder();

            vh.day_no = (TextView) rowView.findViewById(R.id.date_no);
            vh.day_txt = (TextView) rowView.findViewById(R.id.day_txt);
            vh.event_title = (TextView) rowView.findViewById(R.id.event_title);
            vh.time_txt = (TextView) rowView.findViewById(R.id.time_txt);
            vh.time_icon = (ImageView) rowView.findViewById(R.id.time_event);
            vh.txt_view_desc = (CheckBox) rowView.findViewById(R.id.txt_view_desc);
            vh.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
            vh.ll_expand_descr = (LinearLayout) rowView.findViewById(R.id.ll_expand_descr);

            rowView.setTag(vh);

        }


        /**
         * Caches the views of one inflated row, so findViewById runs once per row instead of on
         * every bind.
         */
        private class ViewHolder {
            public TextView day_no;
            public TextView day_txt;
            public TextView event_title;
            public TextView time_txt;
            public TextView txt_description;
            public ImageView time_icon;
            public CheckBox txt_view_desc;
            public LinearLayout ll_expand_descr;


        }

    }

}
