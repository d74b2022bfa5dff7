package com.example.webviewmusicapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets Android's own TabHost and TabSpec run on Robolectric in place of its simplified ones. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * The empty body is enough: the annotation shadows TabSpec too, so Android's own TabSpec code
	 * runs.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
