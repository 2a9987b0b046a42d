/*
 * Hosts a five-tab screen whose tabs are web-page fragments, opening on index 3 (美搭). A shake
 * listener runs only while that tab is selected. A shake, when the activity is active and focused,
 * plays a sound, vibrates and sends a JavaScript callback to WebViewMeidaFragment.webview_. Each
 * onStart registers a broadcast receiver (once per instance) and, if a session is stored, asks the
 * server whether new messages exist, then marks tab 1 with a dot or clears it. onActivityResult
 * routes results from other screens to hook actions looked up by function name.
 */
package com.elrebex.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.base.activities.HookMeidaFragmentActivity;
import com.base.hook.HookURLAction;
import com.base.util.NameValueStore;
import com.base.util.StringUtil;
import com.elrebex.activity.Constants;
import com.elrebex.eshop.R;
import com.elrebex.hook.HookURLResolverMeia;
import com.elrebex.hook.action.MeidaPopupImageSelectorAction;
import com.elrebex.hook.action.PopupImageSelectorAction;
import com.elrebex.hook.action.RegisterShakeListenerAction;
import com.elrebex.hook.action.ScanQRCodeAction;
import com.elrebex.listener.ShakeListener;
import com.module.constant.RequestCode;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "deprecation", "rawtypes" })
public class MeidaActivity extends HookMeidaFragmentActivity {
	
    private LayoutInflater layoutInflater;     
	// Static, so the receiver, the message task and other code reach it without an activity
	// reference; initView assigns it, so it holds the tab host of the most recently created
	// instance.
	public static FragmentTabHost mTabHost;
	private ImageView iv_meidamain_middle;
	public static boolean isMine=false;//备用
	private MeidaMessageBroadcast meida_message_broadcast;
	// While true, every tab change is answered by switching back to index 3, which keeps the user
	// on that tab.
	public static boolean flag_isTabSelect=false;
	public String storeTel;
	
	
	//设置主界面的5个Fragment
	private Class[] fragmentArray={
			MeidaFindFragment.class,
			MeidaQuestionsFragment.class,
			MeidaMiddleFragment.class,
			MeidaDaFragment.class,
			MeidaWardrobeFragment.class
		
	}; 
	
	//Fragment对应的5个标签
	private int[] mImageViewArray={
			R.drawable.meia_meida_menu_find_btn,
			R.drawable.meia_meida_menu_questions_btn,
			R.drawable.meia_meida_menu_middle_btn,
			R.drawable.meia_meida_menu_meida_btn,
			R.drawable.meia_meida_menu_wardrobe_btn};
	
	
	//tabar 的标题
	private String[] mTextviewArray={"发现","问搭","中间","美搭","衣橱"};
	// Passed to the hook actions in onActivityResult; onCreate creates it before any result can
	// arrive.
	private Handler handler;
	
	// Read for "session" by ishasNewMessage; initView creates it in onCreate, which runs before
	// onStart, so it is set when read.
	private NameValueStore tstore;
	
	// Set by enableTouchCheck and cleared by disableTouchCheck; this class only writes it.
	public boolean isEnableTouchCheck=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature to be called before setContentView.
		setContentView(R.layout.meida_main);
		
		createHandler();
		
		// Status values used here: 1 means created, restarted or resumed, 2 means paused, 0 means
		// stopped. Shakes are acted on only at 1.
		setActivityStatus(1);
		
		// Must run before initView: selecting tab 3 there fires the tab listener, which calls
		// mShakeListener.start(), so a null listener would throw.
		setupShakeListener();

		initView();
	}

	//ShakeListener
	private Vibrator mVibrator;
	private ShakeListener mShakeListener = null;
	// Builds the listener and loads sounds but does not start listening; a switch to tab index 3,
	// registerShakeListener or onRestart starts it.
	private void setupShakeListener() {
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {
					public void onShake() {
						// Shakes are ignored while paused or stopped (status 2 or 0) or while the
						// window lacks focus, for example under a dialog.
						if (getActivityStatus() != 1 || !hasFocus)
							return;

						// Stops listening and cancels any vibration so shakes during the feedback
						// are not reported; nothing here restarts it, so a later tab switch,
						// registerShakeListener or onRestart must.
						mShakeListener.stop();
						mVibrator.cancel();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								
								// After 200 ms, plays sound key 3 once (loop count 0) and vibrates
								// for 500 ms.
								playSound(3,0);
								mVibrator.vibrate(500);
								String eventJs = RegisterShakeListenerAction.getShakeEventJs();
								// The callback JS is loaded only if a page registered a shake
								// event; otherwise the shake gives sound and vibration alone.
								if(!StringUtil.IsNullOrEmpty(eventJs)){
									String js = HookURLAction.getCallbackJs(eventJs,null);
									WebViewMeidaFragment.webview_.loadUrl(js);
								}
							}
						}, 200);
					}
				});
		InitSound();
	}
	private SoundPool sp;//声明一个SoundPool 
	private HashMap<Integer, Integer> spMap;
	//播放声音
	public synchronized void playSound(int sound, int number) { 
		 AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE); 
		 float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值 
		 float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值 
		 float volumnRatio = volumnCurrent / audioMaxVolumn; 
		 sp.play( 
		     spMap.get(sound),//播放的音频资源 
		     volumnRatio,//左声道音量 
		     volumnRatio,//右声道音量 
		     1,//优先级，0为最低 
		     number,//循环次数，0无不循环，-1无永远循环 
		     1 //回放速度 
		 );//左声道音量、右声道音量、优先级、循环次数、回放速度，该值在 0.5-2.0 之间，1为正常速度 
	} 
	//加载播放声音
	@SuppressLint("UseSparseArrays")
	public void InitSound(){ 
		 // Up to 5 simultaneous streams on the music stream; spMap maps the local codes 1 to 3 to
		 // the sample ids that load returns, which playSound needs.
		 sp = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		 spMap = new HashMap<Integer, Integer>();
		 spMap.put(1, sp.load(this, R.raw.shake_match, 1));
		 spMap.put(2, sp.load(this, R.raw.shake_nomatch, 1));
		 spMap.put(3, sp.load(this, R.raw.shake_sound_male, 1));
	}
	
	public void registerShakeListener() {
		Log.d("demo","registerShakeListener()>>>>>");
		// The flag lets onRestart resume listening after onStop stopped it.
		isShakeRegistered = true;
		mShakeListener.start();
	}

	public void unregisterShakeListener() {
		Log.d("demo","unregisterShakeListener()>>>>>");
		isShakeRegistered = false;
		mShakeListener.stop();
	}
	
	// True while shakes should be heard; register/unregister and tab changes set it, and
	// onStop/onRestart read it to pause and resume the listener.
	private boolean isShakeRegistered = false;
	
	private String handleType; 
	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	
	// Starts true and follows onWindowFocusChanged; the shake callback ignores shakes while it is
	// false.
	private boolean hasFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		this.hasFocus = hasFocus;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the listener but leaves isShakeRegistered untouched so onRestart can start it
		// again.
		setActivityStatus(0);
		if(isShakeRegistered){
			mShakeListener.stop();	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Status 2 makes shakes ignored, though the listener keeps running until onStop.
		setActivityStatus(2);
	}
	
	@Override
	protected void onRestart() {
		// Status goes back to 1 before super.onRestart, so shakes count again as soon as the
		// listener restarts.
		setActivityStatus(1);
		super.onRestart();
		if(isShakeRegistered){
			mShakeListener.start();	
		}
	}
	
	
	//初始化组件
	private void initView() {
		iv_meidamain_middle=this.findViewById(R.id.iv_meidamain_middle);
		// The middle image only shows a toast when tapped.
		iv_meidamain_middle.setOnClickListener(new MeidaOnClickListener());
		
		//实例化布局对象
		layoutInflater=LayoutInflater.from(this);
		
		//实例化FragmentTabHost控件
		mTabHost = findViewById(android.R.id.tabhost);
		// Tab fragments are placed into the R.id.realtabcontent container through the support
		// fragment manager.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Index i of fragmentArray, mImageViewArray and mTextviewArray describes one tab, so the
		// two other arrays need at least count entries; the titles also serve as tab ids in
		// onTabChanged.
		int count=fragmentArray.length;
		for(int i=0;i<count;i++){	
			//为每一个Tab按钮设置图标和内容
			TabHost.TabSpec tabSpec=mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			//将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			//设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tabbg);
		}

		tstore = new NameValueStore(this);
		
		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if(flag_isTabSelect){
					mTabHost.setCurrentTab(3);
				}
				// Every tab change stops listening first; only the tab with id mTextviewArray[3]
				// starts it again, so shakes are live only on that tab.
				isShakeRegistered = false;
				mShakeListener.stop();
				try {
					if (tabId.equals(mTextviewArray[0])) {
						//发现
						MeidaFindFragment currentFragment_findFragment = (MeidaFindFragment)mTabHost.getCurrentFragment();
					}
					if (tabId.equals(mTextviewArray[1])) {
						//问搭
						final MeidaQuestionsFragment currentFragment_questionsFragment = (MeidaQuestionsFragment)mTabHost.getCurrentFragment();
					}
					if (tabId.equals(mTextviewArray[2])) {
						//中间
						@SuppressWarnings("unused")
						final MeidaMiddleFragment currentFragment_middleFragment = (MeidaMiddleFragment)mTabHost.getCurrentFragment();
					}
					if (tabId.equals(mTextviewArray[3])) {
						//美搭
						final MeidaDaFragment currentFragment_daFragment = (MeidaDaFragment)mTabHost.getCurrentFragment();
						isShakeRegistered = true;
						mShakeListener.start();
					}
					if (tabId.equals(mTextviewArray[4])) {
						//衣橱
						@SuppressWarnings("unused")
						MeidaWardrobeFragment currentFragment_wardrobeFragment = (MeidaWardrobeFragment)mTabHost.getCurrentFragment();
					}
				} catch (Exception e) {
				}
			}
		};
		
		// The listener is set before the default selection below, so switching from tab 0 to index
		// 3 runs it and starts the shake listener.
		mTabHost.setOnTabChangedListener(tabChangeListener);
		
		//默认选中第四个Tab页
		mTabHost.setCurrentTab(3);
	}
	
	//开启tab切换的触屏check
	public void enableTouchCheck() {
		isEnableTouchCheck = true;
	}
	
    //关闭tab切换的触屏check
	public void disableTouchCheck() {
		isEnableTouchCheck = false;
	}
    
	/**
	 * 给Tab按钮设置图标
	 * */
	private View getTabItemView(int index){
		// Inflated with no parent; the tab host attaches it as the indicator, showing the icon at
		// the same index as the tab.
		View view=layoutInflater.inflate(R.layout.meia_main_tab_item_view, null);
		ImageView imageView=view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		return view;
	}

	/**
	 * 收到新消息广播接收器
	 */
	@SuppressWarnings("unused")
	public class MeidaMessageBroadcast extends BroadcastReceiver{
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first action puts a dot on the tab at index 1 (问搭); the second reloads that
			// tab's page only when it is the current fragment.
			if (intent.getAction().equals("com.elrebex.activity.main.MeidaMessageBroadcast")) {
				mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.meida_questions_point);
			
			}else if (intent.getAction().equals("com.elrebex.activity.main.MeidaRefreshMessageBroadcast")
					&& mTabHost.getCurrentFragment() instanceof MeidaQuestionsFragment) {
				// Reloads the questions tab when it is the one shown.
				MeidaQuestionsFragment questions=(MeidaQuestionsFragment)mTabHost.getCurrentFragment();
				questions.webview.reload();
			}
		}
		
	}
	
	/**
	 * MeidaOnClickListener
	 */
	public class MeidaOnClickListener implements View.OnClickListener{

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_meidamain_middle:
				Toast.makeText(MeidaActivity.this, "点疼我了", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
		
	}
	
	/** Left empty: onActivityResult below routes this screen's results itself. */
	@Override
	protected void handOnResult(int requestCode, int resultCode, Intent data) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so the base class also sees each result before it is routed here.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// Code 20 reloads the current questions or middle tab when the result carries extra
			// "refresh" equal to "true"; missing data or extras raise an exception that the catch
			// swallows, leaving the page as it is.
			case 20:
				try {
					if (mTabHost.getCurrentFragment() instanceof MeidaQuestionsFragment) {
						MeidaQuestionsFragment fragment = (MeidaQuestionsFragment)mTabHost.getCurrentFragment();
						if (data.getExtras().getString("refresh").equals("true")) {
							fragment.webview.reload();
						}
					} else if (mTabHost.getCurrentFragment() instanceof MeidaMiddleFragment) {
						MeidaMiddleFragment f = (MeidaMiddleFragment)mTabHost.getCurrentFragment();
						if (data.getExtras().getString("refresh").equals("true")) {
							f.webview.reload();
						}
					}
				} catch (Exception e) {
				}
				break;
				
			// The QR action receives every result code, including cancellations, and decides
			// itself; if no action is registered under "scanQRCode", the result is dropped.
			case 11: 
				ScanQRCodeAction scanQRCodeAction = (ScanQRCodeAction) HookURLResolverMeia
						.resolveByFunction("scanQRCode");
				if (scanQRCodeAction != null)
					scanQRCodeAction.onActionResult(this, handler, resultCode,
							data);
				break;
			// The three photo codes go to the same "popupImageSelector" action with their own
			// code, so it can tell the source apart; results other than RESULT_OK are dropped.
			case RequestCode.IMAGE_CAPTURE_PHOTO:
				if (resultCode == RESULT_OK) {
					PopupImageSelectorAction popupImageSelectorAction_21 = (PopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("popupImageSelector");
					if (popupImageSelectorAction_21 != null)
						popupImageSelectorAction_21.onActionResult(this,
								handler, RequestCode.IMAGE_CAPTURE_PHOTO, data);
				}
				break;
			case RequestCode.IMAGE_CAPTURE_CAMERO:
				if (resultCode == RESULT_OK) {
					PopupImageSelectorAction popupImageSelectorAction_22 = (PopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("popupImageSelector");
					if (popupImageSelectorAction_22 != null)
						popupImageSelectorAction_22.onActionResult(this,
								handler, RequestCode.IMAGE_CAPTURE_CAMERO, data);
				}
				break;
			case RequestCode.IMAGE_CAPTURE_RESULT:
				if (resultCode == RESULT_OK) {
					PopupImageSelectorAction popupImageSelectorAction_23 = (PopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("popupImageSelector");
					if (popupImageSelectorAction_23 != null)
						popupImageSelectorAction_23.onActionResult(this,
								handler, RequestCode.IMAGE_CAPTURE_RESULT, data);
				}
				break;
			// The three MEIDA codes are routed the same way to the "meidaPopupImageSelector"
			// action.
			case RequestCode.MEIDA_TAKE_ACTION:
				if (resultCode == RESULT_OK) {
					MeidaPopupImageSelectorAction popupImageSelectorAction_24 = (MeidaPopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("meidaPopupImageSelector");
					if (popupImageSelectorAction_24 != null)
						popupImageSelectorAction_24.onActionResult(this,
								handler, RequestCode.MEIDA_TAKE_ACTION, data);
				}
				break;
			case RequestCode.MEIDA_PICK_ACTION:
				if (resultCode == RESULT_OK) {
					MeidaPopupImageSelectorAction popupImageSelectorAction_25 = (MeidaPopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("meidaPopupImageSelector");
					if (popupImageSelectorAction_25 != null)
						popupImageSelectorAction_25.onActionResult(this,
								handler, RequestCode.MEIDA_PICK_ACTION, data);
				}
				break;
			case RequestCode.MEIDA__CAPTURE:
				if (resultCode == RESULT_OK) {
					MeidaPopupImageSelectorAction popupImageSelectorAction_32 = (MeidaPopupImageSelectorAction) HookURLResolverMeia
							.resolveByFunction("meidaPopupImageSelector");
					if (popupImageSelectorAction_32 != null)
						popupImageSelectorAction_32.onActionResult(this,
								handler, RequestCode.MEIDA__CAPTURE, data);
				}
				break;
		}
	}
	
	/**
	 * 电话号码
	 * @param tel
	 */
	public void setTel(String tel){
		this.storeTel=tel;
	}

	public void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages are skipped when the handling thread is interrupted; no message code
				// has a case.
				if (Thread.currentThread().isInterrupted())
					return;
				switch (msg.what) {

				}
			}
		};
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so later getIntent calls return it rather than the launching
		// one.
		setIntent(intent);
	}
	
	@Override
	protected void onStart() {
		Log.d("demo","onStart()>>>>>>>>>>>>>>>>>");
		super.onStart();
		// The field stays set after the first registration, so later onStart calls do not register
		// a second receiver.
		if(meida_message_broadcast == null){
			meida_message_broadcast = new MeidaMessageBroadcast();
			IntentFilter filter =new IntentFilter();
			filter.addAction("com.elrebex.activity.main.MeidaMessageBroadcast");
			filter.addAction("com.elrebex.activity.main.MeidaRefreshMessageBroadcast");
			this.registerReceiver(meida_message_broadcast, filter);
		}
		// Runs on every start, so the tab-1 dot is refreshed each time the screen comes back.
		ishasNewMessage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(meida_message_broadcast);
	}
	
	/**
	 * 判断是否有新消息
	 */
	private void ishasNewMessage() {
		// The task runs only when a stored session exists and is not empty.
		if(!("".equals(tstore.getAttribute("session")) || tstore.getAttribute("session")==null)){
			new MessageTask().execute();
		}
	}
	
	/**
	 * 消息提醒任务
	 */
	private class MessageTask extends AsyncTask<Void, String, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				NameValueStore tstore = new NameValueStore(MeidaActivity.this);
				HttpClient httpClient = new DefaultHttpClient();
				// Connect and read each time out after 10 seconds.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10000);

				// Only spaces are encoded: session "a b" gives
				// ".../messages/flag.do?session=a%20b".
				String url = (Constants.getMeidaApiHost() + "/messages/flag.do?session="
						+ tstore.getAttribute("session")).replaceAll(" ", "%20");
				Log.d("demo","url===="+Constants.getMeidaApiHost() + "/messages/flag.do");
				HttpPost postMethod = new HttpPost(url);
				HttpResponse response = httpClient.execute(postMethod); 
				// A non-200 status or any exception yields null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Log.d("demo", "success!");
					return EntityUtils.toString(response.getEntity());
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("demo", "result!=====" + result);
			try {
				// A null result makes JSONObject throw, which is caught and logged, leaving the
				// tab as it was; body.msgFlags equal to "0" clears the tab-1 dot, any other value
				// shows it.
				JSONObject jsonObject = new JSONObject(result);
				JSONObject body = jsonObject.getJSONObject("body");
				if (!body.getString("msgFlags").equals("0")) {
					mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.meida_questions_point);
				} else {
					mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.empty_point);
				}
				WebViewWendaFragment.webview_.loadUrl("javascript:showMsgFlag()");
			} catch (Exception e) {
				Log.d("demo", "Exception===" + e.toString());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Back from a pause (2): shakes are acted on again.
		setActivityStatus(1);
		Log.d("demo","onResume()>>>>>>>>>>>>>>>>>");
	}
	
}
