/*
 * Shows one image full screen and closes it on touch. onCreate reads the image address from the
 * launching intent's "url" extra. An AsyncTask downloads and decodes the image through
 * getDrawableFromUrl. onPostExecute then puts the bitmap into the single ImageView on the main
 * thread.
 */
package com.elrebex.entity.photoview.imageshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elrebex.eshop.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 大图显示类
 */
public class ImageShowerActivity extends Activity {  
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
          super.onCreate(savedInstanceState);    
          setContentView(R.layout.meia_photoview_imageshower); 
          // The launching intent must carry extras. The url is final so the anonymous task can
          // capture it.
          final String url = getIntent().getExtras().getString("url");
          final ImageView ivPreview = findViewById(R.id.imageView1);
          // The image is loaded off the main thread, which may not touch the network.
          new AsyncTask<Void, Void, Drawable>() {
              @Override
              protected Drawable doInBackground(Void... params) {
                  return getDrawableFromUrl(url);
              }

              @Override
              protected void onPostExecute(Drawable drawable) {
                  BitmapDrawable bmd = (BitmapDrawable) drawable;
                  // 图片载入失败时不显示
                  if (bmd != null) {
                      Bitmap bitmap = bmd.getBitmap();
                      ivPreview.setImageBitmap(bitmap);
                  }
              }
          }.execute();
     }  
      
     @Override
     public boolean onTouchEvent(MotionEvent event) {
         // Every touch event, including the first ACTION_DOWN, ends the activity, so a tap
         // anywhere dismisses the image.
         finish();  
         return true;  
     }
     
     public Drawable getDrawableFromUrl(String imgUrl) {   
		  Drawable drawable = null;   
		  // A null or empty address returns null without opening a connection, which leaves the
		  // view blank.
		  if (imgUrl != null && !imgUrl.equals("")) {      
			   try {    
				    URL url = new URL(imgUrl);
				    InputStream in = url.openStream();     
				    // The inner finally closes the stream even when decoding throws. That
				    // exception then reaches the outer catch, which only logs it, so any failure
				    // yields null.
				    try {
					    drawable = Drawable.createFromStream(in, imgUrl);
				    } finally {
					    in.close();
				    }
			   } catch (Exception e) {      
				    e.printStackTrace();     
			   }    
		  }    
		  return drawable;    
		} 
}
