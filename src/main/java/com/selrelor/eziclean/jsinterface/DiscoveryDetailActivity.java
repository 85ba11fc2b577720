/*
 * Shows one web page, whose URL arrives as the "intent_str" extra, in a WebView with a progress
 * bar, and lets that page call back into the app. init first applies the keyboard resize helper,
 * then reads the URL and configures the WebView. It adds a JavaScript bridge named "android"
 * through which the page can open a link externally, share a link or close the screen. The back
 * key steps through WebView history before leaving, and onDestroy blanks, detaches and destroys
 * the WebView.
 */
package com.selrelor.eziclean.jsinterface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.robot.util.Logger;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

import org.json.JSONObject;

public class DiscoveryDetailActivity extends BaseActivity{


    private WebView webViewDiscovery;
    private boolean mIsLoadSuccess;
    private String loadUrl;
    private ProgressBar webViewPrb;

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discover_detail;
    }

    @Override
    protected void findViews() {
        webViewPrb = (ProgressBar) findViewById(R.id.web_view_prb);
        webViewDiscovery = (WebView) findViewById(R.id.webview_discovery_detail);
    }

    @Override
    protected void init() {
        AndroidBug5497Workaround.assistActivity(this);
        // Must be read before initWebView, which loads this value as its last step; it is the
        // string DiscoveryFragment passes from Click_To_Article.
        loadUrl = getIntent().getStringExtra("intent_str");
        initWebView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            webViewDiscovery.clearHistory();
            webViewDiscovery.clearCache(true);
            // The page is blanked and the view removed from its parent before destroy(); the try
            // block keeps any failure in this teardown from escaping onDestroy.
            webViewDiscovery.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewGroup vg = (ViewGroup) (webViewDiscovery.getParent());
            vg.removeView(webViewDiscovery);
            webViewDiscovery.destroy();
            webViewDiscovery = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听按键
            // Back moves through the WebView's history while there is any; only with no history
            // left does the default back handling run.
            if(webViewDiscovery.canGoBack()){
                webViewDiscovery.goBack();//返回上一次操作
                return false;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView(){
        try{
            // A colour of 0 is fully transparent, so the layout behind shows until the page draws.
            webViewDiscovery.setBackgroundColor(0);
            WebSettings settings =  webViewDiscovery.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            //缩放操作
            settings.setBuiltInZoomControls(true); //设置内置的缩放控件
            settings.setSupportZoom(true); //支持缩放，若为false，则该WebView不可缩放
            settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            // Every load goes to the network and ignores the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page scripts reach the inner class as window.android; only its @JavascriptInterface
            // methods are exposed.
            webViewDiscovery.addJavascriptInterface(new AndroidAndJSInterface(), "android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode, available from API 21, lets an HTTPS page load some HTTP
                // subresources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webViewDiscovery.setWebChromeClient(new DiscoveryWebChromeClient(webViewPrb));
            webViewDiscovery.setWebViewClient(new  WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d("--------------","onPageFinished");
                    Logger.d("加载完成",url);
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Logger.d("--------------","onReceivedSslError");
                    // The default handling cancels the load on a certificate error.
                    super.onReceivedSslError(view, handler, error);
                }
            });
            // Loaded last so the bridge and both clients are in place before the first callback.
            webViewDiscovery.loadUrl(loadUrl);
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * webView 进度带显示
     */
    public class DiscoveryWebChromeClient extends WebChromeClient {

        private ProgressBar pb;

        public DiscoveryWebChromeClient(ProgressBar pb) {
            this.pb = pb;
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Hidden at 100 and shown otherwise, so the bar reappears on each new load.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }
            pb.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }



    /**
     * web与js交互接口
     */
    public class AndroidAndJSInterface{

        @JavascriptInterface
        public void On_Click_To_Info(String Url_Info){
            // Expects JSON such as {"Url_Info":{"Browser_Url":...,"App_Url":...}}; empty input
            // does nothing, and a missing Url_Info object leads to an exception that the catch
            // prints.
            if(TextUtils.isEmpty(Url_Info)){
                return;
            }
            try{
                JSONObject jsonObject = new JSONObject(Url_Info);
                JSONObject object = jsonObject.optJSONObject("Url_Info");

                String url = object.optString("App_Url", "");
                // Example: {"Url_Info":{"App_Url":"x"}} gives an empty Browser_Url, so App_Url
                // falls back to "x"; if both are empty the method returns without starting
                // anything.
                String App_Url = object.optString("Browser_Url");
                //优先使用Browser_Url，为空时使用App_Url
                if(TextUtils.isEmpty(App_Url)){
                    App_Url = url;
                }
                if(TextUtils.isEmpty(App_Url)){
                    return;
                }

                Intent intent = new Intent();
                Uri uri = Uri.parse(App_Url);
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                // A browsable VIEW intent lets any app that handles the URI's scheme open it; if
                // none does, startActivity throws and the catch absorbs it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void Click_To_Share(String App_Url){
            // Empty text is ignored; otherwise the link goes to the share helper as the text.
            if(TextUtils.isEmpty(App_Url)){
                return;
            }
            ShareMyUtil.shareText(context, App_Url, "");
        }


        @JavascriptInterface
        public void back_to_discovery(){
            // Closing returns to DiscoveryFragment, which started this screen for a result and
            // reloads its page then.
            finish();
        }

    }


}
