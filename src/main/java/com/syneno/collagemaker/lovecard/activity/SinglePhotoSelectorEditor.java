/*
 * Lets the user pick a single photo and passes it to SinglePhotoEditActivity. Both selection
 * callbacks send a non-null Uri to openEditor, which forwards it as a string along with the
 * launching intent's "source" extra and then closes this screen.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.photoselect.BasePhotoSelectorActivity;

public class SinglePhotoSelectorEditor extends BasePhotoSelectorActivity {
    @Override
    public void onSelectorCallback() {

    }

    @Override
    public void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        if (uri != null) {
            openEditor(uri.toString());
        }
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        if (uri != null) {
            openEditor(uri.toString());
        }
    }

    /**
     * Copies the caller's "source" extra under the key "root" (null if it was never set).
     * Finishing after the editor starts means Back from the editor skips this picker.
     */
    private void openEditor(String uri) {
        Intent intent = getIntent();
        final String source = intent.getStringExtra("source");
        Intent successIntent = new Intent(this, SinglePhotoEditActivity.class);
        successIntent.putExtra("uri", uri);
        successIntent.putExtra("root", source);
        startActivity(successIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSingleMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
