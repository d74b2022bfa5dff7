/*
 * Creating an instance is the whole call: the constructor builds the dialog from string resources
 * and shows it at once, and keeps no reference to it.
 */
package com.example.webviewmusicapp.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.hd.videos.hetyli.R;

/**
 * Asks the user to rate the app: Rate now opens the app's page in the store, Later closes the
 * dialog.
 */
public class Rating_Alert {

	public Rating_Alert(final Context context) {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
		alertdialog.setTitle(context.getResources().getString(R.string.app_name))
		.setMessage(context.getResources().getString(R.string.review_Apps))
		.setPositiveButton(context.getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancelling first closes the prompt before the store screen is started.
				dialog.cancel();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		})
		.setNegativeButton(context.getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertdialog.create().show();
	}
}
