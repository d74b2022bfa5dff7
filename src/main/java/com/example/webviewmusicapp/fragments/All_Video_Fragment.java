/*
 * Lists the device's videos in a filterable ListView. When the shared static list is empty,
 * LoadVideosList queries MediaStore in the background, builds name/path entries and replaces the
 * static videos list; onPostExecute copies it into videosnew and builds a CustomAdapter over it.
 * Typing in the search box runs ModelFilter, which rewrites videosnew with the matching items.
 * Tapping an item records its position and path; a file that still exists gets a play/delete
 * context menu, and a missing one triggers a notice and is removed from the list and database.
 * Horizontal flings switch tabs on Videos_Fragment.tHost.
 */
package com.example.webviewmusicapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.webviewmusicapp.activities.CreateAdView;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.model.All_Videos;
import com.example.webviewmusicapp.model.Constant;
import com.hd.videos.hetyli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class All_Video_Fragment extends Fragment implements View.OnTouchListener 
{
View v; 
/**
 * Static, so it outlives this view and lets onCreateView skip a rescan when it already has
 * entries.
 */
public static List<All_Videos> videos; 
ListView videolist;  
int pos;
/**
 * Static so the text watcher and other fragments can reach the current adapter.
 */
public static CustomAdapter adapter;
Cursor videocursor;
private String selected_path;
 Downloaderdb db; 
 /**
  * The list the adapter displays: it is passed to the ArrayAdapter, whose clear/add calls during
  * filtering change it, so click positions index this list.
  */
 List<All_Videos> videosnew = new ArrayList<All_Videos>(); 
 EditText ts;
 
 
 @Override 
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
 {
	// With no container, no view is created.
	if(container==null)
	{
		return null;
	}
 
	db=new Downloaderdb(getActivity()); 
	v=inflater.inflate(R.layout.song_list, container, false);	  
	ts=(EditText)v.findViewById(R.id.edittext); 
	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	EditTextStateChange tt=new EditTextStateChange(getActivity()); 
	ts.addTextChangedListener(tt);
	
	videolist=(ListView)v.findViewById(R.id.listmovie); 
	v.setOnTouchListener(this); 
	videolist.setOnTouchListener(this);
	// When the "purchased" preference is true, the bottom layout is hidden; otherwise onResume
	// sets the ad view.
	if(!getActivity().getSharedPreferences("com.kr.videosearch", 0).getBoolean("purchased", false))
	{
		
	}
	else
	{		 
			getActivity().findViewById(R.id.rlbottom).setVisibility(View.GONE);
	}
	
	 // Registered so view.showContextMenu() in the item click listener opens the play/delete menu.
	 registerForContextMenu(videolist);   
	 
	 // Scans only when no list is cached; otherwise reuses the static list without querying again.
	 if(videos==null || videos.isEmpty() )
	  {  
		  new LoadVideosList(false, getActivity()).execute();
	  }
	  else
	  { 
	  videosnew.clear();
	  videosnew.addAll(videos);
	  adapter=new CustomAdapter(getActivity(),videos); 
	  videolist.setAdapter(adapter); 
	  videolist.setItemsCanFocus(false); 
	  }
	   
	   videolist.setOnItemClickListener(videogridlistener); 
	 return v; 
 }
 
 @Override
public void onResume() 
{
	
	super.onResume();	
	if(!getActivity().getSharedPreferences("com.kr.videosearch", 0).getBoolean("purchased", false))
	{
		CreateAdView.getInstance().setSinglaotonAdview(getActivity());
	}
}
 

 /**
  * downloadclass chooses whether onPostExecute leaves the visible list untouched.
  */
 public class LoadVideosList extends AsyncTask<Void,Void, String>
 {
	 boolean downloadclass;
	 Context ctx;
 public LoadVideosList(boolean downloadclass,Context ctx)  
 {
	 this.downloadclass=downloadclass;
	 this.ctx=ctx; 
 }
 @Override
 protected void onPreExecute()
 { 
	
 }
 
 protected String doInBackground(Void ... arg0) 
	{  
  // The scan fills a list of its own; the shared list is replaced by it once the scan is done.
  List<All_Videos> scanned=new ArrayList<All_Videos>();
            try 
			{

				String[] proj = {				  
				        MediaStore.Video.Media._ID,
				        MediaStore.Video.Media.DATA,
				        MediaStore.Video.Media.DISPLAY_NAME, 
				        MediaStore.Video.Media.SIZE,
				        MediaStore.Video.VideoColumns.DURATION,
				        MediaStore.Video.VideoColumns.DATE_ADDED};

				// Sorted newest first by the date taken; ctx must be an Activity, and a failed
				// cast or query is caught below and leaves scanned empty.
				videocursor =((Activity) ctx).managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, "datetaken DESC"); 
 
			if (videocursor!=null && videocursor.getCount()>0) 
			{
				videocursor.moveToFirst(); 
				do
				{		    		
					// Rows with a missing name or path column, or a null value, are skipped.
					int columnindex = videocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
				  if(columnindex!=-1) 
				  {
					  String fileName = videocursor.getString(columnindex); 
					  int pathindex=videocursor.getColumnIndex(MediaStore.Video.Media.DATA); 
					  if(pathindex!=-1) 
					  {
					   String path=videocursor.getString(pathindex); 
						   if(fileName!=null && path!=null)
						   {
							scanned.add(new All_Videos(fileName,path)); 
						   }
					  }
				  }
				  
				}
				while (videocursor.moveToNext());
			}
			}
			catch (Exception e) 
			{
				 Log.d("",""+e);
			} 
	// Assigned even after an exception, so videos is never null after a scan; it holds the rows
	// read before any failure.
	videos=scanned;
	return "";
	}
	
	
 @Override
 public void onPostExecute(String result)  
 { 
	videos.size(); 
	// With downloadclass true, only the static list is refreshed and the visible list is left
	// alone, as it is once the fragment has left its activity.
	if(!downloadclass && getActivity()!=null)
	{ 
		videosnew.clear(); 
		videosnew.addAll(videos);
		 adapter=new CustomAdapter(getActivity(),videos); 
		 videolist.setAdapter(adapter); 
		  videolist.setItemsCanFocus(false);  
	} 
	
		  
		  }
 
 }

 @Override
 public void onCreateContextMenu(ContextMenu menu,  View v,ContextMenu.ContextMenuInfo menuInfo)
 {
  super.onCreateContextMenu(menu, v, menuInfo); 
  menu.setHeaderTitle(getResources().getString(R.string.select_option));  
   // Both items share the view's id, so onContextItemSelected tells them apart by title, and the
   // actions use selected_path rather than the id.
   menu.add(0, v.getId(), 0, getResources().getString(R.string.play)); 
   menu.add(0, v.getId(), 0, getResources().getString(R.string.delete)); 
   
 }  
 
 @Override
 public boolean onContextItemSelected(MenuItem item)
 {
  if(getResources().getString(R.string.play).equals(item.getTitle())) 
  { 
	  playFile(item.getItemId());
  }
   else if (getResources().getString(R.string.delete).equals(item.getTitle())) 
  {			 
	  confirmDelete(item.getItemId());
	 
  }
 else
 {
	return false;
 }
  return true;
 }  
   
 
 AdapterView.OnItemClickListener videogridlistener= new AdapterView.OnItemClickListener()
 {
	 
 @Override
 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
 {
			// pos and selected_path store the tapped item for the play and delete actions chosen
			// later from the menu or dialog.
			pos=position;
		 // the list shows videosnew, which may be filtered
		 selected_path=  videosnew.get(position).getPath();
		 // Existence decides between the action menu and the missing-file notice.
		 File file= new File(selected_path);
				if(file.exists())
				{
					view.showContextMenu(); 			
				}
				else
				{
						// A missing file is removed at once, without confirmation; File.delete on
						// it simply returns false before the list and database entries are
						// removed.
						showDialog();	
						deleteFile(); 		
				}
				
	
 } 

 };

 /**
  * Opens the last tapped path with ACTION_VIEW and a MIME type from Constant.getMIMEType;
  * startActivity throws ActivityNotFoundException if no app handles it.
  */
 public void playFile(int id) 
 { 
	 File file= new File(selected_path);
	    Intent intent = new Intent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction(android.content.Intent.ACTION_VIEW);
	    
	   String type = Constant.getMIMEType(file);
	   
	    intent.setDataAndType(Uri.fromFile(new File(selected_path)), type); 
	    startActivity(intent);
	  
 }
  
 

 public void confirmDelete(int id)
	{
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		// Not cancelable, so the dialog closes only through Yes or No.
		alertdialog.setMessage(getResources().getString(R.string.delete_song)).setCancelable(false)

		.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// The delete acts on the last tapped item.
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

 @Override
 public boolean onTouch(View v, MotionEvent event) 
 { 		 
		// Touches on the root view and the list go to the gesture detector; onDown returning true
		// keeps it receiving the rest of each gesture.
		return gesture.onTouchEvent(event);
	}
 
 
 final GestureDetector gesture = new GestureDetector(getActivity(),
			new GestureDetector.SimpleOnGestureListener() { 

				@Override
				public boolean onDown(MotionEvent e) { 
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					boolean result = false;
					try {
						// A fling counts only with vertical drift up to 250 px, over 120 px of
						// horizontal travel and speed above 200 px/s; for example, x from 400 to
						// 250 at -900 px/s is right-to-left and selects tab 0, and the reverse
						// direction selects tab 1. Exceptions are swallowed.
						if (Math.abs(e1.getY() - e2.getY()) > 250)
							return result;
						if (e1.getX() - e2.getX() > 120
								&& Math.abs(velocityX) > 200) {
							if (Videos_Fragment.tHost!=null)
							Videos_Fragment.tHost.setCurrentTab(0); 
						} else if (e2.getX() - e1.getX() > 120
								&& Math.abs(velocityX) > 200) {
							if (Videos_Fragment.tHost!=null)
							Videos_Fragment.tHost.setCurrentTab(1); 
						}

					} catch (Exception e) {
					}
					return super.onFling(e1, e2, velocityX, velocityY);
				}

			});
 
 /**
  * Backed by videosnew, so the ArrayAdapter's clear/add change that list directly;
  * allModelItemsArray keeps the unfiltered items that each filter pass searches.
  */
 public class CustomAdapter extends ArrayAdapter<All_Videos> 
 { 
  RelativeLayout layout1;
  private Context context;
  private TextView songname = null;
  private List<All_Videos> filteredModelItemsArray; 
  private List<All_Videos> allModelItemsArray;
  private ModelFilter filter;
  private int selectedPos = -1;  
   
  public CustomAdapter(Context context, List<All_Videos> items)
  {
  super(context, R.layout.song_list_names, videosnew);  
  this.context = context; 
  this.allModelItemsArray = new ArrayList<All_Videos>();  
  this.allModelItemsArray.addAll(videosnew);
  this.filteredModelItemsArray = new ArrayList<All_Videos>();
  this.filteredModelItemsArray.addAll(allModelItemsArray);
  // Creates the ModelFilter up front so afterTextChanged always finds one.
  getFilter();
  } 
  
  public List<All_Videos> getFilteredModelItemsArray()
	{
		return filteredModelItemsArray;
	}

	public void setFilteredModelItemsArray(List<All_Videos> filteredModelItemsArray)
	{
		this.filteredModelItemsArray.clear();
		this.filteredModelItemsArray.addAll(filteredModelItemsArray); 
	}

	public List<All_Videos> getAllModelItemsArray()
	{
		return allModelItemsArray;
	}

	public void setAllModelItemsArray(List<All_Videos> allModelItemsArray)
	{
		this.allModelItemsArray.clear();
		this.allModelItemsArray.addAll(allModelItemsArray);
	}

	public void setFilter(ModelFilter filter)
	{
		this.filter = filter;
	}

	public Filter getFilter()
	{
		if (filter == null)
			filter = new ModelFilter();

		return filter;
	}

  public void setSelectedPosition(int pos)
  {
  selectedPos = pos;
  notifyDataSetChanged();
  } 

  public int getSelectedPosition()
  {
  return selectedPos;
  }
   
  /**
   * Reuses convertView when given and reads the name from videosnew, which filtering keeps equal
   * to the shown items.
   */
  public View getView(final int position, View convertView,
  ViewGroup parent) 
  { 
  View row1 = convertView; 
		if (row1 == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row1 = inflater.inflate(R.layout.song_list_names, parent, false); 
		}
  layout1= (RelativeLayout)row1.findViewById(R.id.rellayout);  
  row1.findViewById(R.id.progress_bar).setVisibility(android.view.View.GONE);
  row1.findViewById(R.id.pause).setVisibility(android.view.View.GONE);
  songname = (TextView) row1.findViewById(R.id.name);
  songname.setText(videosnew.get(position).getName()); 
  return row1;
  
 } 
  
  private class ModelFilter extends Filter
	{

	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{

		// Case-insensitive substring match; for example, "cat" matches "Holiday_CAT.mp4".
		constraint = constraint.toString().toLowerCase();

		FilterResults result = new FilterResults();

		if (constraint != null && constraint.toString().length() > 0)
		{
			ArrayList<All_Videos> filteredItems = new ArrayList<All_Videos>();

			for (int i = 0, l = allModelItemsArray.size(); i < l; i++)
			{
				All_Videos m = allModelItemsArray.get(i);

				if (m.getName().toLowerCase().contains(constraint))

					filteredItems.add(m);
			}

			result.count = filteredItems.size();

			result.values = filteredItems;
		}

		else
		{

			// An empty constraint returns the full list object itself rather than a copy.
			synchronized (this)
			{

				result.values = allModelItemsArray;

				result.count = allModelItemsArray.size();

			}
		}
		return result;

	}

	// notify adapterview on filter values

	@Override
	protected void publishResults(CharSequence constraint,

	FilterResults results)
	{

		// Refills the adapter, and so videosnew, with the matches, then invalidates the list so it
		// redraws from the new contents.
		filteredModelItemsArray = (ArrayList<All_Videos>) results.values;

		notifyDataSetChanged();

		clear();
		for (int i = 0, l = filteredModelItemsArray.size(); i < l; i++)
		{
			add(filteredModelItemsArray.get(i));
		}
		notifyDataSetInvalidated();

	}
	}

 }

 /**
  * Deletes the file at selected_path, then, if pos indexes videosnew, removes the database row by
  * name and the entry from both lists, resets the adapter's full and filtered lists to videos,
  * refreshes the ringtones list and asks the media scanner to rescan the path. With pos out of
  * range, only the file is deleted.
  */
 public void deleteFile() {
		File songfile = new File(selected_path);
		songfile.delete();

		if (pos != -1 && pos < videosnew.size()) { 
			// Database errors are swallowed so the list update below still runs.
			try {
				db.open();
				db.deleteFile(videosnew.get(pos).getName());
				db.close();
			} catch (Exception e)
			{}
			// Removes from the full list the entry that videosnew holds at pos (the lists share
			// entry objects), then drops it from videosnew by index.
			videos.remove(videosnew.get(pos));
			videosnew.remove(pos);
			// Both adapter lists are reset to all videos, so the typed filter is not applied again
			// until the text changes.
			adapter.setAllModelItemsArray(videos);
			adapter.setFilteredModelItemsArray(videos); 
			adapter.notifyDataSetChanged();
			if (Ringtones_Fragment.ringtones!=null && Ringtones_Fragment.adapter!=null) 
			Ringtones_Fragment.adapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();

			//To update Mobile's File explorer
			getActivity()
					.sendBroadcast(
							new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.fromFile(songfile)));


		}

	}
 
 protected void showDialog() {
	
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog.setMessage(getResources().getString(R.string.file_not_exist)).setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) 
		{
		}
		});			    
		
		AlertDialog alert = alertdialog.create();
		alert.setTitle(getResources().getString(R.string.notification));
		alert.show();
	
}
 
 public class EditTextStateChange implements TextWatcher
	{
		Context ctx;   
	 
		public EditTextStateChange(Context ctx)
		{ 
		}

		/**
		 * Each edit starts an asynchronous filter pass; before the first scan completes, adapter
		 * is null and typing has no effect.
		 */
		public void afterTextChanged(Editable s)
		{
			if(adapter!=null)
			{ 
					adapter.getFilter().filter(s.toString()); 
			}  
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		 
	}


}
