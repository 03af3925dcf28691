/*
 * Builds and shows a message dialog whose one button only closes it.
 */
package com.cyvotia.app808174.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvotia.app808174.R;

public final class DialogUtils {

	/**
	 * Shows the message in a dialog with a single button that closes it.
	 */
	public static AlertDialog errorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
			   .setNeutralButton(context.getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.dismiss();
				   }
			   });
		// show creates and displays the dialog in one step and returns it, so the caller can
		// dismiss it later.
		return builder.show();
	}
}
