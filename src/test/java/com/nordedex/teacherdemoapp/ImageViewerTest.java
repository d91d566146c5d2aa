package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewers read AppConstants.Pic_array and pic_pos, set here as the detail screens leave them. */
@Config(shadows = DiaryGalleryTest.LegacyPublicDir.class)
public class ImageViewerTest extends AppTest {

    /** Taps Save; returns its intent to ImageSaveToGallery (picture URL and file name). */
    private Intent save(FullImageActivity viewer) {
        shadowOf(viewer).clickMenuItem(1);
        Intent i = nextStarted();
        assertEquals(ImageSaveToGallery.class.getName(), i.getComponent().getClassName());
        assertEquals(Uri.parse(i.getStringExtra("img_url")).getLastPathSegment(), i.getStringExtra("img_name"));
        return i;
    }

    @Test
    public void viewersPageSaveAndClose() throws Exception {
        // the pictures as SchoolGalleryDetail leaves them, the second one tapped; named apart from the
        // gallery test's, whose Picasso loads may still be unfinished in this process
        String pics = AppConstants.BASE_URL_img + "public/uploads/event_img/";
        AppConstants.Pic_array = new JSONArray("[{\"pic_url\":\"" + pics + "stage1.png\"},{\"pic_url\":\""
                + pics + "stage2.png\"},{\"pic_url\":\"" + pics + "stage3.png\"}]");
        AppConstants.pic_pos = 1;
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class).setup().get();
        TouchImageView image = viewer.findViewById(R.id.imgDisplay);
        // the stand-in's 64 x 48 picture, not the square placeholder; Picasso delivers 200 ms after decoding
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 48;
        });
        assertEquals(pics + "stage2.png", save(viewer).getStringExtra("img_url"));
        viewer.findViewById(R.id.btn_next).performClick();
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals(pics + "stage3.png", save(viewer).getStringExtra("img_url"));
        for (int i = 0; i < 3; i++) viewer.findViewById(R.id.btn_prev).performClick();
        assertEquals(pics + "stage1.png", save(viewer).getStringExtra("img_url"));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());

        // the diary's photos are relative to BASE_URL_img
        AppConstants.Pic_array = new JSONArray("[{\"pic_url\":\"public/uploads/document_img/map.png\"}]");
        AppConstants.pic_pos = 0;
        FullImageActivityDocs docs = Robolectric.buildActivity(FullImageActivityDocs.class).setup().get();
        Intent saving = save(docs);
        String url = AppConstants.BASE_URL_img + "public/uploads/document_img/map.png";
        assertEquals(url, saving.getStringExtra("img_url"));
        docs.onBackPressed();
        assertTrue(docs.isFinishing());

        // Save downloads the picture into edu_net_Teacher and says so, here on a phone without a
        // mobile radio that is on Wi-Fi
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImageSaveToGallery saver = Robolectric.buildActivity(ImageSaveToGallery.class, saving).setup().get();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "edu_net_Teacher/map.png"), DiaryGalleryTest.download(app, url));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Image saved into gallery.", ((TextView) dialog.findViewById(R.id.title_lbl)).getText().toString());
        dialog.findViewById(R.id.contbtn).performClick();
        assertTrue(saver.isFinishing());
    }
}
