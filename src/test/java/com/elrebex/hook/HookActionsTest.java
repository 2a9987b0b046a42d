package com.elrebex.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.os.Looper;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.base.hook.HookURLResolver;
import com.elrebex.hook.action.GenQRCodeAction;
import com.elrebex.hook.action.GetterAction;
import com.elrebex.hook.action.GetterObjectAction;
import com.elrebex.hook.action.GoBackAction;
import com.elrebex.hook.action.ProxyJsonAction;
import com.elrebex.hook.action.ScanQRCodeAction;
import com.elrebex.hook.action.SetterAction;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Commands of the pages, as a web-shell screen handles them: the URL resolves to its action, which
 * answers the page by running JavaScript in its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class HookActionsTest {
	private static final String FAIL = HookURLAction.gethookAPIFailCallScript();
	private final Map<String, HookURLAction> actions = new HashMap<String, HookURLAction>();
	private Activity activity;
	private WebView webview;

	@Before
	public void setUp() {
		actions.put("setter", new SetterAction());
		actions.put("getter", new GetterAction());
		actions.put("getterObject", new GetterObjectAction());
		actions.put("goBack", new GoBackAction());
		actions.put("ProxyJSON", new ProxyJsonAction());
		actions.put("scanQRCode", new ScanQRCodeAction());
		actions.put("genQRCode", new GenQRCodeAction());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webview = new WebView(activity);
	}

	/** What a screen does with a meia:// URL its page loads; returns the script run in the page. */
	private String send(String url) {
		HookURLAction action = HookURLResolver.resolve(url, actions);
		if (action != null) {
			action.execute(activity, webview, new Hook(activity, null));
		} else {
			webview.loadUrl(HookURLAction.gethookAPIFailCallScript());
		}
		return shadowOf(webview).getLastLoadedUrl();
	}

	@Test
	public void aSetValueIsGotBackAsStringOrObject() {
		assertEquals("javascript:saved()", send("meia://setter?name=city&value=%E8%A5%BF%E5%AE%89&callbackjs=saved"));
		assertEquals("javascript:show(\"西安\")", send("meia://getter?name=city&callbackjs=show"));
		assertEquals("javascript:show()", send("meia://getter?name=unset&callbackjs=show"));
		send("meia://setter?name=user&value=%7B%22id%22%3A7%7D");
		assertEquals("javascript:use({\"id\":7})", send("meia://getterObject?name=user&callbackjs=use"));
	}

	@Test
	public void unknownCommandsMalformedUrlsAndMissingParamsFail() {
		assertEquals(FAIL, send("meia://noSuchCommand?name=a"));
		assertEquals(FAIL, send("meia:getter?name=a"));
		assertEquals(FAIL, send("meia://getter?name=%zz&callbackjs=show"));
		assertEquals(FAIL, send("meia://getter?callbackjs=show"));
	}

	@Test
	public void goBackFinishesTheScreen() {
		send("meia://goBack");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanResultGoesToThePageAndACancelFails() {
		send("meia://scanQRCode?callbackjs=scanned");
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		ScanQRCodeAction scan = (ScanQRCodeAction) actions.get("scanQRCode");
		scan.onActionResult(activity, null, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "store-17"));
		assertEquals("javascript:scanned(\"store-17\")", shadowOf(webview).getLastLoadedUrl());
		scan.onActionResult(activity, null, Activity.RESULT_CANCELED, null);
		assertEquals(FAIL, shadowOf(webview).getLastLoadedUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGeneratedQrCodeReadsBackAsItsContent() throws Exception {
		String js = send("meia://genQRCode?content=%E7%BE%8E%E5%95%8A%3A17&size=200&callbackjs=qr");
		String prefix = "javascript:qr(\"data:image/png;base64,";
		assertTrue(js, js.startsWith(prefix));
		byte[] png = Base64.decode(js.substring(prefix.length(), js.length() - 2), Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		assertEquals("美啊:17", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void proxyPostsThePageDataAndHandsBackTheAnswer() throws Exception {
		final String[] posted = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posted[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			boolean ok = exchange.getRequestURI().getPath().equals("/goods/list.do");
			byte[] answer = "{\"body\":{\"count\":2}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(ok ? 200 : 500, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		System.setProperty("meia.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			send("meia://ProxyJSON?url=%2Fgoods%2Flist.do&datajs=query&callbackjs=listed");
			assertEquals("query()", shadowOf(webview).getLastEvaluatedJavascript());
			shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"page\":1}");
			assertEquals("javascript:listed({\"body\":{\"count\":2}})", awaitScript("javascript:listed"));
			assertEquals("{\"page\":1}", posted[0]);

			send("meia://ProxyJSON?url=%2Fmissing.do&datajs=query&callbackjs=listed");
			shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"page\":1}");
			assertEquals(FAIL, awaitScript(FAIL));
		} finally {
			System.clearProperty("meia.api.host");
			server.stop(0);
		}
	}

	/** Runs the main looper until the page is sent a script starting with prefix. */
	private String awaitScript(String prefix) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf(webview).getLastLoadedUrl();
			if (url != null && url.startsWith(prefix)) {
				return url;
			}
			Thread.sleep(50);
		}
		return shadowOf(webview).getLastLoadedUrl();
	}
}
