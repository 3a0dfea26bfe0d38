package com.zenroro.collage.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens. A screen that returns a layout from getLayoutId gets it set, then
 * init and bindListeners are called; the others set their own content. showLoading puts a
 * spinner over the content and may be called from any thread.
 */
public class BaseActivity extends FragmentActivity {

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            init();
            bindListeners();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    public void init() {
    }

    public void bindListeners() {
    }

    public void showLoading() {
        runOnUiThread(() -> {
            if (loadingView == null) {
                loadingView = new ProgressBar(this);
                ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            loadingView.setVisibility(View.VISIBLE);
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
