/*
 * Builds a single-button alert dialog with the partner program's help text, headed by the partner
 * screen's title.
 */
package com.dalratro.app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalratro.app.R;

/**
 * Help dialog of the partner program screen: how inviting friends with the partner link pays.
 */
public class AffiliateHelpDialogFragment extends DialogFragment {

    public static final String TAG = "AffiliateHelpDialogFragment";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so a click only dismisses the dialog, which an alert
        // dialog button does by default.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_activity_affiliate)
                .setMessage(R.string.affiliate_help_text)
                .setPositiveButton(R.string.title_button_ok, null)
                .create();
    }
}
