/*
 * Shows a promo-code dialog using the PromocodeDialog theme and the promocode_dialog_layout
 * layout, binding its views with ButterKnife. The dialog has no title bar and closes on Back or on
 * a touch outside it.
 */
package com.ralvemex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class PromocodeDialog extends Dialog {
    public static final String TAG = PromocodeDialog.class.getSimpleName();
    private Context context;

    public PromocodeDialog(Context context) {
        super(context, R.style.PromocodeDialog);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        setTitle(null);

        // The title feature must be requested before setContentView below, since Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.promocode_dialog_layout);
        setCancelable(true);
        ButterKnife.bind(this);


        setCanceledOnTouchOutside(true);
    }



}
