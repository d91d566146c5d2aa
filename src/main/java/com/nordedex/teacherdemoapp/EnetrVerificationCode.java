/*
 * Activity where the user enters a verification code, which is checked with a GET request carrying
 * user_id and v_code. When the reply's codestatus is anything but "0", it opens
 * NewPasswordActivity with the same user_id and finishes. "0" shows an error dialog instead.
 * Cancel returns to LoginActivity with clear-top, and Back sends the user to the home screen
 * instead of closing this activity.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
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

public class EnetrVerificationCode extends AppCompatActivity {



    // UI references.

    Context context;
    Button btn_cancel, btn_ok;
    GetAllStuff all_stuff;
    EditText et_vcode;
    // Layout
    private View mVerifFormView;
    TextView lbl_link;
    /**
     * Taken from the launching intent's "user_id" extra. It is null when the intent carried no
     * extras, and is passed on unchanged to NewPasswordActivity.
     */
    String user_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enetr_verification_code);

        context = this;
        all_stuff = new GetAllStuff();

        et_vcode = (EditText) findViewById(R.id.txt_vcode);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        mVerifFormView = findViewById(R.id.verification_form);


        lbl_link = (TextView) findViewById(R.id.lbl_txt1);

        lbl_link.setText(Html.fromHtml("<a href=\"http://schoolvendor.example\">Sample Software Co.</a>"));
        lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            user_id = null;
        } else {
            user_id = extras.getString("user_id");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (all_stuff.isNetworkAvailable(context)) {
                    Send_VFCode();
                } else {
                    all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", context);
                }
            }
        });



        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dash = new Intent(context, LoginActivity.class);
                // CLEAR_TOP, together with finish(), removes this screen when returning to an
                // existing LoginActivity.
                dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dash);
                finish();
            }

        });


    }


    /**
     * Validates the trimmed code and sends no request when it is empty; the field is flagged and
     * focused instead. Otherwise it shows a blocking progress dialog and queues the check on the
     * shared Volley queue.
     */
    private void Send_VFCode() {

        // Reset errors.
        String vcode = et_vcode.getText().toString().trim();
        et_vcode.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(vcode)) {
            et_vcode.setError(getString(R.string.error_field_required));
            focusView = et_vcode;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt verification and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {

            try {
                JSONArray json_array = new JSONArray();
                JSONObject js_obj = new JSONObject();
                // If user_id is null, org.json's put with a null value removes the key, so the
                // request carries only v_code.
                js_obj.put("user_id", user_id);
                js_obj.put("v_code", vcode);

                json_array.put(js_obj);

                String url = AppConstants.verificationcode_url_1 + json_array.toString();


                final ProgressDialog pDialog = new ProgressDialog(context);
                // Showing progress dialog before making request
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.show();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    public void onResponse(String response) {
                        try {
                            pDialog.dismiss();
                            String aResponse = response.replace("\n", "").replace("\r", "").trim();
                            // The reply must be a JSON array, and only its first object is read.
                            // An empty array makes getJSONObject(0) throw, which is caught, so
                            // nothing further happens after the dialog closes.
                            JSONArray array_data = new JSONArray(aResponse);

                            JSONObject temp_data = array_data.getJSONObject(0);
                            // optString gives "" when codestatus is absent, so only an exact "0",
                            // in any case, counts as a wrong code. For example,
                            // [{"codestatus":"1"}] moves on to the new-password screen.
                            if (temp_data.optString("codestatus").equalsIgnoreCase("0")) {
                                all_stuff.DailogShow("Error!", "Entered Verification Code is wrong..", context);
                            } else {
                                Intent i = new Intent(context, NewPasswordActivity.class);
                                i.putExtra("user_id", user_id);
                                startActivity(i);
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
                        error.getMessage();
                        error.printStackTrace();
                        // Only a lost connection shows a toast; other errors are just printed
                        // after the dialog closes.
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

    /**
     * Build.VERSION.SDK is parsed as a number. Above 4, a first (non-repeated) Back press is sent
     * to onBackPressed and the event is reported as handled. Every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((Integer.parseInt(Build.VERSION.SDK) > 4) &&
                (keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Starts the launcher's home screen in a new task rather than calling the superclass. This
     * activity is not finished and stays in its task.
     */
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }


}
