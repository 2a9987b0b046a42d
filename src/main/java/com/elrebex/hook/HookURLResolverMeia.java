/*
 * Maps hook command names to action objects and routes hook URLs and screen results to them. One
 * instance of each action is built in the static initializer and kept in a single HashMap for the
 * life of the process. Every call with the same name therefore reaches the same object, and any
 * state it holds is shared. resolve hands a whole hook URL plus this map to HookURLResolver, and
 * resolveByFunction looks up a bare name. handOnResult turns an activity request code into a name,
 * resolves it and forwards the result.
 */
package com.elrebex.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.base.hook.HookURLAction;
import com.base.hook.HookURLActionInterface;
import com.base.hook.HookURLResolver;
import com.base.log.MeiaLog;
import com.elrebex.activity.Constants;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.hook.action.AddProductToCarAction;
import com.elrebex.hook.action.BackToHomeAction;
import com.elrebex.hook.action.CallTelAction;
import com.elrebex.hook.action.CustomGoBackAction;
import com.elrebex.hook.action.DisableTouchCheckAction;
import com.elrebex.hook.action.EnableTouchCheckAction;
import com.elrebex.hook.action.GenQRCodeAction;
import com.elrebex.hook.action.GetterAction;
import com.elrebex.hook.action.GetterMeidaLocationAction;
import com.elrebex.hook.action.GetterObjectAction;
import com.elrebex.hook.action.GoBackAction;
import com.elrebex.hook.action.GoBackToRefreshAction;
import com.elrebex.hook.action.GoToAdminMainAction;
import com.elrebex.hook.action.GoToConsumSetting;
import com.elrebex.hook.action.GoToMeiHouHomeAction;
import com.elrebex.hook.action.GoToMeiHouHongBaoAction;
import com.elrebex.hook.action.GoToMeidaAction;
import com.elrebex.hook.action.GoToMeidaAddkAction;
import com.elrebex.hook.action.GoToNextPageAction;
import com.elrebex.hook.action.GoToOnlineCustoumerAction;
import com.elrebex.hook.action.GoToWxThreeLogonAction;
import com.elrebex.hook.action.HideHeaderAction;
import com.elrebex.hook.action.HideLoadingAction;
import com.elrebex.hook.action.HideMineHeaderAction;
import com.elrebex.hook.action.HideShopDetailTopAndBottomAction;
import com.elrebex.hook.action.ImagePickAction;
import com.elrebex.hook.action.MeidaPickPhotoAction;
import com.elrebex.hook.action.MeidaPopupImageSelectorAction;
import com.elrebex.hook.action.MeidaRefreshDoneAction;
import com.elrebex.hook.action.MeidaTakePhotoAction;
import com.elrebex.hook.action.MyFaceCaptureGetterAction;
import com.elrebex.hook.action.OpenPreviewVideoAction;
import com.elrebex.hook.action.PhotoShowAction;
import com.elrebex.hook.action.PhotoViewAction;
import com.elrebex.hook.action.PlaySoundByTypeAction;
import com.elrebex.hook.action.PopupImageSelectorAction;
import com.elrebex.hook.action.PreviewOtherVideoAction;
import com.elrebex.hook.action.ProxyAction;
import com.elrebex.hook.action.ProxyJsonAction;
import com.elrebex.hook.action.RefreshDoneAction;
import com.elrebex.hook.action.RegisterPushAction;
import com.elrebex.hook.action.RegisterShakeListenerAction;
import com.elrebex.hook.action.ScanQRCodeAction;
import com.elrebex.hook.action.SetMeiLiTelAction;
import com.elrebex.hook.action.SetterAction;
import com.elrebex.hook.action.ShowAddedToastAction;
import com.elrebex.hook.action.ShowConsumSetting;
import com.elrebex.hook.action.ShowHeaderAction;
import com.elrebex.hook.action.ShowLoadingAction;
import com.elrebex.hook.action.ShowMineHeaderAction;
import com.elrebex.hook.action.ShowShopDetailTopAndBottomAction;
import com.elrebex.hook.action.UnionPayAction;
import com.elrebex.hook.action.UnregisterPushAction;
import com.elrebex.hook.action.UnregisterShakeListenerAction;
import com.elrebex.hook.action.UpdateHeaderAction;
import com.elrebex.hook.action.WeChatPayAction;
import com.elrebex.hook.action.WeChatPayMeiHouAction;
import com.module.constant.RequestCode;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Hook解释器<br>
 * 按指令名称登记对应的Hook动作
 */
public class HookURLResolverMeia {
	private static final Logger LOG = new MeiaLog(HookURLResolverMeia.class);

	/**
	 * Written only during class initialization and only read afterwards. The JVM completes the
	 * static block before any thread can call a static method here, so every reader sees the full
	 * map. Keys are exact, case-sensitive strings.
	 */
	private static final Map<String, HookURLAction> actionStrategies = new HashMap<String, HookURLAction>();
	static{
		
		// Keys are literals that mirror HookConstants values rather than referencing them. No key
		// is put twice; a repeated put would silently replace the earlier action.
		actionStrategies.put("updateHeader", new UpdateHeaderAction());
		actionStrategies.put("showLoading", new ShowLoadingAction());
		actionStrategies.put("hideLoading", new HideLoadingAction());
		actionStrategies.put("goToAdminMain", new GoToAdminMainAction());
		actionStrategies.put("imagePick", new ImagePickAction());
		actionStrategies.put("showShopDetail", new ShowShopDetailTopAndBottomAction());
		actionStrategies.put("hideShopDetail", new HideShopDetailTopAndBottomAction());
		
		actionStrategies.put("myFaceCaptureGetter", new MyFaceCaptureGetterAction());
		
		actionStrategies.put("popupImageSelector", new PopupImageSelectorAction());
		actionStrategies.put("meidaGetLocation", new GetterMeidaLocationAction());
		
		actionStrategies.put("getter", new GetterAction());
		actionStrategies.put("setter", new SetterAction());
		actionStrategies.put("photoshow", new PhotoShowAction());
		actionStrategies.put("photoview", new PhotoViewAction());
		
		actionStrategies.put("genQRCode", new GenQRCodeAction());
		
		// Capitalised keys such as this one, Proxy, ProxyJSON and RegisterShakeListener must be
		// sent with the same case; "goToNextPage" would not match.
		actionStrategies.put("GoToNextPage", new GoToNextPageAction());
		actionStrategies.put("scanQRCode", new ScanQRCodeAction());
		
		actionStrategies.put("Proxy", new ProxyAction());
		actionStrategies.put("ProxyJSON", new ProxyJsonAction());
		
		actionStrategies.put("backToHome", new BackToHomeAction());
		actionStrategies.put("goBack", new GoBackAction());
		actionStrategies.put("refreshDone", new RefreshDoneAction());
		actionStrategies.put("meidaRefreshDone", new MeidaRefreshDoneAction());
		
		actionStrategies.put("wechatPay", new WeChatPayAction());
		actionStrategies.put("getterObject", new GetterObjectAction());
		actionStrategies.put("goToConsumSetting", new GoToConsumSetting());
		actionStrategies.put("goBackToRefresh", new GoBackToRefreshAction());
		actionStrategies.put("addProductToCar", new AddProductToCarAction());
		actionStrategies.put("showAddedToast", new ShowAddedToastAction());
				
		actionStrategies.put("showHeader", new ShowHeaderAction());
		actionStrategies.put("hideHeader", new HideHeaderAction());
		actionStrategies.put("showMineHeader", new ShowMineHeaderAction());
		actionStrategies.put("hideMineHeader", new HideMineHeaderAction());
		actionStrategies.put("callTelephone", new CallTelAction());
		actionStrategies.put("setMeiLiTel", new SetMeiLiTelAction());
		actionStrategies.put("showConsumSetting", new ShowConsumSetting());
		actionStrategies.put("registerPush", new RegisterPushAction());
		
		actionStrategies.put("unregisterPush", new UnregisterPushAction());
		
		actionStrategies.put("unionpay", new UnionPayAction());
		
		actionStrategies.put("RegisterShakeListener", new RegisterShakeListenerAction());
		actionStrategies.put("UnregisterShakeListener", new UnregisterShakeListenerAction());
		
		
		actionStrategies.put("PlaySoundByType", new PlaySoundByTypeAction());
		
		actionStrategies.put("EnableTouchCheck", new EnableTouchCheckAction());
		actionStrategies.put("DisableTouchCheck", new DisableTouchCheckAction());
		
		actionStrategies.put("goToMeiHouHome", new GoToMeiHouHomeAction());
		actionStrategies.put("gotomeihouhongbao", new GoToMeiHouHongBaoAction());
		actionStrategies.put("wechatpaymeihou", new WeChatPayMeiHouAction());
		
		actionStrategies.put("OpenPreviewVideo", new OpenPreviewVideoAction());
		actionStrategies.put("PreviewOtherVideo", new PreviewOtherVideoAction());
		
		
		//美拍
		actionStrategies.put("gotomeida", new GoToMeidaAction());
		
		actionStrategies.put("oauthLogin4Wechat", new GoToWxThreeLogonAction());
		actionStrategies.put("goToOnlineCustomer", new GoToOnlineCustoumerAction());
		actionStrategies.put("meidaTakePhoto", new MeidaTakePhotoAction());
		actionStrategies.put("meidaPickPhoto", new MeidaPickPhotoAction());
		actionStrategies.put("meidaPopupImageSelector", new MeidaPopupImageSelectorAction());
		
		// Registered as a key separate from goBack, with its own action object.
		actionStrategies.put("customGoBack", new CustomGoBackAction());
		//跳转到发布界面
		actionStrategies.put("gotoMeidaAdd", new GoToMeidaAddkAction());
	}
	/**
	 * 从字符串的Hook指令中解析出对应的Hook动作
	 * @param url 字符串的指令
	 * @return 解析得到的Hook动作
	 */
	public static HookURLAction resolve(String url) {
		 // Parsing the URL is left to HookURLResolver; this method only supplies the table of
		 // actions it may choose from.
		 return HookURLResolver.resolve(url, actionStrategies);
	}
	
	/**
	 * Whether the page at url is one of the shell's own, whose commands alone are run: a page of
	 * the client pack or one served by the shell's host (meia.api.host).
	 */
	public static boolean isShellPage(String url) {
		// The API host is parsed anew on every call. Since && binds tighter than ||, a page passes
		// if it lies under the client pack path, or if it is an address starting with "http" whose
		// host equals the API host's. Uri.getHost drops scheme and port, so http and https on any
		// port both match, while another host or a file: page outside the pack does not. If the
		// API host string yields no host, only pack pages pass, and a null url gives false.
		String host = Uri.parse(Constants.getMeidaApiHost()).getHost();
		return url != null && (url.startsWith(Welcome.CLIENT_PACK_BASE_PATH)
				|| url.startsWith("http") && host != null && host.equals(Uri.parse(url).getHost()));
	}

	/**
	 *  根据方法名称获取
	 * @param function
	 * @return 对应的HookURLActionInterface，没有则返回null
	 */
	public static HookURLActionInterface resolveByFunction(String function) {
		// A null or unknown name gets null from the map. An action registered here but not
		// implementing HookURLActionInterface is also reported as null, so callers cannot tell the
		// two cases apart.
		HookURLAction action = actionStrategies.get(function);
		if(action instanceof HookURLActionInterface)
			return (HookURLActionInterface)action;
		return null;
	}

	/**
	 * Hands a screen's result to the action that started that screen, picked by request code as in
	 * MeidaActivity, plus imagePick (19): scanQRCode (11) and imagePick get the result code,
	 * popupImageSelector (21 to 23) and meidaPopupImageSelector (24, 25, 32) their request code,
	 * on RESULT_OK only. Other codes are left to the screen.
	 */
	public static void handOnResult(Context context, Handler handler, int requestCode, int resultCode, Intent data) {
		// The first matching test wins, in this order: code 11, IMAGE_PICK_ACTION, the inclusive
		// range IMAGE_CAPTURE_PHOTO to IMAGE_CAPTURE_RESULT, then the three meida codes. For
		// example, a code equal to IMAGE_CAPTURE_RESULT resolves to popupImageSelector. Any other
		// code leaves the name null, which the map lookup turns into a null action, so nothing is
		// called.
		HookURLActionInterface action = resolveByFunction(requestCode == 11 ? "scanQRCode" : requestCode == RequestCode.IMAGE_PICK_ACTION ? "imagePick"
				: requestCode >= RequestCode.IMAGE_CAPTURE_PHOTO && requestCode <= RequestCode.IMAGE_CAPTURE_RESULT ? "popupImageSelector"
				: requestCode == RequestCode.MEIDA_TAKE_ACTION || requestCode == RequestCode.MEIDA_PICK_ACTION || requestCode == RequestCode.MEIDA__CAPTURE ? "meidaPopupImageSelector" : null);
		// The third argument to onActionResult changes meaning by branch. scanQRCode and imagePick
		// receive the result code and are called even when the user cancelled, so they must check
		// it themselves. The selector actions receive the request code instead, which tells them
		// which of their codes finished; they are never told about a cancel.
		if (action != null && (requestCode == 11 || requestCode == RequestCode.IMAGE_PICK_ACTION)) {
			action.onActionResult(context, handler, resultCode, data);
		} else if (action != null && resultCode == Activity.RESULT_OK) {
			action.onActionResult(context, handler, requestCode, data);
		}
	}

	private static class StrategiesHolder {
	}
	
}
