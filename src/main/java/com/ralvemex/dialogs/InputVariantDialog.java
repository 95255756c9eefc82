/*
 * Shows a title and one text field, with the keyboard chosen from the variant's type. On OK it
 * closes and passes the text, together with the position given at construction, to the
 * OnVariantTextEnter. The listener uses the position to match the text to its variant.
 */
package com.ralvemex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvemex.OnVariantTextEnter;
import com.ralvemex.R;
import com.ralvemex.release2.ui.QuizActivity;

/**
 * Asks for the text of a tagged quiz variant, with the keyboard that its type needs, and hands the
 * text back with the variant's position.
 */
public class InputVariantDialog extends Dialog {

    private OnVariantTextEnter mListener;
    /**
     * Passed back unchanged; the dialog itself never reads it.
     */
    private int mPosition;
    private String mTitle;
    /**
     * Compared with QuizActivity's type constants; any other value gets a plain text keyboard.
     */
    private int mType;

    public InputVariantDialog(Context context, OnVariantTextEnter listener, int position, String title, int type) {
        super(context);
        mListener = listener;
        mPosition = position;
        mTitle = title;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_variant);
        ((TextView) findViewById(R.id.tvMessage)).setText(mTitle);
        final EditText variant = (EditText) findViewById(R.id.variant_et);
        if (mType == QuizActivity.VAR_IS_NUMBER) {
            variant.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (mType == QuizActivity.VAR_IS_DATE) {
            // Asks for a date-only keyboard within the datetime input class.
            variant.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        } else {
            // The input type only picks the keyboard; nothing checks the text, so the listener
            // gets whatever was typed.
            variant.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The text is sent as typed, empty included.
                mListener.onVariantTextEnter(variant.getText().toString(), mPosition);
            }
        });
    }
}
