/*
 * Editor screen that reuses SquareEditActivity and finishes itself when the editor reports an
 * exit; onCreate only defers to the parent.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.os.Bundle;

import com.zenroro.collage.editor.activity.SquareEditActivity;

public class SinglePhotoEditActivity extends SquareEditActivity {
    @Override
    public void onExit() {
        finish();
    }

    /**
     * 重写父类方法
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
