/*
 * Opens the system content picker for images once, turns each returned URI into a file path and
 * finishes with RESULT_OK and the list, or with RESULT_CANCELED when nothing resolves.
 */
package com.module.imagePick.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.module.imagePick.entity.ImageBean;

import java.util.ArrayList;

/**
 * Lets the user pick one or more images with the phone's picker and returns their file paths as
 * the extra "images" (a list of ImageBean).
 */
public class ImagePickActivity extends Activity {
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, so a restored activity waits for the pending picker result
		// instead of opening a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<ImageBean> images = new ArrayList<ImageBean>();
		if (resultCode == RESULT_OK && data != null) {
			ClipData clip = data.getClipData();
			// Multiple selections arrive as ClipData; a single pick may only set getData.
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					addImage(images, clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				addImage(images, data.getData());
			}
		}
		if (images.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("images", images));
		}
		finish();
	}

	private void addImage(ArrayList<ImageBean> images, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			images.add(new ImageBean(uri.getPath()));
			return;
		}
		// Other schemes are resolved through the media DATA column; a URI with no row or a null
		// path is dropped without notice.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				images.add(new ImageBean(cursor.getString(0)));
			}
			cursor.close();
		}
	}
}
