/*
 * Lets a teacher tick remark parameters, taken from AppConstants.cbDatavalue, for each student in
 * AppConstants.attentionMarkStudentid, and then sends every selection in one GET request. Tapping
 * a student row opens a dialog whose checkboxes write into that student's list in listHashMap.
 * Each tick adds a one-entry map {parameterId: studentId} to the static MyArrList, and each untick
 * removes it. On submit, MyArrList is regrouped by parameter id into {"paramId":[studentIds]},
 * wrapped with the teacher, class, division and type, URL-encoded and sent to the insert endpoint.
 * The static AppConstants arrays must already be filled and index-aligned, because rows and dialog
 * positions index them directly.
 */
package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nordedex.teacherdemoapp.arraylists.CustomArrayLists;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtteitionGoodNewsSpinner extends AppCompatActivity {

    private ListView listView_1;
    private Button buttonSubmit;
    private String cls, div, typ;
    private Context context;

    // Remark selections per student id
    HashMap<String, ArrayList<CustomArrayLists>> listHashMap = new HashMap<String, ArrayList<CustomArrayLists>>();
    /**
     * Reassigned on every tick, so it only ever holds the most recently added remark map.
     */
    public HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Static, so it outlives the activity; bindControls clears it so that selections from an
     * earlier visit are not submitted again.
     */
    public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();


    GetAllStuff allStuff;
    GetAllStuff all_stuff;

    FloatingActionButton floatingActionButton;
    /**
     * Rebuilt on every OK or Cancel to hold the parameter ids ticked for one student; only its
     * size is shown.
     */
    public static ArrayList<String> countArrayList = new ArrayList<String>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attentiongoodnewz_detail);

        context = this;

        bindControls();

        // listView item click
        listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row view is passed along so the dialog can write the new count
                // straight into that row.
                methodDialogParameter(position, view);
            }

        });

    }

    // Method for bind controls
    private void bindControls() {

        // If MyArrList is not Empty then make it empty
        if (!MyArrList.isEmpty()) {
            // MyArrList is static and survives from one launch of this screen to the next.
            MyArrList.clear();
        }

        all_stuff = new GetAllStuff();

        // Get the Intent Extra
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry the extras "classid", "div" and "type".
        cls = bundle.getString("classid"); // retrieve the data using keyName
        div = bundle.getString("div");
        typ = bundle.getString("type");

        listView_1 = (ListView) findViewById(R.id.lv_remakdata);
        buttonSubmit = (Button) findViewById(R.id.btn_submit);

        methodListview_1();

        Log.e("class, ", "div, type :" + cls + " " + div + " " + typ);

        for (int i = 0;
             i < AppConstants.cbDatavalue.size(); i++) {
            // The flags are cleared on the shared cbDatavalue objects before they are copied, so
            // every student's list starts with nothing ticked.
            AppConstants.cbDatavalue.get(i).flag = false;
            Log.e("arraylist: ", "----------" + AppConstants.cbDatavalue.get(i).flag);
        }


        for (int i = 0; i < AppConstants.attentionMarkStudentid.length; i++) {
            Log.e("Student Name: ", AppConstants.attentionMarkStudent[i] + " Student id: " + AppConstants.attentionMarkStudentid[i]);
            ArrayList<CustomArrayLists> custom1ArrayLists = new ArrayList<CustomArrayLists>();
            // Only the references are copied; ticks stay per student because the dialog replaces
            // list elements with new objects instead of changing these shared ones.
            custom1ArrayLists.addAll(AppConstants.cbDatavalue);
            listHashMap.put(AppConstants.attentionMarkStudentid[i], custom1ArrayLists);
            Log.e("Particular ArrayLists: ", "----------" + new Gson().toJson(listHashMap));
        }

        Log.e("All ArrayLists: ", "----------" + new Gson().toJson(listHashMap));

        // Submit the selected remarks
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                submitMethod();
            }
        });
    }

    // Method sets Adapter for listView_1
    private void methodListview_1() {

        // The adapter's count is the number of student ids; getView ignores the id string and
        // draws the row from the parallel arrays.
        ArrayAdapter adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, AppConstants.attentionMarkStudentid) {

            @NonNull
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                ViewHolder viewHolder;
                LayoutInflater layoutInflater = LayoutInflater.from(AtteitionGoodNewsSpinner.this);

                // If view is null then inflate
                if (convertView == null) {
                    viewHolder = new ViewHolder();

                    convertView = layoutInflater.inflate(R.layout.layout_attention_goodnewzdetailfinal_listview, null);

                    viewHolder.textViewStudentName = (TextView) convertView.findViewById(R.id.tv_studentname_detail);
                    viewHolder.editTextRemark = (TextView) convertView.findViewById(R.id.et_remark_detail);

                    convertView.setTag(viewHolder);

                } else viewHolder = (ViewHolder) convertView.getTag();

                // The name comes from attentionMarkStudent at the same index, so that array must
                // be at least as long as the id array.
                viewHolder.textViewStudentName.setText(AppConstants.attentionMarkStudent[position]);
                // A recycled row shows this student's count, or the hint when none was given
                int selected = 0;
                // Rows are drawn after onCreate returns, by which time bindControls has filled
                // listHashMap for every id. For example, two ticked flags give "2 Selected".
                for (CustomArrayLists remark : listHashMap.get(AppConstants.attentionMarkStudentid[position])) {
                    if (remark.flag) selected++;
                }
                viewHolder.editTextRemark.setText(selected > 0 ? selected + " Selected" : "");


                return convertView;
            }
        };
        listView_1.setAdapter(adapter_1);
    }


    /**
     * Method show a Dialog for Parameters
     */
    private void methodDialogParameter(final int parentPosition, final View parentView) {

        try {

            final ViewHolder vh = new ViewHolder();
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.communication_studparent_layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // set title
            TextView title = (TextView) dialog.findViewById(R.id.title_lbl);
            title.setText("Select Remark");

            TextView contbtn = (TextView) dialog.findViewById(R.id.contbtn);
            TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);

            ListView listView = (ListView) dialog.findViewById(R.id.listView1);

            // Cancel puts back the ticks and the remark list as they were when the dialog opened
            final ArrayList<CustomArrayLists> ticksBefore = new ArrayList<CustomArrayLists>(listHashMap.get(AppConstants.attentionMarkStudentid[parentPosition]));
            // Each remark map is copied, not just the list, because unticking empties the matched
            // map through its iterator before removing it. A shallow copy is enough for the ticks,
            // since ticking replaces list elements rather than changing them.
            final ArrayList<HashMap<String, Object>> remarksBefore = new ArrayList<HashMap<String, Object>>();
            for (HashMap<String, Object> remark : MyArrList) {
                remarksBefore.add(new HashMap<String, Object>(remark));
            }


            // If click on Cancel
            cancellbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("click", "cancel click");

                    // The snapshot replaces the edited list in listHashMap, and MyArrList is
                    // rebuilt from the copied maps, which undoes every tick and untick made in
                    // this dialog.
                    listHashMap.put(AppConstants.attentionMarkStudentid[parentPosition], ticksBefore);
                    MyArrList.clear();
                    MyArrList.addAll(remarksBefore);

                    countArrayList = new ArrayList<String>();

                    // Collects attentionparaId for each ticked index. For example, ticks at 0 and
                    // 2 give [attentionparaId[0], attentionparaId[2]] and "2 Selected"; with no
                    // ticks this shows "0 Selected", whereas a freshly drawn row shows blank.
                    for (int i = 0; i < AppConstants.cbDatavalue.size(); i++) {

                        boolean myChacked = listHashMap.get(AppConstants.attentionMarkStudentid[parentPosition]).get(i).isFlag();
                        if (myChacked) {

                            countArrayList.add(AppConstants.attentionparaId[i]);
                        }
                    }

                    Log.e("countArraylist: ", " Size: " + countArrayList.size());

                    // Writes into the tapped row view directly instead of refreshing the student
                    // list adapter.
                    vh.editTextRemark = (TextView) parentView.findViewById(R.id.et_remark_detail);
                    vh.editTextRemark.setText(countArrayList.size() + " Selected");

                    dialog.cancel();

                }
            });


            // If click ok
            contbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("click", "ok click");

                    // OK keeps the changes already written into listHashMap and MyArrList and only
                    // recounts the ticks for the row text.
                    countArrayList = new ArrayList<String>();

                    for (int i = 0; i < AppConstants.cbDatavalue.size(); i++) {

                        boolean myChacked = listHashMap.get(AppConstants.attentionMarkStudentid[parentPosition]).get(i).isFlag();
                        if (myChacked) {

                            countArrayList.add(AppConstants.attentionparaId[i]);
                        }
                    }

                    Log.e("countArraylist: ", " Size: " + countArrayList.size());

                    vh.editTextRemark = (TextView) parentView.findViewById(R.id.et_remark_detail);
                    vh.editTextRemark.setText(countArrayList.size() + " Selected");

                    dialog.cancel();
                }
            });

            // The adapter is given the student's own list object from listHashMap, so each
            // checkbox change lands in that map immediately.
            CityListAdapter cityListAdapter = new CityListAdapter(listHashMap.get(AppConstants.attentionMarkStudentid[parentPosition]), parentPosition);

            listView.setAdapter(cityListAdapter);
            cityListAdapter.notifyDataSetChanged();

            // show it
            dialog.show();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private void submitMethod() {

        Log.e("MyArrayList Size: ", "" + MyArrList.size());

        // With no remarks collected, an error dialog is shown instead and nothing is sent.
        if (MyArrList.size() > 0) {

            // Each MyArrList element is a one-entry map, for example
            // [{"3":"S1"},{"5":"S1"},{"3":"S2"}].
            String strTemp = new Gson().toJson(MyArrList);
            Log.e("MyArrayList: ", "JsonArray WITH GSON: " + strTemp);

            /*
            // Remove the ({ }) curly braces so the entries can be regrouped into a map like {"ITEM1":["VALUE1"],"ITEM2":["VALUE2"]}
             */
            String jsonString = strTemp.replaceAll("\\{", "").replaceAll("\\}", "");
            jsonString = jsonString.substring(2, jsonString.length() - 2);
            // now remove the EXTRA pair of [] around...
            //Now you will get a Map in String format which is without key-values {} and seperated by :

            Map<String, List<String>> map = new HashMap<String, List<String>>();

            // Splitting on "," and then on ":" regroups the example into
            // {"3":["S1","S2"],"5":["S1"]}, with the student ids in MyArrList order.
            String[] keyValuePairs = jsonString.split("\",\"");               //split the string to create key-value pairs
            for (String pair : keyValuePairs)                        //iterate over the pairs
            {
                String[] entry = pair.split("\":\"");                   //split the pairs to get key and value
                String key = entry[0].trim();
                String value = entry[1].trim();

                if (!map.containsKey(key)) {
                    map.put(key, new ArrayList<String>());
                }

                map.get(key).add(value);
            }


            // convert map to JSON String with GSON library
            ArrayList<Map<String, List<String>>> ff = new ArrayList<Map<String, List<String>>>();
            // The grouped map is wrapped in a one-element array, so student_id is sent as [{...}].
            ff.add(map);

            String strFinalJsArray = new Gson().toJson(ff);
            Log.e("SUBMIT REMARK: ", "strFinalJsArray: " + strFinalJsArray);

            JSONArray tempArray = new JSONArray();
            try {
                // If parsing fails, tempArray stays empty and the request is still sent with an
                // empty student_id.
                tempArray = new JSONArray(strFinalJsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Get the Intent Extra
            Bundle bundle = getIntent().getExtras();
            String cls = bundle.getString("classid"); // retrieve the data using keyName
            String div = bundle.getString("div");
            String typ = bundle.getString("type");


            try {
                JSONArray final_send = new JSONArray();
                JSONObject final_obj = new JSONObject();
                final_obj.put("teacher_id", AppConstants.Teacher_id);
                final_obj.put("class_id", cls);
                final_obj.put("div_id", div);
                final_obj.put("type", typ);
                final_obj.put("student_id", tempArray);
                final_send.put(final_obj);

                // Every backslash in the serialised JSON is removed before URL-encoding, and the
                // whole payload then travels in the query string of a GET request.
                String url = AppConstants.GetAttentionoGoodnesInsert + URLEncoder.encode(final_send.toString().replaceAll("\\\\", "").trim());
                Log.e("Submit URL: ", "================" + url);

                final ProgressDialog proDialog = new ProgressDialog(this);
                proDialog.setMessage("Loading...");
                // The dialog cannot be dismissed by the user; each response and error path
                // dismisses it.
                proDialog.setCanceledOnTouchOutside(false);
                proDialog.setCancelable(false);
                proDialog.show();
                // Volley calls these listeners on the main thread, so they can show toasts and
                // start activities.
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            Log.e("Response: ", "11111111111 ==== " + response);

                            // Line breaks and surrounding spaces are removed so that a reply of
                            // "1" followed by a newline still counts as success.
                            String aResponse = response.replace("\n", "").replace("\r", "").trim();

                            Log.e("Response: ", "88888 " + aResponse);
                            if (aResponse.equals("1")) {
                                proDialog.dismiss();
                                Toast.makeText(AtteitionGoodNewsSpinner.this, "Good News or Attention marked successfully.", Toast.LENGTH_LONG).show();
                                // CLEAR_TOP brings back an existing HomeActivity, and the key_disp
                                // extra tells it which view to show.
                                Intent i = new Intent(AtteitionGoodNewsSpinner.this, HomeActivity.class);
                                i.putExtra("key_disp", "GoodAtt");
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            } else {
                                proDialog.dismiss();
                                Toast.makeText(AtteitionGoodNewsSpinner.this, "Please resubmit.", Toast.LENGTH_LONG).show();
                                // The screen also closes on failure, so the teacher has to make
                                // the selections again.
                                finish();
                            }
                        } catch (Exception aE) {
                            aE.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String eerror = error.getMessage();
                        error.printStackTrace();
                        proDialog.dismiss();

                        // Only connection and timeout errors show a message; any other error just
                        // closes the progress dialog.
                        if (error instanceof NoConnectionError) {
                            eerror = "No internet Access, Check your internet connection.";
                            Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                        }
                        if (error instanceof TimeoutError) {
                            eerror = "Connection is time out";
                            Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                RequestQueue queue = GetAllStuff.GetQueue(getApplicationContext());
                queue.add(strReq);

            } catch (Exception aE) {
                aE.printStackTrace();
            }
        } else
            all_stuff.DailogShow("Error!", "Please give remark.", this);


    }

    /*
    // View Holder class
    */
    class ViewHolder {
        TextView textViewStudentName;
        TextView editTextRemark;
        CheckBox checkBoxIcon;
        TextView textViewParaName;
    }


    /*
         * Customize adapter
         * For remark parameters of one student
         */
    private class CityListAdapter extends BaseAdapter {

        private ArrayList<CustomArrayLists> list;
        Context mcontext;
        private LayoutInflater inflater;
        boolean flag;
        private int mainPosition;

        public CityListAdapter(ArrayList<CustomArrayLists> data, int parentPosition) {
            // This is the same list object that listHashMap holds for the student, not a copy.
            list = data;
            // Uses the activity context assigned in onCreate, which is set before any dialog can
            // open.
            inflater = LayoutInflater.from(context);
            mainPosition = parentPosition;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inside this class, ViewHolder refers to the inner class declared below, which hides
            // the outer one.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comm_studparent_list_detail, null);
                holder = new ViewHolder();

                holder.textViewParaName = (TextView) convertView.findViewById(R.id.subject_txt);
                holder.checkBoxIcon = (CheckBox) convertView.findViewById(R.id.selection_img);

                convertView.setTag(holder);
            } else {
                // the getTag returns the viewHolder object set as a tag to the view
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textViewParaName.setText(list.get(position).cbname);

            // Because list is the same object held in listHashMap, this reads the same element as
            // list.get(position). Setting the checkbox on every bind matters because a recycled
            // row keeps the previous row's check state.
            flag = listHashMap.get(AppConstants.attentionMarkStudentid[mainPosition]).get(position).isFlag();
            holder.checkBoxIcon.setChecked(flag);


            if (list.get(position).flag) {
                holder.checkBoxIcon.setChecked(true);
            } else {
                holder.checkBoxIcon.setChecked(false);
            }

            final ViewHolder holder1 = holder;
            // checkbox ClickListener
            holder.checkBoxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder1.checkBoxIcon.isChecked()) {

                        notifyDataSetChanged();
                        // A new object is stored rather than changing flag, so the cbDatavalue
                        // objects that all students' lists start with are left alone, and Cancel's
                        // snapshot still holds the old state.
                        list.set(position, new CustomArrayLists(listHashMap.get(AppConstants.attentionMarkStudentid[mainPosition]).get(position).cbname, true));

                        map = new HashMap<String, Object>();
                        // For example, ticking index 1 with attentionparaId[1] = "5" for student
                        // "S1" adds {"5":"S1"} to MyArrList.
                        map.put(AppConstants.attentionparaId[position], AppConstants.attentionMarkStudentid[mainPosition]);
                        MyArrList.add(map);

                    } else {

                        notifyDataSetChanged();
                        list.set(position, new CustomArrayLists(listHashMap.get(AppConstants.attentionMarkStudentid[mainPosition]).get(position).cbname, false));

                        // Finds a map that pairs this parameter with this student, empties it
                        // through its iterator and removes it from MyArrList.
                        for (int a = 0; a < MyArrList.size(); a++) {
                            Iterator<Map.Entry<String, Object>> it = MyArrList.get(a).entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, Object> entry = it.next();
                                if (entry.getKey().equals(AppConstants.attentionparaId[position]) && entry.getValue().equals(AppConstants.attentionMarkStudentid[mainPosition])) {
                                    it.remove();
                                    MyArrList.remove(a);
                                    break;
                                }
                            }
                        }
                    }
                    // Redraws the rows so each checkbox matches the updated list.
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }

        /**
         * Holds the parameter name and checkbox views for one dialog row.
         */
        private class ViewHolder {
            public TextView textViewParaName;
            public CheckBox checkBoxIcon;
        }

    }

}
