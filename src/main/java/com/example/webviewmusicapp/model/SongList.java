/*
 * Plain record for one row of the song list: name, source link, progress and max progress, and a
 * status string.
 */
package com.example.webviewmusicapp.model;

public class SongList {
	/**
	 * DownloadFile.removefile finds the row to delete by comparing this name with equals, so the
	 * first entry with a matching name is the one removed.
	 */
	public  String songname="";
	public  String songlink="";
	public SongList(String songname, String songlink, int progress,
			int max_progress, String status) {
		super();
		this.songname = songname;
		this.songlink = songlink;
		this.progress = progress;
		this.max_progress = max_progress;
		this.status=status;
	}
	
	String status="";
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getMax_progress() {
		return max_progress;
	}
	public void setMax_progress(int max_progress) {
		this.max_progress = max_progress;
	}
	int progress;
	int max_progress;
	public String getSonglink() {
		return songlink;
	}
	public void setSonglink(String songlink) {
		this.songlink = songlink;
	}
	public String getSongname() {
		return songname;
	}
	public void setSongname(String songname) {
		this.songname = songname;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
         
}
