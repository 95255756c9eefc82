/*
 * Shows a message in an alert dialog with the platform warning icon, built and shown in one call.
 */
package com.ralvemex.utils;

import android.app.AlertDialog;
import android.content.Context;

public class Alerts {

	/**
	 * Show alert
	 */
	public static void showAlertDlg(Context ctx, String msg) {
		AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(ctx);
		alertDlgBuilder.setMessage(msg).setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}
}
