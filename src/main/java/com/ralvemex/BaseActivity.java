/*
 * Lets a screen's fragment take over the back press through a listener, and falls back to the
 * normal back behavior when none is set. It also shows a dialog that ends the screen when
 * confirmed.
 */
package com.ralvemex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the auth and release-1 screens: a screen's fragment may take over the back press.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until set; setting it back to null restores the default back press.
     */
    private OnBackPressedListener mOnBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // With a listener set, super.onBackPressed is never called, so the listener alone decides
        // whether the screen closes.
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.doBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Not cancelable, so neither the back key nor an outside tap dismisses it; only OK, which
     * finishes the activity.
     */
    public void showFatalDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
