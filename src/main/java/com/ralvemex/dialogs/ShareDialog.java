package com.ralvemex.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the release-1 share flow; the release-1 screen constructs it in its unused callDialog.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        // No content view is set, so the dialog shows nothing of its own.
        super(context);
    }
}
