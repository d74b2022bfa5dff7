/*
 * Tests the Videos tab of MainActivity (index 2). Its inner all-videos list is built from the
 * media rows that MediaRows serves, and its trimmed list from files in
 * VideoDownloader/TrimmedVideos. Each test seeds files or rows before Host.launch, then drives the
 * screen with helpers: list waits on the main looper, tap picks Play or Delete from a row's menu,
 * swipe crosses the list, and assertPlays checks the view intent. The checks read the static lists
 * All_Video_Fragment.videos and Ringtones_Fragment.ringtones, and VideoCursorAdapter's binding and
 * delete.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.adapter.VideoCursorAdapter;
import com.example.webviewmusicapp.fragments.All_Video_Fragment;
import com.example.webviewmusicapp.fragments.Ringtones_Fragment;
import com.example.webviewmusicapp.fragments.Videos_Fragment;
import com.hd.videos.hetyli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
	MainActivity activity;
	/**
	 * Both folders lie under Robolectric's external storage directory.
	 */
	File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
	File trimmed = new File(Environment.getExternalStorageDirectory(), "VideoDownloader/TrimmedVideos");

	ListView list() {
		// Idles the main looper for 100 ms so that posted work and filtering finish before the
		// list is read. The tests rely on the first listmovie found being the list of the current
		// inner tab.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (ListView) activity.findViewById(R.id.videotabcontent).findViewById(R.id.listmovie);
	}

	/** Taps the row; when the file is there, chooses Play (0) or Delete (1) from its menu. */
	void tap(int position, int item) {
		shadowOf(list()).performItemClick(position);
		Host.settle();
		// An item of -1 skips the menu. It is used when the file is gone and the app shows a
		// message instead.
		if (item >= 0)
			shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
		Host.settle();
	}

	void swipe(float fromX, float toX) {
		// Sends down, move and up 10 ms apart at y 100. For swipe(20, 300) the x values are 20,
		// 160 and 300.
		long t = SystemClock.uptimeMillis();
		View view = list();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		Host.settle();
	}

	void assertPlays(File file) {
		// Each call takes the next started activity, so every assertPlays checks the play started
		// by the latest tap.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		assertEquals("video/mp4", play.getType());
	}

	@Test
	public void allVideosAreFilteredPlayedAndDeleted() throws Exception {
		Host.start();
		movies.mkdirs();
		new File(movies, "Alpha.mp4").createNewFile();
		new File(movies, "beta.mp4").createNewFile();
		MediaRows.add(1, "Alpha.mp4", movies + "/Alpha.mp4");
		MediaRows.add(2, "beta.mp4", movies + "/beta.mp4");
		// Row 3 has no file behind it, so it is listed but tapping it shows file_not_exist.
		MediaRows.add(3, "Gone.mp4", movies + "/Gone.mp4");
		activity = Host.launch();
		MainActivity.tHost.setCurrentTab(2);
		Host.settle();
		// The inner tab starts at 0, the all-videos list.
		assertEquals(0, Videos_Fragment.tHost.getCurrentTab());
		assertEquals(3, list().getAdapter().getCount());
		((EditText) activity.findViewById(R.id.videotabcontent).findViewById(R.id.edittext)).setText("ALP");
		// The filter ignores case: "ALP" leaves only Alpha.mp4.
		Host.until(() -> list().getAdapter().getCount() == 1);
		assertEquals("Alpha.mp4", ((All_Video_Fragment.CustomAdapter) list().getAdapter()).getItem(0).getName());
		tap(0, 0);
		assertPlays(new File(movies, "Alpha.mp4"));
		((EditText) activity.findViewById(R.id.videotabcontent).findViewById(R.id.edittext)).setText("");
		Host.until(() -> list().getAdapter().getCount() == 3);

		// With the filter cleared the rows are Alpha, beta and Gone, so position 1 is beta. After
		// it is deleted, position 1 is Gone, and tapping it removes that entry too, leaving 1.
		tap(1, 1);
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(movies, "beta.mp4").exists());
		AppTest.assertScanned(new File(movies, "beta.mp4"));
		assertEquals(2, All_Video_Fragment.videos.size());
		tap(1, -1);
		assertEquals(AppTest.text(R.string.file_not_exist), AppTest.dialogMessage());
		assertEquals(1, All_Video_Fragment.videos.size());
		assertEquals(1, list().getAdapter().getCount());

		// Switching tabs away and back reloads the list from the provider, which still holds all
		// four rows, beta and Gone included, so the count is 4.
		MediaRows.add(4, "New.mp4", movies + "/New.mp4");
		MainActivity.tHost.setCurrentTab(1);
		Host.settle();
		MainActivity.tHost.setCurrentTab(2);
		Host.settle();
		assertEquals(4, list().getAdapter().getCount());
		// Runs the load task's onPostExecute directly on a new fragment with no assertion; it
		// passes as long as nothing throws.
		new All_Video_Fragment().new LoadVideosList(false, activity).onPostExecute("");
	}

	@Test
	public void trimmedVideosArePlayedAndDeletedAndASwipeSwitchesTheInnerTab() throws Exception {
		Host.start();
		trimmed.mkdirs();
		new File(trimmed, "Cut.mp4").createNewFile();
		new File(trimmed, "Keep.mp4").createNewFile();
		activity = Host.launch();
		MainActivity.tHost.setCurrentTab(2);
		Host.settle();
		// A rightward swipe moves the inner tab from 0 to 1, the trimmed list.
		swipe(20, 300);
		assertEquals(1, Videos_Fragment.tHost.getCurrentTab());
		assertEquals(2, list().getAdapter().getCount());
		// The position is looked up by name, since the order in which files are listed from disk
		// is not fixed.
		int cut = Ringtones_Fragment.ringtones.indexOf("Cut.mp4");
		// The file is deleted after it was listed, so the tap finds it missing and the entry is
		// dropped, leaving Keep.mp4 at 0.
		new File(trimmed, "Cut.mp4").delete();
		tap(cut, -1);
		assertEquals(AppTest.text(R.string.file_not_exist), AppTest.dialogMessage());
		assertEquals("Keep.mp4", Ringtones_Fragment.ringtones.get(0));
		tap(0, 0);
		assertPlays(new File(trimmed, "Keep.mp4"));
		tap(0, 1);
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(trimmed, "Keep.mp4").exists());
		AppTest.assertScanned(new File(trimmed, "Keep.mp4"));
		assertTrue(Ringtones_Fragment.ringtones.isEmpty());
		// A leftward swipe returns to the inner tab at index 0.
		swipe(300, 20);
		assertEquals(0, Videos_Fragment.tHost.getCurrentTab());
		new Ringtones_Fragment().new LoadVideosList(activity, false).onPostExecute("");
	}

	@Test
	public void activityResultAddsTheVideoToBothLists() {
		Host.start();
		activity = Host.launch();
		// Request code 5 with name and path extras appends the video to the end of videos and adds
		// its name to ringtones.
		shadowOf(activity).callOnActivityResult(5, Activity.RESULT_OK,
				new Intent().putExtra("name", "Made.mp4").putExtra("path", trimmed + "/Made.mp4"));
		assertEquals("Made.mp4", All_Video_Fragment.videos.get(All_Video_Fragment.videos.size() - 1).getName());
		assertEquals(trimmed + "/Made.mp4", All_Video_Fragment.videos.get(All_Video_Fragment.videos.size() - 1).getPath());
		assertTrue(Ringtones_Fragment.ringtones.contains("Made.mp4"));
	}

	@Test
	public void videoCursorAdapterBindsNamesAndAClickDeletesItsOwnRow() {
		Host.start();
		// These paths need not exist, because the adapter only binds names and deletes rows.
		MediaRows.add(7, "Seven.mp4", "/sdcard/Seven.mp4");
		MediaRows.add(8, "Eight.mp4", "/sdcard/Eight.mp4");
		activity = Host.launch();
		Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		VideoCursorAdapter adapter = new VideoCursorAdapter(activity, R.layout.song_list_names, cursor);
		ListView list = new ListView(activity);
		// Each view is built fresh, with no view to reuse.
		View seven = adapter.getView(0, null, list);
		View eight = adapter.getView(1, null, list);
		assertEquals("Seven.mp4", ((TextView) seven.findViewById(R.id.name)).getText().toString());
		assertEquals("Eight.mp4", ((TextView) eight.findViewById(R.id.name)).getText().toString());
		// Clicking the view for id 7 asks the resolver to delete that row: the video content URI
		// with "7" appended.
		seven.performClick();
		assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7"), MediaRows.deleted.get(0));
	}
}
