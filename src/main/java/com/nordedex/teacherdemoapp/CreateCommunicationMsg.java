/*
 * Lets a teacher compose a message to chosen students and their parents: a class, a division, a
 * communication type and a set of students are picked, and the message is sent. Each choice opens
 * a dialog fed by a Volley GET request whose JSON parameters are appended as text to an endpoint
 * from AppConstants. The choices must be made in order, because picking a class clears the
 * division and students, and picking a division clears the students. The picks are kept in
 * activity fields shared by the dialogs and adapters. The send button checks all of them before
 * posting.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCommunicationMsg extends AppCompatActivity{
	Context context;
	TextView class_txt,to_division,parent_txt,commtype_txt;
	Button send_btn;
	EditText subject_txt,msg_txt;
	
	/**
	 * Display names of the classes, filled in the same order as getClass, so a list position also
	 * indexes getClass to find the class_id.
	 */
	ArrayList<String> ClassList = new ArrayList<String>();
	ArrayList<String> DivisionList = new ArrayList<String>();
	/**
	 * Working copy of the checked student ids while the student dialog is open; the row toggles in
	 * StudParentAdapter edit it directly.
	 */
	ArrayList<String> check_id = new ArrayList<String>();
	/**
	 * Student ids confirmed by the student dialog's Continue button, kept index-aligned with
	 * checkParent_id so that entry N of each belongs to the same student.
	 */
	ArrayList<String> checkStud_id = new ArrayList<String>();
	ArrayList<String> checkParent_id = new ArrayList<String>();
	/**
	 * Committed selection of student ids; it is copied into check_id when the dialog reopens, so
	 * Cancel leaves it unchanged.
	 */
	ArrayList<String> final_id = new ArrayList<String>();
	/**
	 * Students of the selected division, replaced by each student-list reply and cleared whenever
	 * the class or division changes.
	 */
	ArrayList<CommunicationParentGetSet> studparentlist = new ArrayList<CommunicationParentGetSet>();
	ArrayList<ComTypeGetSet> com_type_list = new ArrayList<ComTypeGetSet>();
	
	
	/**
	 * Empty strings mean "not chosen yet"; the click handlers and send validation test for ""
	 * rather than null.
	 */
	String ClassID_pass = "",DivisionID_pass = "",selection_type_pass = "";
	JSONArray getClass = new JSONArray();
	JSONArray getDivision = new JSONArray();
	
	GetAllStuff all_stuff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_communication_msg);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		context = this;
		all_stuff = new GetAllStuff();
	    
	    class_txt = (TextView)findViewById(R.id.class_txt);
	    to_division = (TextView)findViewById(R.id.to_division);
	    parent_txt = (TextView)findViewById(R.id.parent_txt);
	    commtype_txt = (TextView)findViewById(R.id.commtype_txt);
	    
	    subject_txt = (EditText)findViewById(R.id.subject_txt);
	    msg_txt = (EditText)findViewById(R.id.msg_txt);
	    
	    send_btn = (Button)findViewById(R.id.send_btn);
	    
	    try{
	    	// The stored user_type picks the "type" sent to the server: "Class Teacher" gives
	    	// "classteacher" and "Teacher" gives "teacher", both case-insensitively, and any other
	    	// value sends an empty type.
	    	SharedPreferences saved_val = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		    String user_type = saved_val.getString("user_type","");
		    String optype = ""; 
		    JSONArray json_array = new JSONArray();
		    JSONObject js_obj = new JSONObject();
		    js_obj.put("school_id", AppConstants.School_id);
		    js_obj.put("teacher_id", AppConstants.Teacher_id);
		    if(user_type.equalsIgnoreCase("Class Teacher")){
		    	optype = "classteacher";
		    }else if(user_type.equalsIgnoreCase("Teacher")){
		    	optype = "teacher";
		    }
		    js_obj.put("type", optype);
		    json_array.put(js_obj);
		    // The endpoint is followed directly by the JSON array text, for example
		    // GetTeacherClass + [{"school_id":...,"teacher_id":...,"type":"teacher"}].
		    String url = AppConstants.GetTeacherClass+json_array.toString();
		    
		    // A non-cancelable progress dialog blocks input until the class list arrives; both the
		    // success and the error listener dismiss it.
		    final ProgressDialog pDialog = new ProgressDialog(context);
	    	pDialog.setMessage("Loading...");
	    	pDialog.setCanceledOnTouchOutside(false);
	    	pDialog.setCancelable(false);
			pDialog.show();
		    
		    StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	try{
		        		pDialog.dismiss();
		        		// Line breaks and surrounding spaces are stripped from the reply before it
		        		// is parsed as a JSON array.
		        		response = response.replace("\n", "").replace("\r", "").trim();
			        	JSONArray get_res = new JSONArray(response);
			        	getClass = get_res;
			        	for(int i=0;i<get_res.length();i++){
			        		// The class list is filled asynchronously, so until this reply arrives
			        		// the class dialog opens with no entries.
			        		ClassList.add(get_res.getJSONObject(i).getString("class_name").toString() );
			        	}
		        		
		        	}catch(Exception ex){
		        		ex.printStackTrace();
		        	}
		        	
		        }
		    }, new Response.ErrorListener() {
		    	@Override
		        public void onErrorResponse(VolleyError error) {
		    		String message = error.getMessage();
		    		error.printStackTrace();
		    		pDialog.dismiss();
		    		// Only a NoConnectionError gets a toast; other Volley errors are just printed,
		    		// and the lists stay as they were.
		    		if( error instanceof NoConnectionError){
						String eerror = "No internet Access, Check your internet connection.";
						Toast.makeText(getApplicationContext(),eerror , Toast.LENGTH_LONG).show();
					}
		        }
		    	});
		    RequestQueue queue = GetAllStuff.GetQueue(context);
			queue.add(strReq);
	    }catch(Exception ex){ ex.printStackTrace(); }
	     
	    class_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is given the live ClassList, holding whatever classes have loaded at
				// the moment of the click.
				DailogClassType(context,ClassList);
			}
		});
	    to_division.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClassID_pass.equalsIgnoreCase("")){
					all_stuff.DailogShow("Alert!", "Please select class.", context);
				}else{
					DailogDivisionType(context,DivisionList);
				}
			}
		});
	    parent_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both missing gives one combined alert; otherwise each missing piece is named on
				// its own.
				if(ClassID_pass.equalsIgnoreCase("") && DivisionID_pass.equalsIgnoreCase("")){
					all_stuff.DailogShow("Alert!", "Please select class and division.", context);
				}else{
					if(ClassID_pass.equalsIgnoreCase("")){
						all_stuff.DailogShow("Alert!", "Please select class.", context);
					}else if (DivisionID_pass.equalsIgnoreCase("")) {
						all_stuff.DailogShow("Alert!", "Please select division.", context);
					}else{
						
						// The committed ids are copied into a new check_id list so that toggles
						// made in the dialog only take effect when Continue is pressed; Cancel
						// then keeps the previous final_id.
						if(final_id.size()>0){
							check_id = new ArrayList<String>();
							for(int ss=0;ss<final_id.size();ss++){
								check_id.add(final_id.get(ss));
							}
						}else{
							check_id = new ArrayList<String>();
						}
						
						DailogStudParentType(context,studparentlist);
					}
				}
			}
		});
	    commtype_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Communication types are fetched again on every tap, and the dialog opens only
				// once the reply has been parsed.
				try{
			    	JSONArray json_array = new JSONArray();
			    	JSONObject js_obj = new JSONObject();
			    	js_obj.put("school_id", AppConstants.School_id);
			    	json_array.put(js_obj);
					String url = AppConstants.GetCommunicationType+json_array.toString();
			    	
					StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
					    @Override
					    public void onResponse(String response) {
					    	try{
					        	response = response.replace("\n", "").replace("\r", "").trim();
					        	JSONArray get_res = new JSONArray(response);
					        	// Each entry pairs the server's id with its communication_type
					        	// label; the id is what becomes selection_type_pass.
					        	com_type_list = new ArrayList<ComTypeGetSet>();
					        	for(int i=0;i<get_res.length();i++){
					        		com_type_list.add(new ComTypeGetSet(get_res.getJSONObject(i).getString("id").toString(),get_res.getJSONObject(i).getString("communication_type").toString()));
					        	}
					        	DailogCommType(context, com_type_list);
					        	
					    	}catch(Exception ex){
					    		ex.printStackTrace();
					    	}
					    }
					}, new Response.ErrorListener() {
					    @Override
					    public void onErrorResponse(VolleyError error) {
					        String message = error.getMessage();
					        error.printStackTrace();
					        if( error instanceof NoConnectionError){
								String eerror = "No internet Access, Check your internet connection.";
								Toast.makeText(getApplicationContext(),eerror , Toast.LENGTH_LONG).show();
							}
					    }
					});
					RequestQueue queue = GetAllStuff.GetQueue(context);
					queue.add(strReq);
			    }catch(Exception ex){
			    	ex.printStackTrace();
			    }
			}
		});
	    
	    
	    send_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Checks run in this order and only the first failure is shown: subject,
					// message, communication type, class, division, then at least one student
					// confirmed with Continue.
					if(subject_txt.getText().toString().trim().equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Please enter subject.", context);
					}else if(msg_txt.getText().toString().trim().equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Please enter Message Description.", context);
					}else if(selection_type_pass.equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "please select Communication type.", context);
					}else if(ClassID_pass.equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Class should not be blank.", context);
					}else if(DivisionID_pass.equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Division should not be blank.", context);
					}else if(checkStud_id.size()<=0){
						all_stuff.DailogShow("Error!", "Please select student.", context);
					}else{
						JSONArray user_stud_id = new JSONArray();
						JSONArray final_send = new JSONArray();
						JSONObject final_obj = new JSONObject();
						String ss ="";
						// Each recipient is sent as "studentId-parentId"; for example, student 12
						// with parent 7 gives "12-7". Indexing checkParent_id with uu relies on
						// both lists being filled together in the Continue handler.
						for(int uu=0;uu<checkStud_id.size();uu++){
							user_stud_id.put(checkStud_id.get(uu)+"-"+checkParent_id.get(uu));
							ss = ss +","+checkStud_id.get(uu);
						}
						
						// Message and subject are URL-encoded before they go into the JSON object,
						// and the resulting JSON text is then appended to
						// InsertCommunicationMessage.
						String mss = URLEncoder.encode(msg_txt.getText().toString());
						String sub = URLEncoder.encode(subject_txt.getText().toString());
						
						final_obj.put("teacher_id", AppConstants.Teacher_id);
						final_obj.put("school_id", AppConstants.School_id);
						final_obj.put("to_user_id", user_stud_id);
						final_obj.put("message", mss);
						final_obj.put("subject", sub);
						final_obj.put("communication_type_id",selection_type_pass);
						
						final_send.put(final_obj);
						String url = AppConstants.InsertCommunicationMessage+final_send.toString();
						
						final ProgressDialog pDialog = new ProgressDialog(context);
				    	pDialog.setMessage("Loading...");
				    	pDialog.setCanceledOnTouchOutside(false);
						pDialog.setCancelable(false);
						pDialog.show();
				    	
						StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
						    @Override
						    public void onResponse(String response) {
						    	try{
						    		pDialog.dismiss();
						        	response = response.replace("\n", "").replace("\r", "").trim();
						        	// A reply of exactly "0" means the insert failed; any other
						        	// reply is treated as success and shows the confirmation
						        	// dialog.
						        	if(response.equalsIgnoreCase("0")){
						        		// false
						        		all_stuff.DailogShow("Error!", "Something went wrong please resubmit message..", context);
						        	}else{
						        		// The first argument fills the dialog's title_lbl and the
						        		// second its title view, in that order.
						        		DailogShowSubmit("Success!", "Message has been sent successfully.", context);
						        	}
						    		
						    	}catch(Exception ex){
						    		ex.printStackTrace();
						    	}
						    }
						}, new Response.ErrorListener() {
						    @Override
						    public void onErrorResponse(VolleyError error) {
						        String message = error.getMessage();
						        error.printStackTrace();
						        pDialog.dismiss();
						        if( error instanceof NoConnectionError){
									String eerror = "No internet Access, Check your internet connection.";
									Toast.makeText(getApplicationContext(),eerror , Toast.LENGTH_LONG).show();
								}
						    }
						});
						RequestQueue queue = GetAllStuff.GetQueue(context);
						queue.add(strReq);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	    
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // The action-bar Up button closes this screen and reports the event as handled; all other
        // items go to the superclass.
        switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
	        default:
	            retValue = super.onOptionsItemSelected(item);
	            break;
        }
        return retValue;
    }
	
	
	/**
	 * Shows the class list in a dialog; choosing a row resets everything that depends on the class
	 * and requests that class's divisions.
	 */
	public void DailogClassType(Context mcontext,ArrayList<String> claslist){
		try{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.class_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// ArrayAdapter renders each string with class_layout_item, whose root must be a
			// TextView for the cast in the item click handler.
			ListView listview_11 = (ListView) dialog.findViewById(R.id.listView_ctype);
			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText("Select Class");
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.class_layout_item, claslist);
			listview_11.setAdapter(adapter);
			TextView cancelbtn_to = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
			cancelbtn_to.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			listview_11.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A new class invalidates the division, the student list and every student
					// selection, so they are all cleared before the new class_id is stored.
					DivisionList = new ArrayList<String>();
					DivisionID_pass = "";
					to_division.setText("");
					
					studparentlist = new ArrayList<CommunicationParentGetSet>();
					check_id = new ArrayList<String>();
					checkStud_id = new ArrayList<String>();
					checkParent_id = new ArrayList<String>();
					
					final_id = new ArrayList<String>();
					parent_txt.setText("");
					
					try{
						// The position indexes getClass because ClassList was built from that
						// array in the same order.
						ClassID_pass = getClass.getJSONObject(position).getString("class_id").toString();
						class_txt.setText(((TextView)arg1).getText().toString());
						
						JSONArray json_array = new JSONArray();
						JSONObject js_obj = new JSONObject();
						js_obj.put("school_id", AppConstants.School_id);
						js_obj.put("teacher_id", AppConstants.Teacher_id);
						js_obj.put("class_id", ClassID_pass);
						json_array.put(js_obj);
						// The division request is asynchronous: the dialog closes at once, and the
						// division list stays empty until the reply arrives.
						String url = AppConstants.GetTeacherDivision+json_array.toString();
						StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
						    @Override
						    public void onResponse(String response) {
						    	try{
						        	response = response.replace("\n", "").replace("\r", "").trim();
						        	JSONArray get_res = new JSONArray(response);
						        	// getDivision and DivisionList are both replaced from this
						        	// reply, so they stay index-aligned for the lookup at division
						        	// selection even when an earlier class's reply came too.
						        	getDivision = get_res;
						        	DivisionList = new ArrayList<String>();
						        	for(int i=0;i<get_res.length();i++){
						        		DivisionList.add(get_res.getJSONObject(i).getString("division_alias").toString());
						        	}
						    		
						    	}catch(Exception ex){
						    		ex.printStackTrace();
						    	}
						    }
						}, new Response.ErrorListener() {
						    @Override
						    public void onErrorResponse(VolleyError error) {
						        String message = error.getMessage();
						        error.printStackTrace();
						        if( error instanceof NoConnectionError){
									String eerror = "No internet Access, Check your internet connection.";
									Toast.makeText(getApplicationContext(),eerror , Toast.LENGTH_LONG).show();
								}
						    }
						});
						RequestQueue queue = GetAllStuff.GetQueue(context);
						queue.add(strReq);
						
					}catch(Exception ex){ ex.printStackTrace(); }
					
					dialog.cancel();
				}
			});
			dialog.show();
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	/**
	 * Shows the division names; choosing one clears the student selections and requests the
	 * students of the chosen class and division.
	 */
	public void DailogDivisionType(Context mcontext,ArrayList<String> divisionlist){
		try{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.class_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			ListView listview_11 = (ListView) dialog.findViewById(R.id.listView_ctype);
			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText("Select Division");
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.class_layout_item, divisionlist);
			listview_11.setAdapter(adapter);
			TextView cancelbtn_to = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
			cancelbtn_to.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			listview_11.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A new division means a different set of students, so the loaded list and all
					// selection state are dropped before the request is made.
					studparentlist = new ArrayList<CommunicationParentGetSet>();
					check_id = new ArrayList<String>();
					checkStud_id = new ArrayList<String>();
					checkParent_id = new ArrayList<String>();
					final_id = new ArrayList<String>();
					parent_txt.setText("");
					try{
						// Position N maps to getDivision entry N, which the division reply keeps
						// aligned with DivisionList.
						DivisionID_pass = getDivision.getJSONObject(position).getString("division_id").toString();
						to_division.setText(((TextView)arg1).getText().toString());
						
						JSONArray json_array = new JSONArray();
						JSONObject js_obj = new JSONObject();
						js_obj.put("school_id", AppConstants.School_id);
						js_obj.put("teacher_id", AppConstants.Teacher_id);
						js_obj.put("class_id", ClassID_pass);
						js_obj.put("division_id", DivisionID_pass);
						json_array.put(js_obj);
						String url = AppConstants.getStudentList+json_array.toString();
						StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
						    @Override
						    public void onResponse(String response) {
						    	try{
						        	response = response.replace("\n", "").replace("\r", "").trim();
						        	JSONArray get_res = new JSONArray(response);
						        	// The students are read from the student_data array of the
						        	// first object in the reply; each row gets "first last" as its
						        	// display name plus its id and parent_id.
						        	JSONArray stud_array = get_res.getJSONObject(0).getJSONArray("student_data");
						        	
						        	studparentlist = new ArrayList<CommunicationParentGetSet>(); 
						        	for(int i=0;i<stud_array.length();i++){
						        		String sname = stud_array.getJSONObject(i).getString("first_name").toString()+" "+stud_array.getJSONObject(i).getString("last_name").toString();
						        		studparentlist.add(new CommunicationParentGetSet(stud_array.getJSONObject(i).getString("id").toString(), sname, stud_array.getJSONObject(i).getString("parent_id").toString()));
						        	}
						        	
						    		
						    	}catch(Exception ex){
						    		ex.printStackTrace();
						    	}
						    }
						}, new Response.ErrorListener() {
						    @Override
						    public void onErrorResponse(VolleyError error) {
						        String message = error.getMessage();
						        error.printStackTrace();
						        if( error instanceof NoConnectionError){
									String eerror = "No internet Access, Check your internet connection.";
									Toast.makeText(getApplicationContext(),eerror , Toast.LENGTH_LONG).show();
								}
						    }
						});
						RequestQueue queue = GetAllStuff.GetQueue(context);
						queue.add(strReq);
					
					}catch(Exception ex){ ex.printStackTrace(); }
					
					dialog.cancel();
					
				}
			});
			dialog.show();
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	/**
	 * Adapter for the student dialog currently shown; it is replaced each time the dialog opens.
	 */
	StudParentAdapter spadapter;
	/**
	 * Shows a checklist of data_get, the student list captured when the dialog opens. Continue
	 * turns check_id into the committed selection, while Cancel drops the changes made in the
	 * dialog.
	 */
	public void DailogStudParentType(final Context mcontext,final ArrayList<CommunicationParentGetSet> data_get){
		try{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.communication_studparent_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView contbtn = (TextView) dialog.findViewById(R.id.contbtn);
			contbtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("click", "ok click");
							// With nothing checked, a toast is shown and the dialog stays open.
							if(check_id.size()>0){
								
								checkStud_id = new ArrayList<String>();
								checkParent_id = new ArrayList<String>();
								final_id = new ArrayList<String>();
								
								for(int ss=0;ss<check_id.size();ss++){
									final_id.add(check_id.get(ss));
								}
								
								// The confirmed lists follow data_get order, not click order, and
								// keep only ids that are in this list. For example, with data_get
								// [A(id 5, parent 9), B(id 6, parent 10)] and check_id ["6"], this
								// gives checkStud_id ["6"], checkParent_id ["10"] and "1
								// Selected".
								for(int u=0;u<data_get.size();u++){
									if(final_id.contains(data_get.get(u).getStudId())){
										checkStud_id.add(data_get.get(u).getStudId());
										checkParent_id.add(data_get.get(u).getparentId());
									}
								}
								
								String tempdata = checkStud_id.size() + " Selected";
								parent_txt.setText(tempdata);
								dialog.cancel();
							}else{
								Toast.makeText(mcontext, "Please select Student.", Toast.LENGTH_LONG).show();
							}
						}
					});
					
			TextView cancellbl = (TextView)dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("click", "cancel click");
							dialog.cancel();
						}
					});
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
			spadapter = new StudParentAdapter(mcontext, data_get);
			listview_mon.setAdapter(spadapter);
			spadapter.notifyDataSetChanged();
			
			// Tapping the row itself does nothing; selection is toggled only through each row's
			// icon in StudParentAdapter.
			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

				}

			});
			dialog.show();
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	CTypeAdapter ctadapter;
	/**
	 * Lists the fetched communication types; tapping one stores its id for sending, shows its
	 * label and closes the dialog.
	 */
	public void DailogCommType(Context mcontext,final ArrayList<ComTypeGetSet> data_get){
		try{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.class_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView cancelbtn_ctype = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
			cancelbtn_ctype.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView_ctype);
			ctadapter = new CTypeAdapter(mcontext, data_get);
			listview_mon.setAdapter(ctadapter);
			ctadapter.notifyDataSetChanged();
			
			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the tapped position, which indexes data_get because CTypeAdapter
					// shows data_get in order.
					selection_type_pass = data_get.get(arg2).getId();
					commtype_txt.setText(data_get.get(arg2).getCtype());
					
					dialog.cancel();
				}

			});
			dialog.show();
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	
	
	/**
	 * Row adapter for the student checklist; it reads and edits the activity's check_id directly,
	 * so the checked state survives row recycling and is what Continue reads.
	 */
	public class StudParentAdapter extends BaseAdapter {
		Context context;
	    ArrayList<CommunicationParentGetSet> Items;
	    private LayoutInflater mInflater;
	    Intent msg;
	    public StudParentAdapter(Context context, ArrayList<CommunicationParentGetSet> Items){
	        this.context=context;
	        this.Items=Items;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @SuppressLint("NewApi") @Override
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

	    private class ViewHolder {
	        public TextView header_title;
	        public ImageView icon;
	    }
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	
	        View rowView = convertView;
	        if (rowView == null){
	            rowView = mInflater.inflate(R.layout.comm_studparent_list_row, parent, false);
	            setViewHolder(rowView);
	        }
	        final ViewHolder vh = (ViewHolder) rowView.getTag();
	        try{
	        	vh.header_title.setText(Items.get(position).getStudname());
	        	
	        	vh.icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unchecking removes the first id that matches case-insensitively and
						// stops; checking appends the id. Either way, only this row's icon is
						// redrawn.
						if(check_id.contains(Items.get(position).getStudId())){
	    					// already in array
	    					for(int u=0;u<check_id.size();u++){
	    						if(check_id.get(u).equalsIgnoreCase(Items.get(position).getStudId())){
	    							check_id.remove(u);
	    							vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
	    							break;
	    						}
	    					}
	    				}else{
	    					// not in array
	    					check_id.add(Items.get(position).getStudId());
	    					vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
	    				}
						
						
					}
				});
	        	
	        	if(check_id.contains(Items.get(position).getStudId())){
					vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
				}else{
					vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
				}
	        	
	        	
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
	        
	         return rowView;
	    }
	    /**
	     * The holder is created once, when a row is inflated, and stored as the view's tag, so
	     * getView can reuse the child views without looking them up again.
	     */
	    private void setViewHolder(View rowView){
	        ViewHolder vh = new ViewHolder();
	        vh.header_title = (TextView)rowView.findViewById(R.id.subject_txt);
	        vh.icon = (ImageView)rowView.findViewById(R.id.selection_img);
	        rowView.setTag(vh);
	    }
	}
	
	/**
	 * Row adapter for the communication-type dialog; each row shows only the type's label from
	 * ComTypeGetSet.
	 */
	public class CTypeAdapter extends BaseAdapter {
		Context context;
	    ArrayList<ComTypeGetSet> Items;
	    private LayoutInflater mInflater;
	    Intent msg;
	    public CTypeAdapter(Context context, ArrayList<ComTypeGetSet> Items){
	        this.context=context;
	        this.Items=Items;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @SuppressLint("NewApi") @Override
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

	    private class ViewHolder {
	        public TextView header_title;
	        public ImageView icon;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View rowView = convertView;
	        if (rowView == null){
	            rowView = mInflater.inflate(R.layout.ctyp_list_row, parent, false);
	            setViewHolder(rowView);
	        }
	        ViewHolder vh = (ViewHolder) rowView.getTag();
	        try{
	        	String aa = Items.get(position).getCtype();
	        	vh.header_title.setText(Items.get(position).getCtype());
	        	
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
	        
	         return rowView;
	    }
	    private void setViewHolder(View rowView){
	        ViewHolder vh = new ViewHolder();
	        vh.header_title = (TextView)rowView.findViewById(R.id.t_txt);
	        rowView.setTag(vh);
	    }
	}
	
	/**
	 * Success dialog that can only be left through its continue button, which opens HomeActivity
	 * on its inbox view.
	 */
	public void DailogShowSubmit(String msg,String titlemsg,Context mcontext) {
		try{
	        final Dialog dialog = new Dialog(mcontext);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dilogall_all);
	        dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Not cancelable, so back or an outside tap cannot dismiss it; the user has to press
			// the button.
			dialog.setCancelable(false);
			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText(msg);
			TextView title = (TextView)dialog.findViewById(R.id.title);
			title.setText(titlemsg);
			TextView continuebtn = (TextView)dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new OnClickListener() {   
	
				@Override
				public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the
					// front and removes the activities above it, this one included; the extra
					// key_disp "inbox" tells it what to show.
					Intent i = new Intent(CreateCommunicationMsg.this,HomeActivity.class);
					i.putExtra("key_disp", "inbox");
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
					dialog.cancel();
				}	
			});
	        dialog.show();
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
	
}
