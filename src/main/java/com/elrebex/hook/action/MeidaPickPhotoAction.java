/*
 * Lets a web page pick an image from the gallery, crop it to the size the page asks for, and
 * upload it. The page's JavaScript callback then receives the uploaded URLs. dataProcess stores
 * the callback name and the crop width and height in fields, then opens the gallery. The crop
 * intents and the upload listener read those fields later. Results come back through
 * onActionResult by request code: a gallery or camera result goes to the crop activity, and the
 * crop result is decoded into bitMap. getImageToView must set bitMap before saveAndCallback
 * uploads it.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.HookException;
import com.base.hook.HookGetJsDataAction;
import com.base.util.NetworkUtils;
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

public class MeidaPickPhotoAction extends HookGetJsDataAction{
	/**
	 * Name of the page's JavaScript function, taken from the hook parameters in dataProcess and
	 * read when the upload listener builds its javascript: URL.
	 */
	private String callbackJs=null;
	private String function = null;
	private String handleType;
	private Activity activity;
	private int progressCount = 0;
	/**
	 * Requested crop size, 640 by 640 unless param supplies width and height; used as both the
	 * crop aspect ratio and the output size.
	 */
	private int image_width = 640, image_height = 640;
	private RoundProgressBar mRoundProgressBar;
	/**
	 * Decoded crop result; getImageToView writes it and saveAndCallback reads it right after, in
	 * that order.
	 */
	private Bitmap bitMap;
	
	/**
	 * The camera photo and the crop output both sit directly under the external storage root, so
	 * each new photo or crop overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "takephoto.jpg";
	private static final String IMAGE_OUTPUT_FILE_NAME = "output.jpg";

    @Override
	public void dataProcess(Context context, WebView webview, Handler mHandler, String param, JSONObject postData) throws JSONException, HookException {
		// The webview is stored first because onActionResult and the upload listener later load
		// the callback into it; context must be an Activity or the cast throws.
		this.webview = webview;
		activity=(Activity)context;
		Map<String, String> map = getParams();
		// Without hook parameters there is no callback name to report to, so the call is refused
		// with a HookException.
		if (map == null) {
			throw new HookException();
		} else {
			callbackJs = map.get("callbackjs");
			function = map.get("function");
			handleType = map.get("handleType");
		}

		JSONObject data=null;
		// A param that is not JSON, or lacks a key, is ignored silently; getInt throws at the
		// first missing key, so {"width":300} sets width to 300 and leaves height at its earlier
		// value.
		try {
			data = new JSONObject(param);
			Log.d("demo", "data==" + data);
			image_width = data.getInt("width");
			image_height = data.getInt("height");
			Log.d("demo", "image_width==" + image_width);
			Log.d("demo", "image_height==" + image_height);
		} catch (JSONException e) {
		}

		// 进入相册进行选择图片
		pickPhoto();
		return;
	}

	/**
	 * Only the gallery route starts here; its result returns to onActionResult as
	 * IMAGE_CAPTURE_PHOTO and goes on to the crop.
	 */
	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); 
		((Activity) context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_PHOTO);
	}

	SelectPicPopupWindow menuWindow;
	
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		// The popup is dismissed before the next activity opens. The camera route passes
		// EXTRA_OUTPUT so the full-size photo is written to takephoto.jpg, where the
		// IMAGE_CAPTURE_CAMERO branch reads it back.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera needs mounted storage to write its file; otherwise only a toast is
				// shown and no activity starts.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                            Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
					((Activity) context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_CAMERO);
				} else {
					Toast.makeText(context.getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_pick_photo:
				// 从相册中去获取
				Intent getAlbum = new Intent(Intent.ACTION_PICK);
				getAlbum.setType("image/*"); 
				((Activity) context).startActivityForResult(getAlbum, RequestCode.IMAGE_CAPTURE_PHOTO);
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onActionResult(Context context, Handler mHandler, int requestCode, Intent data) {
		// Gallery and camera results both lead to the crop, and the crop's IMAGE_CAPTURE_RESULT
		// leads to decode and upload; any other code is handled as a result that carries its own
		// callback name.
		if (requestCode == RequestCode.IMAGE_CAPTURE_PHOTO) {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File dest = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					File outPut = new File(Environment.getExternalStorageDirectory(), IMAGE_OUTPUT_FILE_NAME);
					// The picked image's content URI is cropped into output.jpg; if data is null
					// the NullPointerException is caught and the crop-failed toast is shown.
					startPhotoZoom((data.getData()), outPut);
				} else {
					Toast.makeText(context.getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(context, "裁剪失败，请重试！", Toast.LENGTH_LONG).show();
			}

		} else if (requestCode == RequestCode.IMAGE_CAPTURE_CAMERO) {
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File temp = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					File outPut = new File(Environment.getExternalStorageDirectory(), IMAGE_OUTPUT_FILE_NAME);
					// The camera wrote to takephoto.jpg via EXTRA_OUTPUT, so the photo is taken
					// from that file rather than from data.
					startPhotoZoom(Uri.fromFile(temp), outPut);
				} else {
					Toast.makeText(context.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(context, "存储失败，请重试！", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == RequestCode.IMAGE_CAPTURE_RESULT) {
			// A cancelled crop returns null data and is ignored; getImageToView must run before
			// saveAndCallback because the upload sends the bitMap it sets.
			if (data != null) {
				try {
					getImageToView(data);
					saveAndCallback();
				} catch (Exception e) {
					Toast.makeText(context, "上传失败，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			try {
				// Other results must carry a callbackjs extra and may carry result; a missing
				// result becomes the text "null", so the page gets cb("null"), while a missing
				// callbackjs throws and shows the toast.
				if(data!=null&&data.getExtras()!=null){
					Bundle bundle = data.getExtras();
			        String callbackJs = bundle.get("callbackjs").toString();
					String result = bundle.getString("result");
					webview.loadUrl("javascript:" + callbackJs + "(" + JSONObject.quote(String.valueOf(result)) + ")");
				} 
			} catch (Exception e) {
				Toast.makeText(context, "加载失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	protected void saveAndCallback() {
		try {
			// Connectivity is checked before the task is built, so with no network nothing is sent
			// and the page callback never fires.
			boolean isNetworkAvaile = NetworkUtils.isNetworkAvailable(context);
			if (!isNetworkAvaile) {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			} else {
				final WebView webView=webview;
				PhotoUploadTask.DidCallbackListener didCallbackListener = new PhotoUploadTask.DidCallbackListener() {
					@Override
					public void callback(List<String> resultList) {
						StringBuffer captureUrls = new StringBuffer();
						StringBuffer thumbUrls = new StringBuffer();
						
						// Joins the URLs with commas into both arguments: ["u1","u2"] gives
						// javascript:cb("u1,u2","u1,u2"), and an empty list gives cb("","").
						// JSONObject.quote escapes quotes so each value stays one string literal.
						boolean isFirst = true;
						for (int i = 0; i < resultList.size(); i++) {
							String result = resultList.get(i);
							if(!isFirst){
								captureUrls.append(",");
								thumbUrls.append(",");
							}
							captureUrls.append(result);
							thumbUrls.append(result);
							
							isFirst = false;
						}

						// 将结果重新加载到本地页面进行展示
						String loadurl = "javascript:" + callbackJs+"("+JSONObject.quote(captureUrls.toString())+","+JSONObject.quote(thumbUrls.toString())+")";
						webView.loadUrl(loadurl);
					}
				};

				PhotoUploadTask uploadTask = new PhotoUploadTask(activity, new Bitmap[] { bitMap }, didCallbackListener);
				// The progress bar is looked up in the activity layout and handed to the task
				// before execute, so it is in place when the upload starts.
				RoundProgressBar mRoundProgressBar = activity.findViewById(R.id.roundProgressBar);
				uploadTask.setmRoundProgressBar(mRoundProgressBar);
				uploadTask.execute();
			}
		} catch (Exception e) {
			Toast.makeText(context, "上传失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// This variant returns the crop inline (return-data true) at half the requested size: 640
		// by 640 gives a 640:640 crop saved as 320 by 320.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", image_width);
		intent.putExtra("aspectY", image_height);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", image_width / 2);
		intent.putExtra("outputY", image_height / 2);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_RESULT);
	}

	public void startPhotoZoom(Uri uri, File file) {
		try {
			// The crop activity writes into this file through the output extra, so it is created
			// first if absent; an IOException is only printed and no crop starts.
			if (!file.exists())
				file.createNewFile();
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", image_width);
			intent.putExtra("aspectY", image_height);
			// With an output URI and return-data false the crop is written to output.jpg rather
			// than returned in the intent, which is why getImageToView reads the file.
			intent.putExtra("output", Uri.fromFile(file));
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", image_width);
			intent.putExtra("outputY", image_height);
			((Activity) context).startActivityForResult(intent, RequestCode.IMAGE_CAPTURE_RESULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes output.jpg, not any bitmap in the extras, which only gate the read; if opening the
	 * file throws, the error is printed and bitMap keeps its earlier value.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File dest = new File(Environment.getExternalStorageDirectory(), IMAGE_OUTPUT_FILE_NAME);
					InputStream in = activity.getContentResolver().openInputStream(Uri.fromFile(dest));
					bitMap = BitmapFactory.decodeStream(in);
					in.close();
				} else {
					Toast.makeText(context.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
