/*
 * Lets the user pick up to nine photos through the inherited selector, then turns the chosen Uris
 * into strings and starts TemplateCollageActivity with them under the "uris" extra.
 */
package com.zenroro.collage.libcollage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.photoselect.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class TemplateBMMultiPhotoSelectorActivity extends PhotoSelectorActivity {

    static String TAG = "CollageMultiPhotoSelectorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setMaxCount(9);
    }

    @Override
    public void onPhotosChosen(List<Uri> photosList)
    {
        ArrayList<String> uris = new ArrayList<>();
        Intent intent = new Intent(this, TemplateCollageActivity.class);
        for (int i = 0; i < photosList.size(); i++)
        {
            // Each Uri is kept as its string form so the list can go into the Intent as a string
            // ArrayList extra, keeping the selection order.
            uris.add(photosList.get(i).toString());
        }
        intent.putStringArrayListExtra("uris", uris);
        startActivity(intent);
        Log.v(TAG, "choosedClick");
    }
}
