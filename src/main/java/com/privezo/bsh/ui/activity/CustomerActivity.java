/*
 * Shows a web page inside the app. initPresenter reads the url and title extras, and initView
 * depends on title having been read there. initView sets the title and prepares the WebView with
 * JavaScript, DOM storage and a progress bar along the top. initData then loads the url.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CustomerPresenter;
import com.privezo.bsh.ui.view.ICustomerView;

/**
 * The online customer service page: the "url" extra in a WebView under the "title" extra.
 */
public class CustomerActivity extends BaseActivity<CustomerPresenter> implements ICustomerView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.pb_top)
    ProgressBar pbTop;
    private String url;
    private String title;

    @Override
    protected int initLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CustomerPresenter(this, this);
        // Either extra may be missing: a null url means initData loads nothing, and a null title
        // is shown as empty text.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        tvTitle.setText(title == null ? "" : title);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps the links the user follows inside this WebView instead of
        // passing them to an outside browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbTop.setProgress(newProgress);
                // The bar hides at 100, which is reported when a page finishes. It shows again
                // whenever a later load reports a lower value.
                pbTop.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        if (url != null) wvContent.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and leaves the screen only when there
        // is no earlier page. The back icon below finishes at once.
        if (wvContent.canGoBack()) wvContent.goBack();
        else super.onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
