/*
 * Shows each video row from a MediaStore cursor as a list item with its display name, hiding the
 * item's progress bar and pause views, and deletes that video through the content resolver when
 * the row is tapped. The click handler moves the shared cursor back to the row it was bound to
 * before onDelete reads that row's _ID.
 */
package com.example.webviewmusicapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.hd.videos.hetyli.R;

public final class VideoCursorAdapter extends ResourceCursorAdapter {
	/**
	 * Kept so onDelete can reach the content resolver after binding.
	 */
	Context ctx;
	public VideoCursorAdapter(Activity ctx, int layout, Cursor c) {
		super(ctx, layout, c);
		this.ctx=ctx;
	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) { 
		String fileName =getString(cursor, MediaStore.Video.Media.DISPLAY_NAME);
		Log.i(getClass().getSimpleName(),"Binding view for : " + fileName);
		TextView textViewFileName = (TextView) view.findViewById(R.id.name);
		textViewFileName.setText(fileName);
		view.findViewById(R.id.progress_bar).setVisibility(android.view.View.GONE);
		view.findViewById(R.id.pause).setVisibility(android.view.View.GONE);
		// The shared cursor moves on to other rows, so the click goes back to the row bound here.
		final int position = cursor.getPosition();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				cursor.moveToPosition(position);
				onDelete(cursor); 
			}
		});
	}
  
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing from the
	 * cursor's projection.
	 */
	private int getInt(Cursor cursor, String columnName) { 
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getInt(columnIndex);
	}
  
	/**
	 * Same lookup as getInt; the row's value is read at the cursor's current position.
	 */
	private String getString(Cursor cursor, String columnName) { 
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getString(columnIndex);
	}
  
	private void onDelete(Cursor c) {
		// Reads the _ID column and deletes that video by its content address.
		int idcolIndex =c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		String id=c.getString(idcolIndex); 
		// Appending the id to the video collection address, for example id 42, targets only that
		// one item, so null selection arguments remove just that row.
		ctx.getContentResolver().delete(
				Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), null, null);
		 
		
		 }
	  

	 }
