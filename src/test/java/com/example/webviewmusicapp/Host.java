package com.example.webviewmusicapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.example.webviewmusicapp.activities.MainActivity;

import com.android.vending.billing.InAppBillingService;
import com.example.webviewmusicapp.fragments.All_Video_Fragment;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Ringtones_Fragment;
import com.example.webviewmusicapp.fragments.Song_list_fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Does the device's part for the app on Robolectric: the store, the network, background tasks. */
public class Host {
	/**
	 * AsyncTasks run on real threads from this pool, so settle can tell from getActiveCount
	 * whether any are still busy.
	 */
	static final ThreadPoolExecutor tasks = (ThreadPoolExecutor) Executors.newCachedThreadPool();

	/** A fresh device: the store's billing service bound as the store would be, and a network. */
	public static void start() {
		// These lists live in static fields and outlive a single test, so each test empties them
		// before launch.
		Song_list_fragment.song_list.clear();
		Song_list_fragment.song_list_progress_map.clear();
		All_Video_Fragment.videos = null;
		Ringtones_Fragment.ringtones.clear();
		Main.download_tasks.clear();
		InAppBillingService.buyResponse = 1;
		MediaRows.rows.clear();
		MediaRows.deleted.clear();
		// MediaRows answers for the "media" authority, so the app's video scan reads the rows the
		// tests add.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Application app = RuntimeEnvironment.getApplication();
		// The billing intent for the store's package is bound to the test's InAppBillingService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", InAppBillingService.class.getName()),
				Robolectric.setupService(InAppBillingService.class).onBind(null));
	}

	public static void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Off means no active network info, which is what the app's connectivity check reads.
		shadowOf(manager).setActiveNetworkInfo(on ? manager.getActiveNetworkInfo() : null);
	}

	public static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	public static void click(android.view.View view) {
		view.performClick();
		// Runs what the click posted to the main thread before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last. */
	public static void answer(int button) {
		click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button));
	}

	/** Does the web engine's part: the page that the app asked for is loaded and has finished. */
	public static void pageLoaded(String url) {
		shadowOf(Main.mWebview).pushEntryToHistory(url);
		pageEvents();
	}

	/** The web engine reports the start and the end of loading the page that it shows. */
	public static void pageEvents() {
		WebView view = Main.mWebview;
		String url = view.getUrl();
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	/** The page's script calls the app's page bridge, as the web engine would run it. */
	public static void bridge(String method, String value) throws Exception {
		Object bridge = shadowOf(Main.mWebview).getJavascriptInterface("injectedObject");
		java.lang.reflect.Method call = bridge.getClass().getMethod(method, String.class);
		// Only methods with @JavascriptInterface are reachable from a page's script, so others are
		// refused here too.
		if (!call.isAnnotationPresent(android.webkit.JavascriptInterface.class))
			throw new NoSuchMethodException(method + " is not offered to the page's script");
		// Lets the method be invoked even when the bridge's class is not public.
		call.setAccessible(true);
		call.invoke(bridge, value);
	}

	public static <T> T fragment(FragmentActivity activity, String tag) {
		// The cast is unchecked; a wrong T fails only where the caller uses the result.
		return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Runs the main looper until the condition holds. */
	public static void until(java.util.function.BooleanSupplier condition) {
		// Gives up after 20 seconds. Yield lets the background threads move between checks.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	/** Runs the main looper and the background tasks until both are idle. */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		// Idle must hold three checks in a row, 5 ms apart, because a task can finish and post its
		// result to the main looper just after a single check.
		for (int quiet = 0; quiet < 3; ) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("background tasks still running");
			shadowOf(Looper.getMainLooper()).idle();
			if (tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle())
				quiet++;
			else
				quiet = 0;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
