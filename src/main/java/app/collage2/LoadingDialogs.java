/*
 * Builds a non-cancelable loading dialog that shows an animated image and a message; the caller
 * must show and dismiss it.
 */
package app.collage2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.AnimIds;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class LoadingDialogs {

    /** 简单 loading 弹窗 */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the views below are looked up only inside this inflated tree.
        View v = inflater.inflate(LayoutIds.loadingDialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(ViewIds.dialogView);
        ImageView spaceshipImage = (ImageView) v.findViewById(ViewIds.loadingImage);
        TextView tipTextView = (TextView) v.findViewById(ViewIds.tipText);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, AnimIds.animId);
        // The animation starts before the dialog is shown, so it is already running when the
        // dialog appears.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(msg);


        Dialog loadingDialog = new Dialog(context, StyleIds.loadingDialogStyle);
        // Back presses do not dismiss the dialog, so code must call dismiss.
        loadingDialog.setCancelable(false);


        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return loadingDialog;
    }

}
