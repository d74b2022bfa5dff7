package com.example.webviewmusicapp.model;

/**
 * One stored bookmark: the page's address and its title.
 */
public class Bookmarks {
	/**
	 * Nothing in this class changes these after construction.
	 */
	String link;
	String title;

	public Bookmarks(String link, String title) {
		this.link = link;
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}
}
