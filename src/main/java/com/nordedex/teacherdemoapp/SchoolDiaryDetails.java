/*
 * Shows the photos and documents attached to the diary entry held in AppConstants.Docs_detail, on
 * two switchable tabs. onCreate sends a GET request with the school and document ids, fills a
 * picture grid and a document list from the "photos" and "doc" arrays of the reply, and then opens
 * the documents tab through SetdataAll(2). Tapping a document row either queues a DownloadManager
 * download into the edu_net_Teacher folder or, when a file of the reported size is already there,
 * opens it in another app. The process_running, pos_running and downloadReference fields link the
 * tapped row to the completion broadcast, which marks that row available and refreshes the list.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolDiaryDetails extends AppCompatActivity {
    Context context;
    /**
     * Both arrays start empty so SetdataAll can call length() before the reply arrives; the
     * response handler replaces them with the "photos" and "doc" arrays of the first reply object.
     */
    JSONArray pic_array = new JSONArray();
    JSONArray audi_array = new JSONArray();
    LinearLayout pic_ll,audi_ll;
    FrameLayout pic_view,audi_view;
    /**
     * Selected tab: 1 means pictures and 2 means documents. The grid click handler reads it, and
     * only the value 1 opens the full-screen viewer.
     */
    int pos = 1;
    TextView audi_txt,pic_txt,no_records;
    //...........gellary...//
    GridView gridView;
    ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
    MyAdapter adapter;
    File folder;
    //.....doc................//
    MyAdapterAudio adapter_a;
    ListView audi_list;
    List<Product> data_list_doc = new ArrayList<Product>();
    /**
     * process_running is 1 while a download started from the list is in flight and blocks further
     * taps; pos_running is that row's index in data_list_doc, which checkStatus uses to mark the
     * row downloaded.
     */
    int process_running = 0,pos_running = -1,pid;
    DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue for the latest download; the receiver ignores
     * completion broadcasts carrying any other id.
     */
    long downloadReference;
    GetAllStuff all_stuff;
    String fileuri;
    //........set data................//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_diary_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;
        all_stuff = new GetAllStuff();
        pic_ll = (LinearLayout)findViewById(R.id.pic_ll);
        audi_ll = (LinearLayout)findViewById(R.id.audi_ll);
        pic_view = (FrameLayout)findViewById(R.id.pic_view);
        audi_view = (FrameLayout)findViewById(R.id.audi_view);
        audi_txt = (TextView)findViewById(R.id.audi_txt);
        pic_txt = (TextView)findViewById(R.id.pic_txt);
        no_records = (TextView)findViewById(R.id.no_records);
        audi_list = (ListView)findViewById(R.id.audi_list);
        // This is the same folder that FileAvailable checks, that DownloadDocs writes into and
        // that the open-file branch reads from, so a finished download is found again on the next
        // visit.
        folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net_Teacher");
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here and unregistered in onDestroy. It must be live before any download can
        // finish, because completions update the list only through this receiver.
        registerReceiver(downloadReceiver, filter);
        if (!folder.exists()) {
            folder.mkdir();
        }
        //......for set as default .................//
        pic_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 1;
                SetdataAll(1);
            }
        });
        audi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 2;
                SetdataAll(2);
            }
        });
        try{
            Log.e("Docs data",""+AppConstants.Docs_detail);
            // The title comes from the document_title field of the shared Docs_detail object, with
            // Html.fromHtml rendering any markup in it. A missing field only logs the exception
            // and leaves the default title in place.
            getSupportActionBar().setTitle(Html.fromHtml("" + AppConstants.Docs_detail.getString("document_title")));
        }catch(Exception e1){
            e1.printStackTrace();
        }
        gridView = (GridView)findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

                // Only the pictures tab reacts: the tapped index is left in AppConstants.pic_pos
                // before FullImageActivityDocs is started.
                if(pos == 1)
                {
                    AppConstants.pic_pos = position;
                    Intent i = new Intent(context,FullImageActivityDocs.class);
                    startActivity(i);
                }
                else if(pos == 2)
                {

                }
                else if(pos == 3)
                {

                }
            }
        });
        try{
            // The parameters travel as a one-element JSON array appended directly to the
            // DocsDetail URL, in the form [{"school_id":…,"document_id":…,"base_url":…}].
            JSONArray array_para = new JSONArray();
            JSONObject obj_para = new JSONObject();
            obj_para.put("school_id",AppConstants.School_id);
            obj_para.put("document_id",AppConstants.Docs_detail.getString("document_id"));
            obj_para.put("base_url",AppConstants.BASE_URL_img);

            array_para.put(obj_para);
            RequestQueue requestQueue;
            String url = AppConstants.DocsDetail + array_para.toString();
            final ProgressDialog proDialog;
            proDialog = new ProgressDialog(context);
            proDialog.setMessage("Loading...");
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.setCancelable(false);
            // The dialog cannot be cancelled, so the screen stays blocked until one of the
            // listeners below dismisses it.
            proDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        // Line breaks are stripped and the text is trimmed, so a bare "0" reply is
                        // recognised as the no-records signal.
                        String aResponse = response.replace("\n", "").replace("\r", "").trim();

                        try{
                            if (aResponse.equalsIgnoreCase("0"))
                            {
                                // On a no-records reply the lists are reset, but no adapter is set
                                // and SetdataAll is not called, so the tabs keep their current
                                // state.
                                proDialog.dismiss();
                                data_list = new ArrayList<EventGellaryGetSet>();
                                data_list_doc = new ArrayList<Product>();
                            }else
                            {

                                JSONArray get_res_array = new JSONArray(aResponse);
                                JSONObject get_res_obj = new JSONObject();
                                // Only the first object of the reply is read; its "photos" and
                                // "doc" arrays feed the two tabs.
                                JSONObject get_res = get_res_array.getJSONObject(0);
                                pic_array = new JSONArray();
                                audi_array = new JSONArray();
                                pic_array = get_res.getJSONArray("photos");
                                Log.e("pic",""+pic_array);
                                // The picture array is also stored in AppConstants.Pic_array, next
                                // to the pic_pos value set on grid taps.
                                AppConstants.Pic_array = pic_array;
                                audi_array = get_res.getJSONArray("doc");
                                Log.e("Docs Data", ">>" + audi_array);
                                data_list = new ArrayList<EventGellaryGetSet>();
                                data_list_doc = new ArrayList<Product>();
                                for (int c = 0;c<pic_array.length();c++)
                                {
                                    // Each picture row gets its index as a string and the raw
                                    // pic_url; MyAdapter adds the BASE_URL_img prefix when it
                                    // draws the cell.
                                    data_list.add(new EventGellaryGetSet(""+c,pic_array.getJSONObject(c).getString("pic_url")));
                                }
                                adapter = new MyAdapter(context,data_list);
                                gridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                for(int a = 0;a<audi_array.length();a++)
                                {
                                    // Availability is decided per row and is 1 only when a local
                                    // file of that name has exactly file_size bytes. A non-numeric
                                    // id or size throws into the catch below, which dismisses the
                                    // dialog, leaves later rows unadded and leaves the list
                                    // adapter unset.
                                    int available = FileAvailable(audi_array.getJSONObject(a).getString("file_name"),audi_array.getJSONObject(a).getString("file_size"));
                                    data_list_doc.add(new Product(Integer.parseInt(audi_array.getJSONObject(a).getString("id")),audi_array.getJSONObject(a).getString("file_name"),audi_array.getJSONObject(a).getString("file_title"),audi_array.getJSONObject(a).getString("file_url"),audi_array.getJSONObject(a).getString("file_type"),audi_array.getJSONObject(a).getString("file_size"),available));
                                }
                                // The adapter holds data_list_doc itself, not a copy, so
                                // checkStatus can flip an item's available flag and then simply
                                // call notifyDataSetChanged.
                                adapter_a = new MyAdapterAudio(context,data_list_doc);
                                audi_list.setAdapter(adapter_a);
                                adapter_a.notifyDataSetChanged();
                                // Once both lists are loaded, the documents tab is the one shown
                                // first.
                                SetdataAll(2);
                                proDialog.dismiss();
                            }
                        }catch(Exception e)
                        {
                            proDialog.dismiss();
                            e.printStackTrace();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String eerror = error.getMessage();
                    error.printStackTrace();
                    proDialog.dismiss();

                    // Only a missing connection gets a message; every other error just closes the
                    // dialog and is logged.
                    if (error instanceof NoConnectionError) {
                        String eerror1 = "No internet Access, Check your internet connection.";
                        Toast.makeText(context,eerror1,Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The request runs asynchronously once it is added to the queue, and either listener
            // above handles the result on the main thread.
            requestQueue = GetAllStuff.GetQueue(context);
            //Adding request to the queue
            requestQueue.add(strReq);
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    /**
     * Switches the visible tab: a is 1 for pictures or 2 for documents, and any other value
     * changes nothing. The chosen tab gets the tab drawable, the other gets a plain txt_blue
     * background, and the shared no_records label takes the place of the content frame when the
     * matching array is empty.
     */
    public void SetdataAll(int a)
    {
        if(a == 1 )
        {
            pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
            audi_ll.setBackgroundColor(getResources().getColor(R.color.txt_blue));
            audi_view.setVisibility(View.GONE);
            pic_txt.setTextColor(Color.WHITE);
            pic_txt.setTextColor(getResources().getColor(R.color.yellow));
            audi_txt.setTextColor(getResources().getColor(R.color.yellow));
            if(pic_array.length() >0)
            {
                try {
                    pic_view.setVisibility(View.VISIBLE);
                    no_records.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                pic_view.setVisibility(View.GONE);
                no_records.setVisibility(View.VISIBLE);
                no_records.setText("No Picture Available");
            }
        }
        else if(a == 2)
        {
            audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
            pic_ll.setBackgroundColor(getResources().getColor(R.color.txt_blue));
            pic_view.setVisibility(View.GONE);
            audi_txt.setTextColor(getResources().getColor(R.color.yellow));
            pic_txt.setTextColor(getResources().getColor(R.color.yellow));
            Log.e("array","doc array>>"+audi_array.length());
            // audi_array is still the empty initial array before any reply and after a "0" reply,
            // so in those cases this tab shows "No Document Available".
            if(audi_array.length() >0)
            {
                audi_view.setVisibility(View.VISIBLE);
                no_records.setVisibility(View.GONE);
            }else{
                audi_view.setVisibility(View.GONE);
                no_records.setVisibility(View.VISIBLE);
                no_records.setText("No Document Available");
            }
        }


    }

    //......check file avilability ........................//
    public int FileAvailable(String filename,String Size)
    {
        // Returns 1 when the file exists in edu_net_Teacher and its byte length equals Size,
        // otherwise 0. For example, a 2048-byte local file with Size "2048" gives 1, while Size
        // "2050" gives 0, as does a missing file. Size is parsed only when the file exists, and a
        // non-numeric value then throws NumberFormatException to the caller.
        int available = 0;
        File file = new File(Environment.getExternalStorageDirectory() + "/edu_net_Teacher/" + filename);
        if(file.exists()) {
            double bytes = file.length();
            double size_get = Double.parseDouble(Size);
            Log.e("file size1","sdcard size >>"+bytes);
            Log.e("file size1","database size>>"+size_get);
            if(bytes == size_get)
            {
                available = 1;
            }
        }
        return available;
    }
    //...........doc download..............................//
    public void DownloadDocs(String filename,String file_title,String url){


        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("Downloading Document");
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(""+file_title);
        //Allow this download to be scanned by the media scanner.
        request.allowScanningByMediaScanner();
        //Set the local destination for the downloaded file to a path within the external public storage directory
        request.setDestinationInExternalPublicDir("/edu_net_Teacher",filename);
        //Enqueue a new download and save the referenceId
        downloadReference = downloadManager.enqueue(request);
    }
    //.................broadcast reciver..................//
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {

            //check if the broadcast message is for our Enqueued download
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if(downloadReference == referenceId){
                DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                //set the query filter to our previously Enqueued download
                myDownloadQuery.setFilterById(downloadReference);
                //Query the download manager about downloads that have been requested.
                Cursor cursor = downloadManager.query(myDownloadQuery);
                // The query is filtered to this one id, so only its first row is read, and the
                // cursor is closed whether or not a row was found.
                if(cursor.moveToFirst()){
                    checkStatus(cursor);
                }
                cursor.close();
            }
        }
    };
    //.....................check the status................//
    private void checkStatus(Cursor cursor){

        //column for status
        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);

        //column for reason code if the download failed or paused
        int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = cursor.getInt(columnReason);
        int check_success = 0;
        //get the download filename
        int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filename = cursor.getString(filenameIndex);

        String statusText = "";
        String reasonText = "";

        switch(status){
            case DownloadManager.STATUS_FAILED:
                statusText = "STATUS_FAILED";
                switch(reason){
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        break;
                    default:
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";
                switch(reason){
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = "STATUS_PENDING";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "STATUS_RUNNING";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "File is Downloaded Successfully.";
                check_success = 1;
                reasonText = "Filename:\n" + filename;
                break;
        }
        // This is reset for every status, including paused or running, so the list accepts a new
        // tap after any matching broadcast.
        process_running = 0;
        Toast toast = Toast.makeText(context,statusText,Toast.LENGTH_LONG);
        // The toast appears near the top of the screen, offset 25 px to the right and 400 px down.
        toast.setGravity(Gravity.TOP, 25, 400);
        toast.show();
        if(check_success == 1)
        {
            data_list_doc.get(pos_running).setAvailable(1);
        }
        adapter_a.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without this call the receiver would outlive
        // the activity.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //: Adapter for Gellary :........................
    private class MyAdapter extends BaseAdapter {
        private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
        private LayoutInflater inflater;
        Context c1;

        public MyAdapter(Context context,ArrayList<EventGellaryGetSet> items) {
            inflater = LayoutInflater.from(context);
            this.c1 = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = view;
            final ImageView picture;
            // Each newly inflated cell keeps its ImageView as a tag, so recycled cells skip
            // findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
            }
            picture = (ImageView) v.getTag(R.id.picture);
            final EventGellaryGetSet item = (EventGellaryGetSet) getItem(i);
            String img = item.getUrl();
            // An empty url leaves the ImageView untouched. Otherwise backslashes are removed and
            // BASE_URL_img is prefixed, so "uploads\/a.jpg" becomes BASE_URL_img +
            // "uploads/a.jpg". The loading_img drawable shows while the image loads and also on
            // error.
            if(!img.equalsIgnoreCase(""))
            {
                img  =img.replace("\\", "");
                img  = AppConstants.BASE_URL_img+img;
                Log.e("Img Url","Doc section img>>"+img);
                Picasso.with(c1).load(img).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(picture);
            }
            return v;
        }
    }
    //................................Doc Downloaded Adapter.............................//
    private class MyAdapterAudio extends BaseAdapter {
        private List<Product> items = new ArrayList<Product>();
        private LayoutInflater inflater;
        Context c1;

        public MyAdapterAudio(Context context,List<Product> data_list) {
            inflater = LayoutInflater.from(context);
            this.c1 = context;
            this.items = data_list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = view;
            TextView name;
            final ImageView download_btn;
            if (v == null) {
                v = inflater.inflate(R.layout.docsrowlayout, viewGroup, false);
                v.setTag(R.id.text, v.findViewById(R.id.text));
                v.setTag(R.id.download_btn, v.findViewById(R.id.download_btn));
            }
            name = (TextView) v.getTag(R.id.text);
            download_btn = (ImageView) v.getTag(R.id.download_btn);
            final Product item = (Product) getItem(i);

            // 0 means the file is not on the device and shows the download icon; any other value
            // shows the present icon.
            if(item.getAvailable() == 0)
            {
                download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download));
            }else{
                download_btn.setImageDrawable(getResources().getDrawable(R.drawable.present));
            }
            name.setText(item.getFtitle());
            // A new listener is set on every bind and captures this row's index and product, so a
            // recycled view always acts on the row it currently shows.
            download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Log.e("download img","img url>>"+ AppConstants.BASE_URL_img+item.getUrl());
                        Log.e("Name and title","Name"+item.getName()+"<<Title>>"+item.getFtitle());
                        // Only one download runs at a time: the flag set below stays 1 until
                        // checkStatus handles the completion broadcast.
                        if(process_running == 1)
                        {
                            Toast.makeText(SchoolDiaryDetails.this.context,"Please wait while file is being downloaded.",Toast.LENGTH_LONG).show();
                        }else{
                            // Without a network the tap does nothing and shows no message.
                            if(all_stuff.isNetworkAvailable(context))
                            {
                                // A size of 0 or less counts as no file on the server; a
                                // non-numeric size throws into the catch at the end.
                                if(Integer.parseInt(item.getSize())>0)
                                {
                                    if(item.getAvailable() == 0)
                                    {

                                        // The flag and row index are set before enqueueing so that
                                        // checkStatus can find this row when the broadcast
                                        // arrives.
                                        process_running = 1;
                                        pos_running = i;
                                        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+item.getName());
                                        Log.e("Path noti","Open>>"+Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+item.getName());
                                        fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+item.getName();
                                        pid = item.getId();
                                        // Spaces become %20 so the path forms a valid URL, for
                                        // example "my notes.pdf" becomes "my%20notes.pdf".
                                        String url_ = (AppConstants.BASE_URL_img+item.getUrl()).replaceAll(" ","%20");
                                        Log.e("url",""+url_);
                                        DownloadDocs(item.getName(),item.getFtitle(),url_);

                                    }else{
                                        try{
                                            fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+item.getName();
                                            Intent notificationIntent = new Intent();
                                            notificationIntent.setAction(Intent.ACTION_VIEW);
                                            File file = new File(fileuri);
                                            Log.e("extention",""+fileuri.substring(fileuri.lastIndexOf(".")+1));
                                            // The MIME type comes from the text after the last
                                            // dot, so "report.pdf" yields "pdf" and then
                                            // "application/pdf". If the path has no dot, the whole
                                            // path is passed as the extension.
                                            notificationIntent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".") +1)));
                                            // FLAG_ACTIVITY_NEW_TASK starts the viewer app in its
                                            // own task.
                                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(notificationIntent);
                                        }catch(ActivityNotFoundException e){
                                            Log.e("Not Found","Viewer not found");
                                            Toast.makeText(SchoolDiaryDetails.this.context,"There is no Supported Application is Available to View this File",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }else{
                                    Toast.makeText(SchoolDiaryDetails.this.context,"File is missing.",Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    }catch (Exception e)
                    {
                        // Any failure clears the busy flag so that later taps are not blocked.
                        process_running = 0;
                        e.printStackTrace();
                    }
                }
            });
            return v;
        }
    }
}
