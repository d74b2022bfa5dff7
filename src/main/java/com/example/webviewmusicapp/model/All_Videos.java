package com.example.webviewmusicapp.model;

/**
 * One video of the All videos list: its display name and its path on storage.
 */
public class All_Videos {
	/**
	 * Nothing in this class changes these after construction.
	 */
	String name;
	String path;

	public All_Videos(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
