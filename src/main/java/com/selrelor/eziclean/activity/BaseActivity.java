package com.selrelor.eziclean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.CheckVersionCallback;
import com.selrelor.eziclean.activity.simple.CheckVersionRequester;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.RequestCheckVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;
import com.selrelor.eziclean.view.TitleView;

import app.robot.common.constant.UserRight;
import app.robot.util.AppDataManager;
import app.robot.util.DeviceUtils;
import app.robot.util.TintManager;
import app.robot.util.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * Activity base class; mirrors BaseFragment. onCreate sets the content view
 * (getContentViewId), binds the shared title (R.id.view_title) and the status-bar tint, then
 * calls findViews, init and setListener in that order and registers with EventBus when
 * useEventBus() says so (onDestroy unregisters on the same check, so it must answer the same).
 * By default screens slide in and out; setNeedFunction changes that and whether the screen draws
 * under the status bar.
 */
public abstract class BaseActivity extends FragmentActivity {
    public Context context;
    public TitleView titleView;
    public TintManager tintManager;
    /** True between onResume and onPause. */
    public boolean isResume;
    /** True once the screen is finishing or destroyed. */
    public boolean isFinish;
    /** Screens skip their resume work while the sign-in token is renewed; no renewal runs in this app, so it stays false. */
    public boolean tokenIsRefreshing;

    private boolean openAnim = true;
    private boolean finishAnim = true;
    private boolean underStatusBar = false;

    protected abstract int getContentViewId();

    protected void findViews() {
    }

    protected abstract void init();

    protected void setListener() {
    }

    public void ServiceConnected() {
    }

    public void ServiceDisconnected() {
    }

    /** Screens that take EventBus events (onEventMainThread) answer true. */
    protected boolean useEventBus() {
        return false;
    }

    /** Whether the status bar takes the default tint; screens that colour it themselves answer false. */
    protected boolean tintBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getContentViewId());
        titleView = (TitleView) findViewById(R.id.view_title);
        tintManager = new TintManager(this);
        if (tintBar()) {
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(R.color.colorPrimaryTrans);
        }
        findViews();
        init();
        setListener();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * openAnim: screens started from here slide in; finishAnim: this screen slides out when it
     * finishes; underStatusBar: the content is drawn under a translucent status bar, so pages
     * leave getStatusBarHeight() free at the top.
     */
    public void setNeedFunction(boolean openAnim, boolean finishAnim, boolean underStatusBar) {
        this.openAnim = openAnim;
        this.finishAnim = finishAnim;
        this.underStatusBar = underStatusBar;
    }

    /** The status-bar height in pixels when the content is drawn under it, else 0. */
    public int getStatusBarHeight() {
        return underStatusBar ? DeviceUtils.getStatusBarHeight(this) : 0;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (openAnim) {
            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        }
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
        if (finishAnim) {
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        }
    }

    public void finishNoAnim() {
        isFinish = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Signs the user out on this device: the stored password and identity are cleared, so the
     * cloud clients cannot be built again and the next start asks for the account. (The main
     * screen closes the cloud connection when it is destroyed.)
     */
    public void logOut() {
        AppDataManager.getInstance().putString("password", "");
        AppDataManager.getInstance().putString("identity_Info", "");
    }

    /**
     * Asks the cloud whether the device has newer firmware; an admin of the device is told so by
     * a toast. A failed check says nothing.
     */
    public void checkVersion(final RobotInfo robotInfo) {
        if (robotInfo == null) {
            return;
        }
        RequestCheckVersion request = new RequestCheckVersion();
        request.setIdentity_Id(robotInfo.getIdentity_Id());
        request.setThing_Name(robotInfo.getThing_Name());
        new CheckVersionRequester(new CheckVersionCallback() {
            @Override
            public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> responseBean) {
                ResultCheckVersion result = responseBean.getObject();
                if (!isFinish && result != null && result.isUpgrade_Flag() && robotInfo.getUserRight() == UserRight.CTL_ADMIN.ordinal()) {
                    String name = robotInfo.getContact() != null && !TextUtils.isEmpty(robotInfo.getContact().getmNickName())
                            ? robotInfo.getContact().getmNickName() : robotInfo.getThing_Name();
                    ToastUtils.show(context, getString(R.string.start_firmware_new, name));
                }
            }

            @Override
            public void onCheckVersionFailure(ResponseBean<ResultCheckVersion> responseBean) {
            }
        }).checkVersion(request);
    }
}
