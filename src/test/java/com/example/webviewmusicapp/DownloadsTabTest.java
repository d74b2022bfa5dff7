/*
 * Robolectric tests of the Downloads tab's rows. The browser side is reused from a DownloadTest
 * instance whose setUp supplies the server, the activity and the Videos folder. row idles the main
 * looper for 100 ms so the list is laid out, then returns the shown child whose song_list entry
 * has the name. choose taps a row and picks an entry from its menu. The tests pause and resume
 * downloads, and play, delete and drop finished rows.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Song_list_fragment;
import com.hd.videos.hetyli.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
	Server server;
	/**
	 * JUnit does not run this instance, so its setUp and the server it starts are driven from this
	 * class.
	 */
	DownloadTest browser = new DownloadTest();
	File videos;

	@Before
	public void setUp() throws Exception {
		browser.setUp();
		server = browser.server;
		videos = browser.videos;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The Downloads tab's row that shows the name, laid out on the screen. */
	static View row(String name) {
		// Letting 100 ms of main-looper time pass runs the posted layout passes, so the list's
		// children exist.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		ListView list = Song_list_fragment.listAdd;
		// Child i is matched with song_list entry i, which holds while all rows are on screen from
		// the top.
		for (int i = 0; i < list.getChildCount(); i++)
			if (Song_list_fragment.song_list.get(i).getSongname().equals(name))
				return list.getChildAt(i);
		throw new AssertionError(name + " is not listed");
	}

	/** Taps the row and chooses an entry of its menu. */
	static void choose(String name, int item) {
		Host.click(row(name).findViewById(R.id.songlayout));
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
		Host.settle();
	}

	@Test
	public void pauseStopsADownloadAndResumeContinuesItWithARangeRequest() throws Exception {
		// With the gate set, both downloads stay in progress. Only the first pressDownload meets
		// the legal notice.
		server.gate = new CountDownLatch(1);
		browser.pressDownload("One");
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		DownloadTest.rename("One");
		Host.until(() -> DownloadTest.progress("One.mp4") > 0);
		browser.pressDownload("Two");
		DownloadTest.rename("Two");
		Host.until(() -> DownloadTest.progress("Two.mp4") > 0);
		MainActivity.tHost.setCurrentTab(1);
		// The same button pauses a running row and, tapped again below, resumes it.
		Host.click(row("One.mp4").findViewById(R.id.pause));
		server.gate.countDown();
		Host.settle();
		// Two completes at 65536 bytes, while One stays paused and marked started.
		assertEquals("completed 65536", browser.status("Two.mp4"));
		assertTrue(Song_list_fragment.song_list_progress_map.get("One.mp4").isPause());
		assertTrue(browser.status("One.mp4").startsWith("started"));
		long part = new File(videos, "One.mp4").length();
		// The partial file holds at least half of the video but not all of it.
		assertTrue(part >= server.video.length / 2 && part < server.video.length);
		assertFalse(Main.download_tasks.containsKey("One.mp4"));
		Cursor saved = new Downloaderdb(browser.activity).open().retreiveAllFiles();
		saved.moveToFirst();
		// The first row is One, and its progress column holds the partial length, the offset that
		// the resume starts from.
		assertEquals(String.valueOf(part), saved.getString(saved.getColumnIndex("progress")));
		saved.close();
		assertEquals(2, shadowOf((NotificationManager) browser.activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		Host.click(row("One.mp4").findViewById(R.id.pause));
		Host.settle();
		// The resume asks for the rest, for example bytes=40000- after 40000 bytes.
		assertEquals("bytes=" + part + "-", server.ranges.get(server.ranges.size() - 1));
		assertArrayEquals(server.video, Files.readAllBytes(new File(videos, "One.mp4").toPath()));
		assertEquals(server.video.length, Song_list_fragment.song_list_progress_map.get("One.mp4").getMax_progress());
		assertEquals("completed 65536", browser.status("One.mp4"));

		server.gate = new CountDownLatch(1);
		browser.pressDownload("Three");
		DownloadTest.rename("Three");
		Host.until(() -> DownloadTest.progress("Three.mp4") > 0);
		Host.click(row("Three.mp4").findViewById(R.id.pause));
		server.gate.countDown();
		Host.settle();
		// If the server ignores the range and sends the whole body, the file must still end up
		// equal to the video.
		server.ignoreRange = true;
		Host.click(row("Three.mp4").findViewById(R.id.pause));
		Host.settle();
		assertArrayEquals(server.video, Files.readAllBytes(new File(videos, "Three.mp4").toPath()));
	}

	@Test
	public void finishedRowsOfferPlayAndDeleteAndAMissingFileIsDropped() throws Exception {
		// Three completed rows are stored, but only B and C get files, so A is missing from the
		// folder.
		Downloaderdb db = new Downloaderdb(browser.activity).open();
		for (String name : new String[] {"A.mp4", "B.mp4", "C.mp4"})
			db.insertFileInfo(name, "3", server.url("/clip.mp4"), "3", "completed");
		db.close();
		videos.mkdirs();
		Files.write(new File(videos, "B.mp4").toPath(), new byte[3]);
		Files.write(new File(videos, "C.mp4").toPath(), new byte[3]);
		MainActivity.tHost.setCurrentTab(1);
		Host.settle();

		Host.click(row("B.mp4").findViewById(R.id.songlayout));
		ShadowDialog.getLatestDialog().dismiss();
		// Tapping a row whose file is gone shows file_not_exist and removes the row from both the
		// list and the database.
		Host.click(row("A.mp4").findViewById(R.id.songlayout));
		assertEquals(AppTest.text(R.string.file_not_exist), AppTest.dialogMessage());
		assertEquals(2, Song_list_fragment.song_list.size());
		assertEquals(null, browser.status("A.mp4"));
		assertEquals("completed 3", browser.status("B.mp4"));

		// Play starts ACTION_VIEW with the file's Uri and the type video/mp4.
		choose("B.mp4", 0);
		Intent play = shadowOf(browser.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(videos, "B.mp4")), play.getData());
		assertEquals("video/mp4", play.getType());

		// Delete asks for confirmation, removes the file, asks the media scanner to rescan it, and
		// drops the row from the list and the database.
		choose("C.mp4", 1);
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(videos, "C.mp4").exists());
		AppTest.assertScanned(new File(videos, "C.mp4"));
		assertEquals("B.mp4", Song_list_fragment.song_list.get(0).getSongname());
		assertEquals(1, Song_list_fragment.song_list.size());
		assertEquals(null, browser.status("C.mp4"));
	}
}
