package com.module.pushMessage.xg;

import android.app.Service;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import com.base.activities.HookActivity;
import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.base.util.StringUtil;
import com.elrebex.activity.Constants;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;
import com.elrebex.hook.HookURLResolverMeia;
import com.elrebex.hook.action.RegisterShakeListenerAction;
import com.elrebex.listener.ShakeListener;
import com.elrebex.view.RoundProgressBar;
import com.tencent.android.tpush.XGPushClickedResult;

import java.util.HashMap;

import org.json.JSONObject;

public class ContentActivity extends HookActivity {

	// 右边menu
	private Button backBtn, rightBtn;
	private TextView headTitle;
	private String handleType;
	private String webUrl ;
	private String webTitle;
	/**
	 * JSON keys in the notification content; the title value hide_hander also hides the header
	 * view.
	 */
	private final String kWebTitle = "openTitle";
	private final String kWebUrl = "openUrl";
    private Hook hook;
	private Handler handler;
	private WebView webView;
	private String viewType;
	private RoundProgressBar mRoundProgressBar;// 进程条
	private String imgurl;

	// 摇一摇

	private Vibrator mVibrator;
	private ShakeListener mShakeListener = null;
	private SoundPool sp;// 声明一个SoundPool
	private HashMap<Integer, Integer> spMap;
	/**
	 * Set only by register/unregisterShakeListener, so onStop and onRestart never start a listener
	 * that was not requested.
	 */
	private boolean isShakeRegistered = false;
	private boolean hasFocus = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getExtras();
		// Both layouts must provide roundProgressBar, ft_head_ref, headTitle, backBtn and webView,
		// since the lookups below assume them.
		if (Constants.APP_FLAG == Constants.AppFlag.meihou)
		{
			setContentView(R.layout.meia_view_hook_webview2);
			
		} else {
			setContentView(R.layout.meia_view_hook_webview);
		}
		mRoundProgressBar = findViewById(R.id.roundProgressBar);
		// init may call finish and return early, but onCreate still goes on to set the status and
		// shake listener.
		init();
		this.setActivityStatus(1);
		setupShakeListener();
	}

	private void init() {

		Log.d("demo", "()>>>>>>>>>>>>>>>>>>>");
		// Without extras, bundle is null, so the get below throws; the outer catch finishes, and
		// the empty-title check then returns before any view setup.
		Bundle bundle = getIntent().getExtras();
        {
            try
            {
                XGPushClickedResult clickedResult = (XGPushClickedResult) bundle
                        .get("tag.tpush.NOTIFIC");
                if (clickedResult != null)
                {
                	String customContent = clickedResult.getCustomContent();
                	Log.d("demo", "customContent>>>>>>>>>>>>>>>>>>>"+customContent);
                	if (customContent != null && customContent.length() != 0) {
                		
                		try {
                			JSONObject obj = new JSONObject(customContent);
    
                			View v = findViewById(R.id.ft_head_ref);
                			// getString throws JSONException when a key is absent; that is caught
                			// below, webTitle stays null, and the activity finishes.
                			if ("hide_hander".equals(obj.getString(kWebTitle)))
    
                				v.setVisibility(View.GONE);
                			else {
                				v.setVisibility(View.VISIBLE);
    
                			}
                			Log.d("demo", "openTitle=="+obj.getString(kWebTitle));
                			Log.d("demo", "openUel=="+obj.getString(kWebUrl));
                			
                			// If either value is JSON null, the fields keep their old values,
                			// which are null on first launch.
                			if (!obj.isNull(kWebTitle) && !obj.isNull(kWebUrl)) {
                				webTitle = obj.getString(kWebTitle);
                				webUrl = obj.getString(kWebUrl);
                				/**
                				 * meia方式和http方式实现
                				 */
                				if( webUrl != null && (!webUrl.startsWith("file:")) && (!webUrl.startsWith("http")))
                				{webUrl = Welcome.CLIENT_PACK_BASE_PATH + webUrl + ".html";}
                				else if(webUrl != null && webUrl.startsWith("http"))
                				{webUrl = obj.getString(kWebUrl);}
                				else if(webUrl != null && webUrl.startsWith("https"))
                				{webUrl = obj.getString(kWebUrl);}
                			}
                			Log.d("demo", "webUrl=="+webUrl);
                		} catch (JSONException e) {
                			e.printStackTrace();
                		}
                    }
                }
            }
            catch (Exception e)
            {
                finish();
            }

        }
		// Returning here keeps the WebView and hook from being built for an unusable notification.
		if (webTitle == null || webUrl == null || webTitle.equals("")
				|| webUrl.equals("")) {
			finish();
			return;
		}

		headTitle = findViewById(R.id.headTitle);
		headTitle.setText(webTitle);

		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				slideLeftToRight();
			}
		});
	
		Log.d("demo", "====webTitle===="+webTitle);
		// Only for this one title, a right button calls the page's goToReservationForm script.
		if (webTitle.equals("预约确认")) {
			rightBtn = findViewById(R.id.rightBtn);
			rightBtn.setText("预约台");
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:goToReservationForm()");
				}
			});
		}
		
		// Order matters: Hook needs the handler, and setCommonWebView exposes that hook to page
		// JavaScript.
		createHandler();
		hook = new Hook(ContentActivity.this, handler);
		webView = findViewById(R.id.webView);
		setCommonWebView();
		webView.loadUrl(webUrl);
	}

	private void setCommonWebView() {

        // With false, only the in-memory cache is dropped and cached disk files stay.
        webView.clearCache(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.addJavascriptInterface(hook, "hook");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates by itself; a hook action or
                // loadurl decides instead.
                return commomShouldOverrideUrlLoading(view, url);
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("demo", "@@@@@@@@@@@@");
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("demo", "########");

            }


        });
    }
	
	  protected void configureWebView(WebView webview) {
		  super.configureWebView(webview);
	  }
		public void createHandler(){
			// No message code has its own branch, so the what=1 sent by loadurl reaches the base
			// handleMessage unchanged.
			handler = new Handler(){
		    	@Override  
		        public void handleMessage(Message msg) {   
		            if(!Thread.currentThread().isInterrupted()){  
		              switch (msg.what) {  
		                
		                default:  
		                  break;  
		              }  
		            }  
		            if(msg!=null){  
		               super.handleMessage(msg);  
		            }  
		        }  
		    };
		}
	
	public boolean commomShouldOverrideUrlLoading(WebView view, String url) {
		if (!hookHandle(view, url)) loadurl(view, url);
		return true;
	}

    public void loadurl(WebView view, String url) {
        // Points the hook at the view about to load, so later hook actions act on it.
        hook.setWebview(view);
        handler.sendEmptyMessage(1);
        view.loadUrl(url);
    }

    public boolean hookHandle(WebView webview, String url) {
		try
		{
			if (url.startsWith("meia://")) {
				// only the shell's own pages may run hook actions; others get the fail call
				HookURLAction act = HookURLResolverMeia.isShellPage(webview.getUrl()) ? HookURLResolverMeia.resolve(url) : null;
				if (act != null) {
					// Locking the activity makes hook actions run one at a time, including against
					// playSound, which is synchronized on the same instance.
					synchronized (this) {
						act.execute(ContentActivity.this, webview, hook);
					}
				} else {
					webview.loadUrl(HookURLAction.gethookAPIFailCallScript());
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			webview.loadUrl(HookURLAction.gethookAPIFailCallScript());
			return true;
		}
	}

	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	// 摇一摇开始
	private void setupShakeListener() {
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				// Status 1 is the value onCreate sets, so shakes are acted on only after creation
				// has completed.
				if (getActivityStatus() == 1 && hasFocus == true) {
					// The listener stays stopped after a shake until registerShakeListener or
					// onRestart starts it again.
					mShakeListener.stop();
					mVibrator.cancel();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Plays sample 3 with zero repeats, so it sounds once, then vibrates
							// for 500 ms.
							playSound(3, 0);
							mVibrator.vibrate(500);

							String shakeEventJs = RegisterShakeListenerAction
									.getShakeEventJs();

							// Nothing is sent to the page unless some script was registered for
							// shakes.
							if (!StringUtil.IsNullOrEmpty(shakeEventJs)) {
								String eventJs = HookURLAction.getCallbackJs(
										shakeEventJs, null);
								webView.loadUrl(eventJs);
							}
						}
					}, 200);

				}
			}
		});
		InitSound();
	}

	/**
	 * 声音播放的方法
	 * 
	 * @param sound
	 * @param number
	 */
	public synchronized void playSound(int sound, int number) {
		// 获取AudioManager引用
		AudioManager am = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);
		// 获取最大音量值
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前音量值
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 获取音量的比值
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// 播放声音

		sp.play(spMap.get(sound), volumnRatio, // 左声道音量
				volumnRatio, // 右声道音量
				1, // 优先级,0为最低
				number, // 循环播放次数
				1); // 回放速度，0.5-2.0之间，1为正常速度

	}

	/**
	 * 初始化SoundPool
	 * 
	 */
	public void InitSound() {
		sp = new SoundPool(5, // SoundPool最多同时播放的音频数量
				AudioManager.STREAM_MUSIC, // 多媒体类型
				0); // 声音的品质，目前无效，设置为0

		spMap = new HashMap<Integer, Integer>();

		// Loading is asynchronous, so a sample played before it finishes loading stays silent.
		spMap.put(1, sp.load(this, R.raw.shake_match, 1));
		spMap.put(2, sp.load(this, R.raw.shake_nomatch, 1));
		spMap.put(3, sp.load(this, R.raw.shake_sound_male, 1));

	}

	public void registerShakeListener() {
		Log.d("demo", "unregisterShakeListener()>>>>>");

		isShakeRegistered = true;
		mShakeListener.start();
	}

	public void unregisterShakeListener() {
		Log.d("demo", "unregisterShakeListener()>>>>>");

		isShakeRegistered = false;
		mShakeListener.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The page's shake listening pauses while the screen is not shown.
		if (isShakeRegistered) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only a listener the page asked for; this also revives one that a shake had
		// stopped.
		if (isShakeRegistered) {
			mShakeListener.start();
		}
	}

}
