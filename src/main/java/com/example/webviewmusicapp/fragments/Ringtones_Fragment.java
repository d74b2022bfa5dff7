/*
 * Lists the file names found in the folder_name/trimm_videos directory under external storage, and
 * lets the user play or delete one of them. Tapping a row stores its position and full path in pos
 * and selected_path. If the file exists, the context menu opens and Play or Delete act on that
 * stored path; if it does not, a missing-file dialog appears and the row is removed. The names
 * live in the static ringtones list that the static adapter wraps, and LoadVideosList fills it on
 * a background thread when it is empty. Horizontal flings switch tabs on Videos_Fragment.tHost,
 * and an ad is set in onResume unless the "purchased" preference is true.
 */
package com.example.webviewmusicapp.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.CreateAdView;
import com.example.webviewmusicapp.model.Constant;
import com.hd.videos.hetyli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Ringtones_Fragment extends Fragment implements View.OnTouchListener{
	private ListView listAdd;
	/**
	 * Static, so the names outlive the fragment and are reused by the next onCreateView without a
	 * rescan; LoadVideosList and deleteFile both change this list in place.
	 */
	public static List<String> ringtones = new ArrayList<String>();
	/**
	 * Full path of the last tapped row, set in onItemClick and read by playFile and deleteFile, so
	 * both need a tap first.
	 */
	private String selected_path;

	/**
	 * Wraps ringtones itself, so calling notifyDataSetChanged after ringtones changes redraws the
	 * list.
	 */
	public static CustomAdapter adapter;

	View v;

	/**
	 * Index of the last tapped row; deleteFile removes this index from ringtones.
	 */
	private int pos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container to attach to, no view is built.
		if(container == null){
			return null;
		}

		v = inflater.inflate(R.layout.song_list, container, false);

		// Hides the top bar of the song_list layout.
		v.findViewById(R.id.toprelative).setVisibility(View.GONE);
		listAdd = (ListView)v.findViewById(R.id.listmovie);

		// A true "purchased" flag in this preferences file hides the activity's bottom bar,
		// rlbottom.
		SharedPreferences sp = getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE);
		boolean token = sp.getBoolean("purchased", false);
		if(token == true)
		{
			getActivity().findViewById(R.id.rlbottom).setVisibility(View.GONE);
		}
		// The root view and the list both pass touches to onTouch, so a fling over either one
		// switches tabs.
		v.setOnTouchListener(this);
		listAdd.setOnTouchListener(this);
		listAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				pos = position;

				String SongName = (String) listAdd.getItemAtPosition(position);
				// Built from the same root, folder_name and trimm_videos parts as the directory
				// LoadVideosList scans, plus the row's name.
				selected_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getActivity().getResources().getString(R.string.folder_name)
						+"/"+getActivity().getResources().getString(R.string.trimm_videos)+"/"+SongName;
				File f = new File(selected_path);
				if(f.exists())
				{
					// Shows the menu built in onCreateContextMenu; the list is registered for it
					// in onActivityCreated.
					listAdd.showContextMenuForChild(view);				
				}
				else
				{
					// The dialog does not block, so deleteFile runs at once and removes the stale
					// row at pos.
					showDialog();
					deleteFile();
				}
			}
		});

		// A cached non-empty list is shown straight away; an empty one starts a scan, and the scan
		// attaches the adapter when it finishes.
		if(ringtones != null && !ringtones.isEmpty())
		{
			adapter = new CustomAdapter(getActivity(), ringtones);
			listAdd.setAdapter(adapter);
			listAdd.setItemsCanFocus(false);
		}
		else
		{
			new LoadVideosList(getActivity(), false).execute();
		}

		return v;
	}

	public void unregisterForContextMenu(View view)
	{
		super.unregisterForContextMenu(view);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(getResources().getString(R.string.select_option));
		menu.add(0, v.getId(), 0, getResources().getString(R.string.play));
		menu.add(0, v.getId(), 0, getResources().getString(R.string.delete));
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		// Items are told apart by title because both are added with the same id.
		if(getResources().getString(R.string.play).equals(item.getTitle()))
		{
			// playFile opens selected_path, taken from the last tap.
			playFile(item.getItemId());
		}
		else if(getResources().getString(R.string.delete).equals(item.getTitle()))
		{
			confirmDelete(item.getItemId());
		}
		else
		{
			return false;
		}
		return true;
	}



	public void confirmDelete(final int index)
	{
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog.setMessage(getResources().getString(R.string.delete_song))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				// The dialog closes before the delete, which works from selected_path.
				dialog.cancel();

				deleteFile();
			}
		})

		.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alertdialog.create();
		alert.setTitle(getResources().getString(R.string.notification));
		alert.show();
	}


	/**
	 * Hands the file to another app through ACTION_VIEW, with the MIME type from
	 * Constant.getMIMEType; startActivity throws ActivityNotFoundException if no app handles it.
	 */
	public void playFile(int pos) {

		final File dofile =new File(selected_path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    

		intent.setAction(android.content.Intent.ACTION_VIEW);
		String mimeType = Constant.getMIMEType(dofile);
		intent.setDataAndType(Uri.fromFile(new File(selected_path)),mimeType);
		startActivity(intent);
	}

	public class LoadVideosList extends AsyncTask<Void, Void, String>
	{
		/**
		 * When true, onPostExecute only refreshes ringtones and leaves the list view alone.
		 */
		boolean download_Class;

		Context ctx;
		public LoadVideosList(Context c, boolean downclass)
		{
			this.download_Class = downclass;
			this.ctx = c;
		}
		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected String doInBackground(Void... params) 
		{
			// Cleared first, so a rescan replaces the contents instead of adding duplicates.
			ringtones.clear();

			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ctx.getResources().getString(R.string.folder_name)
					+"/"+ctx.getResources().getString(R.string.trimm_videos);


			File directory = new File(dirName);

			if (directory != null && directory.exists()) {

				// list() returns null on an I/O error or if the path is not a directory, which
				// lists nothing.
				String[] subNote = directory.list();

				// Every entry name is added in the order list() returns, which is unspecified, and
				// subfolders are included.
				for (int i = 0; subNote != null && i < subNote.length; i++)
				{
					String songs = subNote[i];
					ringtones.add(songs);
				}
				return "";

			}
			// A missing folder leaves ringtones empty.
			return "";
		}

		@Override
		public void onPostExecute(String result)
		{
			// The adapter is only attached when the task is created with downclass false, as
			// onCreateView does, and while the fragment is still in its activity.
			if(download_Class == false && getActivity() != null)
			{
				adapter = new CustomAdapter(getActivity(),ringtones);

				listAdd.setAdapter(adapter);
				listAdd.setItemsCanFocus(false);
			}
		}
	}


	/**
	 * Shows each name in a song_list_names row, with the progress bar and pause views hidden.
	 */
	public class CustomAdapter extends ArrayAdapter<String>
	{
		RelativeLayout layout1;

		private Context context;

		private TextView songname = null;

		/**
		 * -1 means that no row is selected; setSelectedPosition sets a new value and redraws.
		 */
		private int selectedPos = -1;

		List<String> songList;
		public CustomAdapter(Context context, List<String> ringtones) 
		{
			super(context,R.layout.song_list_names, ringtones);
			this.songList = ringtones;
			this.context = context;
		}
		public void setSelectedPosition(int pos)
		{ 
			selectedPos = pos;
			// inform the view of this change
			notifyDataSetChanged();
		}

		public int getSelectedPosition()
		{
			return selectedPos;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A recycled row is reused when one is given and inflated otherwise; the hidden views
			// and the name are set again on every call.
			View row = convertView;

			if (row == null) 
			{
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.song_list_names, parent, false);
			}

			layout1 = (RelativeLayout)row.findViewById(R.id.rellayout);

			row.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			row.findViewById(R.id.pause).setVisibility(View.GONE);

			songname = (TextView) row.findViewById(R.id.name);
			songname.setText(songList.get(position));

			return row;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Registered here so that showContextMenuForChild in onItemClick has a menu to open.
		registerForContextMenu(listAdd);
	}
	public void onResume()
	{
		super.onResume();
		SharedPreferences sp = getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE);
		boolean token = sp.getBoolean("purchased", false);
		if(token == false)
		{
			CreateAdView.getInstance().setSinglaotonAdview(getActivity());
		}
	}
	/**
	 * Turns touch events from onTouch into tab switches on horizontal flings.
	 */
	final GestureDetector gesture = new GestureDetector(getActivity(),
			new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the down event lets the detector go on to report the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			final int SWIPE_MIN_DISTANCE = 120;
			final int SWIPE_MAX_OFF_PATH = 250;
			final int SWIPE_THRESHOLD_VELOCITY = 200;
			try {
				// A fling that drifts more than 250 px vertically is not treated as a swipe. One
				// from x=400 to x=200 moves 200 > 120 px; with a speed above 200 it selects tab 0,
				// and the mirror swipe selects tab 1.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe					
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if(Videos_Fragment.tHost!=null)
						Videos_Fragment.tHost.setCurrentTab(0);

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if(Videos_Fragment.tHost!=null)
						Videos_Fragment.tHost.setCurrentTab(1);

				}
			} catch (Exception e) {
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is what this view reports as handled.
		return gesture.onTouchEvent(event);
	}

	protected void showDialog() {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog.setMessage(getResources().getString(R.string.file_not_exist))
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) 
			{

			}
		});
		AlertDialog alert = alertdialog.create();
		alert.setTitle(getResources().getString(R.string.notification));
		alert.show();
	}

	/**
	 * Deletes the file at selected_path without checking the result, then removes row pos when it
	 * is still in range.
	 */
	protected void deleteFile() {
		File songfile = new File(selected_path);
		songfile.delete();


		// -1, or an index past the end, skips the list update and the broadcast; the file delete
		// has already run.
		if(pos == -1 || pos >= ringtones.size())
		{
			return;
		}
		else
		{
			ringtones.remove(pos);

			this.adapter.notifyDataSetChanged();

			// Also refreshes All_Video_Fragment's adapter when it exists, so its tab shows the
			// removal too.
			if(All_Video_Fragment.videos != null && All_Video_Fragment.adapter != null)
			{
				All_Video_Fragment.adapter.notifyDataSetChanged();
			}
			// Asks the media scanner to scan the removed file's path, after a row is removed.
			getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(songfile)));
		}
	}

}
