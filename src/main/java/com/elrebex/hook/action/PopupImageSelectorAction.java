/*
 * Shows a bottom popup that lets the user take a photo or pick one from the gallery, crops the
 * chosen image, uploads it and hands the result to the page's JavaScript. dataProcess stores the
 * callback name and crop size, then shows the popup. The button listener starts the camera or the
 * gallery. Every activity result returns through onActionResult, which starts the crop, decode and
 * upload steps based on the request code. The files takephoto.jpg and output.jpg on external
 * storage pass the image between steps, and the instance fields keep the callback, the size and
 * the decoded bitmap between the separate results.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.HookException;
import com.base.hook.HookGetJsDataAction;
import com.base.util.NetworkUtils;
import com.elrebex.activity.Constants;
import com.elrebex.adapter.captureImage.SelectPicPopupWindow;
import com.elrebex.eshop.R;
import com.elrebex.view.RoundProgressBar;
import com.module.constant.RequestCode;
import com.module.fileUpload.webservice.PhotoUploadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***********************************
 * 获取图片路径
 * 		    1.加载popupwindow ，并实现按钮
 * 		    2.获取图片
 ***********************************/
public class PopupImageSelectorAction extends HookGetJsDataAction{
	
	//弹出的底部菜单
	SelectPicPopupWindow menuWindow;
	private Activity activity;
	/**
	 * Decoded crop output, filled by getImageToView before saveAndCallback uploads it.
	 */
	private Bitmap bitMap;
	private RoundProgressBar mRoundProgressBar;
	//Popupwindow参数
	private String callbackJs = null;
	private String function = null;//原生功能
	private String handleType;//处理类型
	private int progressCount = 0;
	private static final String IMAGE_FILE_NAME = "takephoto.jpg";
	private static final String IMAGE_OUTPUT_FILE_NAME = "output.jpg";
	/**设置图片的宽<br> 
	 * {@link #image_width}
	 */ 
	private int image_width = 640;
	/**设置图片高
	 * {@link #image_height}
	 */
	private int image_height = 640;
	
	@Override
	public void dataProcess(Context context, WebView webview, Handler handler,
			String data, JSONObject jsonObj) throws JSONException, HookException {
		 this.webview = webview;
		 activity = (Activity) context;
		 // Without parameters there is no callback to report to, so the hook fails with
		 // HookException.
		 Map<String, String> params = getParams();
		 if (params == null) {
		     throw new HookException();
		 }
		 callbackJs = params.get("callbackjs");
		 // The callback name is also stored in a static field of Constants, so it outlives this
		 // action instance and can be read by other code.
		 Constants.meidaPickPhotoCallBack = callbackJs;
		 function = params.get("function");
		 handleType = params.get("handleType");
		 Log.d("demo", "----------callbackJs---------"+callbackJs);
		 // Width is assigned before height is read: data {"width":300} sets image_width to 300 and
		 // keeps image_height at 640, while data that is not JSON keeps both defaults. The
		 // exception is swallowed so the popup still appears.
		 try{
             JSONObject jsData = new JSONObject(data);
             Log.d("demo", "data==" + jsData);
             image_width = jsData.getInt("width");
             image_height = jsData.getInt("height");
             Log.d("demo", "image_width==" + image_width);
             Log.d("demo", "image_height==" + image_height);
         }catch(JSONException e){}
		 // The popup's buttons report to the itemsOnClick field below. The popup is anchored to
		 // the view meia_view_hook_webview, at the bottom and centred horizontally.
		 menuWindow = new SelectPicPopupWindow((Activity) context, itemsOnClick);
		 //设置layout在PopupWindow中显示的位置
		 menuWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.meia_view_hook_webview), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		 
	}

	//为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

		// Dismisses the popup before acting, so it closes whichever button was tapped.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// The camera writes the full photo to takephoto.jpg, which the IMAGE_CAPTURE_CAMERO
			// branch of onActionResult later crops.
			case R.id.btn_take_photo:
				/*弹出拍照（22）*/
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
						((Activity)context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_CAMERO);
				}else{
					Toast.makeText(context.getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			// The gallery returns the picked image as the result's data Uri; this case has no
			// break and falls into default, which only breaks.
			case R.id.btn_pick_photo:
				/*弹出相册（21）*/
				Intent getAlbum = new Intent(Intent.ACTION_PICK);
				getAlbum.setType("image/*");
				((Activity)context).startActivityForResult(getAlbum, RequestCode.IMAGE_CAPTURE_PHOTO);
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Request codes chain the steps: a gallery or camera result starts a crop into output.jpg, and
	 * a crop result decodes and uploads it. Any other code calls a named JavaScript function with
	 * a result string.
	 */
	@Override
	public void onActionResult(Context context, Handler handler,int requestCode, Intent data) {
		/*获取图片*/
		if(requestCode == RequestCode.IMAGE_CAPTURE_PHOTO){
			try{
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					File outFile = new File(Environment.getExternalStorageDirectory(), IMAGE_OUTPUT_FILE_NAME);
					// A null data intent throws here and shows the crop-failed toast.
					startPhotoZoom(data.getData(),outFile);
				}else{
					Toast.makeText(context.getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				Toast.makeText(context, "裁剪失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}else if(requestCode == RequestCode.IMAGE_CAPTURE_CAMERO){
			try{
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					File outFile = new File(Environment.getExternalStorageDirectory(), IMAGE_OUTPUT_FILE_NAME);
					// takephoto.jpg is the file the take-photo button told the camera to write.
					startPhotoZoom(Uri.fromFile(tempFile), outFile);
				}else{
					Toast.makeText(context.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				Toast.makeText(context, "存储失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
		else if(requestCode == RequestCode.IMAGE_CAPTURE_RESULT){
			// With null data nothing is decoded or uploaded, and the page receives no callback.
			if(data != null){
				try{
					/*获取Bitmap*/
					getImageToView(data);
					/*上传图片*/
					saveAndCallback();
				}catch(Exception e){
					Toast.makeText(context, "上传失败，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		}else{
			// Other codes expect extras holding a "callbackjs" name and a "result" string; a
			// missing "callbackjs" key throws and shows the load-failed toast. JSONObject.quote
			// makes the result a JavaScript string literal, so ab"c is passed as "ab\"c".
			try{
				/*不空时运行相应函数*/
				if(data != null && data.getExtras() != null){
					Bundle bundle = data.getExtras();
					String callbackJs = bundle.get("callbackjs").toString();
					String callbackValue = bundle.getString("result");
					webview.loadUrl("javascript:"+callbackJs+"("+JSONObject.quote(callbackValue)+")");
				}
			}catch(Exception e){
				Toast.makeText(context, "加载失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}
	/***************************************
	 * 上传图片及页面回调
	 *************************************/
	protected void saveAndCallback(){
		try{
			// With no network only a toast is shown, and the JavaScript callback is never called.
			if(!NetworkUtils.isNetworkAvailable(context)){
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}else{
				final WebView webView = webview;
				PhotoUploadTask.DidCallbackListener didCallback = new PhotoUploadTask.DidCallbackListener() {  
					// Joins all returned strings with commas and sends the same text as both
					// arguments: ["a","b"] gives callbackJs("a,b","a,b"), and an empty list gives
					// callbackJs("","").
					public void callback(List<String> resultList) {   
						StringBuffer sbCaptureUrl = new StringBuffer();
						StringBuffer sbThumbUrl = new StringBuffer();
						boolean   isFirst = true;
						for(int i = 0; i<resultList.size(); i++){
							String result = resultList.get(i);
							if(!isFirst ){
								sbCaptureUrl.append(",");
								sbThumbUrl.append(",");
							}
							sbCaptureUrl.append(result);
							sbThumbUrl.append(result);
							isFirst = false;
						}
						String urlStr = "javascript:"+callbackJs+"("+JSONObject.quote(sbCaptureUrl.toString())+","+JSONObject.quote(sbThumbUrl.toString())+")";
						webView.loadUrl(urlStr);
					}
				}; 
				// Uploads the one bitmap decoded from output.jpg. The progress bar is looked up in
				// the activity layout and given to the task before execute starts it.
				PhotoUploadTask uploadTask = new PhotoUploadTask(activity, new Bitmap[]{bitMap}, didCallback);
				RoundProgressBar  mRoundProgressBar = activity.findViewById(R.id.roundProgressBar);
				uploadTask.setmRoundProgressBar(mRoundProgressBar);
				uploadTask.execute();
			}
		}catch(Exception e){
			Toast.makeText(context, "上传失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}
	
	/*****************
	 * 裁剪图片（23）
	 * *****************/
	public void startPhotoZoom(Uri uri){
		// Asks the crop activity to return the bitmap in the result extras, at half the requested
		// size: 640x480 gives 320x240 at a 4:3 ratio. The result still comes back as
		// IMAGE_CAPTURE_RESULT, so onActionResult decodes output.jpg either way.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		//设置宽高比例
		intent.putExtra("aspectX", image_width);
		intent.putExtra("aspectY", image_height);
		//设置裁剪图片宽高
		intent.putExtra("outputX", image_width/2);
		intent.putExtra("outputY", image_height/2);
		intent.putExtra("return-data", true);
		((Activity)context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_RESULT);
	}
	
	/**
	 * File-based crop used by both the gallery and camera results. It saves to the given file at
	 * the full requested size, and unlike the MeidaTakePhotoAction version it also passes the
	 * scale and scaleUpIfNeeded extras.
	 */
	public void startPhotoZoom(Uri uri,File file){
		try{
			// The target is created before the crop starts, so the EXTRA_OUTPUT Uri names an
			// existing file; an IOException prints a trace, and no crop is launched.
			if(!file.exists()){
				file.createNewFile();
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			//设置宽高比例
			intent.putExtra("aspectX", image_width);
			intent.putExtra("aspectY", image_height);
			//设置裁剪图片宽高
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("outputX", image_width);
			intent.putExtra("outputY", image_height);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			((Activity)context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_RESULT);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/*获取Bitmap*/
	private void getImageToView(Intent data) {
		// The extras only decide whether the read happens; the image is decoded from output.jpg,
		// where the file-based crop wrote it.
		Bundle extras = data.getExtras();
		if (extras != null) {
			try {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File outFile = new File(Environment.getExternalStorageDirectory(),
							IMAGE_OUTPUT_FILE_NAME);
					InputStream in = activity.getContentResolver().openInputStream(Uri.fromFile(outFile));
					// decodeStream yields null for an empty or undecodable file; with storage
					// unmounted, bitMap keeps its previous value.
					bitMap = BitmapFactory.decodeStream(in);
					in.close();
				}else{
					Toast.makeText(context.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();				
			}
		}
	}
}
