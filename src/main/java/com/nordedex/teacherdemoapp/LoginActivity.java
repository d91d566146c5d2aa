/*
 * Validates the sign-in form and sends username, password, chosen type, device id and push token
 * as a one-element JSON array appended to the login URL. Send carries each request made here. It
 * checks connectivity, shows a blocking progress dialog and hands the first object of the reply
 * array to a Reply callback. Send_Login and Send_Forgot each supply their own callback. The login
 * callback runs only on status "1": it saves the reply through GetAllStuff, writes flags and ids
 * to "MyPref", stores the token for logout and then leaves this screen.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nordedex.teacherdemoapp.utility.SessionData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login screen. A login the server accepts stores the teacher's data and ids, registers the push
 * token and opens HomeActivity. "Forgot password?" leads to EnetrVerificationCode.
 */
public class LoginActivity extends AppCompatActivity {

    // UI references.

    Context context;
    Button btn_login;
    TextView txt_forgot, lbl_link;
    /**
     * Shared helper for the error dialogs, the network check and saving the login reply.
     */
    GetAllStuff all_stuff;
    EditText et_username, et_password;
    RadioGroup rg_type;
    /**
     * Stays null unless the launching intent carried the extra, and only a non-null value is
     * forwarded to Home.
     */
    String key_disp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        all_stuff = new GetAllStuff();

        et_username = (EditText) findViewById(R.id.txt_username);
        et_password = (EditText) findViewById(R.id.txt_password);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_forgot = (TextView) findViewById(R.id.txt_forgot);

        lbl_link = (TextView) findViewById(R.id.lbl_txt1);

        // Html.fromHtml turns the anchor into a clickable span inside the label's text.
        lbl_link.setText(Html.fromHtml("<a href=\"http://schoolvendor.example\">Sample Software Co.</a>"));
        // Without LinkMovementMethod the span would show as link text but taps on it would do
        // nothing.
        lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

        // A notification tap with nothing stored lands here; its key_disp is passed on to Home.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key_disp = extras.getString("key_disp");
        }

        // The device id goes with login and logout. It may be null, and then put drops the key.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getDeviceId throws a SecurityException; it is
            // caught below and IMEI_NO keeps whatever value it held before.
            AppConstants.IMEI_NO = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Send_Login();
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Send_Forgot();
            }
        });
    }


    private void Send_Login() {

        // Reset errors.
        String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        et_username.setError(null);
        et_password.setError(null);

        View focusView = null;

        // The password is checked before the username so that, when both are empty, the username
        // field wins the focus.
        if (TextUtils.isEmpty(password)) {
            et_password.setError(getString(R.string.error_field_required));
            focusView = et_password;
        }
        if (TextUtils.isEmpty(username)) {
            et_username.setError(getString(R.string.error_field_required));
            focusView = et_username;
        }
        if (focusView != null) {
            // There was an error; don't attempt login and focus the form field with an error.
            focusView.requestFocus();
            return;
        }

        try {
            // The label ("Class Teacher"/"Teacher") is what the other screens read back.
            final String rb = ((RadioButton) findViewById(rg_type.getCheckedRadioButtonId())).getText().toString();
            // getToken is null until a token has been issued; gcm_id is then dropped from both the
            // login and the registration JSON.
            final String token = FirebaseInstanceId.getInstance().getToken();

            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("username", username);
            js_obj.put("password", password);
            // The match ignores case, and any label other than "Class Teacher" is sent as
            // "teacher".
            js_obj.put("type", rb.equalsIgnoreCase("Class Teacher") ? "classteacher" : "teacher");
            js_obj.put("imei_no", AppConstants.IMEI_NO);
            js_obj.put("gcm_id", token);
            json_array.put(js_obj);

            Send(AppConstants.login_WISDOM + json_array.toString(), new Reply() {
                public void onReply(JSONObject temp_data) throws Exception {
                    // The status is compared as text, so a missing status (optString gives "")
                    // counts as a failure just like "0".
                    if (!temp_data.optString("status").equalsIgnoreCase("1")) {
                        all_stuff.DailogShow("Error!", "Wrong username, password or type.", context);
                        return;
                    }
                    all_stuff.Save_LoginData(temp_data, context);

                    SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    editor.putString("login", "1");
                    editor.putString("user_type", rb);
                    // If id or school_id is missing, getString throws before commit, so none of
                    // the four values are written and Home is not opened; Send's listener logs the
                    // exception.
                    editor.putString("teacher_id", temp_data.getString("id"));
                    editor.putString("School_id", temp_data.getString("school_id"));
                    // commit writes synchronously, so the values are on disk before HomeActivity
                    // starts and reads them.
                    editor.commit();

                    // Stored where logout reads it, then registered with the server; the reply
                    // is not waited for.
                    new SessionData(context).setObjectAsString(SessionData.USER_TOKEN, token);
                    JSONArray gcm_array = new JSONArray();
                    JSONObject gcm_obj = new JSONObject();
                    gcm_obj.put("teacher_id", temp_data.getString("id"));
                    gcm_obj.put("school_id", temp_data.getString("school_id"));
                    gcm_obj.put("gcm_id", token);
                    gcm_obj.put("imei_no", AppConstants.IMEI_NO);
                    gcm_array.put(gcm_obj);
                    GetAllStuff.GetQueue(context).add(new StringRequest(Request.Method.GET,
                            AppConstants.Gcm_WISDOM + "message=" + gcm_array.toString(), null, null));

                    // HomeActivity reads key_disp whenever it has extras, so none are added
                    // without one.
                    Intent i = new Intent(context, HomeActivity.class);
                    if (key_disp != null) {
                        i.putExtra("key_disp", key_disp);
                    }
                    startActivity(i);
                    // Finishing removes the login screen, so Back from Home does not return to it.
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the username is needed, so the password field is neither checked nor cleared of errors.
     */
    private void Send_Forgot() {

        // Reset errors.
        String username = et_username.getText().toString().trim();
        et_username.setError(null);

        if (TextUtils.isEmpty(username)) {
            et_username.setError(getString(R.string.error_field_required));
            et_username.requestFocus();
            return;
        }

        try {
            JSONArray json_array = new JSONArray();
            JSONObject js_obj = new JSONObject();
            js_obj.put("username", username);
            json_array.put(js_obj);

            Send(AppConstants.Forgot_url + json_array.toString(), new Reply() {
                public void onReply(JSONObject temp_data) throws Exception {
                    // Only "0" counts as no match. Any other status goes on, and if user_id is
                    // then missing, getString throws and the exception is logged without opening
                    // the next screen.
                    if (temp_data.optString("status").equalsIgnoreCase("0")) {
                        all_stuff.DailogShow("Error!", "No teacher found with this username.", context);
                    } else {
                        // Not finished, so Cancel on the next screen comes back here.
                        Intent i = new Intent(context, EnetrVerificationCode.class);
                        i.putExtra("user_id", temp_data.getString("user_id"));
                        startActivity(i);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implementations get the first object of the reply array; anything they throw is caught and
     * logged in Send's response listener.
     */
    interface Reply {
        void onReply(JSONObject temp_data) throws Exception;
    }

    /**
     * GETs url behind a "Loading..." dialog and hands the first object of the JSON array reply on.
     * The network is checked before anything is sent.
     */
    private void Send(String url, final Reply reply) {
        // When offline, no dialog is shown, no request is queued and the callback never runs.
        if (!all_stuff.isNetworkAvailable(context)) {
            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", context);
            return;
        }
        final ProgressDialog pDialog = new ProgressDialog(context);
        // Showing progress dialog before making request
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // unreadable or the callback throws.
                    pDialog.dismiss();
                    // CR and LF are removed everywhere in the body, including inside JSON string
                    // values, and then the ends are trimmed.
                    String aResponse = response.replace("\n", "").replace("\r", "").trim();
                    // An empty array or a body that is not a JSON array makes this throw; the
                    // exception is logged and the callback is not called.
                    reply.onReply(new JSONArray(aResponse).getJSONObject(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                error.printStackTrace();
                // Only a missing connection produces a message; timeouts and server errors just
                // close the dialog.
                if (error instanceof NoConnectionError) {
                    String eerror = "No internet Access, Check your internet connection.";
                    Toast.makeText(getApplicationContext(), eerror, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Adding request to request queue
        RequestQueue queue = GetAllStuff.GetQueue(this);
        queue.add(strReq);
    }
}
