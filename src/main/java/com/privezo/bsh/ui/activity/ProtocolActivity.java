/*
 * Shows a web page in a WebView, with the address taken from the "url" intent extra, a fixed
 * agreement title, a top progress bar that follows the load, and a back button that closes the
 * screen. initPresenter stores the address and initView configures the WebView and starts the
 * load, so the address must be captured before initView runs.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.base.BasePresenter;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.pb_top)
    ProgressBar pbTop;
    private String url;

    @Override
    protected int initLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // An empty anonymous BasePresenter gives the screen a presenter with no behavior of its
        // own.
        mPresenter = new BasePresenter() {
        };
        // Null when the starting intent carries no "url" extra.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initView() {
        tvTitle.setText("用户协议");
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setAllowFileAccess(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width and zooms
        // it out to fit the screen.
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links open inside this same WebView; returning true tells it the client has handled the
        // navigation.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar; any lower value shows it again, so every new load or
                // reload brings it back.
                if (newProgress == 100) {
                    pbTop.setVisibility(View.GONE);
                } else {
                    pbTop.setVisibility(View.VISIBLE);
                    pbTop.setProgress(newProgress);
                }
            }
        });
        wvContent.loadUrl(url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reloads the current page, fetched anew since caching is off.
        wvContent.reload();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
