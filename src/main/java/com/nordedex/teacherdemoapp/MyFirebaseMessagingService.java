/*
 * Turns incoming push data messages into system notifications. The "price" entry supplies the
 * notification text and the "token" entry is split on colons into a type, a student id and an
 * optional third field (an event date or, for notices, an image file name). Platforms from Ice
 * Cream Sandwich on use BigNotification, which can download and show a picture; older ones use
 * generateNotification. Both paths call Get_LoginData to pick the screen that a tap opens, and
 * both pass the token type along as the "key_disp" extra.
 */
package com.nordedex.teacherdemoapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nordedex.teacherdemoapp.utility.SessionData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The messaging library calls onMessageReceived once per incoming message, so each message builds
 * and posts its own notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Reassigned on every BigNotification call; nothing else reads it.
     */
    private NotificationManager myNotificationManager;
    SessionData sessionData;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("","@@@@@@@@"+remoteMessage.getData().get("price"));
        Log.e("","$$$$$$$$"+remoteMessage.getData().get("token"));
        Log.e("","%%%%%%%%%"+remoteMessage.getData().keySet());
        Log.e("","^^^^^^^^^^"+remoteMessage.getData().toString());
        System.out.println("===onMessageReceived() remoteMessage = [" + remoteMessage + "]");
        System.out.println("===onMessageReceived() From = [" + remoteMessage.getFrom() + "]");
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Log.e("","@@@@@@@@"+remoteMessage.getData().get("price"));
        Log.e("","$$$$$$$$"+remoteMessage.getData().get("token"));
        Log.e("","%%%%%%%%%"+remoteMessage.getData().keySet());
        Log.e("","^^^^^^^^^^"+remoteMessage.getData().toString());


        // This text is rendered through Html.fromHtml in both notification paths, so markup in the
        // payload is shown formatted.
        String message= remoteMessage.getData().get("price");


        // The fields start empty so a message without a token still reaches the notification code
        // with "" values; BigNotification calls equalsIgnoreCase on notif_img and relies on it
        // being non-null.
        String token_sampl,ev_date="",notif_img="",stud_id_notif="",token="";

        sessionData=new SessionData(MyFirebaseMessagingService.this);

        // "token" payload has the form type:student_id[:extra]
        token_sampl=remoteMessage.getData().get("token");
        // Worked example: "notice:12:pic.jpg" gives token "notice", stud_id_notif "12", notif_img
        // "pic.jpg" and ev_date ""; "event:12:X" gives ev_date "X" and notif_img "".
        if(token_sampl != null && !token_sampl.equalsIgnoreCase("")){

               String[] Arr_tok = token_sampl.split(":");
              token = Arr_tok[0];
             stud_id_notif = Arr_tok[1];
           if(token.equalsIgnoreCase("event")){
               ev_date = Arr_tok[2];
           }else{
               ev_date="";
           }
           if(token.equalsIgnoreCase("notice")){
               // Only a notice with exactly three parts gets an image, so "notice:12" posts a
               // text-only notification.
               if(Arr_tok.length==3) {
                   notif_img = Arr_tok[2];
               }else{
                   notif_img="";
               }
           }else{
               notif_img="";
           }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            BigNotification(MyFirebaseMessagingService.this, message, token,stud_id_notif, ev_date,notif_img);
        }else{
            generateNotification(MyFirebaseMessagingService.this, message, token,stud_id_notif,ev_date,notif_img);
        }

    }



    // Showing notification with image and full view
    private void BigNotification(Context ctx, String message, String token, String stud_id_notif, String ev_date, String notif_img) {

        // The id has one-second resolution, so a second message that arrives within the same
        // second reuses the id and replaces the first notification. The request code uses the
        // truncated millisecond clock, which keeps each PendingIntent separate so an older
        // notification keeps its own extras.
        int notificationId = (int) (System.currentTimeMillis()/1000);
        int requestID = (int) System.currentTimeMillis();

        String appname="St.Mother Teresa English School";

        Bitmap myBitmap = null;

        NotificationCompat.BigPictureStyle notiStyle=new NotificationCompat.BigPictureStyle();

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(Html.fromHtml(message));

        // The download runs synchronously inside message handling. If it fails, the exception is
        // only printed, myBitmap stays null, and the picture style is still built with it.
        if(!notif_img.equalsIgnoreCase("")){

            try {
                // The file name taken from the token is appended directly to the base image URL
                // constant.
                String imgURL_big = AppConstants.NotifImageUrl+notif_img;
                URL url = new URL(imgURL_big);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch(Exception e) {
                e.printStackTrace();
            }

            notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setBigContentTitle(appname);
            notiStyle.setSummaryText(Html.fromHtml(message));
            notiStyle.bigPicture(myBitmap);
        }

        Intent notificationIntent ;
            // Get_LoginData returns "0" when no login data is stored, so a tap opens the login
            // screen; any other stored value opens the home screen.
            if(Get_LoginData().equalsIgnoreCase("0"))
            {
                notificationIntent = new Intent(ctx, LoginActivity.class);
            }
            else{
                notificationIntent = new Intent(ctx, HomeActivity.class);
            }

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The receiving activity gets the token type, such as "notice" or "event"; the student id
        // and date are not passed on.
        notificationIntent.putExtra("key_disp", token);
        PendingIntent intent = PendingIntent.getActivity(ctx, requestID, notificationIntent, 0);

        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_app);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
                .setContentTitle(appname)
                .setContentIntent(intent)
                .setContentText(Html.fromHtml(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setTicker(appname)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo_app)
                .setLargeIcon(bm)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);

        // This repeats the image check so that the picture style is used only when an image name
        // was given. Otherwise the big-text style lets a long message expand.
        if(!notif_img.equalsIgnoreCase("")){
            mBuilder.setStyle(notiStyle);
        }else{
            mBuilder.setStyle(bigStyle);
        }

        myNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        myNotificationManager.notify(notificationId, mBuilder.build());

    }

    /**
     * Fallback for platforms before Ice Cream Sandwich. Here display carries the token type;
     * stud_id, ev_date and notif_img are accepted but not used.
     */
    private void generateNotification(Context ctx, String message, String display, String stud_id, String ev_date,String notif_img) {

        int icon = R.drawable.logo_app;
        long when = System.currentTimeMillis();

        int notificationId = (int) (System.currentTimeMillis()/1000);
        int requestID = (int) System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(icon, message, when);

        String title = ctx.getString(R.string.app_name);

        Intent notificationIntent ;
            if(Get_LoginData().equalsIgnoreCase("0"))
            {
                notificationIntent = new Intent(ctx, LoginActivity.class);
            }
            else{
                notificationIntent = new Intent(ctx, HomeActivity.class);
            }


        notificationIntent.putExtra("key_disp", display);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(ctx, requestID, notificationIntent, 0);

        Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.logo_app);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setContentTitle(title)
                .setContentText(Html.fromHtml(message))
                .setLargeIcon(bm)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.logo_app)
                .setAutoCancel(true);


        // The built notification replaces the object created above, so only the settings made here
        // and below take effect.
        notification=builder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Sound and vibration are added as defaults after the build because this builder chain
        // never sets them.
        notification.defaults |=Notification.DEFAULT_SOUND;
        notification.defaults |=Notification.DEFAULT_VIBRATE;

        notificationManager.notify(notificationId, notification);

    }

    /**
     * Reads the "getdata" string from the private "LoginData" preferences and returns "0" when it
     * is absent. Both notification paths treat "0" as logged out.
     */
    public String Get_LoginData() {

        String result = "0";
        SharedPreferences settings = getApplicationContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        if (settings.getString("getdata", null) != null) {
            result = settings.getString("getdata", null);
        }
        return result;
    }
}
