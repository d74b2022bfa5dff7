/*
 * Tests the ad-free purchase flow and the banner ad bar of MainActivity under Robolectric. Each
 * test starts through Host, answers Yes on the remove-ads prompt of the Main fragment, and sets
 * InAppBillingService.buyResponse to choose how the billing service answers a buy. Results are
 * read from the purchased flag in the com.kr.videosearch preferences, from the latest toast, and
 * from the rlbottom ad bar.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.example.webviewmusicapp.activities.BookmarksActivity;
import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.fragments.Main;
import com.hd.videos.hetyli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	MainActivity activity;

	/**
	 * Returns false while the flag has never been written.
	 */
	boolean paid() {
		return activity.getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE).getBoolean("purchased", false);
	}

	/** Yes on the remove-ads prompt. */
	void removeAds() {
		((Main) Host.fragment(activity, "Fragment1")).alert();
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		Host.settle();
	}

	@Test
	public void buyingTheAdFreeVersionHidesTheAdsAndLiftsTheDownloadLimit() {
		Host.start();
		activity = Host.launch();
		// buyResponse is not set yet, so this first Yes starts no purchase screen and leaves the
		// flag unset.
		removeAds();
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertFalse(paid());

		// A response of 0 makes the billing service return a buy intent, so the next Yes sends it
		// with request code 1001.
		InAppBillingService.buyResponse = 0;
		removeAds();
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// Returns a successful result that carries the ad-free product id, as the purchase screen
		// would.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ads_free_version_video_downloader\"}"));
		// The toast text ends with a space after the you_have_bought string.
		assertEquals(AppTest.text(R.string.you_have_bought) + " ", ShadowToast.getTextOfLatestToast());
		assertTrue(paid());
		assertEquals(View.GONE, activity.findViewById(R.id.rlbottom).getVisibility());

		// Five credits are marked used. For a paid user, choosing item 1 in the dialog for an
		// intercepted mp3 link must still reach a dialog that holds edit_text.
		activity.getSharedPreferences("credtis_pref", Context.MODE_PRIVATE).edit().putInt("credtis_used", 5).commit();
		shadowOf(Main.mWebview).getWebViewClient().shouldOverrideUrlLoading(Main.mWebview, "http://127.0.0.1:1/song.mp3");
		Host.settle();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		Host.settle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_text));
	}

	@Test
	public void anAlreadyOwnedItemMarksThePurchaseAndABadResultFails() {
		Host.start();
		activity = Host.launch();
		// A response of 7 means the item is already owned: the app shows already_purchased and
		// sets the flag with no purchase screen.
		InAppBillingService.buyResponse = 7;
		removeAds();
		assertEquals(AppTest.text(R.string.already_purchased), ShadowToast.getTextOfLatestToast());
		assertTrue(paid());
		// Purchase data that is not JSON makes the result fail with failed_to_purchase, even with
		// RESULT_OK.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "paid"));
		assertEquals(AppTest.text(R.string.failed_to_purchase), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneBannerMovesIntoTheBottomBarOfTheResumedScreenForUnpaidUsersOnly() {
		Host.start();
		// Built through a controller so that the test can pause and resume this screen.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		ViewGroup mainBar = (ViewGroup) main.get().findViewById(R.id.rlbottom);
		View banner = mainBar.getChildAt(0);
		// Once main is paused, Bookmarks takes the same banner view into its own bar, and main's
		// bar is left empty.
		main.pause();
		BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
		assertSame(banner, ((ViewGroup) bookmarks.findViewById(R.id.rlbottom)).getChildAt(0));
		assertEquals(0, mainBar.getChildCount());
		// On resume, main takes the banner back.
		main.resume();
		assertSame(banner, mainBar.getChildAt(0));

		// The purchased flag is set through another activity's preferences, under the same file
		// name. A newly launched main then hides its bar and adds no banner.
		bookmarks.getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit();
		activity = Host.launch();
		assertEquals(View.GONE, activity.findViewById(R.id.rlbottom).getVisibility());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlbottom)).getChildCount());
	}
}
