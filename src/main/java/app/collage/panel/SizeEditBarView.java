/*
 * Drives a size-editing toolbar whose controls all report through one SizeEditListener as integer
 * codes. Two seek bars report direction only: the first sends 5 when its value rises above the
 * previous one and 4 otherwise, and the second sends 8 and 9 the same way, each keeping its last
 * value in progressB or progressA. Left and right select buttons swap which slider panel is
 * visible, while the action buttons hide the slider and send 2, 3, 6 or 7. The preview button
 * swaps the preview bitmap between two raw resources and sends 1, and release() recycles the
 * preview bitmap it holds.
 */
package app.collage.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.assets.BitmapUtils;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import com.zenroro.collage.libcollage.view.BorderImageView;

import util.SeekBarStyler;

public class SizeEditBarView extends LinearLayout implements View.OnClickListener {
    private LinearLayout firstPanel;
    private LinearLayout secondPanel;
    private BorderImageView leftImage;
    private BorderImageView rightImage;
    private FrameLayout sliderContainer;
    private ImageView preview;

    /**
     * False while the normal preview resource is shown; each preview toggle inverts it.
     */
    private boolean flipped = false;
    private Bitmap bitmap;
    private SizeEditListener listener;
    /**
     * Last value seen from the second seek bar, compared against to choose between codes 8 and 9.
     */
    private int progressA = 0;
    /**
     * Last value seen from the first seek bar; starts at 90 to match the progress that bar is
     * given in initView.
     */
    private int progressB = 90;
    private Context context;

    public SizeEditBarView(Context context) {
        super (context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext ()
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate (LayoutIds.view_size_edit_bar, this, true);
        firstPanel = (LinearLayout) findViewById (ViewIds.layout_first_panel);
        secondPanel = (LinearLayout) findViewById (ViewIds.layout_second_panel);
        sliderContainer = (FrameLayout) findViewById (ViewIds.fl_slider);
        SeekBar adjustLarge = (SeekBar)findViewById (ViewIds.seek_bar);
        // The progress is set before the change listener is attached, so this initial 90 produces
        // no size event.
        adjustLarge.setProgress (90);
        SeekBarStyler.apply (context,adjustLarge);
        final TextView txtIndicatorLarge = (TextView)findViewById (ViewIds.tv_progress);
        adjustLarge.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any move counts as one step: for example, going from 90 to 95 sends 5, then 95
                // to 93 sends 4, and an unchanged value also falls to 4. The listener is called
                // without a null check, so it has to be registered before the bar can be moved.
                if (progress > progressB){
                    listener.onSizeChanged (5);
                }else {
                    listener.onSizeChanged (4);
                }
                progressB = progress;
                txtIndicatorLarge.setText (progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar sb = (SeekBar) findViewById (ViewIds.seek_bar_second);
        SeekBarStyler.apply (context,sb);
        sb.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener () {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same direction test as the first bar, with 8 for a rise and 9 for a fall or no
                // change; progressA starts at 0.
                if (progress > progressA){
                    listener.onSizeChanged (8);
                }else {
                    listener.onSizeChanged (9);
                }
                progressA = seekBar.getProgress ();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById (ViewIds.btn_cancel).setOnClickListener (this::onLeftClicked);
        findViewById (ViewIds.btn_confirm).setOnClickListener (this::onRightClicked);
        TextView textView = (TextView) findViewById (ViewIds.tv_title);
        textView.setText (getResources ().getText (StringIds.title_size));
        leftImage = (BorderImageView) findViewById (ViewIds.iv_left);
        rightImage = (BorderImageView) findViewById (ViewIds.iv_right);
        preview = (ImageView) findViewById (ViewIds.iv_preview);
        bitmap = BitmapUtils.decodeRawResource (context.getResources (), DrawableIds.size_preview_normal);
        preview.setImageBitmap (bitmap);
        findViewById (ViewIds.btn_toggle_preview)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_action_two)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_action_three)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_action_seven)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_action_six)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_select_left)
                .setOnClickListener (this);
        findViewById (ViewIds.btn_select_right)
                .setOnClickListener (this);
    }

    private void onLeftClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (false);
        }
    }

    private void onRightClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (true);
        }
    }

    /** 重置左右图片按钮的选中状态 */
    private void resetSelection() {
        // Clears the selected state on both image buttons so that at most one is highlighted after
        // selectButton.
        ImageView[] avatarSelections = new ImageView[]{leftImage, rightImage};
        for (ImageView imageView : avatarSelections) {
            imageView.setSelected (false);
        }
    }

    /** 选中对应的图片按钮 */
    private void selectButton(View v) {
        resetSelection();
        int vid = v.getId();
        // Only the two image buttons can be marked; any other view passed in just leaves both
        // cleared.
        if (vid == ViewIds.iv_left || vid == ViewIds.iv_right) {
            v.setSelected(true);
        }
    }

    /**释放使用的资源*/
    public void release() {
        // The ImageView is cleared before the bitmap is recycled so it no longer points at a
        // recycled bitmap; the null and isRecycled checks let a repeated call skip the recycle.
        preview.setImageBitmap (null);
        if (bitmap != null && !bitmap.isRecycled ()){
            bitmap.recycle ();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
       int id = v.getId ();
        // With no listener registered, every click, including panel switching, is ignored.
        if (listener != null){
            if (id == ViewIds.btn_select_left) {
                // Left selection shows the slider with the first panel and hides the second; right
                // selection does the reverse.
                selectButton(leftImage);
                sliderContainer.setVisibility(View.VISIBLE);
                secondPanel.setVisibility(View.GONE);
                firstPanel.setVisibility(View.VISIBLE);
            } else if (id == ViewIds.btn_select_right) {
                selectButton(rightImage);
                sliderContainer.setVisibility(View.VISIBLE);
                secondPanel.setVisibility(View.VISIBLE);
                firstPanel.setVisibility(View.GONE);
            } else {
                // Each action hides the slider and sends its fixed code, then reaches
                // resetSelection so neither image button stays highlighted.
                if (id == ViewIds.btn_action_six) {
                    sliderContainer.setVisibility(View.GONE);
                   listener.onSizeChanged (6);
                } else if (id == ViewIds.btn_action_seven) {
                    sliderContainer.setVisibility(View.GONE);
                    listener.onSizeChanged (7);
                } else if (id == ViewIds.btn_action_two) {
                    sliderContainer.setVisibility(View.GONE);
                    listener.onSizeChanged (2);
                } else if (id == ViewIds.btn_action_three) {
                    sliderContainer.setVisibility(View.GONE);
                    listener.onSizeChanged (3);
                } else if (id == ViewIds.btn_toggle_preview) {
                    // The old bitmap is detached and recycled before the other resource is
                    // decoded, so only one preview bitmap is held at a time.
                    preview.setImageBitmap (null);
                    if (bitmap != null && !bitmap.isRecycled ()){
                        bitmap.recycle ();
                        bitmap = null;
                    }
                    if (flipped ){
                        bitmap = BitmapUtils.decodeRawResource (context.getResources (), DrawableIds.size_preview_normal);
                        flipped = false;
                    }else {
                        bitmap = BitmapUtils.decodeRawResource (context.getResources (), DrawableIds.size_preview_flipped);
                        flipped = true;
                    }
                    // The bitmap is shown only if decoding returned a usable one; otherwise the
                    // preview stays empty but code 1 is still sent.
                    if (bitmap != null && !bitmap.isRecycled ()){
                        preview.setImageBitmap (bitmap);
                    }
                    sliderContainer.setVisibility (View.GONE);
                    // Code 1 is sent on every toggle whichever preview is now shown, so the code
                    // itself carries no direction.
                    listener.onSizeChanged (1);
                }
                // Also runs for ids that none of the branches match, clearing both image
                // selections.
                resetSelection();
            }
        }
    }

    public interface  SizeEditListener{
      void  onSizeChanged(int type);
      void onReverseChanged(boolean isReverse);
    }

    public void setOnSizeEditBarViewListener(SizeEditListener listener){
        this.listener = listener;
    }
}
