/*
 * Each bitmap, in order, is compressed to JPEG at quality 85 and POSTed as the raw body over its
 * own connection, and the url from each JSON answer is collected on a background thread. The
 * optional round bar is shown at 0, advanced after each upload and hidden at the end. The callback
 * receives the URLs in bitmap order, while any failure discards the whole batch and shows a retry
 * toast instead.
 */
package com.module.fileUpload.webservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.base.util.NameValueStore;
import com.elrebex.activity.Constants;
import com.elrebex.view.RoundProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Uploads photos, as JPEG, one by one to the shell's server (POST /photos/upload.do, which answers
 * {"body":{"url":...}}), shows the progress on the round bar and hands the photos' URLs to the
 * callback.
 */
public class PhotoUploadTask extends AsyncTask<Void, Integer, List<String>> {
	private final Activity activity;
	private final Bitmap[] bitmaps;
	private final DidCallbackListener listener;
	private RoundProgressBar mRoundProgressBar;

	public PhotoUploadTask(Activity activity, Bitmap[] bitmaps, DidCallbackListener listener) {
		this.activity = activity;
		this.bitmaps = bitmaps;
		this.listener = listener;
	}

	public void setmRoundProgressBar(RoundProgressBar mRoundProgressBar) {
		this.mRoundProgressBar = mRoundProgressBar;
	}

	@Override
	protected void onPreExecute() {
		// Called directly, on the UI thread, so the bar appears at 0 before the first upload
		// starts.
		onProgressUpdate(0);
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> urls = new ArrayList<String>();
		try {
			String session = new NameValueStore(activity).getAttribute("session");
			// The stored session, when present, goes URL-encoded into the query string; the same
			// URL serves every upload.
			URL url = new URL(Constants.getMeidaApiHost() + "/photos/upload.do"
					+ (session == null ? "" : "?session=" + URLEncoder.encode(session, "UTF-8")));
			for (Bitmap bitmap : bitmaps) {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "image/jpeg");
				OutputStream out = conn.getOutputStream();
				out.write(jpeg.toByteArray());
				out.close();
				// The \A delimiter makes the whole answer a single token.
				Scanner answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				urls.add(new JSONObject(answer.next()).getJSONObject("body").getString("url"));
				answer.close();
				// Integer percent: with 3 photos this reports 33, 66, then 100. An empty array
				// never enters the loop, so no division happens and an empty list is returned.
				publishProgress(urls.size() * 100 / bitmaps.length);
			}
			return urls;
		} catch (Exception e) {
			// Any failure, such as an HTTP error status, a non-JSON answer or a missing body.url,
			// returns null even when some photos were already uploaded.
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mRoundProgressBar != null) {
			mRoundProgressBar.setVisibility(View.VISIBLE);
			mRoundProgressBar.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(List<String> urls) {
		if (mRoundProgressBar != null) {
			mRoundProgressBar.setVisibility(View.GONE);
		}
		if (urls == null) {
			Toast.makeText(activity, "上传失败，请重试！", Toast.LENGTH_LONG).show();
		} else {
			listener.callback(urls);
		}
	}

	public interface DidCallbackListener {
		void callback(List<String> resultList);
	}
}
