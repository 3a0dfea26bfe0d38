/*
 * Builds an AlertDialog whose title, message and two button labels come from string resources.
 * Both buttons share one handler, which forwards the positive button to onConfirm and the negative
 * one to onCancel. As with any AlertDialog button, a tap also dismisses the dialog.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.res.StringIds;

/**
 * Asks whether to leave the editor; the two buttons report through ClickListener.
 */
public class TappableConfirmDialog extends AlertDialog {

    private ClickListener listener;

    public TappableConfirmDialog(Context context) {
        super(context);
        setTitle(context.getString(StringIds.exitDialogTitle));
        setMessage(context.getString(StringIds.exitDialogMessage));
        setButton(BUTTON_NEGATIVE, context.getString(StringIds.exitDialogCancel), this::onButton);
        setButton(BUTTON_POSITIVE, context.getString(StringIds.exitDialogConfirm), this::onButton);
    }

    private void onButton(DialogInterface dialog, int which) {
        // With no listener set, a tap still closes the dialog but reports nothing.
        if (listener == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onCancel();

        void onConfirm();
    }
}
