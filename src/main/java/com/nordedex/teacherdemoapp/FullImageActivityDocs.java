package com.nordedex.teacherdemoapp;

import org.json.JSONException;

/**
 * FullImageActivity for the diary photos, whose pic_url is relative to AppConstants.BASE_URL_img.
 */
public class FullImageActivityDocs extends FullImageActivity {

    @Override
    String getUrl() throws JSONException {
        return AppConstants.BASE_URL_img + super.getUrl();
    }
}
