/*
 * Photo picker for collages: onCreate reads the collage flag and frame position sent by
 * HomeActivity and allows up to 9 photos. onPhotosSelected then forwards the chosen URIs as
 * strings, together with that flag and position, to TemplateCollageActivity.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenroro.collage.libcollage.activity.TemplateCollageActivity;

import app.photoselect.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoSelectorCollage extends PhotoPickerActivity {

    private String collageFlag;
    private int collageFramePos;

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onPhotosSelected(List<Uri> photos) {

        List<String> uris = new ArrayList<>();

        Intent intent = new Intent(this, TemplateCollageActivity.class);

        for (int i = 0; i < photos.size(); i++) {
            uris.add(photos.get(i).toString());
        }
        // The cast holds because uris was created as an ArrayList.
        intent.putStringArrayListExtra("uris", (ArrayList<String>) uris);
        intent.putExtra("goCollage", collageFlag);
        intent.putExtra("goCollageFramePos", collageFramePos);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSelectionMode(true);
        setMaxCount(9);

        collageFlag = getIntent().getStringExtra("collage_flag");
        // Defaults to 0 when the extra is absent, as on the "layout" path.
        collageFramePos = getIntent().getIntExtra("collage_frame_pos", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
