/*
 * Mutable download state for one entry of Song_list_fragment's progress map: the task, the bytes
 * done, the total bytes (or -1 when unknown), and a pause flag.
 */
package com.example.webviewmusicapp.model;

public class Download_Song_Progress_Info {
	DownloadFile downloadfile;
	int progress;
	int max_progress;
	/**
	 * DownloadFile checks this before each chunk and stops when it is true; it also sets it when
	 * the network drops.
	 */
	boolean pause;
	public Download_Song_Progress_Info(DownloadFile downloadfile, int progress,
			int max_progress, boolean pause) {
		super();
		this.downloadfile = downloadfile;
		this.progress = progress;
		this.max_progress = max_progress;
		this.pause = pause;
	}
	public DownloadFile getDownloadfile() {
		return downloadfile;
	}
	public void setDownloadfile(DownloadFile downloadfile) {
		this.downloadfile = downloadfile;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getMax_progress() {
		return max_progress;
	}
	public void setMax_progress(int max_progress) {
		this.max_progress = max_progress;
	}
	public boolean isPause() {
		return pause;
	}
	public void setPause(boolean pause) {
		this.pause = pause;
	}
	

}
