package com.selrelor.eziclean.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelor.eziclean.R;

/**
 * Shows the web page whose address comes under "intent_str" (e.g. the brand website). Links open
 * in the same view and the title follows the page's title. Without an address the screen closes.
 */
public class HtmlPageActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.a_html_page;
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.html_web);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        String url = bundle == null ? null : bundle.getString("intent_str");
        if (TextUtils.isEmpty(url)) {
            finishNoAnim();
            return;
        }
        titleView.setBackBtn(R.string.back);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new HtmlTitleClient(this));
        webView.loadUrl(url);
    }

    /**
     * BACK walks back through the pages opened here before it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    final void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
    }
}
