package com.elrebex.adapter.captureImage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elrebex.eshop.R;

/**
 * The menu at the bottom of a page for getting a photo: take one or pick one from the album.
 * A touch outside closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this(context, itemsOnClick, R.layout.meia_select_pic_popup);
	}

	protected SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int layout) {
		super(context.getLayoutInflater().inflate(layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		for (int id : new int[] { R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_remind }) {
			View button = getContentView().findViewById(id);
			if (button != null) {
				button.setOnClickListener(itemsOnClick);
			}
		}
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
