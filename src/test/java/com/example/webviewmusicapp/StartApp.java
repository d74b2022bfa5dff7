/*
 * Launches MainActivity under Robolectric the way Android starts it. It prints the tab labels, the
 * current tab tag, the page last loaded in Main's static web view, the address box text and how
 * many views the ad bar holds. It asserts nothing, so it fails only if startup throws.
 */
package com.example.webviewmusicapp;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TabWidget;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.fragments.Main;
import com.hd.videos.hetyli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android launches it and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle();
		// MainActivity.tHost is static. Each tab view carries its label in tabsText.
		TabWidget tabs = MainActivity.tHost.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("Tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText());
		System.out.println("Current tab: " + MainActivity.tHost.getCurrentTabTag());
		System.out.println("Page: " + shadowOf(Main.mWebview).getLastLoadedUrl());
		System.out.println("Address box: " + ((TextView) activity.findViewById(R.id.adress_box)).getText());
		System.out.println("Ad bar views: " + ((android.view.ViewGroup) activity.findViewById(R.id.rlbottom)).getChildCount());
	}
}
