/*
 * Wraps an SQLite database with two tables: Files_Info, which tracks downloads by file name, link,
 * progress, maximum progress and status, and Bookmarks_table, which holds links and titles and
 * gets two seeded rows on creation. Callers build it with a Context, call open() to place the
 * writable database in the static db field, run their queries and updates, then call close(). Each
 * query and update method catches its exceptions, logs them and returns a default value (0, -1,
 * null or false) instead of throwing.
 */
package com.example.webviewmusicapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Downloaderdb {

	private static final String DATABASE_NAME = "Downloader.sqlite";
 
	/**
	 * Raising this number runs onUpgrade, which drops both tables and recreates them, losing all
	 * stored rows.
	 */
	private static int DATABASE_VERSION = 1;
   
	private static final String FILES_INFO_DATABASE_TABLE = "Files_Info";
	private static final String BOOKMARKS_TABLE = "Bookmarks_table";
	/**
	 * Static, so it is shared by every instance and by the static insertBookmarks, and holds
	 * whichever database open() set most recently.
	 */
	static SQLiteDatabase db;
	DatabaseHelper DBHelper;
	Context context;
	/**
	 * Leaves DBHelper unset; open() and close() need the Context constructor.
	 */
	public Downloaderdb() {   

	}

	public Downloaderdb(Context ctx) {
		System.out.println("in  status db adapter constructor");
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}


	

	public Downloaderdb open()

	throws SQLException {

		// The first call creates the file and runs onCreate; a higher DATABASE_VERSION runs
		// onUpgrade instead.
		db =DBHelper.getWritableDatabase(); 
		return this;

	}

  


	public void close() {

		DBHelper.close();
		System.out.println("child status adapter closed");

	}

	/**
	 * id INTEGER PRIMARY KEY aliases SQLite's rowid, so insert() returns it; progress values are
	 * stored as text.
	 */
	static String FILES_INFO_CREATE_TABLE="CREATE TABLE Files_Info(id INTEGER PRIMARY KEY,file_name VARCHAR,song_link VARCHAR,progress VARCHAR,max_progress VARCHAR,status VARCHAR)"; 

	static String BOOKMARKS_CREATE_TABLE="CREATE TABLE Bookmarks_table(id INTEGER PRIMARY KEY,link VARCHAR,title VARCHAR)"; 

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(FILES_INFO_CREATE_TABLE);
			db.execSQL(BOOKMARKS_CREATE_TABLE); 
			// A failed seed insert is only logged, leaving the created tables in place.
			try
			{
				db.execSQL("INSERT INTO Bookmarks_table (link,title) VALUES('http://www.metacafe.com','Metacafe-Online Video Entertertainment')");
				db.execSQL("INSERT INTO Bookmarks_table (link,title) VALUES('http://www.vevo.com','Vevo')");
			}catch (Exception e)
			{
				Log.d("",""+e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS Files_Info"); 
			db.execSQL("DROP TABLE IF EXISTS Bookmarks_table"); 
			onCreate(db);
		}
	}




	public long insertFileInfo(String name,String progress,String song_Link,String max_progress,String status) { 
		long c=0;


		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("file_name", name);
			initialValues.put("song_link",song_Link);
			initialValues.put("progress", progress);
			initialValues.put("max_progress", max_progress);
			initialValues.put("status", status);

			// insert() returns the new row id, or -1 if it fails without throwing; c stays 0 when
			// an exception is caught.
			c = db.insert(FILES_INFO_DATABASE_TABLE, null, initialValues); 
			Log.d("",""+c);
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		}


		return c;

	}


	public long update_max_progress(String progress, String song_name) {
		
		long c=0;


		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("max_progress", progress);
			

			// sqlEscapeString quotes the name and doubles inner quotes, so "it's" becomes 'it''s';
			// every row with that name is updated, and the count of changed rows is returned.
			c = db.update(FILES_INFO_DATABASE_TABLE, initialValues, "file_name="+DatabaseUtils.sqlEscapeString(song_name), null);
			
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		}

		return c;
		
		
	}
	
	public long update_status(String progress, String song_name,String status) {
		long c=0;


		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("progress", progress);
			initialValues.put("status", status);
			

			// Returns the number of rows updated, or -1 when the update fails.
			c = db.update(FILES_INFO_DATABASE_TABLE, initialValues, "file_name="+DatabaseUtils.sqlEscapeString(song_name), null);
		} 
		catch (Exception e)
		{
			Log.d("",""+e);
			c=-1;
		}

		return c;
		
	}	


	public Cursor retreiveAllFiles() {

		String sql=null;
		Cursor cur=null;
		try
		{
			sql="SELECT * FROM Files_Info";
			// The caller owns the returned cursor and must close it; null means the query threw.
			cur = db.rawQuery(sql, null); 

		} 
		catch (Exception e)
		{
			Log.d("",""+e);
		}
		return cur;
	}

	

	/**
	 * Returns true once the delete has run, false when it fails.
	 */
	public boolean deleteFile(String file_name) {

		boolean f=false;

		try
		{ 
			// Removes every row with that file name, not just one.
			String sql1 = "DELETE  FROM Files_Info WHERE file_name="+DatabaseUtils.sqlEscapeString(file_name);


			db.execSQL(sql1);
			f=true;
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		} 
		return f;
	}
 

	//--------------for bookmarks--------------------

	public static long insertBookmarks(String url,String title) { 
		// Static, so it can be called without an instance, but it still needs db set by an earlier
		// open().
		long c=0;   
		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("link", url);
			initialValues.put("title", title);

			c = db.insert(BOOKMARKS_TABLE, null, initialValues);
			Log.d("",""+c);
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		}
		return c;  

	}

	public Cursor retreiveBookmarksList() {

		String sql=null;
		Cursor cur=null;
		try
		{
			sql="SELECT * FROM Bookmarks_table";
			cur = db.rawQuery(sql, null); 

		} 
		catch (Exception e)
		{
			Log.d("",""+e);
		}
		return cur;
	}

	

	public Cursor check_exist(String link) {
		String sql1;
		Cursor cur=null;
		try
		{
			sql1="SELECT *  FROM Bookmarks_table WHERE link="+DatabaseUtils.sqlEscapeString(link);
			// An empty cursor means the link is not yet bookmarked.
			cur = db.rawQuery(sql1, null);
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		}
		return cur;
	}
	
	/**
	 * Removes every bookmark, including the seeded ones; returns false when the delete fails.
	 */
	public boolean deleteBookmarks() {

		boolean f=false;

		try
		{ 
			String sql1 = "DELETE   FROM Bookmarks_table";


			db.execSQL(sql1);
			f=true;
		}
		catch (Exception e)
		{
			Log.d("",""+e);
		} 
		return f;
	}
}
