/*
 * Loads the students of one class division from a server into a list, narrows the list by name as
 * the teacher types, and opens a detail dialog for a tapped row. getData sends the ids from
 * AppConstants in the request URL, and its Volley callback rebuilds studentList, which always
 * holds the full, unfiltered set. The search watcher and the click handler both read studentList.
 * The watcher puts the same student objects into a fresh adapter, which is why the click handler
 * can match rows by reference.
 */
package com.nordedex.teacherdemoapp;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListFragment extends Fragment{

    TextView txt_class, txt_div;
    /**
     * Raw "student_data" array from the latest reply; it is replaced on each successful response.
     */
    JSONArray stud_array;
    /**
     * Full list from the last load. Each response replaces it with a new list rather than clearing
     * it, and it is never filtered, so its indexes differ from the row positions in a filtered
     * list.
     */
    ArrayList<StudentList_getset> studentList = new ArrayList<StudentList_getset>();
    GetAllStuff all_Stuff;
    /**
     * Points to whichever adapter list1 shows now: the full one after a load, or the latest
     * filtered one after typing.
     */
    MyCustomAdapter dataAdapter;
    EditText et_search;
    ListView list1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_studentlistfragment,container,false);

        all_Stuff = new GetAllStuff();

        list1 = (ListView) v.findViewById(R.id.list_stud);
        txt_class = (TextView) v.findViewById(R.id.txt_clas);
        txt_div = (TextView) v.findViewById(R.id.txt_divi);
        et_search = (EditText) v.findViewById(R.id.et_search);

        // Empties the list whenever the view is recreated, so search and taps see no students from
        // an earlier load until the new response arrives.
        studentList = new ArrayList<StudentList_getset>();

        // getData reads et_search for the "search" parameter, so it must run after the view
        // lookups above.
        getData();



        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped row may come from a filtered adapter, so its index cannot be used on
            // studentList. The adapter's student is found again in studentList instead.
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                TextView textView = (TextView) view
                        .findViewById(R.id.txt_fsname);
                String ss = textView
                        .getText().toString().trim();
                // Each row opens its own student, even when two share a name. If none matches,
                // position stays 0 and the first student is shown. An empty studentList makes
                // get(0) throw, and the catch below drops the tap.
                boolean check = false;
                int position = 0;

                try {
                    // the list may be filtered, so look up the student that the row shows
                    for (int i = 0; i < studentList.size(); i++) {
                        // Compares references, not equals(). It finds the exact object the adapter
                        // holds, which works because filtered lists reuse studentList's objects.
                        check = studentList.get(i) == parent.getItemAtPosition(pos);
                        if (check) {
                            position = i;
                            break;
                        }

                    }
                    // A new dialog is built for each tap, so no views or listeners carry over from
                    // an earlier one.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.student_detail_dialog);
                    // Touches outside the dialog are ignored, so only the button below or the back
                    // key closes it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);

                    TextView txt_name = (TextView) dialog
                            .findViewById(R.id.sname);
                    TextView txt_sgrn = (TextView) dialog
                            .findViewById(R.id.sgrn);
                    TextView txt_sroll = (TextView) dialog
                            .findViewById(R.id.sroll);
                    TextView txt_fmob = (TextView) dialog
                            .findViewById(R.id.fmob);
                    TextView txt_mmob = (TextView) dialog
                            .findViewById(R.id.mmob);
                    TextView txt_addr = (TextView) dialog
                            .findViewById(R.id.addr);
                    TextView txt_email = (TextView) dialog
                            .findViewById(R.id.email);


                    // The name and address go through Html.fromHtml, so markup or entities in them
                    // are rendered rather than shown raw. The other fields are set as plain text.
                    txt_name.setText(Html.fromHtml(studentList.get(position).getName()));
                    txt_sgrn.setText(studentList.get(position).getGRN());
                    txt_sroll.setText(studentList.get(position).getRoll());
                    txt_fmob.setText(studentList.get(position).getFmob());
                    txt_mmob.setText(studentList.get(position).getMmob());
                    txt_addr.setText(Html.fromHtml(studentList.get(position).getAddr()));

                    // Both the literal text "null" and the empty string are treated as no e-mail
                    // and shown as a dash.
                    if (studentList.get(position).getEmail().equalsIgnoreCase("null")||studentList.get(position).getEmail().equalsIgnoreCase("")) {
                        txt_email.setText("-");
                    } else {
                        txt_email.setText(studentList.get(position).getEmail());
                    }

                    TextView continuebtn = (TextView) dialog
                            .findViewById(R.id.contbtn);
                    continuebtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.cancel();

                        }
                    });
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        et_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String text = et_search.getText().toString()
                        .toLowerCase(Locale.getDefault());

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int textlength = s.length();
                ArrayList<StudentList_getset> tempArrayList = new ArrayList<StudentList_getset>();

                for (StudentList_getset c : studentList) {
                    // This check only skips names shorter than the query, which could not contain
                    // it anyway. An empty query matches every name, so clearing the box brings
                    // back the full list. For example, typing "an" keeps both "Anita Rao" and
                    // "Rohan Patil", because matching ignores case.
                    if (textlength <= c.getName().length()) {

                        if (c.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            tempArrayList.add(c);

                        }
                    }
                }

                // A new adapter is built on every keystroke from the latest matches, and its
                // serial numbers restart at 1 for the filtered rows.
                dataAdapter = new MyCustomAdapter(
                        getActivity(), tempArrayList);
                list1.setAdapter(dataAdapter);

            }

        });
        return v;
    }

    public void getData() {

        if (all_Stuff.isNetworkAvailable(getActivity())) {
            try {
                // The parameters go out as a one-element JSON array whose text is appended to
                // StudentList_url without further encoding.
                JSONArray json_array = new JSONArray();
                JSONObject js_obj = new JSONObject();
                js_obj.put("school_id", AppConstants.School_id);
                js_obj.put("class_id", AppConstants.class_id);
                js_obj.put("division_id", AppConstants.div_id);
                js_obj.put("teacher_id", AppConstants.Teacher_id);
                js_obj.put("search", et_search.getText().toString().trim());
                json_array.put(js_obj);

                String url = AppConstants.StudentList_url + json_array.toString();

                // One progress dialog is created per request and captured by both listeners, and
                // each listener dismisses it.
                final ProgressDialog pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                // Neither a tap outside nor the back key closes the progress dialog. Only the
                // success path, a parsing failure or the error listener dismiss it.
                pDialog.setCancelable(false);
                pDialog.show();

                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // Line breaks are removed before parsing. The reply must be a JSON
                            // array whose first object has a "student_data" array; otherwise the
                            // catch below only dismisses the dialog.
                            String aResponse = response.replace("\n", "")
                                    .replace("\r", "").trim();
                            JSONArray get_res_array = new JSONArray(aResponse);
                            JSONObject get_res = get_res_array.getJSONObject(0);
                            stud_array = new JSONArray();
                            studentList = new ArrayList<>();
                            stud_array = get_res.getJSONArray("student_data");

                            // The class and division names do not come from this reply. They come
                            // from the "getdata" JSON stored under "LoginData", which must contain
                            // "division_name" and "class_name", or the catch skips filling and
                            // showing the list.
                            SharedPreferences pref1 = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
                            String strTeacher = pref1.getString("getdata", "").trim();
                            JSONObject temp_data1 = new JSONObject(strTeacher);
                            String div = temp_data1.getString("division_name");
                            String cla = temp_data1.getString("class_name");
                            txt_div.setText(div);
                            txt_class.setText(cla);
                            for (int i = 0; i < stud_array.length(); i++) {
                                // The display name is the first and last name joined by one space,
                                // so "Anita" and "Rao" give "Anita Rao". Search and the detail
                                // dialog both use this joined form.
                                String sname = stud_array
                                        .getJSONObject(i).getString("first_name")
                                        .toString()
                                        + " "
                                        + stud_array.getJSONObject(i)
                                        .getString("last_name").toString();
                                // The arguments are positional: id, name, grn, roll_no,
                                // father_mobile, mothers_mobile, address and email must stay in
                                // this order to match StudentList_getset. A missing key throws
                                // from getString and stops the loop.
                                studentList.add(new StudentList_getset(stud_array
                                        .getJSONObject(i).getString("id")
                                        .toString(), sname,

                                        stud_array.getJSONObject(i)
                                                .getString("grn").toString(),
                                        stud_array.getJSONObject(i)
                                                .getString("roll_no").toString(),
                                        stud_array.getJSONObject(i)
                                                .getString("father_mobile").toString(),
                                        stud_array.getJSONObject(i)
                                                .getString("mothers_mobile").toString(),
                                        stud_array.getJSONObject(i)
                                                .getString("address").toString(),
                                        stud_array.getJSONObject(i)
                                                .getString("email").toString()
                                ));
                            }
                            // The adapter for the full list is set only after every entry has
                            // parsed.
                            dataAdapter = new MyCustomAdapter(
                                    getActivity(), studentList);
                            list1.setAdapter(dataAdapter);
                            pDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String error1 = error.getMessage();
                        error.printStackTrace();
                        pDialog.dismiss();
                        // Only a NoConnectionError shows a message, and only while the fragment is
                        // still attached to an activity. Any other failure just closes the
                        // progress dialog.
                        if (error instanceof NoConnectionError && getActivity() != null) {
                            String eerror = "No internet Access, Check your internet connection.";
                            Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // Volley delivers the listeners above on the main thread, so they can update views
                // directly.
                RequestQueue queue = GetAllStuff.GetQueue(getActivity());
                queue.add(strReq);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, no request is made and the list keeps whatever it showed before.
            all_Stuff.DailogShow("Error!", "The Internet connection appears to be offline.", getActivity());
        }

    }

    private class MyCustomAdapter extends ArrayAdapter<StudentList_getset> {
        private ArrayList data;
        private ArrayList<StudentList_getset> StudList = new ArrayList<StudentList_getset>();

        public MyCustomAdapter(Context context,
                               ArrayList<StudentList_getset> students) {
            // Resource id 0 is never inflated, because getView below supplies its own row layout.
            super(context, 0, students);
            // getView reads rows from this copy, which is made when the adapter is built.
            this.StudList.addAll(students);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));
            // A recycled row already carries its ViewHolder in its tag, which avoids repeated
            // findViewById calls. A new row is inflated and tagged.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.studlist_frag_item, null);

                holder = new ViewHolder();
                holder.sname = (TextView) convertView
                        .findViewById(R.id.txt_fsname);
                holder.sgrn = (TextView) convertView
                        .findViewById(R.id.txt_fgrn);
                holder.srno = (TextView) convertView
                        .findViewById(R.id.txt_srno);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            StudentList_getset sl = StudList.get(position);
            holder.sgrn.setText(" (GRN No: " + sl.getGRN() + ")");
            holder.sname.setText(sl.getName());

            // The serial is the row position plus one within this adapter. The span colours the
            // first four characters: serial 3 gives "3.  ", coloured entirely, while serial 12
            // gives "12.  " and leaves its last space plain. The text is always at least four
            // characters long, so the span range never overflows.
            int serial = position + 1;
            String s = serial + ".  ";
            Spannable wordtoSpan = new SpannableString(s);
            int color = getResources().getColor(R.color.dgray);

            wordtoSpan.setSpan(new ForegroundColorSpan(color), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.srno.setText(wordtoSpan);

            return convertView;

        }

        private class ViewHolder {
            TextView sname;
            TextView sgrn;
            TextView srno;
        }

    }
}
