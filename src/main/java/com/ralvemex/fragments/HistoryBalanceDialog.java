/*
 * Shows a list of HistoryItem entries in a small dialog pinned to the top-right corner of the
 * screen. onCreateDialog reads the list from the "items" argument, inflates the layout, fills its
 * ListView through HistoryBalanceAdapter and wraps the view in a cancelable AlertDialog. A show
 * listener then sets the window's position, width and transparent background. Taps on the inflated
 * view or on its root child close the dialog.
 */
package com.ralvemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvemex.R;
import com.ralvemex.adapters.HistoryBalanceAdapter;
import com.ralvemex.pojo.HistoryItem;

import java.util.List;

public class HistoryBalanceDialog extends DialogFragment {
    private List<HistoryItem> mItems;
    ListView mListViewHistory;
    EditText mEtName;
    LayoutInflater mInflater;
    View mView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // When there are no arguments or no "items" key, mItems stays null and is handed to the
        // adapter as null.
        if (args != null && args.containsKey("items")) {
            mItems = args.getParcelableArrayList("items");
        }

        mInflater = getActivity().getLayoutInflater();
        mView = mInflater.inflate(R.layout.dialog_history_balance, null);
        // Taps on the content view dismiss the dialog; any exception from dismiss is printed
        // rather than thrown out of the click handler.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        mView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mListViewHistory = (ListView) mView.findViewById(R.id.lvHistory);
        HistoryBalanceAdapter adapter = new HistoryBalanceAdapter(getActivity(),
                R.layout.listview_item_history_balance, mItems);
        mListViewHistory.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        // Runs each time the dialog is shown; copying the current attributes first means only
        // gravity, width and the two offsets change.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // With RIGHT|TOP gravity, x counts inward from the right edge and y down from the
                // top, so y equal to the action bar height puts the dialog just below the bar.
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.width = (int) getActivity().getResources().getDimension(R.dimen.history_dlg_width);
                lp.y = (int) getActivity().getResources().getDimension(R.dimen.action_bar_height);
                lp.x = (int) getActivity().getResources().getDimension(R.dimen.history_dlg_right_margin);
                dialog.getWindow().setAttributes(lp);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
