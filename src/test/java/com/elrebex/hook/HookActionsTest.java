/*
 * Drives the page commands of one ContentActivity opened from a push, as its page would send them.
 * Each test calls the screen's own URL handler and reads back the last URL the WebView loaded,
 * which is either the page or the javascript: callback the action sent. Tests that talk to the
 * server start a local HttpServer through serve, which records every request in requests;
 * stopServer shuts it down after each test. awaitScript and the polling loops wait for answers
 * that come back through the main looper.
 */
package com.elrebex.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.base.hook.HookURLAction;
import com.acker.simplezxing.activity.CaptureActivity;
import com.base.util.NameValueStore;
import com.elrebex.activity.WebShellScreensTest;
import com.elrebex.activity.hook.GoToNextActivity;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.module.fileUpload.webservice.PhotoUploadTask;
import com.module.pushMessage.xg.ContentActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.XGPushClickedResult;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Commands of the pages, as a web-shell screen (ContentActivity) handles them: the URL resolves
 * through HookURLResolverMeia to its action, which answers the page by running JavaScript in its
 * WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebShellScreensTest.PageUrlShadow.class)
public class HookActionsTest {
	/**
	 * The script every failing command answers with, read from HookURLAction so that the asserts
	 * match it exactly.
	 */
	private static final String FAIL = HookURLAction.gethookAPIFailCallScript();
	private ActivityController<ContentActivity> controller;
	private ContentActivity activity;
	private WebView webview;
	private HttpServer server;
	/**
	 * Each request seen by the local server, as its URI, a space and its body.
	 */
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void setUp() {
		// An absolute openUrl is loaded as it is, which is why later asserts expect this exact
		// address.
		Intent push = new Intent().putExtra("tag.tpush.NOTIFIC",
				new XGPushClickedResult("{\"openTitle\":\"消息\",\"openUrl\":\"http://127.0.0.1/news.html\"}"));
		controller = Robolectric.buildActivity(ContentActivity.class, push).setup();
		activity = controller.get();
		webview = activity.findViewById(R.id.webView);
	}

	/** The page loads a command URL; returns the last script the page was sent. */
	private String send(String url) {
		// Goes straight to the screen's shared handler, skipping the WebViewClient, so the answer
		// is synchronous.
		activity.commomShouldOverrideUrlLoading(webview, url);
		return shadowOf(webview).getLastLoadedUrl();
	}

	@Test
	public void aSetValueIsGotBackAsStringOrObject() {
		assertEquals("javascript:saved()", send("meia://setter?name=city&value=%E8%A5%BF%E5%AE%89&callbackjs=saved"));
		// getter passes the stored value as a quoted JSON string; a name never set gives a call
		// with no argument.
		assertEquals("javascript:show(\"西安\")", send("meia://getter?name=city&callbackjs=show"));
		assertEquals("javascript:show()", send("meia://getter?name=unset&callbackjs=show"));
		send("meia://setter?name=user&value=%7B%22id%22%3A7%7D");
		// getterObject hands the stored JSON over unquoted, as an object literal.
		assertEquals("javascript:use({\"id\":7})", send("meia://getterObject?name=user&callbackjs=use"));
	}

	@Test
	public void unknownCommandsMalformedUrlsAndMissingParamsFail() {
		assertEquals(FAIL, send("meia://noSuchCommand?name=a"));
		// %zz is not a valid percent escape, so decoding fails and the fail script is sent.
		assertEquals(FAIL, send("meia://getter?name=%zz&callbackjs=show"));
		assertEquals(FAIL, send("meia://getter?callbackjs=show"));
	}

	@Test
	public void anOutsidePageReachedByALinkRunsNoCommands() {
		// Following a link to an outside address makes later commands fail, even goBack.
		send("http://elsewhere.example/offer.html");
		assertEquals(FAIL, send("meia://goBack"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void goBackFinishesTheScreen() {
		send("meia://goBack");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextPageOpensInItsScreenWithoutAFailCall() {
		// GoToNextPage sends no script, so the last URL stays the page; the relative weburl
		// becomes BASE plus detail.html.
		assertEquals("http://127.0.0.1/news.html", send("meia://GoToNextPage?webTitle=%E8%AF%A6%E6%83%85&weburl=detail"));
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GoToNextActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Welcome.CLIENT_PACK_BASE_PATH + "detail.html", next.getStringExtra("url"));
	}

	@Test
	public void scanResultGoesToThePageAndACancelFails() {
		send("meia://scanQRCode?callbackjs=scanned");
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// the screen hands the scanner's result to the action that started it
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "store-17"));
		// The scanned text reaches the page as a quoted string argument.
		assertEquals("javascript:scanned(\"store-17\")", shadowOf(webview).getLastLoadedUrl());
		// A cancelled scan with no data is answered with the fail script.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals(FAIL, shadowOf(webview).getLastLoadedUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGeneratedQrCodeReadsBackAsItsContent() throws Exception {
		String js = send("meia://genQRCode?content=%E7%BE%8E%E5%95%8A%3A17&size=200&callbackjs=qr");
		// Strips "javascript:qr(" and the closing parenthesis, then parses the JSON string literal
		// that remains.
		String dataUrl = (String) new JSONTokener(js.substring("javascript:qr(".length(), js.length() - 1)).nextValue();
		String prefix = "data:image/png;base64,";
		assertTrue(dataUrl, dataUrl.startsWith(prefix));
		byte[] png = Base64.decode(dataUrl.substring(prefix.length()), Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// Decoding the image with ZXing must give back the content that was passed in, decoded
		// from its percent form.
		assertEquals("美啊:17", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void proxyPostsThePageDataAndHandsBackTheAnswer() throws Exception {
		serve("/goods/list.do", "{\"body\":{\"count\":2}}");
		send("meia://ProxyJSON?url=%2Fgoods%2Flist.do&datajs=query&callbackjs=listed");
		// The page's data is fetched first by evaluating the datajs function.
		assertEquals("query()", shadowOf(webview).getLastEvaluatedJavascript());
		// Plays the page's reply to query(), which becomes the body of the POST.
		shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"page\":1}");
		assertEquals("javascript:listed({\"body\":{\"count\":2}})", awaitScript("javascript:listed"));
		// The local server saw the path with the page's JSON as the body.
		assertEquals("/goods/list.do {\"page\":1}", requests.get(0));

		// The server answers any other path with 500, and that must end in the fail script.
		send("meia://ProxyJSON?url=%2Fmissing.do&datajs=query&callbackjs=listed");
		shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"page\":1}");
		assertEquals(FAIL, awaitScript(FAIL));
	}

	@Test
	public void photosAreUploadedWithTheSessionAndTheirUrlsHandedOn() throws Exception {
		serve("/photos/upload.do", "{\"body\":{\"url\":\"http://img/1.jpg\"}}");
		new NameValueStore(activity).setAttribute("session", "s1");
		List<List<String>> uploaded = new ArrayList<List<String>>();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Two photos upload as one batch; the callback gets one list holding a URL for each photo,
		// in order.
		new PhotoUploadTask(activity, new Bitmap[] { photo, photo }, uploaded::add).execute();
		for (int i = 0; i < 100 && uploaded.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList(Arrays.asList("http://img/1.jpg", "http://img/1.jpg")), uploaded);
		// The stored session travels in the query string of the upload.
		assertTrue(requests.get(0), requests.get(0).startsWith("/photos/upload.do?session=s1 "));
	}

	@Test
	public void aRegisteredShakeCallsThePageUntilUnregistered() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Resting values, about 9.8 on z only, must not trigger a shake; 24 on x must.
		SensorEvent still = SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0.5f, 9.8f }).build();
		SensorEvent shaken = SensorEventBuilder.newBuilder(accelerometer, new float[] { 24, 6, 9.8f }).build();

		send("meia://RegisterShakeListener?callbackjs=onShake");
		shadowOf(sensors).sendSensorEventToListeners(still);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://127.0.0.1/news.html", shadowOf(webview).getLastLoadedUrl());
		shadowOf(sensors).sendSensorEventToListeners(shaken);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("javascript:onShake()", shadowOf(webview).getLastLoadedUrl());

		send("meia://RegisterShakeListener?callbackjs=onShake");
		// Stopping the screen must drop its sensor listener, and restart with resume must add it
		// back.
		controller.pause().stop();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		controller.restart().resume();
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		send("meia://UnregisterShakeListener");
		// Reloading the page resets the last URL, so any later callback would show up in it.
		webview.loadUrl("http://127.0.0.1/news.html");
		shadowOf(sensors).sendSensorEventToListeners(shaken);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://127.0.0.1/news.html", shadowOf(webview).getLastLoadedUrl());
	}

	/** A tiny stand-in of the shell's server: answers path with answer and others with 500, keeping each request. */
	private void serve(String path, String answer) throws Exception {
		// Port 0 lets the system choose a free port, read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Scanner with the \A delimiter reads the whole body as one token; ISO-8859-1 maps
			// each byte to one char.
			requests.add(exchange.getRequestURI() + " " + new Scanner(exchange.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next());
			byte[] body = answer.getBytes("UTF-8");
			// Other paths get the same body but status 500.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals(path) ? 200 : 500, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		// Publishes the server's base address under meia.api.host; stopServer clears it.
		System.setProperty("meia.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Tests that never call serve leave server null and need no cleanup.
		if (server != null) {
			System.clearProperty("meia.api.host");
			server.stop(0);
		}
	}

	/** Runs the main looper until the page is sent a script starting with prefix. */
	private String awaitScript(String prefix) throws InterruptedException {
		// Waits up to 100 rounds of 50 ms (5 s), idling the looper before each check so posted
		// callbacks land.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf(webview).getLastLoadedUrl();
			if (url != null && url.startsWith(prefix)) {
				return url;
			}
			Thread.sleep(50);
		}
		// On timeout the last URL is returned anyway, so the caller's assert shows what actually
		// came back.
		return shadowOf(webview).getLastLoadedUrl();
	}
}
