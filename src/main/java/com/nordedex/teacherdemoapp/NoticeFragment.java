/*
 * Shows a teacher's school messages in four tabs: Notice, Parent Notice, Good News and Attention.
 * onCreateView builds the tabs and picks the starting tab from AppConstants.Which_data. It then
 * sends one Volley GET request that carries the teacher, school, class, division and user type.
 * The response fills four lists, and each list gets its own adapter below. When a list is empty,
 * its "no records" layout is shown instead. The Notice and Parent Notice rows can open an image
 * through the static AppConstants.notice_image_url, which NoticeImageActivity reads.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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

public class NoticeFragment extends Fragment{

    TabHost host;
    /**
     * One ListView per tab; each is paired with the RelativeLayout on the next line, and exactly
     * one of the pair is visible once a response has been parsed.
     */
    ListView list_notice,list_goodnews,list_attention,list_parentNotice ;
    RelativeLayout rl_notice,rl_goodnews,rl_attetion,rl_parentnotice;
    /**
     * Row data for each tab; all four lists are replaced with new empty lists on every successful
     * response before being refilled.
     */
    ArrayList<NoticeSetGet> list_n = new ArrayList<NoticeSetGet>();
    ArrayList<GoodNewsSetGet> list_g= new ArrayList<GoodNewsSetGet>();
    ArrayList<AttentionSetGet> list_a= new ArrayList<AttentionSetGet>();
    ArrayList<ParentNoticeSetGet>list_pn = new ArrayList<ParentNoticeSetGet>();

    /**
     * The raw arrays taken from the response's first object, read under the keys "arrnotice",
     * "arrGoodNews", "arrAttention" and "arrparentnotice".
     */
    JSONArray notice_array,goodnews_array,attention_array,parentnotice_array;

    NoticeAdapter Nadapter;
    GoodNewsAdapter Gadapter;
    AttentionAdapter Aadapter;
    ParentNoticeAdapter PNadapter;

    HomeActivity homeActivity;
    FragmentTabHost mTabHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_noticefragment, container, false);

        homeActivity = new HomeActivity();
        homeActivity.flagFragment = 1;


        host = (TabHost) v.findViewById(R.id.tabHost);
        // setup() must run before addTab because the TabHost comes from findViewById and not from
        // a TabActivity; without it, adding tabs fails.
        host.setup();

        ((HomeActivity) getActivity()).getSupportActionBar().setTitle("School Communication");

        list_notice = (ListView) v.findViewById(R.id.list_tab1);
        list_goodnews = (ListView) v.findViewById(R.id.list_tab2);
        list_attention = (ListView) v.findViewById(R.id.list_tab3);
        list_parentNotice = (ListView) v.findViewById(R.id.list_tab4);

        rl_notice = (RelativeLayout) v.findViewById(R.id.rl_norec1);
        rl_goodnews = (RelativeLayout) v.findViewById(R.id.rl_norec2);
        rl_attetion = (RelativeLayout) v.findViewById(R.id.rl_norec3);
        rl_parentnotice = (RelativeLayout) v.findViewById(R.id.rl_norec4);

        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec("Notice");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Notice");
        host.addTab(spec);

        spec = host.newTabSpec("Parent Notice");
        spec.setContent(R.id.tab4);
        spec.setIndicator("Parent Notice");
        host.addTab(spec);

        spec = host.newTabSpec("Good News");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Good News");
        host.addTab(spec);

        spec = host.newTabSpec("Attention");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Attention");
        host.addTab(spec);


        //for tab color
        for (int i = 0; i < host.getTabWidget().getChildCount(); i++)
        {
            host.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.txt_blue)); // unselected
            TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.yellow));
            tv.setGravity(Gravity.CENTER);
            tv.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            tv.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        }

        Log.e(" Selected "," Which Data : "+AppConstants.Which_data);
        // Which_data is a tab index, not a content id: for example, 1 opens Parent Notice (content
        // tab4), because of the order in which the tabs were added.
        host.setCurrentTab(AppConstants.Which_data);

        // Only the current tab gets the R.drawable.tab background, which overrides the blue colour
        // set in the loop above.
        host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundResource(R.drawable.tab);
        TextView tv = (TextView) host.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(getResources().getColor(R.color.yellow));
        tv.setGravity(Gravity.CENTER);
        tv.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        tv.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;


        try{
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
            // A missing "user_type" preference reads as "", which matches neither branch below and
            // sends an empty "type".
            String rb = prefs.getString("user_type", "");

            String user_type = "";
            // Maps the stored label to the value the request sends: "Class Teacher" becomes
            // "classteacher" and "Teacher" becomes "teacher", both compared ignoring case;
            // anything else stays "".
            if(rb.equalsIgnoreCase("Class Teacher")){
                user_type = "classteacher";

            }else if(rb.equalsIgnoreCase("Teacher")){
                user_type = "teacher";
            }

            // The request parameters travel as a one-element JSON array holding a single object,
            // e.g.
            // [{"teacher_id":..,"school_id":..,"class_id":..,"division_id":..,"type":"teacher"}].
            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("teacher_id", AppConstants.Teacher_id);
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("class_id", AppConstants.class_id);
            js_obj.put("division_id",AppConstants.div_id);
            js_obj.put("type",user_type);

            json_array.put(js_obj);

            // The JSON text is appended directly to the base URL, so the whole payload rides in
            // the GET query string.
            String url = AppConstants.GetAllNotice_url+json_array.toString();

            // The dialog cannot be dismissed by the user; it closes only in onResponse or
            // onErrorResponse below.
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
                        // Dismissing before parsing means the dialog closes even when the parse
                        // below throws and the catch swallows the error.
                        pDialog.dismiss();
                        // Line breaks are removed and whitespace trimmed before parsing, so a body
                        // padded with CR/LF still parses as a JSON array.
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();
                        JSONArray main = new JSONArray(aResponse);
                        // Only the first element of the response array is used; it holds all four
                        // category arrays.
                        JSONObject get_res = main.getJSONObject(0);

                        notice_array = new JSONArray();
                        goodnews_array = new JSONArray();
                        attention_array = new JSONArray();
                        parentnotice_array = new JSONArray();

                        list_n = new ArrayList<>();
                        list_g = new ArrayList<>();
                        list_a = new ArrayList<>();
                        list_pn = new ArrayList<>();

                        // getJSONArray throws when a key is absent or not an array. Then the catch
                        // skips all four list updates, including any category that came before the
                        // failing one.
                        notice_array = get_res.getJSONArray("arrnotice");
                        goodnews_array = get_res.getJSONArray("arrGoodNews");
                        attention_array = get_res.getJSONArray("arrAttention");
                        parentnotice_array = get_res.getJSONArray("arrparentnotice");

                        // A non-empty array hides the "no records" layout and shows the list; an
                        // empty array does the reverse, so each tab shows exactly one of the two.
                        if(notice_array.length()!= 0){
                            rl_notice.setVisibility(View.GONE);
                            list_notice.setVisibility(View.VISIBLE);

                            for (int i = 0; i < notice_array.length(); i++) {

                                // Every notice entry must have "attention_message", "id" and
                                // "photo"; getString throws on a missing key, which aborts all
                                // remaining parsing through the outer catch.
                                list_n.add(new NoticeSetGet(notice_array.getJSONObject(i).getString("attention_message"), notice_array.getJSONObject(i).getString("id").toString(),notice_array.getJSONObject(i).getString("photo")));
                            }
                            // A new adapter is created on each response, wrapping the freshly
                            // built list, so no earlier rows carry over.
                            Nadapter = new NoticeAdapter(getActivity(), list_n);
                            list_notice.setAdapter(Nadapter);
                            Nadapter.notifyDataSetChanged();

                        }else{
                            rl_notice.setVisibility(View.VISIBLE);
                            list_notice.setVisibility(View.GONE);
                        }

                        if(goodnews_array.length()!= 0){
                            rl_goodnews.setVisibility(View.GONE);
                            list_goodnews.setVisibility(View.VISIBLE);

                            for (int i = 0; i < goodnews_array.length(); i++) {

                                // Good News and Attention entries carry no "photo" field; only
                                // "attention_message" and "id" are read.
                                list_g.add(new GoodNewsSetGet(goodnews_array.getJSONObject(i).getString("attention_message"), goodnews_array.getJSONObject(i).getString("id").toString()));
                            }
                            Gadapter = new GoodNewsAdapter(getActivity(), list_g);
                            list_goodnews.setAdapter(Gadapter);
                            Gadapter.notifyDataSetChanged();

                        }else{
                            rl_goodnews.setVisibility(View.VISIBLE);
                            list_goodnews.setVisibility(View.GONE);
                        }

                        if(attention_array.length()!= 0){
                            rl_attetion.setVisibility(View.GONE);
                            list_attention.setVisibility(View.VISIBLE);

                            for (int i = 0; i < attention_array.length(); i++) {

                                list_a.add(new AttentionSetGet(attention_array.getJSONObject(i).getString("attention_message"), attention_array.getJSONObject(i).getString("id").toString()));
                            }
                            Aadapter = new AttentionAdapter(getActivity(), list_a);
                            list_attention.setAdapter(Aadapter);
                            Aadapter.notifyDataSetChanged();

                        }else{
                            rl_attetion.setVisibility(View.VISIBLE);
                            list_attention.setVisibility(View.GONE);
                        }
                        if(parentnotice_array.length()!= 0){
                            rl_parentnotice.setVisibility(View.GONE);
                            list_parentNotice.setVisibility(View.VISIBLE);

                            for (int i = 0; i < parentnotice_array.length(); i++) {

                                // Parent notices are read like notices, including the "photo" file
                                // name that controls the image link in ParentNoticeAdapter.
                                list_pn.add(new ParentNoticeSetGet(parentnotice_array.getJSONObject(i).getString("attention_message"), parentnotice_array.getJSONObject(i).getString("id").toString(),parentnotice_array.getJSONObject(i).getString("photo")));
                            }
                            PNadapter = new ParentNoticeAdapter(getActivity(), list_pn);
                            list_parentNotice.setAdapter(PNadapter);
                            PNadapter.notifyDataSetChanged();

                        }else{
                            rl_parentnotice.setVisibility(View.VISIBLE);
                            list_parentNotice.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Any parse failure is only logged; the lists keep whatever visibility
                        // they had before.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed for every kind of error; only connection errors get a
                    // message below.
                    pDialog.dismiss();
                    error.getMessage();
                    error.printStackTrace();
                    // The toast appears only for NoConnectionError and only while the fragment is
                    // still attached. Other errors, such as timeouts or server errors, are just
                    // logged.
                    if (error instanceof NoConnectionError && getActivity() != null) {
                        String eerror = "No internet Access, Check your internet connection.";
                        Toast.makeText(getActivity().getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                    }
                }
            })   ;

            // The request is queued on the RequestQueue returned by GetAllStuff.GetQueue; the
            // listeners above run when it completes.
            RequestQueue requestQueue = GetAllStuff.GetQueue(getActivity());
            requestQueue.add(strReq);
        }catch(Exception e) {
            // An exception while building the request body or queueing it is logged, and the tabs
            // are still returned without data.
            e.printStackTrace();
        }


        // On each tab change, every tab is reset to the unselected style, then the newly current
        // tab gets the selected background. This mirrors the initial styling above.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < host.getTabWidget().getChildCount(); i++)
                {
                    host.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.txt_blue)); // unselected
                    TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(getResources().getColor(R.color.yellow));
                    tv.setGravity(Gravity.CENTER);
                    tv.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    tv.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                }

                host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundResource(R.drawable.tab); // selected

                final TextView tv = (TextView) host.getCurrentTabView().findViewById(android.R.id.title);

                tv.setTextColor(getResources().getColor(R.color.yellow));
                tv.setGravity(Gravity.CENTER);
                tv.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                // After a change, the selected title wraps its width, while the unselected titles
                // keep MATCH_PARENT.
                tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        });

        return v;
    }

    /**
     * Binds NoticeSetGet rows: a subject rendered from HTML with its first characters coloured,
     * plus an image link shown only when the notice has a photo name.
     */
    public class NoticeAdapter extends ArrayAdapter<NoticeSetGet> {
        private LayoutInflater mInflater;
        /**
         * Holds the same list object passed to the constructor and to ArrayAdapter, so getView
         * reads the rows the adapter counts.
         */
        ArrayList<NoticeSetGet> Items = new ArrayList<NoticeSetGet>();
        Context context;
        Intent msg;

        public NoticeAdapter(Context context, ArrayList<NoticeSetGet> Items) {

            super(context,R.layout.notice_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row already has its ViewHolder tag, so inflating and findViewById happen
            // only for new rows.
            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.notice_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                // The subject is parsed as HTML, so markup in the server's "attention_message" is
                // shown as styled text and not as raw tags.
                Spannable wordtoSpan = new SpannableString(Html.fromHtml(Items.get(position).getSubject()));
                // Colours the first min(11, length) characters dark blue. A 40-character subject
                // gets characters 0 to 10 coloured, and a 5-character subject is coloured
                // entirely, which avoids an out-of-range span.
                wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue)), 0, Math.min(11, wordtoSpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.header_title.setText(wordtoSpan);


                // A blank or whitespace-only photo name hides the image link; the visibility is
                // set on every bind because recycled rows may come from a row that had an image.
                if(Items.get(position).getNimage().toString().trim().equalsIgnoreCase("")){
                    vh.ll_img.setVisibility(View.GONE);
                }else{
                    vh.ll_img.setVisibility(View.VISIBLE);
                }

                // The listener is re-set on each bind so a recycled row opens the image of its
                // current position, not the row it was first built for.
                vh.ll_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full image URL is stored in the static field before the activity
                        // starts, because NoticeImageActivity reads it from there instead of from
                        // the Intent.
                        AppConstants.notice_image_url = AppConstants.NotifImageUrl + Items.get(position).getNimage().toString().trim();
                        String image = AppConstants.notice_image_url;
                        Intent i = new Intent(context,NoticeImageActivity.class);
                        startActivity(i);

                    }
                });

            }

            catch (Exception e) {
                // Any failure while binding is logged and the row view is still returned.
                e.printStackTrace();
            }

            return rowView;
        }

        /**
         * Called only when a row is inflated; it caches the child views in the row's tag for reuse
         * by getView.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();

            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
            vh.ll_img = (LinearLayout) rowView.findViewById(R.id.ll_img);

            rowView.setTag(vh);
        }

        private class ViewHolder {

            public TextView header_title;
            public LinearLayout ll_img;
        }

    }

    /**
     * Binds GoodNewsSetGet rows with only the HTML subject and its coloured first characters;
     * there is no image link.
     */
    public class GoodNewsAdapter extends ArrayAdapter<GoodNewsSetGet> {
        private LayoutInflater mInflater;
        ArrayList<GoodNewsSetGet> Items = new ArrayList<GoodNewsSetGet>();
        Context context;
        Intent msg;

        public GoodNewsAdapter(Context context, ArrayList<GoodNewsSetGet> Items) {

            super(context,R.layout.goodnws_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.goodnws_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                // Same colouring as the notice rows: the first min(11, length) characters of the
                // rendered subject turn dark blue.
                Spannable wordtoSpan = new SpannableString(Html.fromHtml(Items.get(position).getSubject()));
                wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue)), 0, Math.min(11, wordtoSpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.header_title.setText(wordtoSpan);

            }

            catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();

            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

            rowView.setTag(vh);
        }

        private class ViewHolder {

            public TextView header_title;
        }

    }

    /**
     * Binds AttentionSetGet rows, subject only, styled the same way as the Good News rows.
     */
    public class AttentionAdapter extends ArrayAdapter<AttentionSetGet> {
        private LayoutInflater mInflater;
        ArrayList<AttentionSetGet> Items = new ArrayList<AttentionSetGet>();
        Context context;
        Intent msg;

        public AttentionAdapter(Context context, ArrayList<AttentionSetGet> Items) {

            super(context,R.layout.attention_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.attention_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                Spannable wordtoSpan = new SpannableString(Html.fromHtml(Items.get(position).getSubject()));
                wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue)), 0, Math.min(11, wordtoSpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.header_title.setText(wordtoSpan);

            }

            catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();

            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

            rowView.setTag(vh);
        }

        private class ViewHolder {

            public TextView header_title;
        }

    }

    /**
     * Binds ParentNoticeSetGet rows like NoticeAdapter does: HTML subject and an image link that
     * appears only when a photo name is present.
     */
    public class ParentNoticeAdapter extends ArrayAdapter<ParentNoticeSetGet> {
        private LayoutInflater mInflater;
        ArrayList<ParentNoticeSetGet> Items = new ArrayList<ParentNoticeSetGet>();
        Context context;
        Intent msg;

        public ParentNoticeAdapter(Context context, ArrayList<ParentNoticeSetGet> Items) {

            super(context,R.layout.parentnotice_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.parentnotice_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                Spannable wordtoSpan = new SpannableString(Html.fromHtml(Items.get(position).getSubject()));
                wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue)), 0, Math.min(11, wordtoSpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.header_title.setText(wordtoSpan);


                // An empty trimmed photo name hides the image link; because this runs on every
                // bind, a recycled row never keeps an old link visible.
                if(Items.get(position).getNimage().toString().trim().equalsIgnoreCase("")){
                    vh.ll_img.setVisibility(View.GONE);
                }else{
                    vh.ll_img.setVisibility(View.VISIBLE);
                }

                vh.ll_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in NoticeAdapter, the URL goes into AppConstants.notice_image_url
                        // before NoticeImageActivity is started, since that activity reads only
                        // this static field.
                        AppConstants.notice_image_url = AppConstants.NotifImageUrl + Items.get(position).getNimage().toString().trim();
                        String image = AppConstants.notice_image_url;
                        Log.e("image url"," $$$$$$$$$$$$$$ " + AppConstants.notice_image_url);
                        Intent i = new Intent(context,NoticeImageActivity.class);
                        startActivity(i);

                    }
                });

            }

            catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        /**
         * Caches the subject text and image link so recycled rows skip the view lookups.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();

            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
            vh.ll_img = (LinearLayout) rowView.findViewById(R.id.ll_img);

            rowView.setTag(vh);
        }

        private class ViewHolder {

            public TextView header_title;
            public LinearLayout ll_img;
        }

    }
}
