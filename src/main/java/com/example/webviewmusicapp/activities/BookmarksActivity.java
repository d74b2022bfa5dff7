/*
 * Shows the saved bookmarks as a list of title and link rows and returns a tapped link to the
 * caller as the "link" extra of an OK result. On create it starts Boolmarks_List, which fills
 * bookmarks_list from the database on a background thread through retreiveAllBookmarks and then,
 * on the UI thread, wraps that same list in CustomAdapter. The clear button empties the shared
 * list, refreshes the adapter and deletes the stored rows. Both the clear handler and the loader
 * lock on the activity. The "purchased" preference hides the bottom bar and skips the ad view
 * setup.
 */
package com.example.webviewmusicapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.model.Bookmarks;
import com.hd.videos.hetyli.R;

import java.util.ArrayList;

public class BookmarksActivity extends Activity {

	private ListView list;
	Downloaderdb db;

	/**
	 * Stays null until the loader runs, and each load replaces it with a new list rather than
	 * appending. The adapter wraps this same instance, so clearing it also empties what is shown.
	 */
	public ArrayList<Bookmarks> bookmarks_list;

	CustomAdapter adapter;
	ImageView clear_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks_listview);
		clear_but = (ImageView) findViewById(R.id.clear_but);

		list = (ListView) findViewById(R.id.listmovie);

		db = new Downloaderdb(this);
		// The list view gets no adapter until this task finishes, so until then there are no rows
		// to tap.
		new Boolmarks_List(BookmarksActivity.this).execute();
		SharedPreferences purchased = getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE);
		if (purchased.getBoolean("purchased", false))
			findViewById(R.id.rlbottom).setVisibility(View.GONE);
		
		clear_but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(
						BookmarksActivity.this);
				alertdialog
				.setMessage("Do you want to clear bookmarks?")
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(
								R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
										// This uses the same monitor as the synchronized
										// retreiveAllBookmarks, so a clear cannot run in the
										// middle of a background load. The null check covers a tap
										// on clear before the loader has created the list.
										synchronized (BookmarksActivity.this) {
										if (bookmarks_list != null) {
											bookmarks_list.clear();
											if (adapter != null)
											adapter.notifyDataSetChanged();
											// The database is opened only around the delete and
											// closed again, in the same way the loader uses it.
											db.open();
											db.deleteBookmarks();
											db.close();
										}
										}
									}
								})
								.setNegativeButton(
										getResources().getString(
												R.string.no),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
				AlertDialog alert = alertdialog.create();
alert.setTitle(getResources().getString(R.string.notification)); 
				alert.show();
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes bookmarks_list directly, which is valid because the adapter
				// shows that exact list in the same order.
				setResult(RESULT_OK,
						new Intent().putExtra("link", bookmarks_list.get(position).getLink()));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences purchased = getSharedPreferences(
				"com.kr.videosearch", Context.MODE_PRIVATE);
		if (!purchased.getBoolean("purchased", false))
			CreateAdView.getInstance().setSinglaotonAdview(this);
	}

	/***********************************************************************
	 * Description : Async task that loads the bookmarks list
	 * 
	 * 
	 *********************************************************************/

	public class Boolmarks_List extends AsyncTask<Void, Void, String> {
		Context ctx;

		public Boolmarks_List(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
			// The returned string is ignored; the result reaches onPostExecute through the
			// bookmarks_list field.
			retreiveAllBookmarks(ctx);

			return "";

		}

		@Override
		public void onPostExecute(String result) {
			
			bookmarks_list.size();

			// This runs on the UI thread after doInBackground, so the adapter is only built once
			// the list has been filled.
			adapter = new CustomAdapter(BookmarksActivity.this, bookmarks_list);

			list.setAdapter(adapter);
			list.setItemsCanFocus(false);

		}
	}

	/***********************************************************************
	 * Description : retreive all the bookmarks (link and title) from the
	 * database
	 * 
	 * 
	 *********************************************************************/

	protected synchronized void retreiveAllBookmarks(Context ctx) {

		// db is normally set in onCreate; this check rebuilds it from the given context if it is
		// null.
		if (db == null) {
			db = new Downloaderdb(ctx);
		}

		db.open();

		// A fresh list on each call keeps repeated loads from duplicating rows.
		bookmarks_list = new ArrayList<Bookmarks>();

		Cursor cur = db.retreiveBookmarksList();
		// The count check matters because the do-while reads a row before testing moveToNext. With
		// an empty cursor it would read a row that does not exist; with 3 rows it reads rows 0, 1
		// and 2, and then moveToNext returns false.
		if (cur != null && cur.getCount() > 0) {

			cur.moveToFirst();
			do {
				String link = cur.getString(cur.getColumnIndex("link"));
				String title = cur.getString(cur.getColumnIndex("title"));
				bookmarks_list.add(new Bookmarks(link, title));

			} while (cur.moveToNext());
		}
		if (cur != null)
			cur.close();
		db.close();

	}

	/**
	 * Binds each Bookmarks entry to a row, with the title in R.id.name and the link in R.id.link,
	 * and reuses convertView when one is supplied.
	 */
	public class CustomAdapter extends ArrayAdapter<Bookmarks> {

		ArrayList<Bookmarks> bookmarks_list;

		private Context context;
		private TextView link, title;

		public CustomAdapter(Context context, ArrayList<Bookmarks> bookmarks_list) {
			super(context, R.layout.bookmarks_listrows, bookmarks_list);
			this.bookmarks_list = bookmarks_list;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			// Inflation happens only when there is no recycled row. Passing parent with false
			// gives the row the parent's layout params without attaching it.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater
						.inflate(R.layout.bookmarks_listrows, parent, false);
			}
			title = (TextView) row.findViewById(R.id.name);
			link = (TextView) row.findViewById(R.id.link);

			title.setText(bookmarks_list.get(position).getTitle());
			link.setText(bookmarks_list.get(position).getLink());

			return row;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with an empty intent rather than a cancel, so the caller sees no
		// "link" extra.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		}

		else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
