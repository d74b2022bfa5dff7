/*
 * Hosts three fragment tabs backed by Main, Song_list_fragment and Videos_Fragment, runs an in-app
 * purchase that removes ads, and routes back presses and activity results. onCreate binds the
 * billing service and builds TabManager, which swaps fragments on each tab change. TabManager
 * relies on static fields that it shares with Main and the other fragments, such as frag, screen,
 * new_search and back. It also starts background loads of the video and ringtone lists when they
 * are empty. onActivityResult dispatches on the request code: it loads a bookmarked link into
 * Main's web view, records a purchase, or appends a newly saved item to both media lists. The
 * "purchased" flag is read on create and resume and written after a purchase.
 */
package com.example.webviewmusicapp.activities;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.example.webviewmusicapp.alertdialog.Rating_Alert;
import com.example.webviewmusicapp.fragments.All_Video_Fragment;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Ringtones_Fragment;
import com.example.webviewmusicapp.fragments.Song_list_fragment;
import com.example.webviewmusicapp.fragments.Videos_Fragment;
import com.example.webviewmusicapp.model.All_Videos;
import com.hd.videos.hetyli.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Static so that the static TabManager and setTabColor can reach the current tab host.
	 */
	public static TabHost tHost;
    
	private static FragmentManager myFragmentManagerSupport;
	private static TabManager mTabManager;
	/**
	 * When this is non-null as the browser tab is selected, the tab record is repointed at frag; a
	 * first-time creation of the browser fragment resets it to null.
	 */
	public static String screen = null;
	/**
	 * Chooses whether frag is detached (true) or only hidden (false) when the user leaves the
	 * browser tab.
	 */
	public static boolean new_search = false;
	public static String mp3Search;
	/**
	 * A fresh Main instance is made on each onCreate; onTabChanged compares against it by
	 * identity.
	 */
	static Main frag;
	static Fragment existing_frg;
	static String previous_tab;
	String mPremiumUpgradePrice;
	String title;
	static boolean added;
	/**
	 * When true, onTabChanged leaves frag neither hidden nor detached on the next switch away,
	 * then resets it to false.
	 */
	static boolean back = false;
	IInAppBillingService mService;
	/**
	 * Keeps mService pointing at the bound billing interface and clears it on disconnect;
	 * GetPurchaseItems calls through mService.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main);
	    CreateAdView.getInstance(this);
	    // The intent names both the action and the package, and BIND_AUTO_CREATE starts the
	    // service if it is not running.
	    bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND")
		    .setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
	    SharedPreferences purchased = getSharedPreferences(
		    "com.kr.videosearch", Context.MODE_PRIVATE);
	    if (purchased.getBoolean("purchased", false))
		findViewById(R.id.rlbottom).setVisibility(View.GONE);
	    myFragmentManagerSupport = getSupportFragmentManager();
	    tHost = (TabHost) findViewById(android.R.id.tabhost);
	    LocalActivityManager mLocalActivityManager = new LocalActivityManager(
		    this, false);
	    // The local activity manager is moved to the created state with the saved bundle before
	    // TabHost.setup uses it.
	    mLocalActivityManager.dispatchCreate(savedInstanceState);
	    tHost.setup(mLocalActivityManager);
	    frag = new Main();
	    added = false;
	    mTabManager = new TabManager(this, tHost, R.id.realtabcontent);

	    View tabview = createTabView(tHost.getContext(), getResources()
		    .getString(R.string.browser), R.drawable.browser);
	    TabSpec tSpecBrowser = tHost.newTabSpec("Fragment1");
	    // setting Title and Icon for the Tab
	    tSpecBrowser.setIndicator(tabview);
	    // TabManager.addTab replaces this content factory with its own DummyTabFactory.
	    tSpecBrowser.setContent(new DummyTabContent(getBaseContext()));
	    Log.d("", "befpore adding" + tSpecBrowser);

	    mTabManager.addTab(tSpecBrowser, Main.class, null);

	    View tabview1 = createTabView(tHost.getContext(), getResources()
		    .getString(R.string.downloads), R.drawable.download);
	    TabSpec tSpecDownloads = tHost.newTabSpec("Fragment2");
	    // setting Title and Icon for the Tab
	    tSpecDownloads.setIndicator(tabview1);
	    tSpecDownloads.setContent(new DummyTabContent(getBaseContext()));
	    mTabManager.addTab(tSpecDownloads, Song_list_fragment.class, null);

	    View tabview2 = createTabView(tHost.getContext(), getResources()
		    .getString(R.string.ringtones), R.drawable.tab_video);

	    TabSpec tSpecVideos = tHost.newTabSpec("Fragment3");
	    // setting Title and Icon for the Tab
	    tSpecVideos.setIndicator(tabview2);
	    tSpecVideos.setContent(new DummyTabContent(getBaseContext()));
	    mTabManager.addTab(tSpecVideos, Videos_Fragment.class, null);
	    setTabColor(tHost);

	    // fetching videos and ringtones
	    if (All_Video_Fragment.videos == null
		    || (All_Video_Fragment.videos != null && All_Video_Fragment.videos
			    .isEmpty())) {

		// A throwaway fragment instance is needed only to construct its inner task class.
		new All_Video_Fragment().new LoadVideosList(true, this)
			.execute();
	    }

	    if (Ringtones_Fragment.ringtones == null
		    || (Ringtones_Fragment.ringtones != null && Ringtones_Fragment.ringtones
			    .isEmpty())) {

		new Ringtones_Fragment().new LoadVideosList(this, true)
			.execute();
	    }
	}

	@Override
	public void onResume() {
	    super.onResume();
	    SharedPreferences purchased = this.getSharedPreferences(
		    "com.kr.videosearch", Context.MODE_PRIVATE);
	    if (!purchased.getBoolean("purchased", false)) {
		CreateAdView.getInstance().setSinglaotonAdview(this);
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Save UI state changes to the savedInstanceState.
	    if (savedInstanceState != null) {
		super.onSaveInstanceState(savedInstanceState);
	    }
	}

	class DummyTabContent implements TabContentFactory {

	    private Context mContext;

	    public DummyTabContent(Context context) {
		mContext = context;
	    }

	    @Override
	    public View createTabContent(String tag) {
		// The content is an empty placeholder, because the real tab content is the fragment placed
		// in R.id.realtabcontent.
		View v = new View(mContext);
		return v;
	    }
	}

	private static View createTabView(final Context context, final String text,
		int id) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
		    null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setGravity(Gravity.CENTER);
	    tv.setText(text);
	   
	    ImageView tab_icon = (ImageView) view.findViewById(R.id.tab_icon);
	    tab_icon.setImageResource(id);
	    return view;
	}

	/**
	 * First gives every tab the unselected background and white text, then gives the current tab
	 * the selected background. Each tab view must contain R.id.tabsText, which createTabView
	 * provides.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab_background); // unselected

			TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabsText); // Unselected Tabs
			tv.setTextColor(Color.WHITE);
		}

		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundResource(R.drawable.tab_selected_background); 

		TextView tv = (TextView) tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.findViewById(R.id.tabsText); // for Selected Tab
		tv.setTextColor(Color.WHITE); // Selected Tabs
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service is unbound only when a connection was made and mService was set.
		if (mService != null)
			unbindService(mServiceConn);
	}

	/**
	 * Maps each tab tag to a TabInfo and, on each change, hides or detaches the outgoing fragment
	 * and shows, attaches or creates the incoming one in a single transaction. mTabs is static, so
	 * entries outlive the activity, and re-adding a tag replaces its entry.
	 */
	public static class TabManager implements TabHost.OnTabChangeListener {
	    private final int mContainerId;
	    public static final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	    private TabInfo mLastTab;
	    private static TabHost mTabHost;
	    private static FragmentActivity mActivity;

	    /**
	     * Holds the fragment that is created lazily on the first selection of the tab. clss is not
	     * final because the browser tab can be repointed to Main.
	     */
	    public static final class TabInfo {
		private final String tag;
		private Class<?> clss;
		private final Bundle args;
		public Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
		    tag = _tag;
		    clss = _class;
		    args = _args;
		}
	    }

	    static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
		    mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
		    View v = new View(mContext);
		    v.setMinimumWidth(0);
		    v.setMinimumHeight(0);
		    return v;
		}
	    }

	    public TabManager(FragmentActivity activity, TabHost tabHost,
		    int containerId) {
		mActivity = activity;
		mTabHost = tabHost;
		mContainerId = containerId;
		mTabHost.setOnTabChangedListener(this);
	    }

	    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		Log.d("", "mActivity" + mActivity);
		tabSpec.setContent(new DummyTabFactory(mActivity));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state. If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		info.fragment = myFragmentManagerSupport.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
		    FragmentTransaction ft = myFragmentManagerSupport
			    .beginTransaction();
		    ft.detach(info.fragment);
		    ft.commit();
		}

		Log.d("", "mTabHost" + mTabHost + " ," + tabSpec);
		// The entry must exist before mTabHost.addTab, because adding the first tab makes TabHost
		// select it and call onTabChanged, which looks up this tag.
		mTabs.put(tag, info);
		mTabHost.addTab(tabSpec);
	    }

	    @Override
	    public void onTabChanged(String tabId) {
		TabInfo newTab = mTabs.get(tabId);

		// A one-shot flag set by Videos_Fragment: the next tab change clears the shared video list
		// and refreshes its adapter.
		if (Videos_Fragment.all_videos_clear_flag) {
		    Videos_Fragment.all_videos_clear_flag = false;
		    if (All_Video_Fragment.videos != null) {

			All_Video_Fragment.videos.clear();

			if (All_Video_Fragment.adapter != null)
			    All_Video_Fragment.adapter.notifyDataSetChanged();
		    }
		}

		// Reselecting the current tab does nothing.
		if (mLastTab != newTab) {

		    FragmentTransaction ft = myFragmentManagerSupport
			    .beginTransaction();

		    if (mLastTab != null) {
			if (mLastTab.fragment != null) {

			    // When leaving frag, it is normally hidden so the browser keeps its state,
			    // detached after a new search, and left alone when back is set.
			    if (mLastTab.fragment == frag) {
				if (!back) {
				    if (new_search)
					ft.detach(mLastTab.fragment);
				    else
					ft.hide(mLastTab.fragment);
				}
				back = false;

			    }

			    else {

				// Any other Main instance is kept hidden once Main.loaded is true; otherwise the
				// outgoing fragment is detached.
				if (mLastTab.fragment.getClass() == Main.class && Main.loaded)
					ft.hide(mLastTab.fragment);
					else

				ft.detach(mLastTab.fragment);

			    }
			}
		    }

		    if (newTab != null) {
			if (newTab.fragment == null) {
			    // On first selection the fragment is built from clss and args and added under its
			    // tag, so findFragmentByTag can find it later. For the browser tab it is also
			    // recorded in existing_frg, and screen is reset.
			    newTab.fragment = Fragment.instantiate(mActivity,
				    newTab.clss.getName(), newTab.args);
			    ft.add(mContainerId, newTab.fragment, newTab.tag);
			    if (newTab.tag.equals("Fragment1")) {
				existing_frg = newTab.fragment;
				screen = null;
			    }

			} else {
			    // A loaded Main is shown rather than attached, which matches the hide used when
			    // leaving it.
			    if (newTab.fragment.getClass() == Main.class && Main.loaded)

				ft.show(newTab.fragment);
				else
			    ft.attach(newTab.fragment);
			}
		    }

		    if (mLastTab != null)
			previous_tab = mLastTab.tag;

		    // With screen set, the browser tab record now holds frag, so the next change away runs
		    // the frag branch above.
		    if (tabId.equals("Fragment1")) {
			if (screen != null) {
			    mLastTab = newTab;
			    mLastTab.fragment = frag;
			    mLastTab.clss = Main.class;
			} else
			    mLastTab = newTab;
		    } else
			mLastTab = newTab;

		    try {

			// commitAllowingStateLoss lets a switch go through after state has been saved. Any
			// exception is swallowed, and setTabColor is then skipped.
			ft.commitAllowingStateLoss();

			setTabColor(tHost);

		    } catch (Exception e) {
		    }

		}
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back dismisses any open progress dialog. On tab 0 it steps back in the web view history
	    // or asks to exit; tab 2 moves to 1 and tab 1 moves to 0. The key is always consumed.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (Main.progDailog != null && Main.progDailog.isShowing())
	    		Main.progDailog.dismiss();
		if (tHost.getCurrentTab() == 0) {
		    if (Main.mWebview.canGoBack()) {
			Main.mWebview.goBack();
		    } else {
			showalert();

		    }
		} else if (tHost.getCurrentTab() == 2) {
		    tHost.setCurrentTab(1);

		} else if (tHost.getCurrentTab() == 1) {
		    tHost.setCurrentTab(0);
		}

		return true;
	    }

	    else {
		return super.onKeyDown(keyCode, event);
	    }

	}

	/**
	 * Yes closes the activity; No only closes the dialog.
	 */
	public void showalert() {
	    AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
	    alertdialog
		    .setMessage(getResources().getString(R.string.exit_app))
		    .setCancelable(false)
		    .setPositiveButton(getResources().getString(R.string.yes),
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int id) {
				    dialog.cancel();
				    finish();
				}
			    })
		    .setNegativeButton(getResources().getString(R.string.no),
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int id) {
				    dialog.cancel();

				}
			    });
	    AlertDialog alert = alertdialog.create();

	    alert.setTitle(getResources().getString(
		    R.string.app_name));
	    alert.show();

	}
	
	protected void displayAlert()
    {
		LayoutInflater inflat = LayoutInflater.from(MainActivity.this);

		final View alert = inflat.inflate(R.layout.disclaimer, null);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		// The minimum height is 90% of the screen width; a width of 1080 gives 972.
		alert.setMinimumHeight((int) (width * 0.9f));

		AlertDialog.Builder alertdialog = new AlertDialog.Builder(
				MainActivity.this);
		alertdialog
				.setView(alert)
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.accept),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Accepting stores "value" = true in the "disclaimer" preferences;
								// declining closes the activity.
								getSharedPreferences("disclaimer", MODE_PRIVATE).edit().putBoolean("value", true).commit();
								
							}
						})
				.setNegativeButton(getResources().getString(R.string.decline),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();

							}
						});
		AlertDialog alert1 = alertdialog.create();
		View alert_titleview = inflat
				.inflate(R.layout.topscoretitle, null);
		alert1.setCustomTitle(alert_titleview);
		alert1.show();

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The more_Apps item is consumed with no further action.
		case R.id.more_Apps:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Loads the returned "link" extra in Main's web view when it is present.
		if (requestCode == 2000)
		{
			if (data != null && data.getStringExtra("link") != null) {
				Log.d("", "inside on activityResult");
				Main.mWebview.loadUrl(data.getStringExtra("link"));

			}
		} else if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(data
							.getStringExtra("INAPP_PURCHASE_DATA"));
					// getString throws if "productId" is missing, so this line acts as a check
					// that routes bad purchase data to the failure toast.
					jo.getString("productId");
					Toast.makeText(
							MainActivity.this,
							getResources().getString(R.string.you_have_bought)
									+ " ", Toast.LENGTH_LONG)
							.show();
					getSharedPreferences("com.kr.videosearch", MODE_PRIVATE).edit()
							.putBoolean("purchased", true).commit();
					findViewById(R.id.rlbottom).setVisibility(View.GONE);
					// The raw purchase JSON is kept separately under the "purchased" preference
					// file.
					getSharedPreferences("purchased", MODE_PRIVATE).edit()
							.putString("purchased_item_json", data.getStringExtra("INAPP_PURCHASE_DATA")).commit();

				} catch (JSONException e) {
					Toast.makeText(
							MainActivity.this,
							getResources().getString(
									R.string.failed_to_purchase),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		} else {
			// For any other request code, both "name" and "path" are required. The item is then
			// appended to whichever of the two shared lists exist, and each one's adapter is
			// refreshed.
			if (resultCode == RESULT_OK) {
				Toast.makeText(MainActivity.this,
						"inside " + data.getStringExtra("name"),
						Toast.LENGTH_LONG).show();
				if (data.getStringExtra("name") != null
						&& data.getStringExtra("path") != null) {

					String name = data.getStringExtra("name");
					String path = data.getStringExtra("path");
					if (All_Video_Fragment.videos != null) {
						All_Video_Fragment.videos.add(new All_Videos(name,
								path));

						if (All_Video_Fragment.adapter != null)
							All_Video_Fragment.adapter.notifyDataSetChanged();
					}

					if (Ringtones_Fragment.ringtones != null) {
						Ringtones_Fragment.ringtones.add(name);
						if (Ringtones_Fragment.adapter != null)
							Ringtones_Fragment.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Queries the item details and a buy intent off the UI thread. On the UI thread it then starts
	 * the purchase flow when the buy response is 0, or marks the app as purchased when it is 7.
	 */
	public class GetPurchaseItems extends
			AsyncTask<Void, Void, String> {

		Bundle skuDetails;
		Bundle querySkus;
		Bundle buyIntentBundle;

		ArrayList<String> skuList;
		boolean error = false;
		int resonse;
		private String sku;

		public GetPurchaseItems() {

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(final Void... arg) {

			skuList = new ArrayList<String>();
			skuList.add("ads_free_version_video_downloader");
			querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			try {
				skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
				buyIntentBundle = mService.getBuyIntent(3, getPackageName(), skuList.get(0), "inapp", "");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			resonse = buyIntentBundle.getInt("RESPONSE_CODE");
			int response = skuDetails.getInt("RESPONSE_CODE");

			// The details list is read only when the details response is 0. A matching productId
			// stores its price in mPremiumUpgradePrice, any other id sets error, and each entry's
			// description goes to title.
			if (response == 0) {
				ArrayList<String> responseList = skuDetails
						.getStringArrayList("DETAILS_LIST");

				for (String thisResponse : responseList) {
					JSONObject object = null;
					try {
						object = new JSONObject(thisResponse);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						sku = object.getString("productId");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					String price = null;
					try {
						price = object.getString("price");
						title = object.getString("description");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if ("ads_free_version_video_downloader".equals(sku)) {
						mPremiumUpgradePrice = price;

					} else
						error = true;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			if (resonse == 0) {
				try {
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					// The request code 1001 sends the outcome of the purchase flow to the matching
					// branch of onActivityResult.
					startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			} else {
				if (resonse == 7) {

					Toast.makeText(
							MainActivity.this,
							MainActivity.this.getResources().getString(
									R.string.already_purchased),
							Toast.LENGTH_LONG).show();
					// For code 7 the flag is set without hiding the bottom bar; the existing
					// checks hide it on the next create.
					getSharedPreferences("com.kr.videosearch", MODE_PRIVATE).edit()
							.putBoolean("purchased", true).commit();
				}
			}
		}

	}

	/**
	 * The first call stores the current time in milliseconds as "current_date" and shows the
	 * rating prompt. Later calls count whole days since that stored time, which is never updated
	 * here. One day or more shows the rating prompt; less shows the exit dialog.
	 */
	public void DateDiff() {

		Date today = new Date();
		if (!"".equals(getSharedPreferences("mp3_downloader", MODE_PRIVATE).getString(
				"current_date", ""))) {
			long prev_date = Long.parseLong(getSharedPreferences(
					"mp3_downloader", MODE_PRIVATE).getString("current_date", ""));
			// Integer division by 86400000 ms truncates: 36 hours gives 129600000 / 86400000 = 1,
			// and 20 hours gives 0.
			int noofdays = (int) ((today.getTime() - prev_date) / (1000 * 60 * 60 * 24));

			if (noofdays >= 1)
				new Rating_Alert(this);

			else
				showalert();

		}

		else {

			getSharedPreferences("mp3_downloader", MODE_PRIVATE).edit()
					.putString("current_date", String.valueOf(today.getTime()))
					.commit();
			new Rating_Alert(this);

		}

	}
}
