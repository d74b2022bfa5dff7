/*
 * Downloads one remote file into a Videos folder on external storage as an AsyncTask, keeping a
 * notification, a row in Downloaderdb and the entry for songname in
 * Song_list_fragment.song_list_progress_map up to date. onPreExecute inserts a "started" row for a
 * fresh download, and doInBackground sizes the file, stores the total, then streams 1 KB chunks,
 * checking the entry's pause flag before each write. A pause or a lost network cancels the task so
 * that onCancelled keeps the row resumable. A normal finish goes to onPostExecute, which checks
 * fail to choose between completion and failure handling.
 */
package com.example.webviewmusicapp.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.fragments.All_Video_Fragment;
import com.example.webviewmusicapp.fragments.Main;
import com.example.webviewmusicapp.fragments.Song_list_fragment;
import com.hd.videos.hetyli.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Precondition: song_list_progress_map must already hold an entry for songname, since
 * doInBackground, onProgressUpdate and onPostExecute read it without a null check.
 */
public class DownloadFile extends AsyncTask<String, String, String> {
	Context ctx;
	String songLink;
	/**
	 * Set to 1 when the loop stops on pause or when an exception is caught; onPostExecute reads it
	 * to choose between success and failure handling.
	 */
	int fail = 0;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	String songname;
	/**
	 * Notification id, replaced by the constructor argument, so concurrent downloads given
	 * different ids keep separate notifications.
	 */
	int HELLO_ID = 1;
	NotificationManager notificationManager;
	CharSequence contentText;
	CharSequence tickerText;
	Notification notification;
	long time;
	CharSequence contentTitle;
	File outputFile;
	NotificationCompat.Builder mBuilder;
	int icon;
	PendingIntent contentIntent;
	boolean resume;
	ConnectivityManager con;
	File file;
	int exist = 0;
	/**
	 * Byte offset into the output file: 0 for a fresh download, the file's length on resume, then
	 * raised by each chunk written.
	 */
	int downloaded = 0;
	Downloaderdb db;
	/**
	 * Full file length in bytes, or -1 when the server reports no length.
	 */
	long total;

	/**
	 * With resume true, the database row and the partial file are expected to exist already, so
	 * onPreExecute inserts no row and no toast is shown.
	 */
	public DownloadFile(String songname, String songlink, Context context,
			boolean resume, int hello_id) {
		this.songname = songname;
		this.ctx = context;
		this.songLink = songlink;
		this.resume = resume;
		this.HELLO_ID = hello_id;

	}

	String mp3;


	/**
	 * The notification is indeterminate (setProgress(0, 0, true)) and opens MainActivity when
	 * tapped; mBuilder and notificationManager are kept so onPostExecute can post completion under
	 * the same HELLO_ID.
	 */
	@SuppressWarnings("deprecation")
	public void downloadNotification() {
		notificationManager = (NotificationManager) ctx
				.getSystemService(ctx.NOTIFICATION_SERVICE);

		tickerText = "Downloading " + songname;
		time = System.currentTimeMillis();
		contentTitle = ctx.getResources().getString(R.string.fetching)
				+ songname + "...";
		contentText = "0% complete";
		Intent notificationIntent = new Intent(ctx, MainActivity.class);
		contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

		mBuilder = new NotificationCompat.Builder(ctx);

		mBuilder.setContentTitle(contentTitle)
				.setContentText(
						ctx.getResources().getString(R.string.download_progress))
				.setAutoCancel(true).setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.app_icon);
		mBuilder.setProgress(0, 0, true);

		notificationManager.notify(HELLO_ID, mBuilder.build());
	}

	@Override
	protected void onPreExecute() {
		
		// db and con are created here on the UI thread and then used by doInBackground,
		// onCancelled and onPostExecute.
		db=new Downloaderdb(ctx);
		con=(ConnectivityManager)ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
		if(!resume){
			db.open();
			// The new row copies the entry's current progress and max from the progress map, with
			// status "started".
			db.insertFileInfo(songname, String.valueOf(Song_list_fragment.song_list_progress_map.get(songname).getProgress()), songLink, String.valueOf(Song_list_fragment.song_list_progress_map.get(songname).getMax_progress()), "started");
			db.close();
			Toast t=Toast.makeText(ctx,ctx.getResources().getString(R.string.fetching_progress), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
			t.show();
			
			
		}
		
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... aurl) {

		int x = 0;
		try {

			downloadNotification();

			URL url = new URL(songLink);

			// Whichever way the mkdir check goes, PATH ends up as the app folder plus "/Videos",
			// and mkdirs creates it along with any missing parent.
			File sdr=new File(Environment.getExternalStorageDirectory()+"/"+ctx.getResources().getString(R.string.folder_name));
			String PATH;
			
			boolean success = false;
			if (!sdr.exists()) {
			    success = sdr.mkdir();
			}
			if(!success){
				PATH=Environment.getExternalStorageDirectory()+"/"+ctx.getResources().getString(R.string.folder_name)+"/Videos";
				 file=new File(PATH);
				 file.mkdirs();
			}
			else{
				PATH=Environment.getExternalStorageDirectory()+"/"+ctx.getResources().getString(R.string.folder_name)+"/Videos";
				 file=new File(PATH);
				 file.mkdirs();
			}

			
			outputFile = new File(PATH + "/" + songname);
			// A songname such as "../a.mp4" resolves outside the Videos folder and is rejected;
			// the trailing separator keeps a sibling folder whose name merely begins with "Videos"
			// from passing the prefix check.
			if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + songname);
			}
			HttpURLConnection conection=(HttpURLConnection)url.openConnection();
			
			// On resume, downloaded takes the file's current length so the request and the append
			// start at the same byte offset; a server that ignores the Range sends the whole file,
			// which is then written again from byte 0.
			if(resume){
				if(outputFile.exists()){
					downloaded = (int)outputFile.length();
					conection.setRequestProperty("Range", "bytes=" + outputFile.length() + "-");
				 }
				
			}
			else{
				 // For a fresh download downloaded is still 0, so this asks for "bytes=0-", the
				 // whole file.
				 conection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			
			conection.setDoOutput(false);
			// getResponseCode sends the request; any answer other than 206 resets the offset,
			// which in turn selects a truncating stream below.
			if(conection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL){
				downloaded = 0;
			}
			
			// getContentLength() is -1 when unknown, and with a Range request it counts only the
			// remaining bytes, so the bytes already on disk are added to give the whole file's length.
			total = conection.getContentLength() == -1 ? -1 : downloaded + conection.getContentLength();
			// Example: resuming with 4000 bytes on disk and a 206 body of 6000 bytes gives 10000;
			// an unknown length stays -1 through the int cast.
			Song_list_fragment.song_list_progress_map.get(songname).setMax_progress((int) total);
			db.open();
			db.update_max_progress(String.valueOf(total), songname);
			db.close();
			// Resets the bar to 0 even on resume; the first chunk then reports the full offset.
			publishProgress("0");
			
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					if(Song_list_fragment.adapter !=null){
						Song_list_fragment.adapter.notifyDataSetChanged();
					}
				}
			});
			InputStream input = new BufferedInputStream(conection.getInputStream());
			FileOutputStream ot=null;
			// Zero means start from byte 0 and overwrite; otherwise the new bytes are appended
			// after those already on disk.
			if(downloaded==0){
				ot = new FileOutputStream(outputFile);
			}
			else{
				ot = new FileOutputStream(outputFile, true);
				
			}
			
			BufferedOutputStream bout = new BufferedOutputStream(ot, 1024);
			byte data[] = new byte[1024];

			while ((x = input.read(data)) != -1) {
				
				// The pause check happens before writing, so the chunk just read is dropped; the
				// flush and close after the loop still run, so every byte counted in downloaded is
				// on disk when onCancelled saves it.
				if(Song_list_fragment.song_list_progress_map.get(songname).isPause()){
					fail=1;
					Log.d("","fail"+fail);
					// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute.
					cancel(true);
					break;
					
				}
				
				bout.write(data, 0, x);

				downloaded += x;

				// Progress is the byte count since the start of the file, as max progress is.
				publishProgress("" + downloaded);

			}
			bout.flush();
			bout.close();
			input.close();
			conection.disconnect();
			return mp3;

		} catch (Exception e) {
			// Any failure drops the task and its notification. With a working network the row is
			// marked "failed" at the current offset; without one the entry is paused and the task
			// cancelled, so onCancelled records "started" and the download can resume.
			Main.download_tasks.remove(songname);
			notificationManager.cancel(HELLO_ID);
			if(   con.getActiveNetworkInfo() != null &&
				    con.getActiveNetworkInfo().isAvailable() &&
				    con.getActiveNetworkInfo().isConnected()){
				
			
			db.open();
			db.update_status(String.valueOf(downloaded), songname, "failed");
			db.close();
			
			}
			else{
				Log.d("","disconnected"+e);
				Song_list_fragment.song_list_progress_map.get(songname).setPause(true);
				cancel(true);
				((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						if(Song_list_fragment.adapter !=null){
							Song_list_fragment.adapter.notifyDataSetChanged();
						}
					}
				});
				
			}
			
			
			Log.d("",""+e);
			fail = 1;
			Log.d("","fail"+fail);
		} 

		return null;

	}

	@Override
	public void onProgressUpdate(String... progress) {
		// Progress is a byte count carried as a string by publishProgress and parsed back here.
		Song_list_fragment.song_list_progress_map.get(songname).setProgress(
				Integer.parseInt(progress[0]));
		if(Song_list_fragment.adapter!=null){
			Song_list_fragment.adapter.notifyDataSetChanged();
		}
		super.onProgressUpdate(progress);

	}

	/**
	 * A paused or disconnected run ends here instead of onPostExecute: the task is dropped and the
	 * bytes on disk are saved to the row, which stays "started" so that it can resume.
	 */
	@Override
	protected void onCancelled() {
		Main.download_tasks.remove(songname);
		db.open();
		db.update_status(String.valueOf(downloaded), songname, "started");
		db.close();
	}

	@Override
	protected void onPostExecute(String unused) {
		Main.download_tasks.remove(songname);
		if(fail==0){
			
			// Only a fresh download is announced to the media scanner and appended to
			// All_Video_Fragment's list.
			if(!resume){
				refresh_All_videos();
			}
			mBuilder.setContentTitle("Downloaded " + songname + "...")
					.setContentText(
							ctx.getResources().getString(
									R.string.download_completed))
					.setProgress(100, 100, false);
			notificationManager.notify(HELLO_ID, mBuilder.build());
			// Fills the bar by setting progress to the stored max.
			Song_list_fragment.song_list_progress_map.get(songname).setProgress(
					Song_list_fragment.song_list_progress_map.get(songname).getMax_progress());
			if(Song_list_fragment.adapter!=null){
				Song_list_fragment.adapter.notifyDataSetChanged();
			}
			// Unless the purchased flag is set, the used-credits counter in shared preferences
			// goes up by 1 per completed download.
			if(!ctx.getSharedPreferences("com.kr.videosearch",Context.MODE_PRIVATE).getBoolean("purchased",false)){
			ctx.getSharedPreferences("credtis_pref",Context.MODE_WORLD_READABLE).edit()
					.putInt("credtis_used",ctx.getSharedPreferences("credtis_pref",Context.MODE_WORLD_READABLE).getInt("credtis_used", 0)+ 1).commit();
			}
			Toast toast=Toast.makeText(ctx, ctx.getResources().getString(R.string.download_completed), Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
			
			db.open();
			// The final row stores the max progress as its byte count, with status "completed".
			long length=db.update_status(String.valueOf(Song_list_fragment.song_list_progress_map.get(songname).getMax_progress()), songname, "completed");
			db.close();
			Log.d("",""+length);
			
		}
		if (fail == 1) {
			// A paused entry gets no failure toast. With a working network, removefile drops the
			// row and the list entry, and any exception there is swallowed.
			if(!Song_list_fragment.song_list_progress_map.get(songname).isPause()){
			Toast.makeText(this.ctx,
					(ctx.getString(R.string.failed_to_download)),
					Toast.LENGTH_LONG).show();
				try{
		  if(   con.getActiveNetworkInfo() != null &&
				    con.getActiveNetworkInfo().isAvailable() &&
				    con.getActiveNetworkInfo().isConnected()){
			 
			 removefile();
		  }
				}
				catch(Exception e){
					
				}
		  
			} 
		}
		if (exist == 1) {
			exist = 0;
			Toast toast=Toast.makeText(ctx, ctx.getResources().getString(R.string.already_downloaded), Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();

		}
	}
	
	/**
	 * Deletes the database row, then removes the first list entry whose name matches along with
	 * its progress-map entry; the file on disk is left in place.
	 */
	protected void removefile(){
		
		
		db.open();
		db.deleteFile(songname);
		db.close();
		
		  for(int i=0;i<Song_list_fragment.song_list.size();i++){
			  if(Song_list_fragment.song_list.get(i).getSongname().equals(songname)){
				
				  Song_list_fragment.song_list.remove(i);
				  
				  if(Song_list_fragment.song_list_progress_map!=null){
					  Song_list_fragment.song_list_progress_map.remove(songname);
				  }
				  
				  if(Song_list_fragment.adapter!=null){
				 Song_list_fragment.adapter.notifyDataSetChanged();
				  }
				  
				  // Stopping at the first match means the index loop never continues past the
				  // element it removed.
				  break;
			  }
		  }
	}
	
	/**
	 * Asks the media scanner to index the new file, and adds it to All_Video_Fragment.videos only
	 * when that list exists.
	 */
	protected void refresh_All_videos(){
		ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
		ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		  if(All_Video_Fragment.videos!=null){
			  All_Video_Fragment.videos.add(new All_Videos(songname, outputFile.getPath()));
			  if(All_Video_Fragment.adapter!=null){
				  All_Video_Fragment.adapter.notifyDataSetChanged();
			  }
			  
		  }
	}
	
	/**
	 * Empties All_Video_Fragment's list and broadcasts a scan start for the whole external storage
	 * root.
	 */
	protected void clear_AllVideosData(){
		if(All_Video_Fragment.videos!=null){
			  All_Video_Fragment.videos.clear();
			  if(All_Video_Fragment.adapter!=null){
				  All_Video_Fragment.adapter.notifyDataSetChanged();
			  }
			  
		  }
		 ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	};

}
