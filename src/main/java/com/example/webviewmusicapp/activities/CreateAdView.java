package com.example.webviewmusicapp.activities;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.hd.videos.hetyli.R;

/**
 * Keeps the one ad banner of the app and moves it into the bottom bar (R.id.rlbottom) of the
 * screen being resumed.
 */
public class CreateAdView {
	/**
	 * Holds one banner for the whole app; the Activity passed on the first getInstance call stays
	 * its context for as long as the process lives.
	 */
	private static CreateAdView instance;
	private AdView adView;

	private CreateAdView(Activity activity) {
		adView = new AdView(activity);
	}

	/**
	 * Only the first call builds the banner; later calls ignore the Activity and return the same
	 * object.
	 */
	public static CreateAdView getInstance(Activity activity) {
		if (instance == null) {
			instance = new CreateAdView(activity);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Activity) has run once.
	 */
	public static CreateAdView getInstance() {
		return instance;
	}

	public void setSinglaotonAdview(Activity activity) {
		// The current layout must contain R.id.rlbottom.
		ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.rlbottom);
		// A view that still has a parent cannot be added to another, so the banner is detached
		// from the previous screen first.
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		bottom.addView(adView);
	}
}
