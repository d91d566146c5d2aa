/*
 * Downloads one image, given by the "img_url" and "img_name" extras, through the system
 * DownloadManager into the public "edu_net_Teacher" folder on external storage. onCreate registers
 * a receiver for download-complete broadcasts and then enqueues the request. DownloadDocs keeps
 * the returned id in downloadReference. When a completion broadcast carries that id, the receiver
 * queries the download and passes the cursor row to checkStatus, which shows a dialog with the
 * result; closing the dialog finishes the activity. onDestroy unregisters the receiver.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class ImageSaveToGallery extends Activity {
    /**
     * Both strings are overwritten in onCreate. getString returns null when an extra is missing,
     * and the null url then fails in replaceAll inside the try, which resets process_running.
     */
    String img_url = "";
    String image_name = "";
    /**
     * Set to 1 once a download is enqueued and back to 0 when its status has been handled or
     * onCreate throws.
     */
    int process_running = 0, pos_running = -1;
    File folder;
    Context con;
    ProgressDialog pDialog;
    Bitmap bitmap;
    String fileuri;
    long downloadReference;
    DownloadManager downloadManager;
    /**
     * Holds the text checkStatus shows in its dialog: a success message, or the name of the
     * download status.
     */
    public String statusText = "";
    int check_success = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = this;
        Bundle extras = getIntent().getExtras();
        img_url = extras.getString("img_url");
        image_name = extras.getString("img_name");
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered before the download is enqueued, so the completion broadcast
        // cannot arrive before anyone listens for it. onDestroy removes it.
        this.registerReceiver(downloadReceiver, filter);

        try {
            Log.e("download img", "img url>>" + img_url);
            Log.e("Name and title", img_url);

            if (process_running == 1) {
                Toast.makeText(con, "Please wait while file is being downloaded.", Toast.LENGTH_LONG).show();
            } else {
                // When no network is found, nothing is enqueued and no message is shown, so the
                // activity stays open with no dialog.
                if (isNetworkAvailable()) {
                    process_running = 1;
                    new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+image_name);
                    // Records the path the file is expected to take. It matches the folder and
                    // name passed to DownloadDocs below.
                    fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/edu_net_Teacher/"+image_name;
                    // Only spaces are percent-encoded. For example, "my photo.jpg" becomes
                    // "my%20photo.jpg"; other characters pass through unchanged.
                    String url_ = img_url.replaceAll(" ", "%20");
                    Log.e("url", "" + url_);
                    DownloadDocs(image_name, "NewFile", url_);
                }
            }

        } catch (Exception e) {
            process_running = 0;
            e.printStackTrace();
        }
    }

    /**
     * When istablet is 1, only Wi‑Fi counts; otherwise mobile or Wi‑Fi. getNetworkInfo returns
     * null for a network type the device lacks, and that type counts as not connected.
     */
    private boolean isNetworkAvailable() {
        boolean process = false;

        if (AppConstants.istablet == 1) {
            ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                Log.d("wifi", wifi.getState().toString());
                process = true;
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                Log.d("mobile", "" + (mobile == null ? null : mobile.getState()));
                Log.d("wifi", "" + (wifi == null ? null : wifi.getState()));
                process = true;
            }
        }

        return process;
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate. Without it, the receiver would leak when
        // the activity is destroyed.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void DownloadDocs(String filename, String filetitle, String url) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // Wi-Fi or mobile data may be used, but not while roaming; under roaming the download
        // waits instead of failing at once.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading Document");
        request.setDescription("" + filetitle);
        // Lets the media scanner index the finished file, which is what makes it appear in gallery
        // apps.
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir("/edu_net_Teacher", filename);
        downloadReference = downloadManager.enqueue(request);
    }

    /**
     * Every download-complete broadcast reaches this receiver, including those for downloads
     * started elsewhere. The id check drops every one whose id differs from downloadReference. A
     * broadcast without the id extra yields -1.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadReference == referenceId) {
                DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                myDownloadQuery.setFilterById(downloadReference);

                Cursor cursor = downloadManager.query(myDownloadQuery);
                // An empty cursor, for example when the download entry has been removed, shows no
                // dialog.
                if (cursor.moveToFirst()) {
                    checkStatus(cursor);
                }
                // The cursor is closed here, after checkStatus has read it.
                cursor.close();
            }
        }
    };

    /**
     * Reads the status, reason and local file name from the current cursor row. It sets statusText
     * from the status, then always shows the result dialog, whether the download succeeded, failed
     * or is still pending.
     */
    private void checkStatus(Cursor cursor) {

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);
        int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = cursor.getInt(columnReason);
        int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filename = cursor.getString(filenameIndex);

        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";
                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        break;
                    default:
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
                // Only success gets a readable message and sets check_success. Other statuses show
                // their constant's name as text.
                statusText = "Image saved into gallery.";
                check_success = 1;
                String s = "Filename:\n" + filename;
                break;
            case DownloadManager.STATUS_FAILED:
                statusText = "STATUS_FAILED";
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        break;
                }
                break;
        }

        // Cleared before the dialog is built, so the download counts as finished whatever its
        // status was.
        process_running = 0;

        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilogall_detail);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the dialog layout's own background show. The window
        // spans the full width and wraps its content's height.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
        // statusText is passed through Html.fromHtml, so it could carry simple HTML markup.
        title_one.setText(Html.fromHtml(statusText));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("");

        TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
        continuebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The continue button both closes the dialog and finishes the activity, which ends
                // the whole save flow.
                dialog.cancel();
                finish();
            }
        });

        dialog.show();

        if (check_success == 1) {

        }
    }
}
