/*
 * Shows a teacher's school diary documents in a list that loads more rows on scroll, filtered by
 * class, division and an optional search text. On creation it requests the teacher's classes. It
 * then requests the first class's divisions through getDivision, which calls getDocList, so the
 * first page appears without user input. Changing the class calls getonlyDivision, which refills
 * the divisions but waits for Go. Go and scroll-to-end send the same document query: Go sends
 * offset 0 and replaces the rows, while a scroll sends the current offset and appends to them. All
 * these callbacks share the selected ids, the offset and the aligned event_array and list_data
 * fields, and a row tap passes its JSON object to SchoolDiaryDetails through
 * AppConstants.Docs_detail.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolDiaryFragment extends Fragment{

    Spinner sp_class,sp_div;
    /**
     * Search text is read at request time by both getDocList and onLoadMore, so editing it between
     * scrolls changes later pages without resetting the list.
     */
    EditText et_seatch;
    Button btn_go;
    ListView listview;
    EventsSetAdapter adapter;
    Context context;
    /**
     * Raw class rows from the server; spinner position i maps to element i, so the class listener
     * reads class_id by position. Replaced wholesale by the class response.
     */
    JSONArray getClass=new JSONArray();
    /**
     * Raw division rows for the current class, indexed by division spinner position; replaced by
     * every division response.
     */
    JSONArray getDivision=new JSONArray();
    /**
     * JSON rows of the listed documents, kept in the same order as list_data so one list position
     * indexes both; the item click reads this array to pass the details on.
     */
    JSONArray event_array =new JSONArray();
    ArrayList<String>ClassList=new ArrayList<String>();
    ArrayList<String>DivisionList=new ArrayList<String>();
    /**
     * Row models shown by EventsSetAdapter; after getDocList the adapter holds this same list
     * object, which is why onLoadMore can append to it and only call notifyDataSetChanged.
     */
    ArrayList<DocsListing> list_data = new ArrayList<DocsListing>();
    /**
     * Offset sent with each document query, as a decimal string, set to the number of rows loaded
     * after each page. E.g. a first page of 10 rows sets "10", and 10 more loaded by scrolling set
     * "20".
     */
    String offset_size="0";
    /**
     * Ids of the selected class and division, sent with every document query; empty until the
     * class and division responses arrive.
     */
    String Pass_class_id="",Pass_div_id="";
    /**
     * Shown only when a full reload is answered with "0".
     */
    TextView no_records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;
        v = inflater.inflate(R.layout.activity_schooldiaryfragment, container, false);
        context=getActivity();
        sp_class=(Spinner)v.findViewById(R.id.sp_class);
        sp_div=(Spinner)v.findViewById(R.id.sp_div);
        et_seatch=(EditText)v.findViewById(R.id.et_search);
        btn_go=(Button)v.findViewById(R.id.btn_go);
        listview=(ListView)v.findViewById(R.id.list_data);
        no_records=(TextView)v.findViewById(R.id.no_records);
        // Changing class fetches that class's divisions but does not reload documents; the list
        // keeps the old rows until Go is pressed or it is scrolled.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On selecting a spinner item
                try {
                    // Position indexes getClass directly, which holds because ClassList was built
                    // from getClass in the same order.
                    Pass_class_id=getClass.getJSONObject(position).getString("class_id").toString();
                    DivisionList=new ArrayList<String>();
                    getonlyDivision(Pass_class_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only records the chosen division id; no request is sent until Go or a scroll.
        sp_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On selecting a spinner item
                try {
                    Pass_div_id=getDivision.getJSONObject(position).getString("division_id").toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go restarts paging: offset 0 makes getDocList fetch the first page and replace
                // the whole list.
                offset_size="0";
                getDocList();

            }
        });

        ((LoadMoreListView)listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same query as getDocList but with the current offset, and appends the
                // result instead of replacing the list.
                try {

                    String doc_search="";
                    // A blank search is sent as an empty string; otherwise the trimmed text is
                    // URL-encoded, e.g. "unit test" becomes "unit+test", because it ends up inside
                    // the URL.
                    if(et_seatch.getText().toString().trim().equalsIgnoreCase("")){
                        doc_search="";
                    }else{
                        doc_search=URLEncoder.encode(et_seatch.getText().toString().trim());
                    }

                    // The server takes its parameters as a one-element JSON array appended as text
                    // to the base URL.
                    JSONArray json_array = new JSONArray();
                    JSONObject js_obj =new JSONObject();
                    js_obj.put("school_id",AppConstants.School_id);
                    js_obj.put("teacher_id",AppConstants.Teacher_id);
                    js_obj.put("class_id",Pass_class_id);
                    js_obj.put("division_id",Pass_div_id);
                    js_obj.put("document_search",doc_search);
                    js_obj.put("offset",offset_size);
                    json_array.put(js_obj);

                    String url = AppConstants.GetDocument+json_array.toString();
                    StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()  {

                        @Override
                        public void onResponse(String response) {
                            try{

                                ((LoadMoreListView)listview).onLoadMoreComplete();
                                // Line breaks are stripped before the "0" check, so a reply of "0"
                                // followed by a newline still means no more rows. The load-more
                                // footer was already released on the previous line, so it stops
                                // even if parsing fails.
                                String aResponse = response.replace("\n", "").replace("\r", "").trim();

                                // A reply of "0" means no further rows; the list and offset then
                                // stay unchanged.
                                if (!aResponse.equalsIgnoreCase("0")) {
                                    JSONArray event_array_new = new JSONArray(aResponse);

                                    // Rows go to event_array and list_data in the same order,
                                    // keeping positions aligned for the item click.
                                    for (int aa = 0; aa < event_array_new.length(); aa++) {
                                        event_array.put(event_array_new.getJSONObject(aa));
                                    }

                                    for (int aa = 0; aa < event_array_new.length(); aa++) {
                                        list_data.add(new DocsListing(event_array_new.getJSONObject(aa).getString("doc_count"),
                                                event_array_new.getJSONObject(aa).getString("document_title"), event_array_new.getJSONObject(aa).getString("document_id"),
                                                event_array_new.getJSONObject(aa).getString("document_date")));
                                    }
                                    // Relies on adapter having been created by an earlier
                                    // getDocList response.
                                    adapter.notifyDataSetChanged();
                                    // The offset becomes the total number of rows now loaded.
                                    offset_size=""+list_data.size();

                                }
                            }catch (Exception e){
                                e.printStackTrace();

                            }
                        }
                    },new Response.ErrorListener()

                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String message = error.getMessage();
                            error.printStackTrace();
                            // Only a missing connection is reported to the user; other failures
                            // are only logged.
                            if (error instanceof NoConnectionError) {
                                String eerror="No internet Access, Check your internet connection.";
                                Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Adding String request to request queue


                    RequestQueue queue = GetAllStuff.GetQueue(context);
                    queue.add(strReq);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        try{
            // The stored user type selects the class list variant: "Class Teacher" sends
            // "classteacher", "Teacher" sends "teacher", and anything else, including a missing
            // value, sends an empty type. Matching ignores case.
            String storedUserType = getActivity().getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE).getString("user_type", "");

            String user_type="";

            JSONArray json_array = new JSONArray();
            JSONObject js_obj =new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            if(storedUserType.equalsIgnoreCase("Class Teacher")){
                user_type="classteacher";
            }else if(storedUserType.equalsIgnoreCase("Teacher")){
                user_type="teacher";
            }
            js_obj.put("type",user_type);
            json_array.put(js_obj);

            String url = AppConstants.GetTeacherClass+json_array.toString();
            // This blocking dialog stays up until the class response or error arrives; the user
            // cannot dismiss it.
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
            StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()  {

                @Override
                public void onResponse(String response) {
                    try{
                        pDialog.dismiss();



                        String aResponse = response.replace("\n", "")
                                .replace("\r", "").trim();


                        // The reply must parse as a JSON array; anything else throws, is caught
                        // below, and leaves both spinners empty.
                        JSONArray get_res=new JSONArray(aResponse);
                        // getClass is replaced only after parsing succeeds, so a malformed reply
                        // leaves the previous array in place.
                        getClass=get_res;
                        for (int i = 0; i < get_res.length(); i++) {
                            ClassList.add(get_res.getJSONObject(i).getString("class_name").toString());

                        }

                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                                R.layout.days_spinner_item, ClassList);
                        dataAdapter1
                                .setDropDownViewResource(R.layout.day_spinner_item_color);
                        sp_class.setAdapter(dataAdapter1);
                        // The first class is chosen in code and its divisions are loaded through
                        // getDivision, which also starts the first document load. With no classes,
                        // getJSONObject(0) throws and the chain stops here.
                        sp_class.setSelection(0);

                        Pass_class_id=getClass.getJSONObject(0).getString("class_id").toString();


                        getDivision(Pass_class_id);




                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    String message = error.getMessage();
                    error.printStackTrace();
                    pDialog.dismiss();
                    if (error instanceof NoConnectionError) {
                        String eerror="No internet Access, Check your internet connection.";
                        Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Adding String request to request queue


            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }catch (Exception e){
            e.printStackTrace();
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Rows whose doc_count is "0" do nothing when tapped; this matches the adapter
                    // hiding their arrow.
                    if(!list_data.get(position).getDocs_Count().equalsIgnoreCase("0")) {
                        // The selected JSON object is handed over through the static
                        // AppConstants.Docs_detail rather than as an Intent extra.
                        AppConstants.Docs_detail=event_array.getJSONObject(position);
                       startActivity(new Intent(context,SchoolDiaryDetails.class));

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return v;
    }
    /**
     * Fetches the divisions of class_id, fills the division spinner, selects the first one and
     * then loads the first page of documents; used for the initial load after the class response.
     * If the class has no divisions, getJSONObject(0) throws before getDocList is reached, so no
     * documents are requested.
     */
    public void getDivision(final String class_id)
    {
        try {




            JSONArray json_array = new JSONArray();
            JSONObject js_obj =new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            js_obj.put("class_id",class_id);

            json_array.put(js_obj);

            String url = AppConstants.GetTeacherDivision+json_array.toString();

            StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()  {

                @Override
                public void onResponse(String response) {
                    try{


                        String aResponse = response.replace("\n", "")
                                .replace("\r", "").trim();

                        JSONArray get_res=new JSONArray(aResponse);

                        getDivision=get_res;
                        // A new list is built for each response, so divisions from a previous
                        // class never remain in the spinner.
                        DivisionList=new ArrayList<String>();
                        for (int i = 0; i < get_res.length(); i++) {
                            DivisionList.add(get_res.getJSONObject(i).getString("division_alias").toString());

                        }

                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                                R.layout.days_spinner_item, DivisionList);
                        dataAdapter1
                                .setDropDownViewResource(R.layout.day_spinner_item_color);
                        sp_div.setAdapter(dataAdapter1);
                        sp_div.setSelection(0);

                        Pass_div_id= getDivision.getJSONObject(0).getString("division_id").toString();
                        getDocList();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    String message = error.getMessage();
                    error.printStackTrace();
                    if (error instanceof NoConnectionError) {
                        String eerror="No internet Access, Check your internet connection.";
                        Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Adding String request to request queue


            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of documents for the selected class, division and search text at offset_size,
     * and replaces event_array, list_data and the adapter with the result. Go resets offset_size
     * to "0" before calling; the initial chain relies on the field's starting value of "0".
     */
    public void getDocList()
    {
        try {

            String doc_search="";
            if(et_seatch.getText().toString().trim().equalsIgnoreCase("")){
                doc_search="";
            }else{
                doc_search=URLEncoder.encode(et_seatch.getText().toString().trim());
            }


            JSONArray json_array = new JSONArray();
            JSONObject js_obj =new JSONObject();
            js_obj.put("school_id", AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            js_obj.put("class_id",Pass_class_id);
            js_obj.put("division_id",Pass_div_id);
            js_obj.put("document_search",doc_search);
            js_obj.put("offset",offset_size);
            json_array.put(js_obj);

            String url = AppConstants.GetDocument+json_array.toString();
            // The dialog blocks input until the document reply or error arrives, so Go cannot
            // stack a second full reload over this one.
            final ProgressDialog pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
            StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()  {

                @Override
                public void onResponse(String response) {
                    try{
                        pDialog.dismiss();


                        String aResponse = response.replace("\n", "")
                                .replace("\r", "").trim();

                        // A bare "0" means no matching documents: the list is emptied and the
                        // no-records label shown, while offset_size keeps its value.
                        if(aResponse.equalsIgnoreCase("0")){

                            event_array =new JSONArray();
                            list_data = new ArrayList<DocsListing>();
                            if (list_data.size() > 0) {
                                list_data.clear();
                            }
                            // A new adapter is made for each full reload so it is bound to the new
                            // list_data object that onLoadMore later appends to.
                            adapter = new EventsSetAdapter(context,list_data);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            no_records.setVisibility(View.VISIBLE);
                        }else {
                            // The label is hidden before parsing, so a malformed reply leaves it
                            // hidden.
                            no_records.setVisibility(View.GONE);
                            event_array =new JSONArray(aResponse);
                            list_data = new ArrayList<DocsListing>();
                            if (list_data.size() > 0) {
                                list_data.clear();
                            }
                            for (int aa = 0; aa < event_array.length(); aa++) {
                                list_data.add(new DocsListing(event_array.getJSONObject(aa).getString("doc_count"), event_array.getJSONObject(aa).getString("document_title"), event_array.getJSONObject(aa).getString("document_id"),
                                        event_array.getJSONObject(aa).getString("document_date")));
                            }
                            adapter = new EventsSetAdapter(context, list_data);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // E.g. a reply with 10 rows sets the offset to "10", so the next
                            // scroll asks for the rows after those 10.
                            offset_size = "" + list_data.size();
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    String message = error.getMessage();
                    // The dialog is dismissed on failure too, so the screen is not left blocked.
                    pDialog.dismiss();
                    error.printStackTrace();
                    if (error instanceof NoConnectionError) {
                        String eerror="No internet Access, Check your internet connection.";
                        Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Adding String request to request queue


            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns a year-month-day string into a two-digit day, short month name and four-digit year
     * joined by dashes; the month name follows the device's default locale. Only the leading date
     * is parsed, so trailing text such as a time is ignored. Unparseable input, including null,
     * yields an empty string.
     */
    public String changeDateFormat(String oldDate)
    {
        String newDate="";
        SimpleDateFormat date_format = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            Date date = date_format.parse(oldDate);
            SimpleDateFormat date_format1 = new SimpleDateFormat(
                    "dd-MMM-yyyy");
            newDate=date_format1.format(date);

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return newDate;
    }
    /**
     * Sends the same division request as getDivision, but stops after filling the spinner and
     * picking the first division, so documents reload only on Go or a scroll. Called when the user
     * changes class.
     */
    public void getonlyDivision(final String class_id)
    {
        try {




            JSONArray json_array = new JSONArray();
            JSONObject js_obj =new JSONObject();
            js_obj.put("school_id",AppConstants.School_id);
            js_obj.put("teacher_id",AppConstants.Teacher_id);
            js_obj.put("class_id",class_id);

            json_array.put(js_obj);

            String url = AppConstants.GetTeacherDivision+json_array.toString();

            StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()  {

                @Override
                public void onResponse(String response) {
                    try{


                        String aResponse = response.replace("\n", "")
                                .replace("\r", "").trim();

                        JSONArray get_res=new JSONArray(aResponse);

                        getDivision=get_res;
                        DivisionList=new ArrayList<String>();
                        for (int i = 0; i < get_res.length(); i++) {
                            DivisionList.add(get_res.getJSONObject(i).getString("division_alias").toString());

                        }

                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                                R.layout.days_spinner_item, DivisionList);
                        dataAdapter1
                                .setDropDownViewResource(R.layout.day_spinner_item_color);
                        sp_div.setAdapter(dataAdapter1);
                        sp_div.setSelection(0);

                        // A class without divisions leaves no division selected for Go
                        Pass_div_id="";
                        Pass_div_id= getDivision.getJSONObject(0).getString("division_id").toString();


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    String message = error.getMessage();
                    error.printStackTrace();
                    if (error instanceof NoConnectionError) {
                        String eerror="No internet Access, Check your internet connection.";
                        Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Adding String request to request queue


            RequestQueue queue = GetAllStuff.GetQueue(context);
            queue.add(strReq);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds each DocsListing to a row with its title, formatted date and an arrow shown only for
     * documents with a non-zero count.
     */
    public class EventsSetAdapter extends ArrayAdapter<DocsListing> {
        Context context;
        Intent msg;
        ArrayList<DocsListing> Items;
        private LayoutInflater mInflater;

        public EventsSetAdapter(Context context, ArrayList<DocsListing> roomitems) {
            super(context, R.layout.generaldocument_row_view, roomitems);
            this.context = context;
            // Keeps the caller's list rather than a copy, so rows that onLoadMore appends to it
            // appear after notifyDataSetChanged.
            this.Items = roomitems;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.generaldocument_row_view, parent, false);
                // The holder is built only for freshly inflated rows; recycled rows already carry
                // it in their tag.
                setViewHolder(v);
            }

            // Cache reference to widget
            ViewHolder vh = (ViewHolder) v.getTag();

            try{
                // The title is parsed as HTML, so tags in it are rendered and entities decoded.
                vh.header_title.setText(Html.fromHtml(Items.get(position).getTitle()));
                vh.from_date.setText(changeDateFormat(Items.get(position).getDocs_date()));
                // Visibility is set in both branches because a recycled row may still carry the
                // previous row's arrow state.
                if(Items.get(position).getDocs_Count().equalsIgnoreCase("0")){
                    vh.arrow.setVisibility(View.GONE);
                }else{
                    vh.arrow.setVisibility(View.VISIBLE);

                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return v;
        }

        private void setViewHolder(View v) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) v.findViewById(R.id.title_txt);
            vh.sub_title = (TextView) v.findViewById(R.id.sub_title_txt);
            vh.from_date = (TextView) v.findViewById(R.id.date_value);
            // The subtitle view exists in the row layout but stays hidden for every row of this
            // list.
            vh.sub_title.setVisibility(View.GONE);
            vh.arrow = (ImageView) v.findViewById(R.id.arrow);

            v.setTag(vh);
        }

        /**
         * Holds a row's child views so that getView can skip findViewById on recycled rows.
         */
        private class ViewHolder {

            public TextView header_title;
            public TextView sub_title;
            public TextView from_date;
            public ImageView arrow;

        }
    }
}
