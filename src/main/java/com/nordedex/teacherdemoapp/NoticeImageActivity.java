/*
 * Shows one notice image full screen in a TouchImageView. The URL comes from the static
 * AppConstants.notice_image_url, which the notice adapters set just before starting this activity.
 * Picasso loads the image with a loading placeholder. The Up button and Back both close the
 * activity.
 */
package com.nordedex.teacherdemoapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.squareup.picasso.Picasso;

public class NoticeImageActivity extends AppCompatActivity {

    TouchImageView imgDisplay;
    Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_image_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        con = this;
        imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);

        try {

            // An empty URL leaves the view blank; nothing is requested.
            if(!AppConstants.notice_image_url.equalsIgnoreCase("")){
                // Picasso shows the placeholder right away and swaps in the downloaded image when
                // it arrives.
                Picasso.with(this)
                        .load(AppConstants.notice_image_url)
                        .placeholder(R.drawable.loading_img)
                        .into(imgDisplay);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Notice image error", "onCreate: "+e.getMessage());
        }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item){
            boolean isConsume = false;
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    isConsume = true;
                    break;
                default:
                    isConsume = super.onOptionsItemSelected(item);
                    break;
            }
            return isConsume;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }
    }
