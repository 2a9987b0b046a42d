/*
 * Downloads imgurl on a background thread into the public Pictures folder and returns the saved
 * File, or null after any failure.
 */
package com.elrebex.util.saveImage;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the image at a URL to the phone's pictures folder.
 */
public class SaveImage extends AsyncTask<Void, Void, File> {
	private final String imgurl;

	public SaveImage(String imgurl) {
		this.imgurl = imgurl;
	}

	@Override
	protected File doInBackground(Void... params) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Takes the last path segment and turns every character other than letters, digits, _, .
		// and - into _, so "pic 1.png?x=1" gives "pic_1.png_x_1".
		String name = imgurl.substring(imgurl.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
		// A URL ending in '/' leaves the name empty, so a timestamp .jpg name is used.
		File file = new File(dir, name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name);
		try {
			dir.mkdirs();
			InputStream in = new URL(imgurl).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			// Removes any partly written file before reporting failure.
			file.delete();
			return null;
		}
	}
}
