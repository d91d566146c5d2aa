/*
 * Everything here hangs on the shared statics AppConstants.Pic_array and pic_pos, which must be
 * set before this screen starts. Every picture URL comes from getUrl, so a subclass that overrides
 * it changes both the displayed image and the saved one. Picasso draws each picture into the
 * TouchImageView, and loading failures are only logged.
 */
package com.nordedex.teacherdemoapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.squareup.picasso.Picasso;

import org.json.JSONException;

/**
 * Full-screen view of the gallery pictures in AppConstants.Pic_array, one at a time, starting at
 * AppConstants.pic_pos. Previous and Next move through them; Save hands the shown one to
 * ImageSaveToGallery.
 */
public class FullImageActivity extends AppCompatActivity {

    TouchImageView imgDisplay;
    Button btn_prev, btn_next;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);
        btn_prev = (Button) findViewById(R.id.btn_prev);
        btn_next = (Button) findViewById(R.id.btn_next);
        // The start index is copied once, so later changes to AppConstants.pic_pos do not move an
        // open viewer.
        pos = AppConstants.pic_pos;
        ShowImage();

        // Both stop at the ends of the array.
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos > 0) {
                    pos--;
                    ShowImage();
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pictures, pos stops at 2, so a third Next tap does nothing.
                if (pos < AppConstants.Pic_array.length() - 1) {
                    pos++;
                    ShowImage();
                }
            }
        });
    }

    /** The gallery's pic_url is absolute; only "\" is removed. */
    String getUrl() throws JSONException {
        // Throws JSONException when pos is out of range or the object lacks pic_url. Both
        // ShowImage and Save call this.
        return AppConstants.Pic_array.getJSONObject(pos).getString("pic_url").replace("\\", "");
    }

    private void ShowImage() {
        // Any failure here, including a bad index, is caught and logged, and the previous picture
        // stays on screen.
        try {
            Picasso.with(this)
                    .load(getUrl())
                    .placeholder(R.drawable.loading_img)
                    .into(imgDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Full image error", "ShowImage: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is what case 1 in onOptionsItemSelected matches.
        menu.add(0, 1, 0, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        // The up arrow closes this screen; Save downloads the shown picture under its file name.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                try {
                    Intent i = new Intent(this, ImageSaveToGallery.class);
                    i.putExtra("img_url", getUrl());
                    // The file name is the URL's last path segment, so ".../stage2.png" is saved
                    // as "stage2.png".
                    i.putExtra("img_name", Uri.parse(getUrl()).getLastPathSegment());
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any other item goes to the superclass, and its result is returned.
                isConsume = super.onOptionsItemSelected(item);
                break;
        }
        return isConsume;
    }
}
