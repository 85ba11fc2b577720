/*
 * Hosts the discovery web page in a fragment and feeds it user and promotion data once both the
 * page and the administrator nickname are known. initWebView loads the URL from AppDataManager.
 * When that page finishes, handleWebRequest records it, and if a nickname is set it pushes user
 * info into the page through a javascript: call and starts a background request for promotions.
 * That result is pushed the same way and drives an unread event and a red-dot view.
 * onAdminNickName replays the same path, so the page and the nickname can arrive in either order;
 * load errors swap the WebView for an error view that a tap or a resume retries.
 */
package com.selrelor.eziclean.jsinterface;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.core.resource.ResourceUtil;
import app.robot.util.AppUtil;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.AppContextHolder;
import app.cloud.iot.RobotCloudService;
import app.cloud.iot.IotClientManager;
import app.robot.util.RobotHelper;
import app.robot.util.AppDataManager;

import com.amazonaws.services.s3.AmazonS3Client;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.configs.BucketNames;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.fragment.BaseFragment;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.PlaceBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.DiscoveryRequest;
import com.selrelor.eziclean.model.lambda.DiscoveryResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现界面
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Request code for the detail screen; any result carrying it reloads the page so read states
     * refresh.
     */
    private static final int HAS_READ_CODE = 0X1;
    private WebView discovery_web_view;
    private View mErrorView;
    /**
     * Cleared by receivedError and read in onPageFinished to choose between page and error view;
     * set back to true before each retry.
     */
    private boolean mIsLoadSuccess = true;
    private View newMessageView;
    private String adminNickName;
    private String discovery_page_url;
    private ProgressBar web_view_prb;
    /**
     * URL of the last finished page that matched the discovery URL, kept so onAdminNickName can
     * replay handleWebRequest; stays "" until then, and "" never matches.
     */
    private String hadCommendUrl = "";

    private void commercialPromotion(){
        // TaskExecutor runs sendRequest and hands its result to onSuccess or onFail; a failure is
        // ignored, leaving the page without promotion data.
        TaskExecutor.execute(new BaseRequest<DiscoveryResponse>() {

            @Override
            public void onSuccess(ResponseBean<DiscoveryResponse> obj) {
                try{
                    DiscoveryResponse response = obj.getObject();
                    setNewMessageList(response);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseBean<DiscoveryResponse> obj) {

            }

            @Override
            public ResponseBean<DiscoveryResponse> sendRequest() {
                DiscoveryRequest request = new DiscoveryRequest();

                //机器人所在区域
                PlaceBean placeBean = AppDataManager.getInstance().getCurrentPlace();
                // Area_Code stays unset when no place is selected.
                if(placeBean != null){
                    request.setArea_Code(placeBean.getPlace_num());
                }
                //用户所在区域
                request.setUser_Region(RobotHelper.getRegionCode());
                request.setSourceLanguageCode(AppUtil.getAppLanguage());
                //用户IdenId
                IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();
                if(identityInfo != null){
                    request.setIdentity_Id(identityInfo.getIdentityId());
                }
                //应用名
                request.setUser_APP("EZIclean");
                //账号
                request.setUser_Account(TApplication.getUserAccount());

                //机型subType
                request.setSub_Type(getRobotSubTypeList());
                // Sub_Type may be null when the app has no robot list.
                return RobotCloudService.getCommercialPromotion(request);
            }
        });
    }



    /**
     * Maps each robot's thing name to its model prefix, one entry per robot in list order with
     * duplicates kept; returns null, not an empty list, when the robot list is null.
     */
    private List<String> getRobotSubTypeList(){
        List<String> robotSubTypeList = null;
        List<RobotInfo> robotInfos = TApplication.getRobotList();
        if(robotInfos != null){
            robotSubTypeList = new ArrayList<>();
            for (RobotInfo robotInfo : robotInfos) {
                String thingName = robotInfo.getThing_Name();
                String modeByThingName = RobotHelper.extractModelPrefix(thingName);
                robotSubTypeList.add(modeByThingName);
            }
        }
        return robotSubTypeList;
    }



    private void handleWebRequest(String requestUrl){
        // Only the discovery URL itself, compared case-insensitively, proceeds; a page reached
        // from it finishes with a different URL and is ignored.
        if(TextUtils.isEmpty(discovery_page_url)){
            return;
        }
        if(!discovery_page_url.equalsIgnoreCase(requestUrl)){
            return;
        }
        // Recorded before the nickname check so a nickname that arrives later can resume from
        // here.
        hadCommendUrl = requestUrl;
        if(TextUtils.isEmpty(adminNickName)){
            return;
        }
        // User info is sent before promotions are requested, so the page has it before
        // setNewMessageList can be called.
        setUserInfoToJs();
        commercialPromotion();
    }


    private void initWebView(){
        try{
            discovery_web_view.setBackgroundColor(0);
            WebSettings settings =  discovery_web_view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            //缩放操作
            settings.setBuiltInZoomControls(true); //设置内置的缩放控件
            settings.setSupportZoom(true); //支持缩放，若为false，则该WebView不可缩放
            settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Exposes Click_To_Article to page scripts as window.android.
            discovery_web_view.addJavascriptInterface(new AndroidAndJSInterface(), "android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            discovery_web_view.setWebViewClient(new  WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d("加载完成",url);
                    // onPageFinished also fires after a failed load, so the flag set by
                    // receivedError decides which view is shown.
                    if(mIsLoadSuccess){
                        mErrorView.setVisibility(View.GONE);
                        discovery_web_view.setVisibility(View.VISIBLE);
                        handleWebRequest(url);
                    }else{
                        mErrorView.setVisibility(View.VISIBLE);
                        discovery_web_view.setVisibility(View.GONE);
                    }
                }

                /**
                 * 6.0以上
                 * @param view
                 * @param request
                 * @param error
                 */
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Logger.d("加载失败","---onReceivedError" + error.getDescription()+"!!!" + request.getUrl().toString());
                    // Failures of subresources such as images are ignored; only a failed main
                    // document shows the error view.
                    if(!request.isForMainFrame()){
                        return;
                    }
                    receivedError(request.getUrl().toString());
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                /**
                 * 6.0以下
                 * @param view
                 * @param errorCode
                 * @param description
                 * @param failingUrl
                 */
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.d("加载失败","---onReceivedError" + description+"!!" + failingUrl);
                    // The request-based overload handles errors from API 23 up, so this one acts
                    // only below it and the error is not handled twice.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        return;
                    }
                    receivedError(failingUrl);
                }
            });
            discovery_web_view.setWebChromeClient(new MallWebChromeClient(web_view_prb));
            // Loaded last so the bridge and both clients are set before the first callback.
            discovery_web_view.loadUrl(discovery_page_url);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the page and marks the failure, so the following onPageFinished keeps the error view
     * and onResumeM retries.
     */
    private void receivedError(String errorUrl){
        mErrorView.setVisibility(View.VISIBLE);
        discovery_web_view.setVisibility(View.GONE);
        mIsLoadSuccess = false;
    }


    /**
     * Converts each payload map to JSON with Gson, gathers the entries in a JSONArray and passes
     * it Base64-encoded to the page's setNewMessageList; the encoding keeps quotes in the JSON
     * from breaking the javascript: string literal. A missing Read_Status counts as read. Example:
     * entries with Read_Status true, absent and false give hasRead false, so event 8145 is posted
     * and the red dot is shown.
     */
    private void setNewMessageList(DiscoveryResponse response) {
        if(response == null){
            return;
        }

        if(discovery_web_view == null){
            return;
        }

        boolean hasRead = true;
        List<Map<String, Object>> payload = response.getPayload();
        JSONArray jsonArray = new JSONArray();
        for (Map<String, Object> map : payload) {
            // An entry whose JSON fails to parse is skipped and does not affect hasRead.
            try{
                String json = GsonHolder.getGson().toJson(map);        //对象转换为json字符串
                JSONObject jsonObject = new JSONObject(json);
                jsonArray.put(jsonObject);
                boolean read_status = jsonObject.optBoolean("Read_Status", true);
                if(!read_status){
                    hasRead = false;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String encode = Base64.encodeBytes(jsonArray.toString().getBytes());
        final String callJsStr = "javascript:setNewMessageList('"+encode+"')";
        discovery_web_view.loadUrl(callJsStr);
        if(!hasRead){
            EventBus.getDefault().post(new EventBean(8145));
        }
        // The dot view is set only through setViewHasNews and may be absent.
        if(newMessageView != null){
            newMessageView.setVisibility(hasRead ? View.GONE : View.VISIBLE);
        }
    }




    /**
     * Sends {"User_Info":{...},"App_Info":{...}} to the page's User_Info_List, Base64-encoded like
     * the message list. Identity_Id needs identity info, Avatar_Url also needs an S3 client, and
     * Nick_Name is added only when non-empty; Api_Version is fixed at "v2".
     */
    private void setUserInfoToJs(){
        IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();
        AmazonS3Client s3Client = IotClientManager.getInstance().getS3Client();
        PlaceBean placeBean = AppContextHolder.getCurrentPlace(context);
        String userAccount = AppContextHolder.buildUserAccount(AppContextHolder.getLoginAccount(), placeBean.getPlace_num());

        Map<String, String> userInfoMap = new HashMap<>();
        if(identityInfo != null){
            userInfoMap.put("Identity_Id",  identityInfo.getIdentityId());
        }


        if(s3Client != null && identityInfo != null){
            String avatarBucket = BucketNames.getBucketName(identityInfo.getRegion());
            // The avatar bucket is chosen by the identity's region, and the URL points at the
            // avatar path within it.
            String userPicUrl = s3Client.getResourceUrl(avatarBucket, ResourceUtil.getAvatarPath());
            userInfoMap.put("Avatar_Url",  userPicUrl);
        }
        userInfoMap.put("User_Account",  userAccount);
        if(!TextUtils.isEmpty(adminNickName)){
            userInfoMap.put("Nick_Name",  adminNickName);
        }
        String currentPlaceNum = AppContextHolder.getCurrentPlace(context).getPlace_num();
        userInfoMap.put("Area_Code", currentPlaceNum);
        userInfoMap.put("User_Region", RobotHelper.getRegionCode());

        Map<String, String> appInfo = new HashMap<>();
        String appVersion = AppUtil.getAppVersion(context);
        appInfo.put("App_Version",  appVersion);
        appInfo.put("Api_Version",  "v2");

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("User_Info", userInfoMap);
        dataMap.put("App_Info", appInfo);
        String json = GsonHolder.getGson().toJson(dataMap);
        Logger.d("信息：", json);

        final String encode = Base64.encodeBytes(json.getBytes());
        final String callJsStr = "javascript:User_Info_List('"+encode+"')";
        discovery_web_view.loadUrl(callJsStr);
    }









    @Override
    protected void findViews() {
        discovery_web_view = (WebView) findViewById(R.id.discovery_web_view);
        mErrorView = findViewById(R.id.card_error_view);
        // The fragment itself handles error-view taps as a retry.
        mErrorView.setOnClickListener(this);
        web_view_prb = (ProgressBar) findViewById(R.id.mall_web_view_prb);
    }

    @Override
    protected View getViews() {
        return View.inflate(context, R.layout.fragment_discovery, null);
    }

    @Override
    protected void init() {
        // Read before initWebView, which loads it.
        discovery_page_url = AppDataManager.getInstance().getDiscoveryPageUrl();
        initWebView();
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads; the null argument is not used by onGetContactForDB.
        if(requestCode == HAS_READ_CODE){
            onGetContactForDB(null);
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * If the page already finished, hadCommendUrl matches and the data is sent now; otherwise ""
     * fails the URL check and onPageFinished sends it later.
     */
    public void onAdminNickName(String nickName){
        adminNickName = nickName;
        handleWebRequest(hadCommendUrl);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.card_error_view){
            // The flag is reset before reloading so onPageFinished shows the page unless a new
            // error arrives.
            mIsLoadSuccess = true;
            mErrorView.setVisibility(View.GONE);
            discovery_web_view.reload();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown failures are printed rather than thrown out of onDestroy.
        try {
            discovery_web_view.clearHistory();
            discovery_web_view.clearCache(true);
            discovery_web_view.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResumeM(boolean isFirstLoad) {
        super.onResumeM(isFirstLoad);
        // A resume reloads only after a failed load, resetting the flag first.
        if(!mIsLoadSuccess){
            mIsLoadSuccess = true;
            discovery_web_view.loadUrl(discovery_page_url);
        }

    }



    public class MallWebChromeClient extends WebChromeClient {

        private ProgressBar pb;

        public MallWebChromeClient(ProgressBar pb) {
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
        public void Click_To_Article(String activity_info){
            // activity_info is passed on unchanged as the URL the detail screen loads; starting it
            // for a result makes onActivityResult reload this page on return.
            Intent intent = new Intent(getActivity(), DiscoveryDetailActivity.class);
            intent.putExtra("intent_str", activity_info);
            startActivityForResult(intent, HAS_READ_CODE);
        }
    }

    /**
     * robotInfoList is not used; any call reloads the page, which reruns onPageFinished and so
     * resends user info and promotions once a nickname is set.
     */
    public void onGetContactForDB(List<RobotInfo> robotInfoList){
        if(discovery_web_view != null){
           discovery_web_view.reload();
        }
    }

    /**
     * 设置新消息显示红点
     * @param view
     */
    public void setViewHasNews(View view){
        // The view that setNewMessageList shows when any message is unread and hides otherwise.
        newMessageView = view;
    }
}
