/*
 * Lets the web page pick images, upload them and receive the results. dataProcess stores the
 * Activity, the WebView and the callbackjs name, then opens ImagePickActivity for a result.
 * onActionResult handles that result: it shrinks each image with BitmapUtil, uploads the bitmaps
 * through PhotoUploadTask with a progress bar, and calls the callback with the returned paths.
 * dataProcess must therefore run first.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.HookException;
import com.base.hook.HookGetJsDataAction;
import com.base.util.NetworkUtils;
import com.elrebex.eshop.R;
import com.elrebex.view.RoundProgressBar;
import com.module.constant.RequestCode;
import com.module.fileUpload.webservice.PhotoUploadTask;
import com.module.imagePick.entity.ImageBean;
import com.module.imagePick.widget.ImagePickActivity;
import com.module.imagePreview.util.BitmapUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickAction extends HookGetJsDataAction{
	private Activity activity;
	private String callbackJs = null;
	private String function= null;
	private String handleType;

	@Override
	public void dataProcess(Context context, WebView webview,
			Handler mHandler, String dataValue, JSONObject postData)
			throws JSONException, HookException {
		// webview is an inherited field; storing it lets the upload callback reach the page after
		// this method returns.
		this.webview=webview;
		activity =(Activity) context;
		Map<String, String> map = getParams();

		if (map == null) {
			throw new HookException();
		}

		function = map.get("function");
		callbackJs = map.get("callbackjs");
		
		Intent intent = new Intent(context, ImagePickActivity.class);
		((Activity) context).startActivityForResult(intent, RequestCode.IMAGE_PICK_ACTION);
	}

	@Override
	public void onActionResult(final Context context, Handler mHandler,
			int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK) {//返回的照片路径
				// Without a network, only a toast is shown and the page callback is never called.
				if(!NetworkUtils.isNetworkAvailable(context)){
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}else{
					if(data!=null&&data.getExtras()!=null){
						Bundle bundle=data.getExtras();
						final WebView webView = webview;
						
						PhotoUploadTask.DidCallbackListener callBackListener = new PhotoUploadTask.DidCallbackListener() {
							@Override
							public void callback(List<String> list){
								// Both strings are built from the same list, so ["a","b"] produces
								// callback("a,b","a,b"), and an empty list produces two empty
								// strings.
								StringBuffer paths=new StringBuffer();
								StringBuffer thumbnail=new StringBuffer();
								boolean isFirst=true;

								for(int k=0;k<list.size();k++){
									String path=list.get(k);
									// The comma is added before every path except the first, so
									// there is no trailing separator.
									if(isFirst){
									}else{
										paths.append(",");
										thumbnail.append(",");
									}
									paths.append(path);
									thumbnail.append(path);
									isFirst=false;
								}
								String jsPram="javascript:"+callbackJs+"(\""+paths+"\",\""+thumbnail+"\")";
								webView.loadUrl(jsPram);
							}
						};
						List<ImageBean> datas=(List<ImageBean>) bundle.getSerializable("images");
						Bitmap[] imgs=new Bitmap[datas.size()];
						
						for(int i=0;i<datas.size();i++){
							
							ImageBean imageBean=datas.get(i);
							// An unreadable image is logged and its slot is left null, so the
							// array still has one entry per picked image.
							try {
								imgs[i]=BitmapUtil.revitionImageSize(imageBean.path);							
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						PhotoUploadTask uploaderAsync = new PhotoUploadTask(activity, imgs,callBackListener);
						RoundProgressBar mRoundProgressBar = activity.findViewById(R.id.roundProgressBar);
						uploaderAsync.setmRoundProgressBar(mRoundProgressBar);
						uploaderAsync.execute();
					}
				}
				
			}
		} catch (Exception e) {
			// Any other exception, such as a missing "images" extra, only shows a toast; the page
			// is not notified.
			Toast.makeText(context, "上传失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}
}
