/*
 * Holds the command names that web pages send as hook URLs, plus static helpers that open a web
 * page in a new screen. The string values must match, case included, the literal keys that
 * HookURLResolverMeia registers its actions under, e.g. PHOTO_VIEW's "photoview". That map uses
 * its own literals, so changing a value here does not change it. The four page helpers all funnel
 * into goToWebPage. The meia and meihou variants go through goToNextPage with page flag "next",
 * while goToLaiseePage passes "meihou" and "laisee" directly.
 */
package com.elrebex.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrebex.activity.hook.GoToNextActivity;
import com.elrebex.activity.hook.LaiseeActivity;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

public class HookConstants {
	//程序内部操作控制字
	/** 控制参数 */
	public static final String PARAMSTYPE="paramsType";
	/** 控制参数 */
	public static final String PARAMSTYPE_BUNDLE="bundle";
	/** 控制字 更新header */
	public static final String UPDATEHEADER="updateHeader";
	/** 控制字 开启大图显示 */
	public static final String PHOTO_VIEW="photoview";
	/**
	 * Key of PhotoShowAction in the resolver, distinct from PHOTO_VIEW, which is PhotoViewAction's
	 * key.
	 */
	public static final String PHOTO_SHOW="photoshow";
	/** 控制字 显示正在载入状态 */
	public static final String SHOW_LOADING="showLoading";
	/** 控制字 显示主窗体界面载入状态 */
	public static final String SHOW_MAIN_LOADING="showMainLoading";
	/** 控制字   隐藏正在载入状态*/
	public static final String HIDE_LOADING="hideLoading";
	/** 控制字   隐藏主窗体正在载入状态*/
	public static final String HIDE_MAIN_LOADING="hideMainLoading";
	/** 控制字   跳转到后台主页*/
	public static final String GOTOADMINMAIN="goToAdminMain";
	/** 控制字   跳转到首页*/
	public static final String BACK_TO_HOME="backToHome";
	/** 控制字   后退*/
	public static final String GO_BACK="goBack";
	
	/** 控制字   图片选择 */
	public static final String IMAGE_PICK="imagePick";

	/**
	 * Matches the resolver key of GoBackToRefreshAction.
	 */
	public static final String Go_BACK_TO_REFRESH="goBackToRefresh";

	/** 控制字  刷新完成*/
	public static final String REFRESH_DONE="refreshDone";
	
	
	/** 控制字   请弹出1个选择框*/
	public static final String POPUP_IMAGE_SELECTOR="popupImageSelector";
	/** 控制字   请你获得用户的位置*/
	public static final String GETTER_MEIDA_LOCATION="meidaGetLocation";
		
	
	
	/**
	 * GETTER and SETTER are the resolver keys of GetterAction and SetterAction.
	 */
	public static final String GETTER="getter";
	public static final String SETTER="setter";
	
	public static final String GETTER_OBJECT="getterObject";
	public static final String MY_FACE_CAPTURE_GETTER="myFaceCaptureGetter";
	/** 生成2维码*/
	public static final String GEN_QR_CODE="genQRCode";
	
	public static final String SET_MEILI_TEL="setMeiLiTel";
	/** 扫描2维码*/
	public static final String SCAN_QR_CODE="scanQRCode";
	
	/** 扫描条形码*/
	public static final String SCAN_BAR_CODE="scanBarCode";
	
	/**
	 * The capital G is part of the key: the resolver registers GoToNextPageAction under
	 * "GoToNextPage", and its map lookup is case-sensitive.
	 */
	public static final String Go_TO_NEXT_PAGE="GoToNextPage";
	
	/**
	 * PROXY and PROXYJSON are the keys of ProxyAction and ProxyJsonAction respectively.
	 */
	public static final String PROXY="Proxy";
	
	public static final String PROXYJSON="ProxyJSON";
	
	public static final String HIDE_HEADER="hideHeader";
	
	public static final String SHOW_HEADER="showHeader";
	
	/** 隐藏我的专用导航条*/
	public static final String HIDE_MINE_HEADER="hideMineHeader";
	
	/** 显示我的专用导航条*/
	public static final String SHOW_MINE_HEADER="showMineHeader";
	
	public static final String ShowConsumSetting = "showConsumSetting";
	
	/**直接唤出拨号器*/
	public static final String CALL_TELEPHONE = "callTelephone";
	
	public static final String Go_TO_CONSUM_SETTING = "goToConsumSetting";
	
	/**微信第三方登陆*/
	public static final String GOTOWXTHREELOGON="oauthLogin4Wechat";
	
	/** 美拍：跳转到发现美拍页面 */
	public static final String GOTOMEIDA="gotomeida";
	
	public static final String REGISTERPUSH = "registerPush";
	
	public static final String UNREGISTERPUSH = "unregisterPush";
	
	public static final String UNIONPAY = "unionpay";
	
	public static final String WECHAT_PAY = "wechatPay";
	
	/**
	 * This key, the next one and the three play-sound and touch-check keys below start with a
	 * capital letter, exactly as the resolver registers them.
	 */
	public static final String REGISTER_SHAKE_LISTENER = "RegisterShakeListener";
	public static final String UNREGISTER_SHAKE_LISTENER = "UnregisterShakeListener";
	
	public static final String PLAY_SOUND_BY_TYPE = "PlaySoundByType";
	public static final String ENABLE_TOUCH_CHECK = "EnableTouchCheck";
	public static final String DISABLE_TOUCH_CHECK = "DisableTouchCheck";
	public static final String HIDE_SHOP_DETAIL_TOP_AND_BOTTOM="hideShopDetail";
	
	public static final String SHOW_SHOP_DETAIL_TOP_AND_BOTTOM="showShopDetail";
	
	
	public static final String GOTOMEIHOUHONGBAO="gotomeihouhongbao";
	
	
	public static final String WECHAT_PAY_MEIHOU="wechatpaymeihou";
	
	public static final String WECHAT_SHARE_MEIHOU="wechatsharemeihou";
	
	public static final String GOTOMEIHOUHOME="goToMeiHouHome";
	
	public static final String OPEN_PREVIEW_VIDEO="OpenPreviewVideo";
	
	public static final String PREVIEW_OTHER_VIDEO="PreviewOtherVideo";
	
	//点击美店发布按钮跳转美店发现界面
	public static final String GOTO_MEIDA_ADD="gotoMeidaAdd";

	public static final String GOTOONLINECUSTOUMER = "goToOnlineCustomer";
	
	public static final String MEIDATAKEPHOTE="meidaTakePhoto";
	public static final String MEIDAPICKPHOTE="meidaPickPhoto";
	public static final String MEIDA_POPUP_IMAGE_SELECTOR="meidaPopupImageSelector";
	public static final String MEIDA_REFRESH_DONE="meidaRefreshDone";
	//加入购物车动画
	public static final String ADD_PRODUCT_TO_CAR="addProductToCar";
	
	public static final String SHOW_ADDED_TOAST="showAddedToast";
	
	/**
	 * 自定义回退，无需终端回退页面
	 */
	public static final String CUSTOM_GOBACK = "customGoBack";
	/**
	 * 跳转到下一页面("meia")
	 * @param context
	 * @param title
	 * @param url
	 * @param rightText
	 * @param rightCallback
	 * @param callbackJS
	 * @param dataJS
	 */
	public static void goToMeiaNextPage(Context context, String title, String url,String rightText,String rightCallback,String callbackJS,String dataJS){
		// Same as goToNextPage with view type "meia", so the new screen is GoToNextActivity.
		goToNextPage(context, title, url, rightText,rightCallback, callbackJS, dataJS,"meia");
	}
	
	public static void goToMeiHouNextPage(Context context, String title, String url,String rightText,String rightCallback,String callbackJS,String dataJS){
		// Same path with view type "meihou"; only the viewType extra differs from
		// goToMeiaNextPage.
		goToNextPage(context, title, url, rightText,rightCallback, callbackJS, dataJS,"meihou");
	}
	
	/**
	 * @param context
	 * @param title
	 * @param url
	 * @param rightText
	 * @param rightCallback
	 * @param callbackJS
	 * @param dataJS
	 */
	public static void goToLaiseePage(Context context, String title, String url,String rightText,String rightCallback,String callbackJS,String dataJS){
		// View type is fixed to "meihou" and page flag to "laisee", which makes goToWebPage open
		// LaiseeActivity instead of GoToNextActivity.
		goToWebPage(context, title, url, rightText,rightCallback, callbackJS, dataJS,"meihou", "laisee");
	}
	/**
	 * 跳转到WebActivity
	 * @param context
	 * @param title
	 * @param url
	 * @param rightText
	 * @param rightCallback
	 * @param viewType 页面类型，"meia"或"meihou"
	 */
	public static void goToNextPage(Context context, String title, String url,String rightText,String rightCallback,String callbackJS,String dataJS,String viewType){
		// Page flag "next" selects GoToNextActivity; any flag other than "laisee" would do the
		// same.
		goToWebPage(context, title, url, rightText,rightCallback, callbackJS, dataJS,viewType, "next");
	}

	/**
	 * @param context
	 * @param title
	 * @param url
	 * @param rightText
	 * @param rightCallback
	 * @param callbackJS
	 * @param dataJS
	 * @param viewType
	 * @param pageFlag
	 */
	public static void goToWebPage(Context context, String title, String url,String rightText,String rightCallback,String callbackJS,String dataJS,String viewType, String pageFlag){
		String clinetPath = null;
		// A bare page name such as "shop/list" becomes CLIENT_PACK_BASE_PATH + "shop/list.html".
		// Addresses starting with "file:" or "http" (which also covers "https") pass through
		// unchanged, and a null url stays null.
		if(url!=null && !url.startsWith("file:") && !url.startsWith("http")) {
			clinetPath = Welcome.CLIENT_PACK_BASE_PATH + url+".html";
		} else {
			clinetPath = url;
		}
		Intent intent = null;
		// pageFlag must not be null, since equals is called on it; only "laisee" picks
		// LaiseeActivity.
		if(pageFlag.equals("laisee")) {
			intent = new Intent(context,LaiseeActivity.class);
		} else {
			intent = new Intent(context,GoToNextActivity.class);
		}
		// Extras go out under these exact keys: the title under "headers", and the two JS values
		// under lower-case "callbackjs" and "datajs".
		intent.putExtra("headers", title);
		intent.putExtra("url", clinetPath);
		intent.putExtra("rightText", rightText);
		intent.putExtra("rightCallback", rightCallback);
		intent.putExtra("viewType", viewType);
		// under the names GoToNextPageAction gives them
		intent.putExtra("callbackjs", callbackJS);
		intent.putExtra("datajs", dataJS);
		// context must be an Activity, because it is cast right after startActivity to set the
		// right-to-left slide transition. A non-Activity context would throw ClassCastException
		// only after the new screen was already started.
		context.startActivity(intent);  
		((Activity)context).overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);  
	}
}
