/*
 * Takes user_id from the launching intent, checks the two password fields, and sends user_id and
 * the new password as a one-element JSON array appended to the setNewPassword URL. The request is
 * a Volley GET shown behind a progress dialog that cannot be dismissed by the user. The first
 * object of the reply decides the outcome, and on success the screen returns to LoginActivity and
 * finishes. Cancel returns the same way without sending anything.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for setting a new password after the verification code was accepted. A change the
 * server accepts returns the user to LoginActivity.
 */
public class NewPasswordActivity extends AppCompatActivity {

    // UI references.

    Context context;
    Button btn_cancel, btn_ok;
    GetAllStuff all_stuff;
    EditText et_newpass, et_confpass;
    TextView lbl_link;
    /**
     * onCreate always overwrites this default with the "user_id" extra, or with null when the
     * intent has no extras.
     */
    String user_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        context = this;
        all_stuff = new GetAllStuff();

        et_newpass = (EditText) findViewById(R.id.txt_newpass);
        et_confpass = (EditText) findViewById(R.id.txt_confpass);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        lbl_link = (TextView) findViewById(R.id.lbl_txt1);

        lbl_link.setText(Html.fromHtml("<a href=\"http://schoolvendor.example\">Sample Software Co.</a>"));
        lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // A null user_id is later dropped from the JSON by put, so the request is sent without
            // that key.
            user_id = null;
        } else {
            user_id = extras.getString("user_id");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The network is checked before any request is built.
                if (all_stuff.isNetworkAvailable(context)) {
                    Send_Password();
                } else {
                    all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", context);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dash = new Intent(context, LoginActivity.class);
                // CLEAR_TOP drops activities above an existing LoginActivity instead of stacking
                // another copy on top.
                dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dash);
                finish();
            }

        });
    }


    /**
     * Validates both fields, then builds and queues the request; the network check has already
     * passed in the OK handler.
     */
    private void Send_Password() {

        // Reset errors.
        String password = et_newpass.getText().toString().trim();
        String confirm = et_confpass.getText().toString().trim();
        et_newpass.setError(null);
        et_confpass.setError(null);

        View focusView = null;

        // The confirmation is checked first and the new password last, so with both empty the
        // focus goes to the new-password field.
        if (TextUtils.isEmpty(confirm)) {
            et_confpass.setError(getString(R.string.error_field_required));
            focusView = et_confpass;
        } else if (!confirm.equals(password)) {
            et_confpass.setError("Passwords do not match.");
            focusView = et_confpass;
        }
        // With the new password empty but the confirmation filled, the mismatch error stays on the
        // confirmation field while the focus moves here.
        if (TextUtils.isEmpty(password)) {
            et_newpass.setError(getString(R.string.error_field_required));
            focusView = et_newpass;
        }
        if (focusView != null) {
            // There was an error; don't send and focus the form field with an error.
            focusView.requestFocus();
        } else {

            try {
                JSONArray json_array = new JSONArray();
                JSONObject js_obj = new JSONObject();
                js_obj.put("user_id", user_id);
                js_obj.put("password", password);

                json_array.put(js_obj);

                // The JSON text is appended as-is to the base URL, so the whole request travels in
                // the URL of a GET.
                String url = AppConstants.setNewPassword + json_array.toString();


                final ProgressDialog pDialog = new ProgressDialog(context);
                // Showing progress dialog before making request
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.show();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed first, so it closes even if parsing below
                            // fails.
                            pDialog.dismiss();
                            // Line breaks are removed everywhere in the body and the ends are
                            // trimmed before parsing.
                            String aResponse = response.replace("\n", "").replace("\r", "").trim();
                            JSONArray array_data = new JSONArray(aResponse);

                            // An empty array throws here; the catch only logs it, so the user sees
                            // the dialog close with no message.
                            JSONObject temp_data = array_data.getJSONObject(0);
                            // Only "0" counts as a failure.
                            if (temp_data.optString("status").equalsIgnoreCase("0")) {
                                all_stuff.DailogShow("Error!", "Password could not be changed. Please try again.", context);
                            } else {
                                Toast.makeText(context, "Your password has been changed.", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(context, LoginActivity.class);
                                // CLEAR_TOP brings back an existing LoginActivity and drops the
                                // screens stacked above it.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                // Finishing keeps this screen from remaining behind the login
                                // screen.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();
                        error.printStackTrace();
                        // Only a missing connection shows a toast; timeouts and server errors
                        // close the dialog without a message.
                        if (error instanceof NoConnectionError) {

                            String eerror = "No internet Access, Check your internet connection.";
                            Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();


                        }
                    }
                });

                // Adding request to request queue
                RequestQueue queue = GetAllStuff.GetQueue(this);
                queue.add(strReq);


            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
