/*
 * Runs the web shell's screens under Robolectric and checks that each opens its page and answers
 * its page's commands. PageUrlShadow keeps getUrl on the loaded page while javascript: callbacks
 * run. send feeds command URLs through the screen's own WebViewClient, and page reads the last URL
 * loaded, so after a command it returns the script the screen sent back. The tests share
 * MeidaActivity.mTabHost as a static field. idle drains the main looper after each step that posts
 * work.
 */
package com.elrebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.NameValueStore;
import com.base.view.pulltorefresh.PullToRefreshWebView;
import com.elrebex.activity.hook.GoToNextActivity;
import com.elrebex.activity.main.MainActivity;
import com.elrebex.activity.main.MeiLiFragment;
import com.elrebex.activity.main.MeidaActivity;
import com.elrebex.activity.main.MeidaDaFragment;
import com.elrebex.activity.main.MeidaQuestionsFragment;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;
import com.elrebex.entity.photoview.imageshow.ImageShowerActivity;
import com.module.pushMessage.xg.ContentActivity;
import com.privezo.bsh.stub.ShopTestSupport;
import com.tencent.android.tpush.XGPushClickedResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web shell's screens: they open their pages and answer their pages' commands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class,
		WebShellScreensTest.PageUrlShadow.class })
public class WebShellScreensTest {
	// Every shell page URL is this base plus a relative path, as the assertions below build them.
	private static final String BASE = Welcome.CLIENT_PACK_BASE_PATH;
	// An address outside BASE, used to reach a page that must not run commands.
	private static final String OUTSIDE = "http://elsewhere.example/offer.html";
	private final Context app = RuntimeEnvironment.getApplication();

	/** A WebView's URL stays its page's while scripts (javascript: URLs) run in it, as on a device. */
	@Implements(WebView.class)
	public static class PageUrlShadow extends ShadowWebView {
		/**
		 * Last non-script URL loaded; null until the first real page loads.
		 */
		private String page;

		@Implementation
		protected void loadUrl(String url) {
			// A javascript: URL keeps the previous page, so a callback script does not change what
			// getUrl reports.
			page = url.startsWith("javascript:") ? page : url;
			super.loadUrl(url);
		}

		@Implementation
		protected String getUrl() {
			return page;
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String page(WebView webview) {
		// Unlike getUrl, this includes javascript: URLs, so it shows the last callback script sent
		// to the page.
		return shadowOf(webview).getLastLoadedUrl();
	}

	/** The page sends a command as it would: by loading its URL through the screen's client. */
	private static void send(WebView webview, String url) {
		// Calls the client directly, so the command runs synchronously and its answer is visible
		// right after.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, url);
	}

	@Test
	public void meidaActivityOpensItsFiveTabsAndSwitches() {
		Robolectric.buildActivity(MeidaActivity.class).setup();
		idle();
		// MeidaActivity exposes its tab host as a static field, which is why it is read through
		// the class.
		assertEquals(5, MeidaActivity.mTabHost.getTabWidget().getTabCount());
		MeidaDaFragment da = (MeidaDaFragment) MeidaActivity.mTabHost.getCurrentFragment();
		assertEquals(BASE + "meida/meida/change.html", page(da.webview));
		MeidaActivity.mTabHost.setCurrentTab(1);
		idle();
		MeidaQuestionsFragment questions = (MeidaQuestionsFragment) MeidaActivity.mTabHost.getCurrentFragment();
		assertEquals(BASE + "meida/que-answers/answers-index.html", page(questions.webview));
	}

	@Test
	public void refreshBroadcastReloadsTheQuestionsTabWhenShown() {
		Robolectric.buildActivity(MeidaActivity.class).setup();
		idle();
		// The first broadcast arrives while tab 0 is shown and must not reload the questions tab.
		// Only the second, sent after switching to tab 1, counts, hence a reload count of exactly
		// 1.
		Intent refresh = new Intent("com.elrebex.activity.main.MeidaRefreshMessageBroadcast");
		app.sendBroadcast(refresh);
		idle();
		MeidaActivity.mTabHost.setCurrentTab(1);
		idle();
		app.sendBroadcast(refresh);
		idle();
		WebView questions = ((MeidaQuestionsFragment) MeidaActivity.mTabHost.getCurrentFragment()).webview;
		assertEquals(1, shadowOf(questions).getReloadInvocations());
	}

	@Test
	public void welcomeOpensTheHomeWhosePagesEndTheirRefresh() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Welcome is expected to start MainActivity directly.
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		MeiLiFragment meili = (MeiLiFragment) activity.mTabHost.getCurrentFragment();
		assertEquals(BASE + "meili.html", page(meili.webview));
		PullToRefreshWebView refresh = meili.getRootView().findViewById(R.id.pull_refresh_webview);
		refresh.setRefreshing(true);
		// refreshDone must end the pull-to-refresh spinner that was started by hand just above.
		send(meili.webview, "meia://refreshDone");
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void pageCommandsRunOnTheirScreen() {
		// The headers extra sets the screen title, and url sets the first page.
		Intent intent = new Intent(app, GoToNextActivity.class).putExtra("headers", "详情").putExtra("url", BASE + "index.html");
		GoToNextActivity activity = Robolectric.buildActivity(GoToNextActivity.class, intent).setup().get();
		WebView webview = activity.findViewById(R.id.webView);
		TextView title = activity.findViewById(R.id.headTitle);
		assertEquals("详情", title.getText().toString());
		assertEquals(BASE + "index.html", page(webview));
		send(webview, "meia://showLoading");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		send(webview, "meia://hideLoading");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The title percent-decodes to the text asserted below, and callbackjs names the function
		// called once the header is set.
		send(webview, "meia://updateHeader?webTitle=%E8%AE%A2%E5%8D%95&callbackjs=headerDone");
		assertEquals("订单", title.getText().toString());
		assertEquals("javascript:headerDone()", page(webview));
		send(webview, "meia://noSuchCommand");
		// An unknown command is answered with the shared fail script.
		assertEquals("javascript:hookAPIFailCall()", page(webview));
		send(webview, "meia://goBack");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void outsidePagesReachedByALinkRunNoCommands() {
		Intent intent = new Intent(app, GoToNextActivity.class).putExtra("url", BASE + "index.html");
		GoToNextActivity next = Robolectric.buildActivity(GoToNextActivity.class, intent).setup().get();
		Robolectric.buildActivity(MeidaActivity.class).setup();
		idle();
		WebView da = ((MeidaDaFragment) MeidaActivity.mTabHost.getCurrentFragment()).webview;
		MeidaActivity.mTabHost.setCurrentTab(1);
		idle();
		WebView questions = ((MeidaQuestionsFragment) MeidaActivity.mTabHost.getCurrentFragment()).webview;
		// Each of the three screens is checked: after following a link to OUTSIDE, even the setter
		// command that shell pages may use must be answered with the fail script.
		for (WebView webview : new WebView[] { next.findViewById(R.id.webView), da, questions }) {
			send(webview, OUTSIDE);
			assertEquals(OUTSIDE, page(webview));
			send(webview, "meia://setter?name=city&value=x&callbackjs=saved");
			assertEquals("javascript:hookAPIFailCall()", page(webview));
		}
	}

	@Test
	public void shakeRegisteredByThePagePlaysItsSoundAndCallsThePageBack() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the screen is built, so the screen can find it when it
		// registers.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<MeidaActivity> controller = Robolectric.buildActivity(MeidaActivity.class).setup();
		MeidaActivity activity = controller.get();
		idle();
		WebView webview = ((MeidaDaFragment) MeidaActivity.mTabHost.getCurrentFragment()).webview;
		send(webview, "meia://UnregisterShakeListener");
		// Unregistering first proves the listener list is empty before the page asks for shakes.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		send(webview, "meia://RegisterShakeListener?callbackjs=onShake");
		// paused and resumed without a stop, as under a dialog-style screen
		controller.pause().resume();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 9.8f }).build());
		// Advances the looper clock by 200 ms so that delayed work from the shake runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The SoundPool is a private field named sp, so it is read by reflection.
		SoundPool sounds = ReflectionHelpers.getField(activity, "sp");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shake_sound_male));
		assertEquals("javascript:onShake()", page(webview));
	}

	@Test
	public void contentActivityOpensThePushedPage() {
		// The pushed openUrl is relative, and the screen turns it into BASE plus news.html.
		XGPushClickedResult pushed = new XGPushClickedResult("{\"openTitle\":\"活动\",\"openUrl\":\"news\"}");
		Intent intent = new Intent(app, ContentActivity.class).putExtra("tag.tpush.NOTIFIC", pushed);
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		assertEquals("活动", ((TextView) activity.findViewById(R.id.headTitle)).getText().toString());
		assertEquals(BASE + "news.html", page(activity.findViewById(R.id.webView)));
		// Built with no push extra, the screen finishes at once.
		assertTrue(Robolectric.buildActivity(ContentActivity.class).setup().get().isFinishing());
	}

	@Test
	public void imageShowerShowsTheImageItIsGiven() throws Exception {
		File file = File.createTempFile("shown", ".png");
		file.deleteOnExit();
		// A plain 3 by 2 PNG written with the desktop ImageIO, so the check below shows the exact
		// image was decoded.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file);
		Intent intent = new Intent(app, ImageShowerActivity.class).putExtra("url", file.toURI().toString());
		ImageShowerActivity activity = Robolectric.buildActivity(ImageShowerActivity.class, intent).setup().get();
		ImageView view = activity.findViewById(R.id.imageView1);
		// The image arrives asynchronously, so this waits up to 100 rounds of 50 ms (5 s), idling
		// the looper each round so posted results land.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());
	}

	@Test
	public void messageBadgeFollowsTheServersAnswer() throws Exception {
		ShopTestSupport.start();
		// the stand-in's data: session s1 has unread messages, s2 has read them all
		new NameValueStore(app).setAttribute("session", "s1");
		ActivityController<MeidaActivity> controller = Robolectric.buildActivity(MeidaActivity.class).setup();
		awaitBadge(R.drawable.meida_questions_point);
		new NameValueStore(app).setAttribute("session", "s2");
		// The restart makes the screen ask again, now with session s2, so the badge must switch to
		// the empty dot.
		controller.pause().stop().restart();
		awaitBadge(R.drawable.empty_point);
	}

	private static void awaitBadge(int drawable) throws InterruptedException {
		// Child 1 is the questions tab, whose background is the unread badge.
		View tab = MeidaActivity.mTabHost.getTabWidget().getChildAt(1);
		// Polls the same way, up to 5 s, since the server's answer comes back off the main thread.
		for (int i = 0; i < 100 && shadowOf(tab.getBackground()).getCreatedFromResId() != drawable; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(drawable, shadowOf(tab.getBackground()).getCreatedFromResId());
	}
}
