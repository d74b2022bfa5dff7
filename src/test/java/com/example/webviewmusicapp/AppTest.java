/*
 * Robolectric tests that drive MainActivity through Host: every test but the Utilities one calls
 * Host.start to reset the app's static lists and bind the billing service, then Host.launch to
 * build and settle the activity. They cover the three main tabs, the browser's address bar and
 * history arrows, the back key, the rating prompt, the search screen, the options menu and the
 * time conversions. Static fields such as MainActivity.tHost and Main.mWebview are read directly,
 * so a test sees what the last launched activity set. text, dialogMessage and assertScanned are
 * also used by the other test classes.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.fragments.All_Video_Fragment;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Ringtones_Fragment;
import com.example.webviewmusicapp.fragments.SearchScreenFragment;
import com.example.webviewmusicapp.model.Utilities;
import com.google.android.gms.ads.AdView;
import com.hd.videos.hetyli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static String text(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Returns the resource id that the view's drawable was created from, which is how the enabled
	 * and disabled arrow icons are told apart.
	 */
	static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The last broadcast asks the media scanner to scan the file. */
	static void assertScanned(File file) {
		// getBroadcastIntents lists the application's broadcasts in order, so only the last one is
		// checked. An empty list throws IndexOutOfBoundsException. filterEquals compares action
		// and data but ignores extras.
		java.util.List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(file)).filterEquals(sent.get(sent.size() - 1)));
	}

	/**
	 * Reads the message view of the most recent dialog; if no dialog was shown, this throws
	 * NullPointerException.
	 */
	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startShowsThreeTabsTheBannerAndScansTheVideos() throws Exception {
		// The media row and the trimmed file are created before launch because the activity scans
		// for videos while it starts. The last two asserts read the resulting static lists.
		Host.start();
		MediaRows.add(1, "Holiday.mp4", "/sdcard/Holiday.mp4");
		File trimmed = new File(Environment.getExternalStorageDirectory(), "VideoDownloader/TrimmedVideos");
		trimmed.mkdirs();
		new File(trimmed, "Cut.mp4").createNewFile();
		MainActivity activity = Host.launch();
		TabWidget tabs = MainActivity.tHost.getTabWidget();
		assertEquals(3, tabs.getTabCount());
		String[] labels = {text(R.string.browser), text(R.string.downloads), text(R.string.ringtones)};
		for (int i = 0; i < 3; i++)
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText());
		// Fragment1 is the tag the tests expect for the browser tab, which is shown first.
		assertEquals("Fragment1", MainActivity.tHost.getCurrentTabTag());
		assertTrue(((ViewGroup) activity.findViewById(R.id.rlbottom)).getChildAt(0) instanceof AdView);
		assertEquals("Holiday.mp4", All_Video_Fragment.videos.get(0).getName());
		assertEquals("Cut.mp4", Ringtones_Fragment.ringtones.get(0));
	}

	@Test
	public void browserLoadsAddressesAndFollowsItsHistory() {
		Host.start();
		MainActivity activity = Host.launch();
		EditText address = (EditText) activity.findViewById(R.id.adress_box);
		ImageView back = (ImageView) activity.findViewById(R.id.back);
		ImageView forward = (ImageView) activity.findViewById(R.id.forward);
		address.setText("");
		assertEquals("http://", address.getText().toString());

		address.setText("http://127.0.0.1:1/a.html");
		Host.click(activity.findViewById(R.id.go_button));
		assertEquals("http://127.0.0.1:1/a.html", shadowOf(Main.mWebview).getLastLoadedUrl());
		// The shadow WebView loads nothing, so Host.pageLoaded adds the history entry and fires
		// the page callbacks that the arrow icons depend on.
		Host.pageLoaded("http://127.0.0.1:1/a.html");
		address.setText("http://127.0.0.1:1/b.html");
		address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("http://127.0.0.1:1/b.html", shadowOf(Main.mWebview).getLastLoadedUrl());
		Host.pageLoaded("http://127.0.0.1:1/b.html");
		// With a.html and then b.html in the history, back shows its enabled icon and forward its
		// disabled one.
		assertEquals(R.drawable.back, image(back));
		assertEquals(R.drawable.forward_disable, image(forward));
		assertTrue(activity.findViewById(R.id.download).isEnabled());

		Host.click(back);
		assertEquals("http://127.0.0.1:1/a.html", Main.mWebview.getUrl());
		// Going back changes the history but fires no callbacks here, so they are fired by hand
		// before the icons are checked.
		Host.pageEvents();
		assertEquals(R.drawable.back_disable, image(back));
		assertEquals(R.drawable.forward, image(forward));
		Host.click(forward);
		assertEquals("http://127.0.0.1:1/b.html", Main.mWebview.getUrl());
		Host.click(activity.findViewById(R.id.refresh));
		assertEquals(1, shadowOf(Main.mWebview).getReloadInvocations());

		Host.click(activity.findViewById(R.id.home));
		assertEquals("file:///android_asset/index.html", shadowOf(Main.mWebview).getLastLoadedUrl());
		assertEquals("http://", address.getText().toString());
		assertFalse(activity.findViewById(R.id.download).isEnabled());
		address.setText("http://127.0.0.1:1/c.html");
		Host.click(activity.findViewById(R.id.clear_but));
		assertEquals("http://", address.getText().toString());
		assertEquals("file:///android_asset/index.html", shadowOf(Main.mWebview).getLastLoadedUrl());

		// Without a network, the typed address is not loaded: the toast appears and the last load
		// is still the home page.
		Host.network(false);
		address.setText("http://127.0.0.1:1/d.html");
		address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(text(R.string.check_internet), ShadowToast.getTextOfLatestToast());
		assertEquals("file:///android_asset/index.html", shadowOf(Main.mWebview).getLastLoadedUrl());

		shadowOf(Main.mWebview).getWebViewClient().onReceivedError(Main.mWebview, -2, "failed", "http://127.0.0.1:1/d.html");
		assertEquals("http://www.google.com", shadowOf(Main.mWebview).getLastLoadedUrl());
		assertEquals("http://www.google.com", address.getText().toString());
	}

	@Test
	public void backKeyGoesBackThenAsksToExitAndStepsThroughTheTabs() {
		Host.start();
		MainActivity activity = Host.launch();
		// From the third tab, each back key steps one tab left until the browser tab is reached.
		MainActivity.tHost.setCurrentTab(2);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, MainActivity.tHost.getCurrentTab());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, MainActivity.tHost.getCurrentTab());

		shadowOf(Main.mWebview).pushEntryToHistory("http://127.0.0.1:1/a.html");
		shadowOf(Main.mWebview).pushEntryToHistory("http://127.0.0.1:1/b.html");
		// On the browser tab, the back key first goes back in the web history.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://127.0.0.1:1/a.html", Main.mWebview.getUrl());
		// With no earlier page left, back asks to exit, and the positive answer finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(text(R.string.exit_app), dialogMessage());
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateTheAppOnTheFirstDayAndAfterADay() {
		Host.start();
		MainActivity activity = Host.launch();
		activity.DateDiff();
		assertEquals(text(R.string.review_Apps), dialogMessage());
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.hd.videos.hetyli", store.getDataString());

		// A second call within the same day shows the exit dialog instead of asking again.
		activity.DateDiff();
		assertEquals(text(R.string.exit_app), dialogMessage());
		// current_date is kept in mp3_downloader as a string of milliseconds. Moving it back by
		// 2*24*3600*1000 = 172800000 ms makes the next call ask again.
		activity.getSharedPreferences("mp3_downloader", 0).edit()
				.putString("current_date", String.valueOf(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)).commit();
		activity.DateDiff();
		assertEquals(text(R.string.review_Apps), dialogMessage());
	}

	@Test
	public void searchScreenHandsTheQueryToTheBrowser() {
		Host.start();
		MainActivity activity = Host.launch();
		// The search screen is not one of the tabs, so it is added by hand. Its transaction is run
		// at once so that its views exist.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, new SearchScreenFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals(text(R.string.app_name), ((TextView) activity.findViewById(R.id.screen_name)).getText());
		MainActivity.tHost.setCurrentTab(1);
		EditText query = (EditText) activity.findViewById(R.id.text1);
		Host.click(activity.findViewById(R.id.searchbut));
		assertEquals(text(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());

		// The query is kept in MainActivity.mp3Search, and the browser tab is selected again after
		// the earlier move to tab 1.
		query.setText("cats");
		Host.click(activity.findViewById(R.id.searchbut));
		assertEquals("cats", MainActivity.mp3Search);
		assertEquals("Fragment1", MainActivity.tHost.getCurrentTabTag());

		Host.click(activity.findViewById(R.id.clearbut));
		assertEquals("", query.getText().toString());
		assertEquals("", MainActivity.mp3Search);
		Host.network(false);
		query.setText("dogs");
		// Offline, the keyboard's search action shows the check_internet toast instead of
		// searching.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(text(R.string.check_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuShowsMoreApps() {
		Host.start();
		MainActivity activity = Host.launch();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(text(R.string.more_apps), menu.findItem(R.id.more_Apps).getTitle());
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.more_Apps)));
	}

	@Test
	public void utilitiesConvertTimesAndProgress() {
		Utilities utilities = new Utilities();
		// 3723000 ms is 1 h 2 min 3 s, giving 1:02:03. 125000 ms is 2 min 5 s with no hour part,
		// giving 2:05.
		assertEquals("1:02:03", utilities.milliSecondsToTimer(3723000));
		assertEquals("2:05", utilities.milliSecondsToTimer(125000));
		// 30000 of 120000 ms is 25 percent, and progressToTimer turns 25 percent of 120000 back
		// into 30000.
		assertEquals(25, utilities.getProgressPercentage(30000, 120000));
		assertEquals(30000, utilities.progressToTimer(25, 120000));
	}
}
