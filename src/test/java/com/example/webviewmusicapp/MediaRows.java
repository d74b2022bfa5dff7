/*
 * Serves the video rows that tests add, through Android's content provider calls. add appends a
 * row to a static list that every query reads, so rows added before a query are all returned in
 * the media store's video columns. delete only records the URI it was given and reports one row
 * removed. insert, update and getType do nothing.
 */
package com.example.webviewmusicapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store as the host reports it: the video rows that a test gives. */
public class MediaRows extends ContentProvider {
	static final List<Object[]> rows = new ArrayList<Object[]>();
	static final List<Uri> deleted = new ArrayList<Uri>();

	/** A video row: its id, its display name and its path. */
	public static void add(long id, String name, String path) {
		// The values follow query's column order: the id, the path, the name, a size of 1000, a
		// duration of 60000, and the id again as the date added.
		rows.add(new Object[] {id, path, name, 1000, 60000, id});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED});
		for (Object[] row : rows)
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The row is not removed, so a later query still returns it. Tests read the recorded URI
		// to learn which row the app asked to delete.
		deleted.add(uri);
		// Reports one row deleted for any URI, so the caller always sees success.
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
