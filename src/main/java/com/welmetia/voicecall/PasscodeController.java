/*
 * init must run before showPasscode or any click, since it stores the activity and views and
 * builds the pin field array. A matching code hides the passcode view and stores "is_logined" as
 * true; a wrong code clears all four fields for a fresh try.
 */
package com.welmetia.voicecall;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welmetia.voicecall.utils.AppStorage;

/**
 * Runs the four-digit passcode screen: digits fill the pin fields in order, erase clears the last
 * filled one, and the fourth digit checks the code against the stored passcode.
 */
public class PasscodeController {
    private Activity activity;
    private View passcodeView;
    private EditText[] pinFields;

    public void init(Activity activity, View passcodeView, Button numpad0, Button numpad1, Button numpad2,
                     Button numpad3, Button numpad4, Button numpad5, Button numpad6, Button numpad7,
                     Button numpad8, Button numpad9, ImageButton eraseButton, EditText pinField1,
                     EditText pinField2, EditText pinField3, EditText pinField4, TextView resetText) {
        this.activity = activity;
        this.passcodeView = passcodeView;
        // The order here sets the fill order used by onDigit and the erase order used by onErase.
        pinFields = new EditText[]{pinField1, pinField2, pinField3, pinField4};

        Button[] numpads = {numpad0, numpad1, numpad2, numpad3, numpad4, numpad5, numpad6, numpad7, numpad8, numpad9};
        for (int i = 0; i < numpads.length; i++) {
            // Button index i stands for digit i, so the buttons must be passed 0 through 9 in
            // order; each listener captures its own final digit string.
            final String digit = String.valueOf(i);
            numpads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDigit(digit);
                }
            });
        }
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErase();
            }
        });
        // resetText has no action yet: resetting the passcode is not offered.
    }

    public void showPasscode() {
        clearFields();
        passcodeView.setVisibility(View.VISIBLE);
    }

    private void onDigit(String digit) {
        for (int i = 0; i < pinFields.length; i++) {
            // The first empty field takes the digit; when all four are full no field matches and
            // the press is ignored.
            if (pinFields[i].length() == 0) {
                pinFields[i].setText(digit);
                // Only filling the last field triggers the check; for example, pressing 1, 2, 3, 4
                // checks "1234" on the fourth press.
                if (i == pinFields.length - 1) {
                    checkPasscode();
                }
                return;
            }
        }
    }

    private void onErase() {
        // Scanning from the end clears the most recently filled field; with all fields empty
        // nothing happens.
        for (int i = pinFields.length - 1; i >= 0; i--) {
            if (pinFields[i].length() > 0) {
                pinFields[i].setText("");
                return;
            }
        }
    }

    private void checkPasscode() {
        StringBuilder code = new StringBuilder();
        for (EditText pinField : pinFields) {
            code.append(pinField.getText());
        }
        // On a match the fields keep their digits while the view hides; showPasscode clears them
        // before the next display.
        if (code.toString().equals(AppStorage.getPasscode(activity))) {
            passcodeView.setVisibility(View.GONE);
            AppStorage.setBoolean(activity, "is_logined", true);
        } else {
            clearFields();
        }
    }

    private void clearFields() {
        for (EditText pinField : pinFields) {
            pinField.setText("");
        }
    }
}
