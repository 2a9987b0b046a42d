package com.privezo.bsh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrebex.activity.RealTabHostShadow;
import com.privezo.bsh.stub.ShopServer;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is this app's Android host here. Starts the shop server's stand-in on
 * this machine, starts the launcher activity (or the activity named by -Dstart.activity) as Android
 * would, waits for the first data to arrive, writes a PNG of the screen and prints its texts.
 * Run: mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 * [-Dstart.activity=CLASS] [-Dstart.extra.NAME=VALUE ...] (string extras of the intent)
 * [-Dstart.push=JSON] (a tapped push notification's content)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})
public class Start {

    @Test
    public void start() throws Exception {
        String base = new ShopServer().start();
        System.setProperty("shop.baseUrl", base);
        System.setProperty("meia.api.host", base.substring(0, base.length() - 1));
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("start.extra.")) intent.putExtra(key.substring(12), System.getProperty(key));
        // a tapped push notification, as the push service hands it to the screen it opens
        if (System.getProperty("start.push") != null)
            intent.putExtra("tag.tpush.NOTIFIC", new XGPushClickedResult(System.getProperty("start.push")));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long waitMs = Long.getLong("start.waitMs", 4000);
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + type.getName() + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof WebView) System.out.println("  [page] " + shadowOf((WebView) view).getLastLoadedUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
