/*
 * Shows every message of one conversation, held in AppConstants.For_InboxThread_obj. onCreate
 * first fills a To or From header from that object. When the network is available, it sends the
 * conversation and user ids, plus the school and teacher ids, as a JSON array appended to
 * AppConstants.GetInbox_Thread. A JSON array response becomes a list of InBoxThreadGetSet rows,
 * each tagged with the header's To/From mode. The inner adapter renders each row as a dated
 * "wrote:" line above its message text, using changeDateFormat for the date.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxThread extends AppCompatActivity {
    ListView listview;
    GetAllStuff all_stuff;
    Context context;
    ArrayList<InBoxThreadGetSet> list_data;
    InboxSetThreadAdapter adapter;
    TextView lbl_ft,txt_head;
    TextView from_to_txt,subj_txt;
    /**
     * Set once in onCreate to "To" or "From" from the header object and copied into every row. It
     * stays empty when the object has neither name key.
     */
    String check_to_from="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_data=new ArrayList<InBoxThreadGetSet>();
        setContentView(R.layout.activity_inbox_thread);
        all_stuff =new GetAllStuff();
        context= InboxThread.this;
        listview=(ListView)findViewById(R.id.list_data);
        from_to_txt=(TextView)findViewById(R.id.from_to_txt);
        subj_txt=(TextView)findViewById(R.id.subj_txt);
        lbl_ft=(TextView)findViewById(R.id.lbl_ft);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try{
            String name="",lbl="";
            // toName wins over fromName; with neither key, both the label and the name are set to
            // empty strings.
            if (AppConstants.For_InboxThread_obj.has("toName")){
                 name=AppConstants.For_InboxThread_obj.getString("toName");
                lbl="To : ";
                check_to_from="To";
            }
            else if (AppConstants.For_InboxThread_obj.has("fromName"))
            {
                 name=AppConstants.For_InboxThread_obj.getString("fromName");
                lbl="From : ";
                check_to_from="From";
            }

            lbl_ft.setText(lbl);
            from_to_txt.setText(name);
            subj_txt.setText(AppConstants.For_InboxThread_obj.optString("subject"));
            // Without a connection no request is built, and an offline dialog is shown instead.
            if (all_stuff.isNetworkAvailable(context))
            {
                try {
                    final JSONArray final_send=new JSONArray();
                    JSONObject final_obj=new JSONObject();
                    final_obj.put("school_id",AppConstants.School_id);
                    final_obj.put("teacher_id",AppConstants.Teacher_id);
                    // Ids are sent in the same direction they are stored, with no swapping. A
                    // missing key makes getString throw, and the outer catch then skips the
                    // request.
                    final_obj.put("conversation_id",AppConstants.For_InboxThread_obj.getString("conversation_id"));
                    final_obj.put("to_user_id",AppConstants.For_InboxThread_obj.getString("to_user_id"));
                    final_obj.put("to_user_entity_id",AppConstants.For_InboxThread_obj.getString("to_user_entity_id"));
                    final_obj.put("from_user_id",AppConstants.For_InboxThread_obj.getString("from_user_id"));
                    final_obj.put("from_user_entity_id",AppConstants.For_InboxThread_obj.getString("from_user_entity_id"));
                    final_send.put(final_obj);
                    // The JSON array text goes directly after the base URL of the GET request.
                    String url = AppConstants.GetInbox_Thread+final_send.toString();
                    final ProgressDialog pDialog = new ProgressDialog(context);
                    pDialog.setMessage("Loading...");
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    StringRequest strReq = new StringRequest(Request.Method.GET,
                            url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                pDialog.dismiss();
                                String aResponse=response.replace("\n", "").replace("\r", "").trim();
                                // After newlines are stripped and the body is trimmed, exactly "0"
                                // means failure. Anything else must parse as a JSON array;
                                // otherwise the inner catch logs the error and the list view is
                                // left untouched.
                                if (aResponse.equalsIgnoreCase("0")) {
                                    all_stuff.DailogShow("Error!","Something went wrong please try again..",context);
                                }
                                else
                                {
                                    try {
                                        final JSONArray res_data=new JSONArray(aResponse);
                                        // Each response gets a fresh list in place of the field,
                                        // so the adapter built below holds only this response's
                                        // rows.
                                        list_data=new ArrayList<InBoxThreadGetSet>();
                                        // Declared outside the loop, so an entry lacking both
                                        // toName and fromName takes the previous entry's name, or
                                        // an empty string if it is the first entry.
                                        String name="";
                                            for (int aa=0;aa<res_data.length();aa++)
                                            {
                                                if (res_data.getJSONObject(aa).has("toName")){
                                                     name=res_data.getJSONObject(aa).getString("toName");
                                                }
                                                else if (res_data.getJSONObject(aa).has("fromName"))
                                                {
                                                     name=res_data.getJSONObject(aa).getString("fromName");
                                                }

                                                // Every listed key must be present. One missing
                                                // field throws, abandons the whole loop and leaves
                                                // the list view without a new adapter.
                                                list_data.add(new InBoxThreadGetSet(name,
                                                        res_data.getJSONObject(aa).getString("subject"),
                                                        res_data.getJSONObject(aa).getString("message"),
                                                        res_data.getJSONObject(aa).getString("from_user_id"),
                                                        res_data.getJSONObject(aa).getString("from_user_entity_id"),
                                                        res_data.getJSONObject(aa).getString("is_main_thread"),
                                                        res_data.getJSONObject(aa).getString("created_at"),
                                                        check_to_from,res_data.getJSONObject(aa).getString("is_read")));
                                            }
                                        // A new adapter is attached for each response;
                                        // notifyDataSetChanged right after setAdapter only asks
                                        // for a redraw.
                                        adapter=new InboxSetThreadAdapter(context,list_data);
                                        listview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                            error.getMessage();
                            error.printStackTrace();
                            // Only a lost connection is reported to the user; other errors are
                            // just logged.
                            if (error instanceof NoConnectionError) {
                                String eerror="No internet Access, Check your internet connection.";
                                Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    RequestQueue queue = GetAllStuff.GetQueue(context);
                    queue.add(strReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // handle close button click here
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    // date formatter
    public String changeDateFormat(String oldDate) {
        // Parses a server timestamp in the "yyyy-MM-dd HH:mm:ss" pattern and renders it as day,
        // abbreviated month, year and 12-hour time with an AM/PM marker, using the default locale.
        // Input that does not match, including null, is logged and yields an empty string, so the
        // row then reads "On , name wrote:".
        String newDate="";
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = date_format.parse(oldDate);
             // The output uses a second pattern, so a time of 14:30:00 comes out as 02:30:00 PM.
             date_format = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
             newDate = date_format.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return newDate;
    }
    /**
     * Binds InBoxThreadGetSet rows to inbox_thread_row_view, reusing recycled views through a
     * ViewHolder kept in each row's tag.
     */
    public class InboxSetThreadAdapter extends ArrayAdapter<InBoxThreadGetSet> {
        Context context;
        private LayoutInflater mInflater;
        ArrayList<InBoxThreadGetSet> Items;
        Intent msg;
        public InboxSetThreadAdapter(Context context, ArrayList<InBoxThreadGetSet> Items)
        {
            super(context,R.layout.inbox_thread_row_view,Items);
            this.context = context;
            this.Items=Items;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @SuppressLint("NewApi") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView =convertView;
            // Only newly inflated rows get a holder. Recycled rows already carry one in their tag,
            // and the cast below depends on that.
            if(rowView ==null)
            {
                rowView = mInflater.inflate(R.layout.inbox_thread_row_view, parent,false);
                setViewHolder(rowView);
            }
            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                // Produces text of the form "On <formatted date>, <name> wrote:" from getCreatedat
                // and getFromName.
                vh.name_txt.setText("On "+changeDateFormat(Items.get(position).getCreatedat())+", "+Items.get(position).getFromName()+" wrote:");
                vh.msg_txt.setText(Items.get(position).getMessage());
                if (Items.get(position).getFrom_en_id().equalsIgnoreCase("22"))
                {
                    vh.tick_image.setVisibility(View.GONE);
                }
                else {
                    vh.tick_image.setVisibility(View.GONE);
                }

            }
            catch (Exception e)
            {
                // A binding failure is only logged, and the row is returned with whatever text it
                // already held; for a recycled row that may be another position's content.
                e.printStackTrace();
            }
            return rowView;
        }
        /**
         * Looks up the row's views once and stores them in its tag so later binds skip
         * findViewById.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.name_txt=(TextView)rowView.findViewById(R.id.name_txt);
            vh.msg_txt=(TextView)rowView.findViewById(R.id.msg_txt);
            vh.tick_image=(ImageView)rowView.findViewById(R.id.image_tick);
            rowView.setTag(vh);
        }

        private class ViewHolder {
            public TextView name_txt, msg_txt,date_txt;
            public ImageView tick_image;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
