package com.privezo.bsh.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.ui.base2.BaseActivity;
import com.privezo.bsh.ui.presenter.VIP699Presenter;
import com.privezo.bsh.ui.view.IVIP699View;
import com.privezo.bsh.utils.SpUtils;

import org.json.JSONObject;

public class VIP699Activity extends BaseActivity<VIP699Presenter> implements IVIP699View {

    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.wv_content)
    WebView wvContent;

    /**
     * 是否第一次网络请求完成
     */
    private boolean isFirstLoadFinish;

    @Override
    protected int initLayout() {
        return R.layout.activity_699_vip;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new VIP699Presenter(this, this);
    }

    @Override
    protected void initView() {
        // Set true before any load so only the first onPageFinished reveals the view; later pages
        // leave visibility alone.
        isFirstLoadFinish = true;
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setAllowFileAccess(true);
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);   // 用于设置webview放大
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setBlockNetworkImage(false);
        String webViewUA = wvContent.getSettings().getUserAgentString();
        // The suffix is appended directly, with no separating space.
        wvContent.getSettings().setUserAgentString(webViewUA + "app/qms/android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content.
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from trying to load a scheme it cannot handle.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // the app is not installed: the page stays as it is
                    }
                    return true;
                } else if (url.startsWith(WebView.SCHEME_TEL)) {
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                // All other URLs load inside this WebView.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // onLoadinged runs on a failed load as well as on a finished page.
                mPresenter.onLoadinged();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPresenter.onLoadinged();
                if (isFirstLoadFinish) {
                    wvContent.setVisibility(View.VISIBLE);
                    isFirstLoadFinish = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the load for any certificate error.
                handler.cancel();
            }
        });

        // The page stays INVISIBLE while loading until onPageFinished reveals it.
        mPresenter.onLoading();
        wvContent.setVisibility(View.INVISIBLE);
        // userPhone defaults to an empty string, so without a stored phone the page still loads
        // with an empty phone parameter.
        String phone = (String) SpUtils.getParam(App.getContext(),"userPhone","");
        if (!TextUtils.isEmpty(phone)) {
            //有手机号的时候，进行自动登录
            wvContent.loadUrl("https://app.example/meia-dis-c/?from=wechatbusiness#/wbmine?isMeiA=true&phone=" + phone);
        } else {
            wvContent.loadUrl("https://app.example/meia-dis-c/?from=wechatbusiness#/wbmine?isMeiA=true&phone=");
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Calls the page's autoLogin function with the stored phone; JSONObject.quote wraps it in
     * double quotes and escapes quotes and backslashes, so it becomes one JavaScript string
     * literal.
     */
    private void login() {
        String phone = (String) SpUtils.getParam(App.getContext(),"userPhone","");
        if (TextUtils.isEmpty(phone)) {
            Logger.e("手机号为空");
            return;
        }
        wvContent.loadUrl("javascript:autoLogin(" + JSONObject.quote(phone) + ")");
    }

    @OnClick({R.id.title_left_btn})
    public void onClick() {
        finish();
        // 清除cookie及缓存
        clearCookie();
        wvContent.clearHistory();
        wvContent.clearCache(true);
        wvContent.clearFormData();
    }

    /**
     * Removes session and persistent cookies from the process-wide CookieManager that every
     * WebView in the app shares, and flush writes the removal to storage; these three calls need
     * API 21.
     */
    private void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        wvContent.clearHistory();
        wvContent.clearCache(true);
        wvContent.clearFormData();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only with no history left does it close the screen,
        // and clearing then runs after super.onBackPressed has started finishing.
        if (wvContent != null) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                super.onBackPressed();
                clearCookie();
            }
        } else {
            super.onBackPressed();
            clearCookie();
        }
    }

}
