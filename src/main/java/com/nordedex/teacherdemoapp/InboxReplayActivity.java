/*
 * Lets a teacher reply to the conversation message held in AppConstants.For_InboxReplay_obj, whose
 * name and subject fill the header. On send, the typed text is URL-encoded and wrapped with the
 * conversation and user ids in a one-element JSON array. That array is appended to
 * AppConstants.SendReply and sent as a GET request through the queue from GetAllStuff. A blocking
 * progress dialog stays up until one of Volley's listeners runs. A body of "0" shows an error
 * dialog; any other body opens a success dialog whose button returns to HomeActivity's inbox and
 * closes this screen.
 */
package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxReplayActivity extends AppCompatActivity {
    Button send_btn;
    EditText msg_txt;
    GetAllStuff all_stuff;
    Context context;
    TextView from_to_txt,subj_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_replay);
        // Kept in a field because the click listener, the dialogs and the intent all use it later,
        // after onCreate has set it.
        context= InboxReplayActivity.this;
        all_stuff= new GetAllStuff();
        send_btn=(Button)findViewById(R.id.send_btn);
        msg_txt=(EditText)findViewById(R.id.msg_txt);
        from_to_txt=(TextView)findViewById(R.id.from_to_txt);
        subj_txt=(TextView)findViewById(R.id.subj_txt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try{
            // The shown name is toName when the object has that key, otherwise fromName; with
            // neither key the text view keeps its layout text. optString gives an empty subject
            // when "subject" is missing.
            if (AppConstants.For_InboxReplay_obj.has("toName")){
                from_to_txt.setText(AppConstants.For_InboxReplay_obj.getString("toName"));
            }else if (AppConstants.For_InboxReplay_obj.has("fromName"))
            {
                from_to_txt.setText(AppConstants.For_InboxReplay_obj.getString("fromName"));
            }

            subj_txt.setText(AppConstants.For_InboxReplay_obj.optString("subject"));
        }
        catch (Exception e)
        {
            // A failure here only skips the header; the send listener below is still attached
            // because it sits outside this try.
            e.printStackTrace();
        }
        send_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input, such as three spaces that trim to an empty
                // string, is refused with a dialog and nothing is sent.
                if (msg_txt.getText().toString().trim().equalsIgnoreCase(""))
                {
                    all_stuff.DailogShow("Error!","Please enter Message Discription.",context);
                }
                else {
                    try {
                        final JSONArray final_send=new JSONArray();
                        JSONObject final_obj=new JSONObject();
                        // Encoded before it goes into the JSON, so the JSON value itself holds the
                        // encoded form; a space, for example, becomes a plus sign.
                        final String msg_data= URLEncoder.encode(msg_txt.getText().toString());
                        final_obj.put("teacher_id",AppConstants.Teacher_id);
                        final_obj.put("conversation_id",AppConstants.For_InboxReplay_obj.getString("conversation_id"));
                        // Sender and recipient are swapped so the reply goes back to whoever sent
                        // the stored message. A stored from_user_id of 7 and to_user_id of 3
                        // become to_user_id 7 and from_user_id 3 here. A missing key makes
                        // getString throw, the outer catch absorbs it, and no request is sent.
                        final_obj.put("to_user_id",AppConstants.For_InboxReplay_obj.getString("from_user_id"));
                        final_obj.put("to_user_entity_id",AppConstants.For_InboxReplay_obj.getString("from_user_entity_id"));
                        final_obj.put("from_user_id",AppConstants.For_InboxReplay_obj.getString("to_user_id"));
                        final_obj.put("from_user_entity_id",AppConstants.For_InboxReplay_obj.getString("to_user_entity_id"));
                        final_obj.put("message",msg_data);
                        final_send.put(final_obj);
                        // The JSON array text is appended straight onto the base URL, so the whole
                        // payload travels inside the GET URL.
                        String url = AppConstants.SendReply+final_send.toString();

                        final ProgressDialog pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        // Neither a back press nor an outside touch closes the dialog, so it stays
                        // until one of the listeners dismisses it.
                        pDialog.setCancelable(false);
                        pDialog.show();
                        StringRequest strReq = new StringRequest(Request.Method.GET,
                                url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    pDialog.dismiss();
                                    // Newlines are stripped and the body trimmed first, so "0\r\n"
                                    // still counts as the failure marker. Any other body, even an
                                    // empty one, is treated as success.
                                    if (response.replace("\n", "").replace("\r", "").trim().equalsIgnoreCase("0")) {
                                        all_stuff.DailogShow("Error!","Something went wrong please resubmit Message..",context);
                                    } else {
                                        DailogShowSubmit("Success!", "Message has been sent successfully.", context);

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
                                // Only a missing connection gets a toast; any other error is just
                                // logged after the dialog is dismissed.
                                if (error instanceof NoConnectionError) {
                                    String eerror="No internet Access, Check your internet connection.";
                                    Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        RequestQueue queue = GetAllStuff.GetQueue(context);
                        queue.add(strReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes this activity, which returns to the screen below it
            // in the back stack.
            case android.R.id.home:
                finish();
                // handle close button click here
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a non-cancelable dialog from dilogall_all. The first argument goes into title_lbl and
     * the second into title, so the caller's "Success!" lands in title_lbl. Any exception while
     * building it is swallowed, and then no dialog appears.
     */
    public void DailogShowSubmit (String msg,String titlemsg,Context mcontext)
    {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dilogall_all);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            TextView title_one=(TextView)dialog.findViewById(R.id.title_lbl);
            title_one.setText(msg);
            TextView title=(TextView)dialog.findViewById(R.id.title);
            title.setText(titlemsg);
            TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
            continuebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent targets HomeActivity with key_disp set to "inbox". CLEAR_TOP
                    // removes activities above an existing HomeActivity instance; this screen then
                    // finishes and the dialog closes.
                    Intent i = new Intent(context,HomeActivity.class);
                    i.putExtra("key_disp", "inbox");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    dialog.cancel();
                }
            });
            dialog.show();

        } catch (Exception e1) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
