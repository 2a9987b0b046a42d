package com.elrebex.adapter.captureImage;

import android.app.Activity;
import android.view.View;

import com.elrebex.eshop.R;

/**
 * The photo menu of the meida pages: beside taking and picking a photo, it opens the wardrobe.
 */
public class MeidaSelectPicPopupWindow extends SelectPicPopupWindow {

	public MeidaSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, R.layout.meia_meida_select_pic_popup);
	}
}
