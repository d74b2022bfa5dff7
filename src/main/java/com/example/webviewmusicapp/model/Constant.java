package com.example.webviewmusicapp.model;

import android.webkit.MimeTypeMap;

import java.io.File;

public class Constant {

	/**
	 * The MIME type of a file from its extension, or null when the extension is not known.
	 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		// Takes what follows the last dot, lower-cased: "Clip.MP4" gives "mp4". With no dot the
		// whole name is used, since lastIndexOf gives -1 and -1 + 1 is 0.
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
