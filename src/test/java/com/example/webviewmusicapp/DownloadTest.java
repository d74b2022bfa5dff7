/*
 * Robolectric tests of downloading a page's video from a local Server. setUp starts the server,
 * resets the device with Host and launches MainActivity. pressDownload loads the server's page,
 * presses Download and then plays the page script's part through the bridge methods getTiltle and
 * setvalue. status reads a file's row from Downloaderdb, and progress reads the in-memory progress
 * map behind the Downloads list. DownloadsTabTest reuses these helpers through its own instance.
 */
package com.example.webviewmusicapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Song_list_fragment;
import com.example.webviewmusicapp.model.Download_Song_Progress_Info;
import com.hd.videos.hetyli.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	Server server;
	MainActivity activity;
	File videos;

	@Before
	public void setUp() throws Exception {
		server = new Server();
		Host.start();
		activity = Host.launch();
		videos = new File(Environment.getExternalStorageDirectory(), "VideoDownloader/Videos");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Loads the page, presses Download, and the page's script hands over its title and video. */
	void pressDownload(String title) throws Exception {
		((EditText) activity.findViewById(R.id.adress_box)).setText(server.url("/page.html"));
		Host.click(activity.findViewById(R.id.go_button));
		Host.pageLoaded(server.url("/page.html"));
		Host.click(activity.findViewById(R.id.download));
		// The title is handed over before the video address, the order in which the app expects
		// the two calls.
		Host.bridge("getTiltle", title);
		Host.bridge("setvalue", server.url("/clip.mp4"));
	}

	/** Types the name into the rename dialog and presses its download button. */
	static void rename(String name) {
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_text)).setText(name);
		Host.click(rename.findViewById(R.id.go));
	}

	/**
	 * Returns status and max_progress joined by a space for the last row whose file_name matches,
	 * or null if there is none.
	 */
	String status(String name) {
		Downloaderdb db = new Downloaderdb(activity).open();
		Cursor cursor = db.retreiveAllFiles();
		String status = null;
		while (cursor.moveToNext())
			if (cursor.getString(cursor.getColumnIndex("file_name")).equals(name))
				status = cursor.getString(cursor.getColumnIndex("status")) + " " + cursor.getString(cursor.getColumnIndex("max_progress"));
		db.close();
		return status;
	}

	static int progress(String name) {
		Download_Song_Progress_Info info = Song_list_fragment.song_list_progress_map.get(name);
		// -1 when the name has no entry yet, so the Host.until loops keep waiting.
		return info == null ? -1 : info.getProgress();
	}

	int notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
	}

	@Test
	public void downloadsThePagesVideoIntoTheVideosFolder() throws Exception {
		pressDownload("Clip");
		// The legal notice comes first. Its positive answer opens the rename dialog, prefilled
		// with the title plus .mp4.
		assertEquals(AppTest.text(R.string.legel_message), AppTest.dialogMessage());
		Host.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Clip.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).getText().toString());
		// A name of only spaces is refused with a toast, and the dialog stays open for the next
		// rename call.
		rename("  ");
		assertEquals("Video title cant not be left blank", ShadowToast.getTextOfLatestToast());
		// With the server's gate set, the download is caught while running: progress is above
		// zero, and the row is already started with max_progress equal to the full length.
		// Counting the gate down lets it finish.
		server.gate = new CountDownLatch(1);
		rename("My clip");
		Host.until(() -> progress("My clip.mp4") > 0);
		assertEquals("started " + server.video.length, status("My clip.mp4"));
		server.gate.countDown();
		Host.settle();
		assertArrayEquals(server.video, Files.readAllBytes(new File(videos, "My clip.mp4").toPath()));
		assertEquals("completed " + server.video.length, status("My clip.mp4"));
		// The finished download leaves exactly one notification.
		assertEquals(1, notifications());
		MainActivity.tHost.setCurrentTab(1);
		Host.settle();
		ListView list = Song_list_fragment.listAdd;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("My clip.mp4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());

		MainActivity.tHost.setCurrentTab(0);
		// The title My clip maps to the existing My clip.mp4, so the request is refused before any
		// dialog appears.
		pressDownload("My clip");
		assertEquals("Song is either downloaded or in progress", ShadowToast.getTextOfLatestToast());
		// No legal notice is answered this time: rename finds the rename dialog directly. A name
		// that is already taken is refused with already_downloaded.
		pressDownload("Clip");
		rename("My clip.mp4");
		assertEquals(AppTest.text(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
		Host.bridge("getTiltle", "");
		// A blob: address cannot be fetched, so the failed_to_download toast is shown.
		Host.bridge("setvalue", "blob:" + server.url("/clip.mp4"));
		assertEquals(AppTest.text(R.string.failed_to_download), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mp3LinkOffersPlayDownloadCancelAndEveryFifthDownloadTheRemoveAdsPrompt() throws Exception {
		// A count of 5 makes this download show the remove_ads prompt. The count is 6 after the
		// download.
		activity.getSharedPreferences("credtis_pref", Context.MODE_PRIVATE).edit().putInt("credtis_used", 5).commit();
		// The download listener for an mp3 link shows a three-entry menu: play, download and
		// cancel.
		shadowOf(Main.mWebview).getDownloadListener().onDownloadStart(server.url("/song.mp3"), "", "", "audio/mpeg", 0);
		Host.settle();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(3, menu.getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();

		// shouldOverrideUrlLoading claims the .mp3 link and shows the same menu.
		assertTrue(shadowOf(Main.mWebview).getWebViewClient().shouldOverrideUrlLoading(Main.mWebview, server.url("/song.mp3")));
		Host.settle();
		menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(AppTest.text(R.string.download), menu.getAdapter().getItem(1).toString());
		shadowOf(menu).performItemClick(1);
		Host.settle();
		assertTrue(AppTest.dialogMessage().startsWith(AppTest.text(R.string.remove_ads)));
		Host.answer(AlertDialog.BUTTON_NEGATIVE);
		rename("Song");
		Host.settle();
		// The saved bytes equal the server's video, and the file gets .mp4 although the link ends
		// in .mp3.
		assertArrayEquals(server.video, Files.readAllBytes(new File(videos, "Song.mp4").toPath()));
		assertEquals(6, activity.getSharedPreferences("credtis_pref", Context.MODE_PRIVATE).getInt("credtis_used", 0));
	}
}
