/*
 * A fragment that lists a school's events, filtered by class, category, month and search text, and
 * pages through them. onCreateView fills the month spinner from GetAllStuff.Get_CalYear, then
 * requests the class and category listings. That response fills both spinners and starts the first
 * events query through SyncMethod_SetData. The Go button sends a new query from offset 0, which
 * replaces the list. Reaching the end of the LoadMoreListView sends the same filters with
 * offset_size to SyncMethod_ReLoad, which appends rows. list_data and event_array are filled in
 * the same order, so a row index also finds that row's raw JSON when a row is tapped.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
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
import com.nordedex.teacherdemoapp.LoadMoreListView.OnLoadMoreListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolGallery extends Fragment 
{
	Spinner sp_class,sp_category,sp_month;
	EditText et_search;
	TextView no_records;
	Button btn_go;
	Context context;
	GetAllStuff all_stuff;
	/**
	 * Calendar.MONTH is zero-based, so this holds 0 for January; currentMonth holds the one-based,
	 * zero-padded text form.
	 */
	int currentMonth_1 = 0;
	String currentMonth="0";
	/**
	 * position_from is the month spinner index of the current year and month, or 0 (the All entry)
	 * when no entry matches.
	 */
	int currentYear=0,position_from=0;
	/**
	 * The month filter sent to the server as year, dash, month number; the All choice sends an
	 * empty string instead.
	 */
	String selected_mon="";
	int selection_month = 0;
	/**
	 * Index 0 is always the All entry, so calendar entry i from Get_CalYear sits at index i+1.
	 */
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();
	FromMonthAdapter monthadapter;
	/**
	 * Rows shown in the list; index-aligned with event_array so a row tap can fetch the matching
	 * JSON object.
	 */
	ArrayList<EventsGetSet> list_data = new ArrayList<EventsGetSet>();
	ArrayList<EventClassGetSet> list_class = new ArrayList<EventClassGetSet>();
    ArrayList<EventCategoryGetSet> list_cat = new ArrayList<EventCategoryGetSet>();
    EventsSetAdapter adapter;
    ListView listview;
    JSONArray event_array = new JSONArray();
    JSONArray cat_array = new JSONArray();
    JSONArray class_array = new JSONArray();
    MyCategoryAdapter categoryAdapterl;
    MyClassAdapter classadapter;
    /**
     * Number of event rows already loaded, kept as text because it goes straight into the JSON
     * query as the next page's offset.
     */
    String offset_size="0";
    /**
     * Pass_class_id starts as "0" and then follows the class spinner, where the All entry carries
     * the id "All"; Pass_category_name follows the category spinner.
     */
    String Pass_class_id="0",Pass_category_name="";
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.activity_schoolgalleryfragment, container, false);
        context = getActivity();
        all_stuff = new GetAllStuff();
        sp_class = (Spinner)v.findViewById(R.id.sp_class);
        sp_category = (Spinner)v.findViewById(R.id.sp_category);
        sp_month = (Spinner)v.findViewById(R.id.sp_month);
        no_records = (TextView)v.findViewById(R.id.no_records);
        btn_go = (Button)v.findViewById(R.id.btn_go);
        listview = (ListView)v.findViewById(R.id.list_data);
        et_search = (EditText)v.findViewById(R.id.et_search);
        // Adding 1 and padding turns the zero-based month into two-digit text: for March, MONTH is
        // 2, giving 3 and then "03", which is the form compared against each calendar entry's
        // month field below.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth_1 = Calendar.getInstance().get(Calendar.MONTH);
        currentMonth= pad(currentMonth_1+1); 
        Log.e("year",""+currentYear);
        Log.e("Month",""+currentMonth);
        try
        {
        	// Get_CalYear returns JSON array text whose objects carry value, year and month keys;
        	// a parse failure jumps to the catch, and the month spinner is then left without an
        	// adapter.
        	String cal_year = all_stuff.Get_CalYear(context);
            position_from = 0;
            JSONArray calyear = new JSONArray(cal_year);
            from_monthdata.add(new FromMonthData("All" , "All", "All"));
            for (int i = 0; i < calyear.length(); i++) 
            {
                from_monthdata.add(new FromMonthData(calyear.getJSONObject(i).getString("value"),calyear.getJSONObject(i).getString("year"), calyear.getJSONObject(i).getString("month")));
                // Both year and month must match, case-insensitively. For example, a match at
                // calyear index 4 sets position_from to 5 because of the All entry at 0; the last
                // match wins.
                if(calyear.getJSONObject(i).getString("year").equalsIgnoreCase(""+currentYear) && calyear.getJSONObject(i).getString("month").equalsIgnoreCase(currentMonth))
                {
                	position_from = i+1;
                }
            }
            selected_mon = from_monthdata.get(position_from).getYear()+"-"+from_monthdata.get(position_from).getMonth_No();
            monthadapter = new FromMonthAdapter(getActivity(),from_monthdata);
            sp_month.setAdapter(monthadapter);
            sp_month.setSelection(position_from);
            // The category defaults to All until the listing response replaces it.
            Pass_category_name = "All";
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        sp_month.setOnItemSelectedListener(new OnItemSelectedListener()
        {
		    public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
		    	// Choosing All clears the month filter; any other entry rebuilds the year-month
		    	// text from that entry.
		    	if(from_monthdata.get(arg2).getMonth_Name().toString().equalsIgnoreCase("All"))
		    	{
		    		selected_mon = ""; 
				}
				else
				{
					selected_mon = from_monthdata.get(arg2).getYear()+"-"+from_monthdata.get(arg2).getMonth_No();
				}
		    }
	 		@Override
			public void onNothingSelected(AdapterView<?> arg0) 
	 		{ 
	 			
	 		}
		});
        sp_class.setOnItemSelectedListener(new OnItemSelectedListener()
        {
		    public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
		    	// Index 0 of list_class is the All entry, so this yields "All" until the Go
		    	// handler maps it to "0".
		    	Pass_class_id = list_class.get(arg2).getId();
		    	
		    }
	 		@Override
			public void onNothingSelected(AdapterView<?> arg0) 
	 		{ 
	 			
	 		}
		});
        sp_category.setOnItemSelectedListener(new OnItemSelectedListener()
        {
		    public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
		    	// The "All" entry at index 0 sends the literal "All".
		    	Pass_category_name = list_cat.get(arg2).getTname();
		    	
		    }
	 		@Override
			public void onNothingSelected(AdapterView<?> arg0) 
	 		{ 
	 			
	 		}
		});
        list_data = new ArrayList<EventsGetSet>();
        listview.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			    try
			    {
			    	// A tap opens the detail screen only when at least one of the photo, audio or
			    	// video counts differs from "0"; rows with no media do nothing, which matches
			    	// the hidden arrow in EventsSetAdapter.
			    	if(!list_data.get(arg2).getPhoto_var().equalsIgnoreCase("0") || !list_data.get(arg2).getAudio_var().equalsIgnoreCase("0") || !list_data.get(arg2).getVideo_var().equalsIgnoreCase("0"))
			    	{
			    		// The chosen event's JSON is handed over through the static
			    		// AppConstants.Event_detail field rather than through the Intent; this
			    		// needs event_array and list_data to share indices.
			    		AppConstants.Event_detail = event_array.getJSONObject(arg2);
			    		startActivity(new Intent(context,SchoolGalleryDetail.class));
			    	}
				} 
			    catch (Exception e) 
			    {
					e.printStackTrace();
				}
		    }
		});
        btn_go.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Go always asks for the first page. SyncMethod_SetData then replaces the list
				// and sets the offset to the new row count; a failed Go keeps the old offset.
				try 
				{
					String event_search="";
					// Whitespace-only input counts as no search, but non-empty input is sent
					// untrimmed.
					if(et_search.getText().toString().trim().equalsIgnoreCase(""))
					{
						event_search = "";
					}
					else
					{
					    event_search = et_search.getText().toString();
					}
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();
					// Values are URL-encoded before they go into the JSON because the whole JSON
					// text is appended to the request URL; for example "Annual Day" becomes
					// "Annual+Day".
					String ec = URLEncoder.encode(Pass_category_name);
					String es = "";
					if(!event_search.equalsIgnoreCase(""))
					{
						 es = URLEncoder.encode(event_search);
					}
					  
					obj_para.put("school_id", AppConstants.School_id);
					// Maps the All class to "0". The assignment persists, so later load-more
					// requests also send "0".
					if(Pass_class_id.equalsIgnoreCase("All"))
					{
						Pass_class_id = "0";
					}
					obj_para.put("class_id", Pass_class_id);
					obj_para.put("category_name",ec);
					obj_para.put("event_search", es);
					obj_para.put("is_first", "0");
					obj_para.put("offset", "0");
					// Clears the text the All month entry can produce, so an all-months query
					// sends an empty month.
					if(selected_mon.equalsIgnoreCase("All-All"))
					{
						selected_mon = "";
					}
					obj_para.put("month", selected_mon);
					array_para.put(obj_para);
		            // The request is a GET whose parameters are a one-element JSON array appended
		            // directly to the GetEventdata base URL.
		            final String url_para = AppConstants.GetEventdata + array_para.toString();
		      
		            // Checks connectivity first; offline, only a dialog is shown and the list and
		            // offset stay as they were.
		            if(all_stuff.isNetworkAvailable(context))
			        {
		        	    SyncMethod_SetData(url_para);
			        }
		        	else
			        {
		            	all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",context);
			        }
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
        ((LoadMoreListView) listview).setOnLoadMoreListener(new OnLoadMoreListener() 
        {
     	   public void onLoadMore() 
     	   {
     	     try 
     	     {
     	    	Log.e("pull","pull");
     	    	String event_search="";
     	        if(et_search.getText().toString().trim().equalsIgnoreCase(""))
     		    {
     			    event_search = "";
     		    }
     		    else
     		    {
     			    // Here the search text is encoded at once, so the JSON below carries the
     			    // encoded form directly.
     			    event_search = URLEncoder.encode(et_search.getText().toString());
     		    }
     	        JSONArray array_para = new JSONArray();
     	        JSONObject obj_para = new JSONObject();
     	        obj_para.put("school_id", AppConstants.School_id);
     	        obj_para.put("class_id", Pass_class_id);
  				obj_para.put("category_name",URLEncoder.encode(Pass_category_name));
  				obj_para.put("event_search", event_search);
  				obj_para.put("is_first", "0");
  				obj_para.put("offset", offset_size);
  				obj_para.put("month", selected_mon);
  				array_para.put(obj_para);
             	final String url_para = AppConstants.GetEventdata + array_para.toString();
             	if(all_stuff.isNetworkAvailable(context))
        	    {
        		    // Appends the next page to the current rows instead of replacing them.
        		    SyncMethod_ReLoad(url_para);
        	    }
    	        else
        	    {
        	        all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",context);
        	    }
            } 
     	    catch (Exception e) 
     	    {
				e.printStackTrace();
			}
     	   }
        });
        // The initial request sends only school_id and returns the category and class lists used
        // to build the filter spinners.
        try
        {
        	JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();
			obj_para.put("school_id", AppConstants.School_id);
			array_para.put(obj_para);
            String url = AppConstants.GetEventListing + array_para.toString();
            
            Log.e("event",""+url);
            if(all_stuff.isNetworkAvailable(context))
    	    {
    			// A non-cancelable dialog blocks the screen until the response or error listener
    			// dismisses it.
    			final ProgressDialog pDialog;
    			pDialog = new ProgressDialog(context);
				pDialog.setMessage("Loading...");
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setCancelable(false);
				pDialog.show();
    			StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() 
    	        {
    			    @Override
    			    public void onResponse(String response) 
    			    {
    					try 
    					{
    						pDialog.dismiss();
    						
    						// Line breaks are stripped before comparison; a bare "0" means the
    						// school has no listing, so only no_records is shown and no events
    						// query follows.
    						String aResponse = response.replace("\n", "").replace("\r", "").trim();
    					    if(aResponse.equalsIgnoreCase("0"))
    					    {
    					    	no_records.setVisibility(View.VISIBLE);
    					    }
    					    else
    					    {
    					    	no_records.setVisibility(View.GONE);
        						JSONObject get_res = new JSONObject(aResponse);
    						    event_array = new JSONArray();
    						    class_array =new JSONArray();
    						    cat_array = new JSONArray();
    						    
    						    // Both category_listing and class_listing must be present; a
    						    // missing key throws, the catch logs it, and the spinners stay
    						    // unfilled.
    						    cat_array = get_res.getJSONArray("category_listing");
            					class_array = get_res.getJSONArray("class_listing");
                                Log.e("Class array",""+class_array);
            					list_class = new ArrayList<EventClassGetSet>();
                                list_cat = new ArrayList<EventCategoryGetSet>();
                                // The All category goes first with id "0", so server categories
                                // start at index 1.
                                list_cat.add(new EventCategoryGetSet("0","All"));
                                for(int c=0;c<cat_array.length();c++)
                                {
                                	list_cat.add(new EventCategoryGetSet(cat_array.getJSONObject(c).getString("id"),cat_array.getJSONObject(c).getString("category_name")));
                                }
                              
                                
                                categoryAdapterl = new MyCategoryAdapter(getActivity(),list_cat);
                                sp_category.setAdapter(categoryAdapterl);
                                sp_category.setSelection(0);
                                Pass_category_name = list_cat.get(0).getTname();
                                cat_array.getJSONObject(0).getString("category_name");
                                
                                // cls_def is the class spinner position of AppConstants.class_id,
                                // shifted by 1 for the All entry: a match at c = 2 selects
                                // position 3. With no match it stays 0, which is All.
                                int cls_def = 0;
                                list_class.add(new EventClassGetSet("All","All"));
            					for(int c=0;c<class_array.length();c++)
            					{
            						    // class_id is required and throws if missing, while
            						    // optString lets a missing class_alias become an empty
            						    // label.
            						    list_class.add(new EventClassGetSet(class_array.getJSONObject(c).getString("class_id"),class_array.getJSONObject(c).optString("class_alias")));
            						    if(class_array.getJSONObject(c).getString("class_id").equals(AppConstants.class_id))
            						    {
            						    	cls_def = cls_def + c + 1;
            						    }
            					}
            					
            					classadapter = new MyClassAdapter(getActivity(),list_class);
                                sp_class.setAdapter(classadapter);
                                sp_class.setSelection(cls_def);
                                // Set directly so the events query built just below already uses
                                // the default class.
                                Pass_class_id = list_class.get(cls_def).getId();
                                
                                // The first events query is built only after both spinners are
                                // filled, because it reads Pass_class_id and Pass_category_name.
                                JSONArray array_para = new JSONArray();
		     	        		JSONObject obj_para = new JSONObject();
		     	        		obj_para.put("school_id", AppConstants.School_id);
		     	        		obj_para.put("class_id", Pass_class_id);
		  						obj_para.put("category_name",Pass_category_name);
		  						obj_para.put("event_search", "");
		  						obj_para.put("is_first", "0");
		  						obj_para.put("offset", offset_size);
		  						if(selected_mon.equalsIgnoreCase("All-All"))
	    						{
		  							selected_mon = "";
	    						}
		  						obj_para.put("month", selected_mon);
		  						array_para.put(obj_para);
		  						String url = AppConstants.GetEventdata + array_para.toString();
                                // SyncMethod_SetData shows its own loading dialog, because this
                                // one was already dismissed at the start of the response.
                                SyncMethod_SetData(url);
                                
    					    }
    					
    					} 
    					catch (Exception e) 
    					{
    						e.printStackTrace();
    					}
    				}
                }, new Response.ErrorListener() 
                    {
            	     @Override
            	     public void onErrorResponse(VolleyError error) 
            	     {
            		     // Any error dismisses the dialog, but only a NoConnectionError also shows
            		     // a toast; other failures are only logged.
            		     error.getMessage();
            		     error.printStackTrace();
            		     pDialog.dismiss();
            		     if (error instanceof NoConnectionError) 
            		     {
            		    	String eerror ="No internet Access, Check your internet connection.";
            			    Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
            		     }
            	     }
    		      }
            );
    			// Every request in this fragment goes through the queue returned by
    			// GetAllStuff.GetQueue.
    			RequestQueue queue = GetAllStuff.GetQueue(context);
    		    queue.add(strReq); 
    	    }
        	else
    	    {
        		all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",context);
    	    }
    	} 
        catch (Exception e) 
        {
    		e.printStackTrace();
    	}
        
        return v; 
    }
    /**
     * Left-pads single digits with zero: 3 gives "03" and 12 gives "12".
     */
    private static String pad(int c) 
    {
        if (c >= 10)
           return String.valueOf(c);
        else
           return "0" + String.valueOf(c);
    }
    /**
     * Spinner adapter over from_monthdata that shows each entry's month name. getItem returns null
     * and getItemId returns 0, so callers look entries up by position in from_monthdata.
     * BaseAdapter's default drop-down view also comes from getView.
     */
    public class FromMonthAdapter extends BaseAdapter 
    {
     	Context context;
     	ArrayList<FromMonthData> Items;
     	Intent msg;
     	private LayoutInflater mInflater;
     	public FromMonthAdapter(Context context, ArrayList<FromMonthData> Items) 
     	{
     	   	this.context = context;
    	   	this.Items = Items;
    	    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	}
     	@SuppressLint("NewApi")
     	@Override
		public int getCount() { 
     		return Items.size(); 
     	}
		@Override
		public Object getItem(int arg0) 
		{
			return null; 
		}
		@Override
		public long getItemId(int position) 
		{
			return 0; 
		}
		private class ViewHolder 
		{
			public TextView header_title;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
		    	View rowView = convertView;
		    	// Inflates and tags a holder only for a new row; a recycled row reuses the holder
		    	// stored in its tag.
		    	if (rowView == null) 
		    	{
		    		rowView = mInflater.inflate(R.layout.custom_spinner_month, parent, false);
		    		setViewHolder(rowView);
		    	}
		    	ViewHolder vh = (ViewHolder) rowView.getTag();
		    	try 
		    	{
		    		vh.header_title.setText(Items.get(position).getMonth_Name());
				}
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		    return rowView;
		}
		private void setViewHolder(View rowView) 
		{
		    	ViewHolder vh = new ViewHolder();
		    	vh.header_title = (TextView) rowView.findViewById(R.id.txt_month);
		    	rowView.setTag(vh);
		}
    }
    /**
     * Parses year-month-day text and reformats it as day, abbreviated month name, year, for
     * example "2020-01-05" to "05-Jan-2020". Both formats use the default locale, so the month
     * name follows device language; text that does not parse returns an empty string.
     */
    public String changeDateFormat(String oldDate)
    {
        String newDate = "";
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd"); 
        try 
        {
            Date date = date_format.parse(oldDate);
            SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
            newDate = date_format1.format(date);
        }
        catch (Exception e) 
        {
			e.printStackTrace();
		}
        return newDate;
    }
    /**
     * Adapter for the events list. Each row shows an HTML title, a subtitle and a formatted date,
     * plus a description panel that a checkbox toggles. The checked state is stored on the item
     * through setSelected, so a recycled row shows its own item's state rather than the previous
     * occupant's.
     */
    public class EventsSetAdapter extends ArrayAdapter<EventsGetSet> 
    {
     	Context context;
     	ArrayList<EventsGetSet> Items;
     	Intent msg;
     	private LayoutInflater mInflater;
     	public EventsSetAdapter(Context context, ArrayList<EventsGetSet> Items) 
     	{
     	   	super(context, R.layout.events_row_view, Items);
     	    	this.context = context;
     	    	this.Items = Items;
     	    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	}
     	private class ViewHolder 
     	{
     		public TextView header_title,from_date,sub_title,txt_descr;
     		public CheckBox txt_view_more;
     		public LinearLayout ll_expand;
     		public ImageView arrow;
     	}
     	@SuppressLint("NewApi")
     	@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
     		 final ViewHolder vh;
		    	if (convertView == null) 
		    	{
		    		// The checkbox listener is attached only when a row view is first inflated; it
		    		// captures that view's holder and reads the current position from the checkbox
		    		// tag on every change.
		    		convertView = mInflater.inflate(R.layout.events_row_view, null);
		    		vh = new ViewHolder();
		    		vh.header_title = (TextView) convertView.findViewById(R.id.title_txt);
		    		vh.sub_title = (TextView) convertView.findViewById(R.id.sub_title_txt);
		    		vh.from_date = (TextView) convertView.findViewById(R.id.date_value);
		    		vh.arrow = (ImageView) convertView.findViewById(R.id.arrow);
		    		vh.txt_descr = (TextView) convertView.findViewById(R.id.txt_description);
		    		vh.txt_view_more = (CheckBox) convertView.findViewById(R.id.txt_view_more);
		    		vh.ll_expand = (LinearLayout) convertView.findViewById(R.id.ll_expand);
		    		vh.txt_view_more.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		    		{
		    	         @Override
		    	         public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
		    	         {
		    	        	int getPosition = (Integer) buttonView.getTag();  // Here we get the position that we have set for the checkbox using setTag.
		    	        	Items.get(getPosition).setSelected(buttonView.isChecked());  // Set the value of checkbox to maintain its state.
		    	        	if(buttonView.isChecked())
		    	        	{
		    	        		vh.txt_view_more.setText("Hide Details");
		    	        		vh.ll_expand.setVisibility(View.VISIBLE);
		    	        	}
		    	        	else
		    	        	{
		    	        		vh.txt_view_more.setText("Show Details");
		    	        		vh.ll_expand.setVisibility(View.GONE);
		    	        	}
		    	         }
                    }
		    		);
		    		convertView.setTag(vh);
		    		// A second tag keyed by the checkbox id keeps the checkbox reachable from the
		    		// row view, alongside the holder in the default tag.
		    		convertView.setTag(R.id.txt_view_more, vh.txt_view_more); 
		    	}
		    	else 
		    	{
		    		vh = (ViewHolder) convertView.getTag();
		    	}
		    	vh.txt_view_more.setTag(position);  // The checked-change listener reads the row position from this tag.
		    	try 
		    	{
		    		 vh.header_title.setText(Html.fromHtml(Items.get(position).getTitle()));
		    		 vh.sub_title.setText(Items.get(position).getSubTitle());
		    		 vh.from_date.setText(changeDateFormat(Items.get(position).getEventDate()));
		    		 // An empty description hides the toggle and puts a placeholder in the panel,
		    		 // so the user cannot open an empty panel.
		    		 if(!Items.get(position).getDescription().equalsIgnoreCase(""))
		    		 {
		    			 vh.txt_view_more.setVisibility(View.VISIBLE);
		    			 vh.txt_descr.setText(Html.fromHtml(Items.get(position).getDescription()));
		    		 }
		    		 else
		    		 {
		    			 vh.txt_view_more.setVisibility(View.GONE);
		    			 vh.txt_descr.setText("No Description.");
		    		 }
		    		 // The arrow appears only for rows the click listener will open, meaning at
		    		 // least one media count other than "0".
		    		 if(Items.get(position).getPhoto_var().equalsIgnoreCase("0") && Items.get(position).getAudio_var().equalsIgnoreCase("0") && Items.get(position).getVideo_var().equalsIgnoreCase("0"))
			         {
			        	 vh.arrow.setVisibility(View.GONE);
			         }
			         else
			         {
			        	 vh.arrow.setVisibility(View.VISIBLE);
			         }
		    		 // Restores the row's own expanded state; the listener sets the text and panel.
		    		 vh.txt_view_more.setChecked(Items.get(position).isSelected());
				}
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		    	return convertView;
		}
		private void setViewHolder(View rowView) 
		{
		    	ViewHolder vh = new ViewHolder();
		    	vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
		    	vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
		    	vh.from_date = (TextView) rowView.findViewById(R.id.date_value);
		    	vh.arrow = (ImageView) rowView.findViewById(R.id.arrow);
		    	vh.txt_descr = (TextView) rowView.findViewById(R.id.txt_description);
		    	vh.txt_view_more = (CheckBox) rowView.findViewById(R.id.txt_view_more);
		    	vh.ll_expand = (LinearLayout) rowView.findViewById(R.id.ll_expand);
		    	rowView.setTag(vh);
		}
     	}
    
    /**
     * Spinner adapter over list_cat that shows each category's getTname text; positions map
     * one-to-one to list_cat, whose index 0 is All.
     */
    public class MyCategoryAdapter extends BaseAdapter 
 {
	 	Context context;
	 	ArrayList<EventCategoryGetSet> Items;
	 	Intent msg;
	 	private LayoutInflater mInflater;
	 	public MyCategoryAdapter(Context context, ArrayList<EventCategoryGetSet> Items) 
	 	{
	   		this.context = context;
		   	this.Items = Items;
		    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	}
	 	@SuppressLint("NewApi")
	 	@Override
		public int getCount() { 
	 		return Items.size(); 
	 	}
		@Override
		public Object getItem(int arg0) 
		{
			return null; 
		}
		@Override
		public long getItemId(int position) 
		{
			return 0; 
		}
		private class ViewHolder 
		{
			public TextView header_title;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
		    	View rowView = convertView;
		    	if (rowView == null) 
		    	{
		    		rowView = mInflater.inflate(R.layout.custom_spin_sort, parent, false);
		    		setViewHolder(rowView);
		    	}
		    	ViewHolder vh = (ViewHolder) rowView.getTag();
		    	try 
		    	{
		    		vh.header_title.setText(Items.get(position).getTname());
				}
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		    return rowView;
		}
		private void setViewHolder(View rowView) 
		{
		    	ViewHolder vh = new ViewHolder();
		    	vh.header_title = (TextView) rowView.findViewById(R.id.txt_label);
		    	rowView.setTag(vh);
		}
 }
    /**
     * Spinner adapter over list_class that shows each class's getName text; positions map
     * one-to-one to list_class, whose index 0 is All.
     */
    public class MyClassAdapter extends BaseAdapter 
 {
	 	Context context;
	 	ArrayList<EventClassGetSet> Items;
	 	Intent msg;
	 	private LayoutInflater mInflater;
	 	public MyClassAdapter(Context context, ArrayList<EventClassGetSet> Items) 
	 	{
	   		this.context = context;
		   	this.Items = Items;
		    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	}
	 	@SuppressLint("NewApi")
	 	@Override
		public int getCount() { 
	 		return Items.size(); 
	 	}
		@Override
		public Object getItem(int arg0) 
		{
			return null; 
		}
		@Override
		public long getItemId(int position) 
		{
			return 0; 
		}
		private class ViewHolder 
		{
			public TextView header_title;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
		    	View rowView = convertView;
		    	if (rowView == null) 
		    	{
		    		rowView = mInflater.inflate(R.layout.custom_spin_sort, parent, false);
		    		setViewHolder(rowView);
		    	}
		    	ViewHolder vh = (ViewHolder) rowView.getTag();
		    	try 
		    	{
		    		vh.header_title.setText(Items.get(position).getName());
				}
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		    return rowView;
		}
		private void setViewHolder(View rowView) 
		{
		    	ViewHolder vh = new ViewHolder();
		    	vh.header_title = (TextView) rowView.findViewById(R.id.txt_label);
		    	rowView.setTag(vh);
		}
 }
    
    
    /**
     * Runs a first-page query and replaces the list with the result. A reply of "0" or "[]" binds
     * an empty adapter, hides the list and shows no_records; otherwise event_listing is parsed
     * into rows and offset_size becomes the row count. For example, 10 events set the offset to
     * "10".
     */
    public void SyncMethod_SetData(String url)
    {
    	Log.e("GetEventData: ",""+url);
    	final ProgressDialog pDialog1 = new ProgressDialog(context);
    	pDialog1.setMessage("Loading...");
		pDialog1.setCanceledOnTouchOutside(false);
		pDialog1.setCancelable(false);
		pDialog1.show();
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() 
        {
        @Override
        public void onResponse(String response) 
        {
        pDialog1.dismiss();
    	try 
    	{
    		String aResponse = response.replace("\n", "").replace("\r", "").trim();
    	    if(aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]"))
    	    {
    	    	event_array = new JSONArray();
			    list_data = new ArrayList<EventsGetSet>();
			    if(list_data.size()>0)
		    	{
		    		list_data.clear();
		    	}
			    // A new adapter is needed because list_data now refers to a new list, while the
			    // old adapter still holds the previous one.
			    adapter = new EventsSetAdapter(context,list_data);
	    		listview.setAdapter(adapter);
	    		adapter.notifyDataSetChanged();
    			listview.setVisibility(View.GONE);
    			no_records.setVisibility(View.VISIBLE);
    	    }
    	    else
    	    {
    	    	no_records.setVisibility(View.GONE);
    	    	listview.setVisibility(View.VISIBLE);
    	    	JSONObject get_res = new JSONObject(aResponse);
    	    	event_array = new JSONArray();
    	    	// The events come from the event_listing key; a missing key or missing row field
    	    	// throws into the catch below.
    	    	event_array = get_res.getJSONArray("event_listing");
    	    	Log.e("event data","screen>>"+event_array);
    	    	list_data = new ArrayList<EventsGetSet>();
    	    	if(list_data.size()>0)
    	    	{
    	    		list_data.clear();
    	    	}
				for(int aa=0;aa<event_array.length();aa++)
				{
					// Each row needs all ten fields, including the three media counts, used later
					// by the arrow and tap rules.
					list_data.add(new EventsGetSet(event_array.getJSONObject(aa).getString("id"),event_array.getJSONObject(aa).getString("title"),event_array.getJSONObject(aa).getString("category_name"),event_array.getJSONObject(aa).getString("start_time"),event_array.getJSONObject(aa).getString("event_date"),event_array.getJSONObject(aa).getString("school_event_id"),event_array.getJSONObject(aa).getString("event_count_pic"),event_array.getJSONObject(aa).getString("event_count_video"),event_array.getJSONObject(aa).getString("event_count_audio"),event_array.getJSONObject(aa).getString("description")));
				}
				adapter = new EventsSetAdapter(context,list_data);
	    		listview.setAdapter(adapter);
	    		adapter.notifyDataSetChanged();
	    		// Load-more reads this count as its next offset.
	    		offset_size = ""+list_data.size();
    	    }
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
      }
     }, new Response.ErrorListener() 
    {
 	     @Override
 	     public void onErrorResponse(VolleyError error) 
 	     {
 		      error.getMessage();
 		      error.printStackTrace();
 		      pDialog1.dismiss();
 		      if (error instanceof NoConnectionError) 
 		      {
 		    	 String eerror ="No internet Access, Check your internet connection.";
 			     Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
 		      }
 	     }
		}
     );
        RequestQueue queue = GetAllStuff.GetQueue(context);
     	queue.add(strReq);
    }
    
    /**
     * Fetches the next page and appends it, with no progress dialog. onLoadMoreComplete is called
     * before parsing, so the list's loading state ends even when the reply is empty or fails to
     * parse.
     */
    public void SyncMethod_ReLoad(String url) 
    {
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() 
        {
        @Override
        public void onResponse(String response) 
        {
    	try 
    	{
    		String aResponse = response.replace("\n", "").replace("\r", "").trim();
    		((LoadMoreListView) listview).onLoadMoreComplete();
    	    // "0" or "[]" means no further events, and the current rows and offset stay unchanged.
    	    if(aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]"))
    	    {
    	    	
    	    }
    	    else
    	    {
    	    	JSONObject get_res = new JSONObject(aResponse);
    	    	JSONArray event_array_new = new JSONArray();
    	    	event_array_new = get_res.getJSONArray("event_listing");
    	    	for(int aa=0;aa<event_array_new.length();aa++)
				{
    	    		// New events are appended to event_array and list_data in the same order, so a
    	    		// row's index still points to its JSON for the detail screen.
    	    		event_array.put(event_array_new.getJSONObject(aa));
				}
    	    	for(int aa=0;aa<event_array_new.length();aa++)
				{
					list_data.add(new EventsGetSet(event_array_new.getJSONObject(aa).getString("id"),event_array_new.getJSONObject(aa).getString("title"),event_array_new.getJSONObject(aa).getString("category_name"),event_array_new.getJSONObject(aa).getString("start_time"),event_array_new.getJSONObject(aa).getString("event_date"),event_array_new.getJSONObject(aa).getString("school_event_id"),event_array_new.getJSONObject(aa).getString("event_count_pic"),event_array_new.getJSONObject(aa).getString("event_count_video"),event_array_new.getJSONObject(aa).getString("event_count_audio"),event_array_new.getJSONObject(aa).getString("description")));
				}
	    		// Updating the existing adapter works because it holds the same list_data that was
	    		// just extended; offset then grows, e.g. 10 plus 10 gives "20".
	    		adapter.notifyDataSetChanged();
	    		offset_size = ""+list_data.size();
    	    }
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
      }
     }, new Response.ErrorListener() 
    {
 	     @Override
 	     public void onErrorResponse(VolleyError error) 
 	     {
 		      error.getMessage();
 		      error.printStackTrace();
 		      // As with the other requests, only a NoConnectionError produces a toast; other
 		      // errors are only logged.
 		      if (error instanceof NoConnectionError) 
 		      {
 		    	 String eerror ="No internet Access, Check your internet connection.";
 			     Toast.makeText(context, eerror, Toast.LENGTH_LONG).show();
 		      }
 	     }
		}
     );
        RequestQueue queue = GetAllStuff.GetQueue(context);
     	queue.add(strReq);
    }
    
}
