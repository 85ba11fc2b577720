package com.selrelor.eziclean.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the loaded page's title on the title bar.
 */
class HtmlTitleClient extends WebChromeClient {
    final HtmlPageActivity activity;

    HtmlTitleClient(HtmlPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setPageTitle(title);
    }
}
