/*
 * Panel of aspect-ratio buttons, two layout options and a mirror pair. Each bound button sends a
 * fixed int code to a RatioListener. The twelve ratio views (1x1 through 16x9, plus free) also
 * keep exactly one of themselves marked selected, and free starts out selected. The left and right
 * buttons report onMirrorToggled with false and true. The panel also holds a blur preview image
 * and an add-image button whose visibility can be switched. None of this works until
 * setOnCommonClickedListener is called: without a listener, taps neither notify anyone nor change
 * the selection.
 */
package app.collage.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenroro.collage.libcollage.view.BorderImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class RatioSelector extends RelativeLayout {
    private View optionTwo;
    private View optionThree;
    private View optionRow;
    /**
     * Filled only through setBlurImage; this class never reads the image back.
     */
    private BorderImageView blurPreview;
    private View addImageView;
    private View ratioCustom;
    private View ratio1x1;
    private View ratio1x2;
    private View ratio2x1;
    private View ratio2x3;
    private View ratio3x2;
    private View ratio3x4;
    private View ratio4x3;
    private View ratio4x5;
    private View ratio5x4;
    private View ratio9x16;
    private View ratio16x9;
    private View ratioFree;

    /**
     * Public and read again on every tap, so it can be replaced at any time; null turns off both
     * the callbacks and the selection updates.
     */
    public RatioListener commonListener;

    public interface RatioListener {
        /**
         * Receives the code bound to the tapped view, not a width or a height; the codes are set
         * where the buttons are bound.
         */
        void onRatioSelected(int ratio);

        /**
         * The right button sends true and the left button sends false.
         */
        void onMirrorToggled(boolean flip);
    }

    public RatioSelector(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.ratioSelector, this, true);

        // ratioCustom shares code 0 with ratioFree but is not in the selection group, so tapping
        // it sends 0 without highlighting itself or clearing the current selection.
        ratioCustom = findViewById(ViewIds.ratioCustom);
        bindRatioItem(ratioCustom, 0);

        // Each click handler reads all twelve ratio fields when it is tapped, so every one of
        // these ids has to exist in the inflated layout.
        ratio1x1 = findViewById(ViewIds.ratio1x1);
        ratio1x2 = findViewById(ViewIds.ratio1x2);
        ratio2x1 = findViewById(ViewIds.ratio2x1);
        ratio2x3 = findViewById(ViewIds.ratio2x3);

        ratio3x2 = findViewById(ViewIds.ratio3x2);
        ratio3x4 = findViewById(ViewIds.ratio3x4);
        ratio4x3 = findViewById(ViewIds.ratio4x3);
        ratio4x5 = findViewById(ViewIds.ratio4x5);

        ratio5x4 = findViewById(ViewIds.ratio5x4);
        ratio9x16 = findViewById(ViewIds.ratio9x16);
        ratio16x9 = findViewById(ViewIds.ratio16x9);
        ratioFree = findViewById(ViewIds.ratioFree);

        // Each code is the two sides from the view's name written together: 1x1 sends 11, 2x3
        // sends 23, 9x16 sends 916 and 16x9 sends 169. The receiver therefore has to match these
        // exact values.
        bindRatioItem(ratio1x1, 11);
        bindRatioItem(ratio1x2, 12);
        bindRatioItem(ratio2x1, 21);
        bindRatioItem(ratio2x3, 23);
        bindRatioItem(ratio3x2, 32);
        bindRatioItem(ratio3x4, 34);
        bindRatioItem(ratio4x3, 43);
        bindRatioItem(ratio4x5, 45);
        bindRatioItem(ratio5x4, 54);
        bindRatioItem(ratio9x16, 916);
        bindRatioItem(ratio16x9, 169);
        // Free sends 0, the same code as ratioCustom, so the listener cannot tell those two taps
        // apart.
        bindRatioItem(ratioFree, 0);

        // Starting state before any tap; it is the same state the ratioFree branch of the click
        // handler restores.
        ratioFree.setSelected(true);

        // The two option buttons go through the same binding and send 2 and 3, but no selection
        // branch matches them.
        optionTwo = findViewById(ViewIds.optionTwo);
        bindRatioItem(optionTwo, 2);

        optionThree = findViewById(ViewIds.optionThree);
        bindRatioItem(optionThree, 3);

        optionRow = findViewById(ViewIds.optionRow);

        // The mirror buttons only pass on a flag; this class keeps no mirror state, so repeated
        // taps on one button send the same value each time.
        findViewById(ViewIds.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null) {
                    commonListener.onMirrorToggled(false);
                }
            }
        });

        findViewById(ViewIds.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null) {
                    commonListener.onMirrorToggled(true);
                }
            }
        });


        // The cast requires the layout view with this id to be a BorderImageView, otherwise a
        // ClassCastException is thrown during construction.
        blurPreview = (BorderImageView) findViewById(ViewIds.blurPreview);
        addImageView = findViewById(ViewIds.btnAddImage);
    }

    // Only the tapped ratio button stays selected; other buttons leave the selection as it is.
    private void bindRatioItem(View view, final int ratio) {
        // Each bound view gets its own listener that captures its code; the selection update runs
        // before the callback, so the listener already sees the new selected state when it is
        // called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null) {
                    // Each branch sets the tapped view to true and the other eleven to false; for
                    // example, tapping ratio4x3 leaves only ratio4x3 selected and then sends 43.
                    if (v == ratio1x1) {
                        ratioFree.setSelected(false);
                        ratio1x1.setSelected(true);
                        ratio1x2.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio1x2) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(true);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio2x1) {
                        ratioFree.setSelected(false);
                        ratio2x1.setSelected(true);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio2x3) {
                        ratioFree.setSelected(false);
                        ratio2x3.setSelected(true);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio3x2) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(true);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio3x4) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(true);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio4x3) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(true);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio4x5) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(true);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio5x4) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(true);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio9x16) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(true);
                        ratio16x9.setSelected(false);
                    } else if (v == ratio16x9) {
                        ratioFree.setSelected(false);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(true);
                    } else if (v == ratioFree) {
                        ratioFree.setSelected(true);
                        ratio1x2.setSelected(false);
                        ratio1x1.setSelected(false);
                        ratio2x1.setSelected(false);
                        ratio2x3.setSelected(false);
                        ratio3x2.setSelected(false);
                        ratio3x4.setSelected(false);
                        ratio4x3.setSelected(false);
                        ratio4x5.setSelected(false);
                        ratio5x4.setSelected(false);
                        ratio9x16.setSelected(false);
                        ratio16x9.setSelected(false);
                    }
                    // Runs for every bound view, including ratioCustom and the two options that
                    // matched no branch above.
                    commonListener.onRatioSelected(ratio);
                }
            }
        });
    }

    public void setBlurImage(Bitmap bmp) {
        // The bitmap is handed straight to the preview view, and this class keeps no reference of
        // its own to it.
        blurPreview.setImageBitmap(bmp);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its space in the layout and the views
     * around it do not move.
     */
    public void setImgAddVisible(boolean visible) {
        if (visible) {
            addImageView.setVisibility(View.VISIBLE);
        } else {
            addImageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sets the same field as the public commonListener, so assigning either one has the same
     * effect.
     */
    public void setOnCommonClickedListener(RatioListener listener) {
        commonListener = listener;
    }
}
