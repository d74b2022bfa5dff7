// Stand-in for the ad network's banner view, not the real ad SDK: a blank banner that fetches
// nothing and shows no ad, so that the app's ad bar can be laid out and tested.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		// The view is full width and a fixed 50 dp high. The real AdView takes its size from the
		// AdSize it is given.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
	}
}
