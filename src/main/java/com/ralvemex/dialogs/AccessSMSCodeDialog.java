/*
 * A titleless dialog with one field: OK closes it and passes the typed PIN, empty included, to the
 * OnPinEnter given at construction.
 */
package com.ralvemex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralvemex.OnPinEnter;
import com.ralvemex.R;

/**
 * Asks for the PIN that came by SMS and hands it to the OnPinEnter.
 */
public class AccessSMSCodeDialog extends Dialog {

    private OnPinEnter mOnPinEnter;

    public AccessSMSCodeDialog(Activity activity, OnPinEnter onPinEnter) {
        super(activity);
        mOnPinEnter = onPinEnter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sms_code);
        final EditText pin = (EditText) findViewById(R.id.pin_et);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already closing when the
                // callback runs.
                dismiss();
                mOnPinEnter.onPinEnter(pin.getText().toString());
            }
        });
    }
}
