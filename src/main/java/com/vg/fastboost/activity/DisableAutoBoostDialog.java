/*
 * Confirmation dialog built from a custom layout, where btn1 turns auto boost off through
 * AutoBoostPrefs and closes, and btn2 only closes.
 */
package com.vg.fastboost.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.vg.fastboost.R;
import com.vg.fastboost.settings.AutoBoostPrefs;

public class DisableAutoBoostDialog extends DialogFragment {

    /**
     * No arguments are attached, so the fragment carries no state that would need restoring.
     */
    public static DisableAutoBoostDialog newInstance() {
        return new DisableAutoBoostDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.d_disable_fast_boost, null);
        builder.setView(dialogView);

        dialogView.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh AutoBoostPrefs from the button's context and writes
                // the setting before the dialog is dismissed.
                new AutoBoostPrefs(v.getContext()).setAutoBoostEnabled(false, true);
                DisableAutoBoostDialog.this.dismiss();
            }
        });

        dialogView.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableAutoBoostDialog.this.dismiss();
            }
        });

        // The built dialog has no title or buttons of its own; both actions live in the inflated
        // view.
        return builder.create();
    }

}
