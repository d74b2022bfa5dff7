/*
 * Robolectric test of bookmarks. Pages are opened in the browser and saved from the bookmark
 * button's menu with the title that the page's script reports. They are then listed and opened
 * from BookmarksActivity, and finally cleared. BookmarksActivity is built from the intent that
 * MainActivity started, and its result is handed back to MainActivity by hand with receiveResult.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.BookmarksActivity;
import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.fragments.Main;
import com.hd.videos.hetyli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	MainActivity activity;

	/**
	 * Fills the address box, presses Go and fires the page callbacks that a real load would.
	 */
	void open(String url) {
		((EditText) activity.findViewById(R.id.adress_box)).setText(url);
		Host.click(activity.findViewById(R.id.go_button));
		Host.pageLoaded(url);
	}

	/**
	 * Item 0 of the bookmark menu adds the current page, and item 1 opens the list.
	 */
	void choose(int item) {
		Host.click(activity.findViewById(R.id.bookmark_button));
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
		Host.settle();
	}

	@Test
	public void addListLoadAndClearBookmarks() throws Exception {
		Host.start();
		activity = Host.launch();
		open("http://127.0.0.1:1/clip.html");
		Host.bridge("setPageTitle", "Clip");
		choose(0);
		// Adding the same page again is refused with the bookmark_exist toast.
		choose(0);
		assertEquals(AppTest.text(R.string.bookmark_exist), ShadowToast.getTextOfLatestToast());
		open("http://127.0.0.1:1/untitled.html");
		// With an empty title, the add step loads a javascript: URL that asks the page to report
		// document.title again. The page is still stored, with an empty title, as the list below
		// shows.
		Host.bridge("setPageTitle", "");
		choose(0);
		assertEquals("javascript: injectedObject.setPageTitle(document.title);", shadowOf(Main.mWebview).getLastLoadedUrl());

		choose(1);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, request).setup().get();
		Host.settle();
		ListView list = (ListView) bookmarks.findViewById(R.id.listmovie);
		// Four rows: the two preset sites first, then the two added pages in the order they were
		// added.
		assertEquals(4, list.getAdapter().getCount());
		String[][] expected = {{"http://www.metacafe.com", "Metacafe-Online Video Entertertainment"},
				{"http://www.vevo.com", "Vevo"}, {"http://127.0.0.1:1/clip.html", "Clip"}, {"http://127.0.0.1:1/untitled.html", ""}};
		for (int i = 0; i < 4; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.link)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		// Tapping a row finishes the list with a result. Delivering that result makes the browser
		// load the chosen address.
		shadowOf(list).performItemClick(2);
		assertTrue(bookmarks.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(bookmarks).getResultIntent());
		assertEquals("http://127.0.0.1:1/clip.html", shadowOf(Main.mWebview).getLastLoadedUrl());

		bookmarks = Robolectric.buildActivity(BookmarksActivity.class, request).setup().get();
		Host.settle();
		// Clear asks for confirmation. After the positive answer, both the list and the database
		// table are empty.
		Host.click(bookmarks.findViewById(R.id.clear_but));
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		list = (ListView) bookmarks.findViewById(R.id.listmovie);
		assertEquals(0, list.getAdapter().getCount());
		Downloaderdb db = new Downloaderdb(bookmarks).open();
		assertEquals(0, db.retreiveBookmarksList().getCount());
		db.close();
		// The back key finishes the list with RESULT_CANCELED, and the browser keeps its last
		// loaded address.
		bookmarks.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(bookmarks.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("http://127.0.0.1:1/clip.html", shadowOf(Main.mWebview).getLastLoadedUrl());
	}
}
