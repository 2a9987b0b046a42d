/*
 * Encodes the content parameter as a UTF-8 QR code, draws it into a square bitmap, compresses it
 * to PNG and gives the page a base64 data URL through callbackjs. Any failure along the way, from
 * a missing content to a size that cannot be parsed, reaches the failure callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

/**
 * 生成2维码：把 content 编成 size 像素（默认300）的二维码，以 PNG 的 data URL 交给 callbackjs
 */
public class GenQRCodeAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("content") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// size is both width and height in pixels; a value that is not a number throws
			// NumberFormatException here.
			int size = map.get("size") == null ? 300 : Integer.parseInt(map.get("size"));
			BitMatrix matrix = new QRCodeWriter().encode(map.get("content"), BarcodeFormat.QR_CODE, size, size,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			// The buffer is row-major: pixel (x, y) sits at y * size + x, so with size 300 the
			// point (2, 1) is index 302.
			int[] pixels = new int[size * size];
			for(int y = 0; y < size; y++){
				for(int x = 0; x < size; x++){
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			// NO_WRAP leaves out the line breaks that default base64 output inserts, so the data
			// URL stays on one line.
			String dataUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
			webview.loadUrl(getCallbackJs(map.get("callbackjs"), dataUrl));
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
