/*
 * Lists downloaded and in-progress videos from the local database, and lets the user pause,
 * resume, play or delete each one. The first view creation fills the list through the Songlist
 * task, which calls retreiveAllFiles on a background thread and then binds a CustomAdapter; later
 * creations reuse the static song_list. song_list and song_list_progress_map are static and keyed
 * by file name, and getView looks up each row's name in the map without a null check, so every
 * listed item needs a map entry. A row click sets selected_path and pos, which playFile and
 * deleteFile then read, so that click must come before either action.
 */
package com.example.webviewmusicapp.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.webviewmusicapp.activities.CreateAdView;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.model.Constant;
import com.example.webviewmusicapp.model.DownloadFile;
import com.example.webviewmusicapp.model.Download_Song_Progress_Info;
import com.example.webviewmusicapp.model.SongList;
import com.hd.videos.hetyli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Song_list_fragment extends Fragment {
	protected final int MESSAGE_DIALOG = 0;
	public static ListView listAdd;
	/**
	 * Static, so a new fragment instance rebinds these rows instead of querying the database
	 * again, as the isEmpty check in onCreateView shows.
	 */
	public static ArrayList<SongList> song_list = new ArrayList<SongList>();
	/**
	 * Holds the progress, maximum and pause state for each file name; getView and the pause button
	 * read and write these entries, and deleteFile removes them.
	 */
	public static Map<String,Download_Song_Progress_Info> song_list_progress_map = new HashMap<String, Download_Song_Progress_Info>();
	private View v;
	/**
	 * Absolute path of the file whose row was last clicked, built in the row click listener.
	 */
	String selected_path;
	public static CustomAdapter adapter;
	/**
	 * Index in song_list of the last clicked row.
	 */
	int pos;
	Downloaderdb db;
	/**
	 * Holds the download task most recently created by a resume click.
	 */
	DownloadFile downloadFile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		db = new Downloaderdb(getActivity());
		v = inflater.inflate(R.layout.song_list, container, false);
		v.findViewById(R.id.toprelative).setVisibility(View.GONE);
		listAdd = (ListView) v.findViewById(R.id.listmovie);
		listAdd.setItemsCanFocus(true);
		// A stored purchased flag hides the activity's bottom area; onResume checks the same flag
		// before showing the ad.
		boolean purchased=getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE).getBoolean("purchased", false);
		if(purchased==true){
			getActivity().findViewById(R.id.rlbottom).setVisibility(View.GONE);
		}
		// Only an empty list triggers a database load, and the task binds the adapter when it
		// finishes because songlistClass is true. Otherwise the cached list is bound at once.
		if (song_list.isEmpty()) {
			new Songlist(true, "", getActivity(), null,"").execute();
		}else{
			adapter = new CustomAdapter(getActivity(), song_list);
			listAdd.setAdapter(adapter);
			listAdd.setItemsCanFocus(false);
		}
		return v;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is read again on each resume, so a purchase made while the fragment was hidden
		// takes effect here.
		boolean purchased=getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE).getBoolean("purchased", false);
		if(!purchased ){
			CreateAdView.getInstance().setSinglaotonAdview(getActivity());
		}
	}
	
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_option));
		// Both items carry the clicked view's id, so onContextItemSelected tells them apart by
		// title rather than by id.
		menu.add(0, v.getId(), 0, getResources().getString(R.string.play));
		menu.add(0, v.getId(), 0, getResources().getString(R.string.delete));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (getResources().getString(R.string.play).equals(item.getTitle())) {
			playFile(item.getItemId());
		} else if (getResources().getString(R.string.delete).equals(item.getTitle())) {
			confirmDelete(item.getItemId());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The argument is not what selects the file; deleteFile works on pos and selected_path from
	 * the last row click, and only runs if the user confirms.
	 */
	public void confirmDelete(int id) {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog
				.setMessage(
						getResources().getString(R.string.delete_song))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								deleteFile();
							}
						})
				.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alertdialog.create();
		alert.setTitle(getResources().getString(R.string.notification));
		alert.show();
	}

	/**
	 * Asks the system for an app that can view the file, using the MIME type from
	 * Constant.getMIMEType. If no app is installed, a toast is shown instead of letting
	 * ActivityNotFoundException escape.
	 */
	public void playFile(int id) {
		try {
			// selected_path is set by the row click that opened this menu, so it names the chosen
			// file.
			File mSong = new File(selected_path);
			Intent myIntent = new Intent();
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myIntent.setAction(android.content.Intent.ACTION_VIEW);
			String mimeType = Constant.getMIMEType(mSong);
			myIntent.setDataAndType(Uri.fromFile(new File(selected_path)),
					mimeType);
			startActivity(myIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.unable_To_play),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the Songlist background thread and rebuilds song_list and the progress map from
	 * database rows whose status is completed or started. Rows with any other status are skipped.
	 * The database is opened for the cursor and closed afterwards, including when there are no
	 * rows.
	 */
	protected void retreiveAllFiles(Context ctx) {
		if(db==null){
			db = new Downloaderdb(ctx);
		}
		db.open();
		Cursor cur = db.retreiveAllFiles();
		// The list is cleared only when the cursor has rows, so an empty table leaves song_list as
		// it was.
		if (cur != null && cur.getCount() > 0) {
			song_list.clear();
			// Partial downloads are looked up under external storage, then folder_name, then
			// Videos, which is the same path the row click builds.
			String dirName = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
					.append("/")
					.append(ctx.getResources().getString(R.string.folder_name))
					.append("/")
					.append("Videos")
					.toString();
			cur.moveToFirst();
			do {
				int id =cur.getInt(cur.getColumnIndex("id"));
				String file_name= cur.getString(cur.getColumnIndex("file_name"));
				String songlink=cur.getString(cur.getColumnIndex("song_link"));
				String progress=cur.getString(cur.getColumnIndex("progress"));
				String max_progress=cur.getString(cur.getColumnIndex("max_progress"));
				String status=cur.getString(cur.getColumnIndex("status"));
				if(status!=null && status.equals("completed")){
					// A completed row gets progress equal to its maximum, so getView hides its bar
					// and pause button.
					song_list.add(new SongList(file_name,songlink,Integer.parseInt(max_progress),Integer.parseInt(max_progress),status));
					song_list_progress_map.put(file_name, new Download_Song_Progress_Info(null, Integer.parseInt(max_progress), Integer.parseInt(max_progress), false));
				}else if(status!=null && status.equals("started")){
					// For a started download, the on-disk length of the partial file is used as
					// progress when the file exists; otherwise the stored progress column is used.
					// For example, a 40000-byte file with a stored value of 30000 shows 40000.
					File f = new File(dirName+"/"+file_name);
					int prog;
					if(f.exists()){
						prog= (int) f.length();
					}else{
						prog=Integer.parseInt(progress);
					}
					song_list.add(new SongList(file_name,songlink,prog,Integer.parseInt(max_progress),status));
					song_list_progress_map.put(file_name, new Download_Song_Progress_Info(null, prog, Integer.parseInt(max_progress), true));
				}
			} while (cur.moveToNext());
		}
		if (cur != null)
			cur.close();
		db.close();
	}
	

	/**
	 * First removes the database row and the map entry by the name at pos, then deletes the file,
	 * then drops the list row and refreshes this adapter and the one in All_Video_Fragment. Any
	 * exception, such as pos being outside song_list, is caught and the database is closed.
	 */
	public void deleteFile() {
		try {
			File songfile = new File(selected_path);
			db.open();
			db.deleteFile(song_list.get(pos).getSongname());
			song_list_progress_map.remove(song_list.get(pos).getSongname());
			db.close();
			// File.delete returns false rather than throwing when the file is already gone, which
			// is the case when called from the missing-file path in the row click.
			songfile.delete();
			if (pos != -1 && pos < song_list.size()) {
				song_list.remove(pos);
				adapter.notifyDataSetChanged();
				if(All_Video_Fragment.videos!=null && All_Video_Fragment.adapter!=null){
					All_Video_Fragment.adapter.notifyDataSetChanged();
				}
				// Asks the media scanner to rescan the deleted path so that media indexes reflect
				// the removal.
				getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				        Uri.fromFile(songfile)));
			}
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}

	/**
	 * Its behaviour is chosen by songlistClass. When true, it reloads every row and binds a fresh
	 * adapter. When false, it still reloads, then puts the given name at the top and runs the
	 * given DownloadFile, so downloadFile must be non-null in that mode.
	 */
	public class Songlist extends AsyncTask<Void, Void, String> {
		Context ctx;
		String songname;
		String songLink;
		boolean songlistClass = false;
		DownloadFile downloadFile;
		public Songlist(boolean songlistClass, String song_name, Context ctx,DownloadFile downloadFile, String songLink) {
			this.songlistClass = songlistClass;
			songname = song_name;
			this.ctx = ctx;
			this.songLink = songLink;
			this.downloadFile=downloadFile;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			retreiveAllFiles(ctx);
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			if (songlistClass) {
				adapter = new CustomAdapter(getActivity(), song_list);
				listAdd.setAdapter(adapter);
				listAdd.setItemsCanFocus(false);
			} else {
				// The new row starts with progress 0 and max -1, which marks the size as unknown.
				// Adding it after the reload keeps it first whatever order the database returns.
				song_list.add(0, new SongList(songname, songLink, 0, -1,"started"));
				song_list_progress_map.put(songname, new Download_Song_Progress_Info(downloadFile, 0, -1, false));
				if (adapter != null)
					adapter.notifyDataSetChanged();
				downloadFile.execute();
			}
		}
	}
	
	/**
	 * Binds each SongList to a song_list_names row. The progress, maximum and pause state come
	 * from song_list_progress_map, looked up by song name, and not from the SongList itself.
	 */
	public class CustomAdapter extends ArrayAdapter<SongList> {
		ArrayList<SongList> songList;
		private Context context;
		private TextView songname = null;
		private int selectedPos = -1;
		RelativeLayout layout1;
		ProgressBar progressbar;
		ImageView pause;

		public CustomAdapter(Context context,
				ArrayList<SongList> songs) {
			super(context, R.layout.song_list_names, songs);
			this.songList = songs;
			this.context = context;
		}

		/**
		 * Stores the position and redraws the list.
		 */
		public void setSelectedPosition(int pos) {
			selectedPos = pos;
			notifyDataSetChanged();
		}

		public int getSelectedPosition() {
			return selectedPos;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.song_list_names, parent, false);
			}
			// A recycled row may come from an in-progress one, which was disabled below.
			row.setEnabled(true);
			layout1 = (RelativeLayout) row.findViewById(R.id.rellayout);
			final RelativeLayout songlayout = (RelativeLayout) row.findViewById(R.id.songlayout);
			final ProgressBar progressbar = (ProgressBar) row.findViewById(R.id.progress_bar);
			// The bar's maximum comes from the map entry, so a row without an entry throws here.
			progressbar.setMax(song_list_progress_map.get(songList.get(position).songname).getMax_progress());
			songname = (TextView) row.findViewById(R.id.name);
			final ImageView pause=(ImageView) row.findViewById(R.id.pause);
			final String song_name= songList.get(position).songname;
			final String song_Link= songList.get(position).songlink;
			songname.setText(songList.get(position).songname);
			final int max_progress= song_list_progress_map.get(songList.get(position).songname).getMax_progress();
			// A max progress of -1 means the total size is unknown
			if (max_progress == -1) {
				// With the size unknown the bar cannot show a fraction. It spins while running and
				// stops spinning when paused. A progress equal to -1 hides both controls.
				int prog = song_list_progress_map.get(songList.get(position).songname).getProgress();
				if(prog== max_progress){
					pause.setVisibility(View.GONE);
					progressbar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}else{
					pause.setImageResource(R.drawable.pause);
					pause.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.VISIBLE);
					if(song_list_progress_map.get(song_name).isPause()){
						pause.setImageResource(R.drawable.restart);
						progressbar.setIndeterminate(false);
					}else{
						pause.setImageResource(R.drawable.pause);
						progressbar.setIndeterminate(true);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// With the size known, progress equal to max means the download is finished and
				// both controls are hidden. Otherwise the row is disabled and the bar fills by
				// bytes; for example, 30000 of 120000 fills a quarter.
				int prog = song_list_progress_map.get(
						songList.get(position).songname).getProgress();
				if (prog == max_progress) {
					pause.setVisibility(View.GONE);
					progressbar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					row.setEnabled(false);
					pause.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.VISIBLE);
					if(song_list_progress_map.get(song_name).isPause()){
						pause.setImageResource(R.drawable.restart);
					}else{
						pause.setImageResource(R.drawable.pause);
					}
					progressbar
							.setProgress(song_list_progress_map.get(
									songList.get(position).songname).getProgress());
				}
			}
			
			// Toggles the shared pause flag. Pausing only sets the flag, the icon and the bar
			// mode; no call is made to a running task here.
			pause.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(song_list_progress_map.get(song_name).isPause()){
						ConnectivityManager con = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						// A resume is refused with a toast when there is no active network or it
						// is not connected.
						if (con.getActiveNetworkInfo() == null
								|| !con.getActiveNetworkInfo().isAvailable()
								|| !con.getActiveNetworkInfo().isConnected()) {
							Toast.makeText(context,
									getResources().getString(R.string.check_internet),
									Toast.LENGTH_LONG).show();

						} else {
							if(max_progress==-1){
								progressbar.setIndeterminate(true);
							}
							progressbar.setVisibility(View.GONE);
							song_list_progress_map.get(song_name).setPause(false);
							// A new task replaces the old one for this name. It is stored in the
							// map and in Main.download_tasks so other code can find it.
							downloadFile=new DownloadFile(song_name, song_Link, context, true, 0);
							song_list_progress_map.get(song_name).setDownloadfile(downloadFile);
							// Starts loading the video and ringtone lists first when they are
							// empty.
							if(All_Video_Fragment.videos==null || All_Video_Fragment.videos.isEmpty()){
								new All_Video_Fragment().new LoadVideosList(true, getActivity()).execute();
							}
							if(Ringtones_Fragment.ringtones==null || Ringtones_Fragment.ringtones.isEmpty()){
								new Ringtones_Fragment().new LoadVideosList(getActivity(), true).execute();
							}
							downloadFile.execute();
							Main.download_tasks.put(song_name, downloadFile);
							pause.setImageResource(R.drawable.pause);
							adapter.notifyDataSetChanged();
						}
					}else{
						song_list_progress_map.get(song_name).setPause(true);
						if(max_progress==-1){
							progressbar.setIndeterminate(false);
						}
						pause.setImageResource(R.drawable.restart);
						adapter.notifyDataSetChanged();
					}
				}
			});
			
			songlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This path must match the dirName built in retreiveAllFiles, or existing
					// files would be treated as missing.
					selected_path=Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+context.getResources().getString(R.string.folder_name)+"/Videos/"+song_name;
					File file = new File(selected_path);
					// pos records which row the context menu and deleteFile act on; play and delete
					// both use it instead of the menu item id.
					pos = position;
					// An existing file opens the play/delete menu directly. A missing file gets a
					// notice, and its stale row and database entry are removed.
					if(file.exists()){
						registerForContextMenu(v);
						v.showContextMenu();
					}else{
						// showDialog does not block, so deleteFile runs at once while the notice
						// is still on screen.
						showDialog();
						deleteFile();
					}
				}
			});
			return row;
		}
	}



	/**
	 * An informational notice only; its OK button just dismisses the dialog.
	 */
	protected void showDialog() {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog
				.setMessage(
						getResources().getString(R.string.file_not_exist))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = alertdialog.create();
		alert.setTitle(getResources().getString(R.string.notification));
		alert.show();
	}
}
