package com.zenroro.collage.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.collage2.LoadingDialogs;

/**
 * The editor's busy dialog: a spinner with the "text" argument, not cancelable.
 */
public class ProcessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = getArguments() != null ? getArguments().getString("text") : null;
        setCancelable(false);
        return LoadingDialogs.createLoadingDialog(requireContext(), text);
    }
}
