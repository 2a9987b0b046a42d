package com.elrebex.activity.main;

/**
 * A tab's page in a WebView, with the hook client; the common form of the tab fragments.
 */
public class WebViewFragment extends WebViewMeiliFragment {
}
