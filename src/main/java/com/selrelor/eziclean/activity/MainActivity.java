/*
 * Hosts the app's main screen: a two-page ViewPager with a device list page and an account page,
 * switched by two radio views. It also keeps the shared robotInfos list that background sync tasks
 * fill through AwsManager and that EventBus events update in place. Background tasks post
 * msgUpdateList to the handler when they finish, and the handler hands the list to the fragment at
 * index 0. Incoming device status events are copied field by field into the matching RobotInfo,
 * and the list page is redrawn only when the status counts as changed. The activity also handles
 * logout, the double-back exit, keep-alive publishing and the beta update dialog.
 */
package com.selrelor.eziclean.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.robot.common.adapter.MainPagerAdapter;
import app.robot.core.constant.RobotStatusCode;
import app.robot.common.constant.UserRight;
import app.robot.common.listener.ServiceCallback;
import app.robot.common.task.Task;
import app.robot.core.task.TaskExecutor;
import app.robot.common.task.TaskManager;
import app.robot.util.AppContextHolder;
import app.robot.util.AppDataManager;
import app.robot.util.AppUtil;
import app.robot.util.AwsManager;
import app.robot.util.DeviceUtils;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.ToastUtils;
import app.robot.util.WindowUtils;
import app.cloud.iot.IotClientManager;
import app.robot.common.util.api.RobotApi;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.login.LoginRecordActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.fragment.BaseFragment;
import com.selrelor.eziclean.fragment.MineFragment;
import com.selrelor.eziclean.fragment.RobotListFragment;
import com.selrelor.eziclean.model.AppVersionBean;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.awsInfo.BkDevices;
import com.selrelor.eziclean.view.GuideView;
import com.selrelor.eziclean.view.MyRadioView;
import com.selrelor.eziclean.view.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class MainActivity extends BaseActivity implements View.OnClickListener, ServiceCallback {

    public static boolean isVisible;
    public static boolean isActive;
    CommonDialog commonDialog;
    String region;
    String identityId;
    ViewPager viewPager;
    private MyRadioView robotRadio;
    private MyRadioView mineRadio;
    private MyRadioView currentRadio;
    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private GuideView guideView;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press is always more than 2000 ms after it.
     */
    private long lastBackTime = 0L;
    List<RobotInfo> cachedRobots = new ArrayList<>();
    Map<String, RobotInfo> robotMap = new HashMap<>();
    // 机器人列表
    ArrayList<RobotInfo> robotInfos = new ArrayList<>();
    // 联系人列表
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Memo for getDeviceValue; 0 means the value has not been computed yet.
     */
    private int cachedValue = 0;
    private boolean firstRun = true;
    private final int msgUpdateList = 110;
    private final int msgRefresh = 111;
    private final int msgKeepAlive = 112;
    private final int msgAlert = 114;
    private final int msgHeartbeat = 113;
    /**
     * Built as a field while the activity is constructed on the main thread, so messages sent from
     * task callbacks are handled on that thread, where touching the fragments is allowed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only msgUpdateList and msgRefresh do any work; every other what value, msgKeepAlive
            // included, reaches the default branch. Returning false means the Handler also passes
            // the message on to its own handleMessage.
            switch (msg.what) {
                case msgUpdateList:
                    refreshFragments(false);
                    break;
                case msgRefresh:
                    refreshFragments(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private ArrayList<IQ> pendingIqs = new ArrayList<>();
    String awsThingName = "";
    List<BkDevices> bkDevices = new ArrayList<>();
    private int maxCount = 20;
    /**
     * Counts the onResume calls that get past the token-refresh check; the first one belongs to
     * the initial launch and is not treated as a return from the background.
     */
    private int resumeCount = 0;


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_main;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    /**
     * Shows the guide only while the stored "app_used" flag is still false, then sets the flag
     * right away so later launches skip it even if the guide is never finished.
     */
    private void showGuideIfFirst() {
        if (!AppDataManager.getInstance().getBoolean("app_used", false)) {
            guideView.show(getDeviceValue());
            AppDataManager.getInstance().putBoolean("app_used", true);
        }
    }

    /**
     * Redraws the list page without passing it new data. The isFinish and isFinishing checks keep
     * events that arrive during teardown from touching the fragment, and the instanceof check
     * relies on init putting the RobotListFragment at index 0.
     */
    private void refreshRobotFragment() {
        if (!isFinish && !MainActivity.this.isFinishing()) {
            if (fragments.size() > 0) {
                if (fragments.get(0) instanceof RobotListFragment) {
                    ((RobotListFragment) fragments.get(0)).refreshAdapter();
                }
            }
        }
    }

    // 同步设备列表
    final void syncRobotList() {
        // Passes the current user id and the shared list to AwsManager, which syncs into
        // robotInfos; this runs on the caller's thread.
        String robotId = RobotApi.getUserId();
        AwsManager.getInstance().syncRobots(robotId, robotInfos);
    }

    @Override
    protected void findViews() {
        robotRadio = (MyRadioView) findViewById(R.id.main_radio_robot);
        mineRadio = (MyRadioView) findViewById(R.id.main_radio_mine);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        guideView = (GuideView) findViewById(R.id.guide_view);
    }

    @Override
    protected void setListener() {
        robotRadio.setOnClickListener(this);
        mineRadio.setOnClickListener(this);
    }

    /**
     * Order matters: the fragments must exist before the pager adapter is set and before any sync
     * task finishes, because task completion ends in refreshFragments, which reads
     * fragments.get(0).
     */
    @Override
    protected void init() {
        WindowUtils.setTranslucentStatus(this);
        WindowUtils.setStatusBarLightMode(this, true);
        // Static back-reference to this activity; onDestroy sets it back to null.
        TApplication.mainActivity = this;
        setNeedFunction(false, false, true);

        TApplication.initialize(AppContextHolder.from(context));
        EventBus.getDefault().post(new EventBean(2001));

        fragmentManager = getSupportFragmentManager();
        // The list order fixes the page indices: 0 is the device list and 1 is the account page,
        // matching selectPage calls in onClick and the index-0 checks in the refresh methods.
        fragments = new ArrayList<>();
        fragments.add(new RobotListFragment());
        fragments.add(new MineFragment());
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new MainPagerAdapter(fragmentManager, fragments));
        // Opens page 0 to match the device radio that is checked just below.
        this.selectPage(0);

        // 选中机器人列表
        currentRadio = robotRadio;
        currentRadio.setCheck(true);
        // Reads region and identityId from the stored identity before the sync work starts.
        loadIdentity();
        // Calls AwsManager.syncRobots on the main thread with null user id and null list, unlike
        // the later calls, which pass both.
        AwsManager.getInstance().syncRobots(null, null);
        RobotApi.init();
        // Queues a background sync; the type argument of 5 is passed along unchanged.
        runTask("从MainActivity的init中获取AWS列表", 5);
        RobotHelper.init(context);
        // loadAwsThings and loadDevices each end by posting msgUpdateList, so together with
        // runTask the list page can be refreshed up to three times during start-up.
        loadAwsThings();
        loadDevices();
        showBetaDialog();
        showGuideIfFirst();
    }


    /**
     * On every resume after the first, publishes a keep-alive through IotClientManager and
     * schedules msgKeepAlive 3000 ms later. Removing any pending msgKeepAlive first keeps repeated
     * resumes from stacking copies. While tokenIsRefreshing is set, the method returns before
     * resumeCount is incremented, so that resume is not counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tokenIsRefreshing) {
            return;
        }
        resumeCount++;
        if (resumeCount == 1) {
            return;
        }
        //从后台切回来则需要发送话题检测是否在线
        Logger.d("需要发送话题检测是否在线：", "----");
        IotClientManager.getInstance().publishKeepAlive();
        handler.removeMessages(msgKeepAlive);
        handler.sendEmptyMessageDelayed(msgKeepAlive, 3000);
    }

    /**
     * Selecting a tab that is already checked does nothing. Otherwise the old radio is unchecked
     * before currentRadio is reassigned, so exactly one radio stays checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_radio_robot:// 机器人列表
                if (!robotRadio.isChecked) {
                    currentRadio.setCheck(false);
                    currentRadio = robotRadio;
                    currentRadio.setCheck(true);
                    this.selectPage(0);
                }
                break;
            case R.id.main_radio_mine:// 我的
                if (!mineRadio.isChecked) {
                    currentRadio.setCheck(false);
                    currentRadio = mineRadio;
                    currentRadio.setCheck(true);
                    this.selectPage(1);
                }
                break;
            // Clears the stored password, identity and card info and then posts event 2003, so the
            // actual logout and move to the login screen happen in onEventMainThread.
            case R.id.btn_logout:// 退出登录
                AppDataManager.getInstance().putString("password", "");
                AppDataManager.getInstance().putString("identity_Info", "");
                AppDataManager.getInstance().putString("questions_card_info", "");
                EventBus.getDefault().post(new EventBean(2003));
                break;
        }
    }


    /**
     * Only page selection is forwarded, to onPageChanged, which currently has an empty body;
     * scroll callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Cleans up in a fixed order: the map cache is cleared, all messages on the main handler are
     * dropped (a null token removes every callback and message), the IoT client is released,
     * isActive is cleared and the static reference in TApplication is dropped. Dropping the
     * handler messages stops a sync task that finishes late from refreshing fragments of a dead
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapDataCache.getInstance().clear();
        handler.removeCallbacksAndMessages(null);
        IotClientManager.release(true);
        isActive = false;
        TApplication.mainActivity = null;
    }

    /**
     * Runs on the main thread under the EventBus onEventMainThread naming convention, and branches
     * on eventBean.getWhat(). Each branch works on robotInfos in place, which lets the list page
     * redraw without reloading data.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (eventBean.getWhat() == 2003) {
            logOut();
            // Event 2003 (posted by the logout button) clears the session through logOut, opens
            // the login screen and closes this activity without an animation.
            startActivity(new Intent(context, LoginRecordActivity.class));
            finishNoAnim();
        } else if (eventBean.getWhat() == 2005) {
            refreshFragments(false);
        } else if (eventBean.getWhat() == 2016) {
            // Avatar update: each stored JID is cut at its last "@" before comparing, so for
            // example "abc@host/res" becomes "abc" and matches a bareJid of "abc". All matching
            // entries get both avatars, and the list is redrawn once after the loop.
            Bundle bundle = eventBean.getBundle();
            String bareJid = bundle.getString("intent_str");
            for (RobotInfo r : robotInfos) {
                String jid = r.getContact().getJID();
                if (jid.contains("@")) {
                    jid = jid.substring(0, jid.lastIndexOf("@"));

                }
                if (jid.equals(bareJid)) {
                    r.setSmallAvatar(bundle.getByteArray("smallBytes"));
                    r.setBigAvatar(bundle.getByteArray("bigBytes"));
                }
            }
            refreshRobotFragment();
        } else if (2101 == eventBean.getWhat()) {
            // Nickname update matches the full JID exactly and stops at the first match; the list
            // is redrawn only when a match is found.
            Bundle bundle = eventBean.getBundle();
            String jid = bundle.getString("intent_str");
            String nickName = bundle.getString("intent_str2");
            for (RobotInfo r : robotInfos) {
                if (r.getContact().getJID().equals(jid)) {
                    r.getContact().setmNickName(nickName);
                    refreshRobotFragment();
                    break;
                }
            }
        } else if (8103 == eventBean.getWhat() || 2103 == eventBean.getWhat() || 8102 == eventBean.getWhat()
                || 8100 == eventBean.getWhat() || 8129 == eventBean.getWhat()) {
            // The cast is wrapped so that a payload that is not a String only gets logged, and the
            // list resync below still runs; awsThingName keeps its old value in that case.
            try {
                awsThingName = (String) eventBean.getObj();
            } catch (Exception e) {
                Logger.d("获取obj出错", e.getMessage());
            }
            runTask("更新设备列表,isAWSRobot", 5);
        } else if (eventBean.getWhat() == 8101) {
            // After the resync is queued, the thing id from the event is broadcast under both
            // extra keys; here the cast has no try block, unlike the branch above.
            runTask("接收到分享设备的通知，更新设备列表", 5);
            String thingId = (String) eventBean.getObj();
            Intent updateRobotAPPIntent = new Intent("com_yugong_backome_robot_add");
            updateRobotAPPIntent.putExtra("intent_str", thingId);
            updateRobotAPPIntent.putExtra("intent_str2", thingId);
            sendBroadcast(updateRobotAPPIntent);
        } else if (eventBean.getWhat() == 2011) {
            // The new-version prompt appears only when the published version code is strictly
            // greater than the installed one; an equal code shows nothing.
            AppVersionBean appVersionBean = (AppVersionBean) eventBean.getObj();
            if (appVersionBean.getLatestVersion() > AppUtil.getVersionCode(context)) {
                TApplication.showNewVersion(appVersionBean);
            }
        } else if (2107 == eventBean.getWhat()) {
            // Replies with event 2108 carrying every robot's JID in list order; an empty
            // robotInfos gives an empty list.
            ArrayList<String> list = new ArrayList<>();
            for (RobotInfo r : robotInfos) {
                list.add(r.getContact().getJID());
            }
            eventBean = new EventBean(2108, list);
            EventBus.getDefault().post(eventBean);
        } else if (8108 == eventBean.getWhat()) {
            // Status updates of this kind always count as a basic change, so the list page is
            // always redrawn.
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) eventBean.getObj();
            // 机器人状态更新
            updateRobotStatus(awsRobotStatus, true);
        } else if (8109 == eventBean.getWhat()) {
            // A robot with no entry in robotMap is treated as changed. Otherwise
            // RobotHelper.hasStatusChanged decides whether the list is redrawn, and the alert flag
            // is updated in both cases.
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) eventBean.getObj();
            RobotInfo mRotot = robotMap.get(awsRobotStatus.getThing_Name());
            if (mRotot == null) {
                // 机器人状态更新
                updateRobotStatus(awsRobotStatus, true);
            } else {
                // 判断基础消息是否一样
                boolean isBasicMsg = RobotHelper.hasStatusChanged(mRotot, awsRobotStatus);
                // 机器人状态更新
                updateRobotStatus(awsRobotStatus, isBasicMsg);
            }
            updateAlertFlag(awsRobotStatus);
        } else if (8126 == eventBean.getWhat()) {
            // 只更新门磁开关消息
            RobotInfo robot = (RobotInfo) eventBean.getObj();
            // Copies only the door sensor right, to the first robot whose thing name matches
            // ignoring case; no redraw is triggered.
            for (RobotInfo r : robotInfos) {
                if (r.getThing_Name().equalsIgnoreCase(robot.getThing_Name())) {
                    r.setDoorMangicRight(robot.isDoorMangicRight());
                    break;
                }
            }
        } else if (eventBean.getWhat() == 8122) {
            // Cancels the msgKeepAlive that onResume scheduled, if it has not fired yet.
            handler.removeMessages(msgKeepAlive);
        } else if (8131 == eventBean.getWhat()) {
            // Replies with event 8132 carrying the live robotInfos list as a parcelable ArrayList;
            // putParcelableArrayList needs an ArrayList, which is why robotInfos is declared with
            // that type.
            Bundle userData = new Bundle();
            userData.putParcelableArrayList("list", robotInfos);
            EventBus.getDefault().post(new EventBean(8132, userData));
        } else if (2004 == eventBean.getWhat()) {
            // Debounces keep-alive publishing: each 2004 event cancels the pending run and starts
            // a new 3000 ms wait. Three events 1 s apart give a single publish 3 s after the last
            // one.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(delayedTask, 3000);
        } else if (8145 == eventBean.getWhat()) {
            // Shows the discovery dialog with no listeners; showCommonDialog skips it when its
            // dialog is already open.
            Logger.d("展示log", "----");
            showCommonDialog(R.string.has_new_discovery_message, getString(R.string.cancel), getString(R.string.checkout_discovery_message), null, null);
        }
    }

    /**
     * Separate from the main handler, so the keep-alive debounce can be cleared with
     * removeCallbacksAndMessages without dropping pending list refreshes.
     */
    private Handler delayHandler = new Handler();

    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            IotClientManager.getInstance().publishKeepAlive();
        }
    };


    /**
     * Read by showCommonDialog together with isShowing to skip showing the dialog; both dialog
     * buttons reset it to false.
     */
    boolean isDialogBlocked;

    /**
     * Back within 2000 ms of the last toasted press exits: the first press at t=0 shows the toast
     * and stores 0, and a second press at t=1500 logs out and finishes. A second press at t=2500
     * only shows the toast again and stores the new time. On the exit path the event still goes on
     * to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 连续点击两次返回键退出
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                ToastUtils.show(this, R.string.toast_double_click_exit);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                this.logOut();
                this.finishNoAnim();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passes the permission result on to each non-null page fragment, so a fragment that asked for
     * a permission through this activity gets the answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment f : fragments) {
            if (null != f) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the support library's saved fragment state with null, so a recreated activity
        // has no old fragments to restore and init builds a new pair for the pager.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    /**
     * With sync true, first runs a blocking sync on the calling thread (the main thread for
     * msgRefresh). In both cases it then hands the whole robotInfos list to the index-0 fragment,
     * skipping all work once the activity is finishing.
     */
    private void refreshFragments(boolean sync) {
        if (!isFinish && !MainActivity.this.isFinishing()) {
            if (sync) {
                syncRobotList();
            }
            if (fragments.size() > 0) {
                if (fragments.get(0) instanceof RobotListFragment) {
                    ((RobotListFragment) fragments.get(0)).onGetContactForDB(robotInfos);
                }
            }
        }
    }

    @Override
    public void onRosterUpdated(String rosterName) {
    }

    @Override
    public void onNameUpdated(String name) {
    }

    @Override
    public void onAccountAdded(String account) {
    }

    @Override
    public void onAccountRemoved(String account) {
    }

    /**
     * Shows the beta prompt at most once per beta version name. For example, with a latest code of
     * 12, an installed code of 10, a switch value of "ON" (checked ignoring case), beta name "b2"
     * and a stored name of "", the prompt appears. Either button stores "b2", so the prompt does
     * not come back until the name changes. With no stored AppVersionBean, nothing happens.
     */
    private void showBetaDialog() {
        final AppVersionBean appVersionBean = AppDataManager.getInstance().getAppVersion();
        if (appVersionBean == null) {
            return;
        }
        // The request result is set on the bean returned by AppDataManager before the version
        // checks.
        appVersionBean.setRequest_result(2);
        int apkVersion = AppUtil.getVersionCode(context);
        int latestVersion = appVersionBean.getLatestVersion();
        String tificationBg = appVersionBean.getPublic_Beta_OnOff();
        final String newVersionName = appVersionBean.getPublic_Beta_Version();
        String oldVersionName = AppDataManager.getInstance().getString("public_beta_version_s", "");
        Logger.d("公测开关：" + tificationBg, "公测版本：" + newVersionName);
        // 有新版本、公测开关打开且该公测版本未提示过时弹框
        if (latestVersion > apkVersion && "on".equalsIgnoreCase(tificationBg) && !TextUtils.isEmpty(newVersionName) && !oldVersionName.equalsIgnoreCase(newVersionName)) {
            final CommonDialog betaDialog = new CommonDialog(MainActivity.this);
            betaDialog.setTitle(R.string.dialog_title_hint);
            betaDialog.setMessage(R.string.public_beta);
            betaDialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 把该公测包版本记录下来，以后不再弹框
                    AppDataManager.getInstance().putString("public_beta_version_s", newVersionName);
                    betaDialog.dismiss();
                }
            });
            betaDialog.setRightButton(getString(R.string.go_update_version), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 把该公测包版本记录下来，以后不再弹框
                    AppDataManager.getInstance().putString("public_beta_version_s", newVersionName);
                    betaDialog.dismiss();
                    // Opens the bean's download URL with ACTION_VIEW, leaving it to whichever app
                    // on the device handles that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionBean.getRealDownUrl()));
                    startActivity(intent);

                }
            });
            betaDialog.show();
        }
    }

    /**
     * Copies identityId and region from the stored identity; when none is stored, both fields keep
     * their previous values, which are null on first launch.
     */
    private void loadIdentity() {

        IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();

        if (identityInfo != null) {
            Logger.d("MianActivity_init", " identityPoolId  : " + identityInfo.getIdentityPoolId() + " " + "identityId  : " + identityInfo.getIdentityId() + " " + "endPoint  : " + identityInfo.getEndPoin() + " " + "region  : " + identityInfo.getRegion());
            identityId = identityInfo.getIdentityId();
            region = identityInfo.getRegion();
        }
    }

    /**
     * The background part is empty, so this task only posts msgUpdateList after TaskManager has
     * run it, which redraws the list from whatever robotInfos holds by then.
     */
    private void loadDevices() {
        TaskManager.getInstance().submit(new Task() {
            @Override
            public void doInBackground() {
            }

            @Override
            public void onComplete() {
                // 刷新设备列表
                handler.sendEmptyMessage(msgUpdateList);
            }
        });
    }

    /**
     * The user id is read on the calling thread before submitting; the sync itself then runs in
     * doInBackground and fills robotInfos, and completion posts msgUpdateList.
     */
    private void loadAwsThings() {
        final String userId = RobotApi.getUserId();

        TaskManager.getInstance().submit(new Task() {
            @Override
            public void doInBackground() {
                AwsManager.getInstance().syncRobots(userId, robotInfos);
            }

            @Override
            public void onComplete() {
                handler.sendEmptyMessage(msgUpdateList);
            }
        });
    }

    /**
     * Same sync as runTask but public, and it logs type next to the user id; the user id is read
     * inside the background task.
     */
    public void runInBackground(final String type) {
        TaskExecutor.execute(new Task() {
            @Override
            public void doInBackground() {
                String userId = RobotApi.getUserId();

                Logger.d("执行task:", userId + "---" + type);
                AwsManager.getInstance().syncRobots(userId, robotInfos);
            }

            @Override
            public void onComplete() {
                handler.sendEmptyMessage(msgUpdateList);
            }
        });
    }

    public ArrayList<RobotInfo> getRobotInfos() {
        return robotInfos;
    }

    /**
     * Computes the value once through DeviceUtils and reuses it; if that call itself returns 0,
     * the memo never holds and the value is fetched again on each call.
     */
    public int getDeviceValue() {
        if (cachedValue == 0) {
            cachedValue = DeviceUtils.getDeviceValue(context);
        }
        return cachedValue;
    }

    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    public void onPageChanged(int position) {
    }

    @Override
    public void onBitmapReceived(Bitmap bitmap) {

    }

    /**
     * For every entry in tempRobotList with the same JID, copies status, rights, door sensor
     * right, avatars and the status object onto robot, and sets its thing name to that JID; if
     * several entries match, the last one wins.
     */
    private void copyRobotState(List<RobotInfo> tempRobotList, RobotInfo robot) {
        for (RobotInfo r : tempRobotList) {
            if (robot.getContact().getJID().equals(r.getContact().getJID())) {
                robot.setRobotStatu(r.getRobotStatu());
                robot.setUserRight(r.getUserRight());
                robot.setDoorMangicRight(r.isDoorMangicRight());
                robot.setmRobotStatus(r.getmRobotStatus());
                robot.setBigAvatar(r.getBigAvatar());
                robot.setSmallAvatar(r.getSmallAvatar());
                robot.setThing_Name(r.getContact().getJID());
            }
        }
    }


    // AWS状态字段更新
    private void updateRobotStatus(AwsRobotStatus awsRobotStatus, boolean isBasicMsg) {
        // Applies one status report to every AWS robot whose thing name matches ignoring case,
        // filling a new RobotStatus by device kind (lamp, socket, thermostat, cleaner or fan-type
        // unpowered device). A null thing name on a robot or on the report exits the whole method,
        // skipping the redraw below, while any exception thrown inside the loop is caught and
        // logged and the redraw still depends on isBasicMsg.
        try {
            for (RobotInfo r : robotInfos) {
                // 是否是AWS机器人
                if (!r.getIsAwsRobot()) {
                    continue;
                }
                // 获取唯一主题
                String topic = r.getThing_Name();
                // Returns rather than continues, so robots later in the list are not checked for
                // this report.
                if (topic == null || awsRobotStatus.getThing_Name() == null) {
                    return;
                }
                if (topic.equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                    // An empty robot type in the report leaves the stored thing type as it was.
                    if (!TextUtils.isEmpty(awsRobotStatus.getRobotType())) {
                        r.setThingTypeName(awsRobotStatus.getRobotType());
                    }
                    // 协议版本号
                    r.setDevice_2_app_proto_version(awsRobotStatus.getDevice_2_app_proto_version());
                    // 扩展信息
                    r.setExtend_function_flag(awsRobotStatus.getExtend_function_flag());
                    // 得到机器人的mRobotStatus类
                    RobotStatus robotStatus = new RobotStatus();
                    // Colour channels are stored by index: 0 white, 1 red, 2 green, 3 blue, in the
                    // order of the getters used.
                    if (RobotHelper.isLampDevice(topic)) {
                        updateAlertFlag(awsRobotStatus);
                        robotStatus.setOn_off(awsRobotStatus.getLamp_status().equalsIgnoreCase("on"));
                        robotStatus.setLampColor(0, awsRobotStatus.getWhite_value());
                        robotStatus.setLampColor(1, awsRobotStatus.getRed_value());
                        robotStatus.setLampColor(2, awsRobotStatus.getGreen_value());
                        robotStatus.setLampColor(3, awsRobotStatus.getBlue_value());
                        robotStatus.setWorking_mode(awsRobotStatus.getWorking_mode());
                        // 白光数值
                        robotStatus.setWhite_value_new(awsRobotStatus.getWhite_value_new());
                        // 颜色饱和度
                        robotStatus.setColor_saturation(awsRobotStatus.getColor_saturation());
                    } else if (RobotHelper.isSocketDevice(awsRobotStatus.getThing_Name())) {
                        // Socket devices are recognised by the report's thing name, which at this
                        // point equals the topic ignoring case; on/off follows the first socket's
                        // status, checked against "on" ignoring case.
                        updateAlertFlag(awsRobotStatus);
                        robotStatus.setOn_off("on".equalsIgnoreCase(awsRobotStatus.getSock1_status()));
                        robotStatus.setTotal_use_W_h(awsRobotStatus.getTotal_use_W_h());
                        robotStatus.setTotal_save_W_h(awsRobotStatus.getTotal_save_W_h());
                        robotStatus.setToday_use_W_h(awsRobotStatus.getToday_use_W_h());
                        robotStatus.setToday_save_W_h(awsRobotStatus.getToday_save_W_h());
                        robotStatus.setVoltage_V(awsRobotStatus.getVoltage_V());
                        robotStatus.setCurrent_mA(awsRobotStatus.getCurrent_mA());
                        robotStatus.setPower_W(awsRobotStatus.getPower_W());
                        robotStatus.setEnergy_info(awsRobotStatus.getEnergy_info());

                        robotStatus.setChannel_1_working_status(awsRobotStatus.getChannel_1_working_status());
                        robotStatus.setChannel_2_working_status(awsRobotStatus.getChannel_2_working_status());
                        robotStatus.setChannel_3_working_status(awsRobotStatus.getChannel_3_working_status());
                        robotStatus.setChannel_4_working_status(awsRobotStatus.getChannel_4_working_status());
                        robotStatus.setChannel_usb_working_status(awsRobotStatus.getChannel_usb_working_status());
                    } else if (RobotHelper.isThermostatDevice(topic)) {
                        // Thermostat on/off is read from temper_status the same way, so any value
                        // other than "on" in any letter case, including null, counts as off.
                        robotStatus.setOn_off("on".equalsIgnoreCase(awsRobotStatus.getTemper_status()));
                        //设定温度
                        robotStatus.setSet_tem(awsRobotStatus.getSet_tem());
                        //空气温度
                        robotStatus.setAir_tem(awsRobotStatus.getAir_tem());
                        //控制模式
                        robotStatus.setControl_mode(awsRobotStatus.getControl_mode());
                        //童锁
                        robotStatus.setSafe_lock(awsRobotStatus.getSafe_lock());
                        //地面温度
                        robotStatus.setFloor_tem(awsRobotStatus.getFloor_tem());
                        //工作方式
                        robotStatus.setWorkmode(awsRobotStatus.getWorkmode());
                        //防冻
                        robotStatus.setFreeze_protect(awsRobotStatus.getFreeze_protect());
                        //外探温度
                        robotStatus.setOuter_sen_top(awsRobotStatus.getOuter_sen_top());
                        //内传感器温度校准
                        robotStatus.setInter_sen_cal(awsRobotStatus.getInter_sen_cal());
                        //外传感器温度校准
                        robotStatus.setOuter_sen_cal(awsRobotStatus.getOuter_sen_cal());
                        robotStatus.setTem_cal(awsRobotStatus.getTem_cal());
                        robotStatus.setBgl(awsRobotStatus.getBgl());
                        robotStatus.setPoweron_state(awsRobotStatus.getPoweron_state());
                    } else if (RobotHelper.isCleaner(topic)) {
                        //扫地机
                        robotStatus.setRobotPower(awsRobotStatus.getBattery_level());
                        // Cleaner branch: besides the RobotStatus fields, the map, track,
                        // position, wall, forbidden-zone and version data are written straight
                        // onto the RobotInfo.
                        robotStatus.setWater_level(awsRobotStatus.getWater_level());
                        robotStatus.setWater_level_tab(awsRobotStatus.getWater_level_tab());
                        robotStatus.setHasTabWaterTank(awsRobotStatus.isHasTabWaterTank());
                        robotStatus.setVoice_switch(awsRobotStatus.getVoice_switch());
                        robotStatus.setOver_ridge(awsRobotStatus.isOver_ridge());
                        robotStatus.setContinue_clean(awsRobotStatus.isContinue_clean());
                        robotStatus.setClean_area(awsRobotStatus.getClean_area());
                        robotStatus.setCleanTime(awsRobotStatus.getCleanTime());
                        robotStatus.setRobotFanStatus(awsRobotStatus.getFan_status());
                        robotStatus.setVolume(awsRobotStatus.getVolume());
                        r.setTutk_secret(awsRobotStatus.getTutk_secret());
                        r.setTutk_uid(awsRobotStatus.getTutk_uid());
                        // 工作状态
                        if (RobotHelper.isActiveStatus(awsRobotStatus.getWorking_status())) {
                            // Any status that RobotHelper.isActiveStatus accepts is shown as the
                            // single working code, and the raw value is kept as the path status;
                            // other statuses are stored unchanged as the robot status.
                            robotStatus.setRobotStatus(RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code);
                            robotStatus.setRobotPathStatus(awsRobotStatus.getWorking_status()); // 寻路状态
                        } else {

                            robotStatus.setRobotStatus(awsRobotStatus.getWorking_status());
                        }
                        r.setWorking_status_str(awsRobotStatus.getWorking_status_str());
                        r.setCurrent_status_percentage(awsRobotStatus.getCurrent_status_percentage());
                        // 故障信息
                        robotStatus.setRobotError(awsRobotStatus.getError_info());
                        //是否展示重新扫描
                        robotStatus.setMap_research_completed(awsRobotStatus.isMap_research_completed());
                        // 机器人位置
                        r.setRobotX(awsRobotStatus.getRobotX());
                        r.setRobotY(awsRobotStatus.getRobotY());
                        r.setPointNum(awsRobotStatus.getPointNum());
                        r.setDrawTrack(awsRobotStatus.isDrawTrack());
                        r.setRobotPoint(awsRobotStatus.getRobotPoint());
                        r.setCleanTime(awsRobotStatus.getCleanTime());
                        r.setMap_data(awsRobotStatus.getMap_data());
                        r.setFull_map_version(awsRobotStatus.getFull_map_version());
                        // pos点和充电座坐标
                        r.setUl_pos(awsRobotStatus.getUl_pos());
                        r.setDr_pos(awsRobotStatus.getDr_pos());
                        r.setGoto_point(awsRobotStatus.getGoto_point());
                        r.setCharger_point(awsRobotStatus.getCharger_point());

                        r.setWall_line_x(awsRobotStatus.getWall_line_x());
                        r.setWall_line_y(awsRobotStatus.getWall_line_y());
                        r.setWall_rect_x(awsRobotStatus.getWall_rect_x());
                        r.setWall_rect_y(awsRobotStatus.getWall_rect_y());
                        r.setProtoInfo(awsRobotStatus.getProtoInfo());
                        r.setVirtual_line_info(awsRobotStatus.getVirtual_line_info());
                        r.setVirtual_rect_info(awsRobotStatus.getVirtual_rect_info());
                        r.setVoicepack_id(awsRobotStatus.getVoicepack_id());
                        r.setForbidden_rect_info(awsRobotStatus.getForbidden_rect_info());
                        r.setVersion_info(awsRobotStatus.getVersion_info());
                        r.setLaser_wall_line_x(awsRobotStatus.getLaser_wall_line_x());
                        r.setLaser_wall_line_y(awsRobotStatus.getLaser_wall_line_y());

                        r.setForbidden_zone_x(awsRobotStatus.getForbidden_zone_x());
                        r.setForbidden_zone_y(awsRobotStatus.getForbidden_zone_y());
                        r.setPlanning_rect_x(awsRobotStatus.getPlanning_rect_x());
                        r.setPlanning_rect_y(awsRobotStatus.getPlanning_rect_y());
                        r.setUndisturb_mode(awsRobotStatus.getUndisturb_mode());
                        r.setSave_map(awsRobotStatus.getSave_map());
                        r.setHardware_platform(awsRobotStatus.getHardware_platform());
                    } else if (RobotHelper.isUnpoweredDevice(topic)) {
                        // For unpowered devices only RobotInfo fields are set, so the RobotStatus
                        // stored below stays a fresh, empty object.
                        r.setFan_level(awsRobotStatus.getFan_level());
                        r.setRound_lamp(awsRobotStatus.getRound_lamp());
                        r.setSwing_switch(awsRobotStatus.getSwing_switch());
                        r.setFilter_left_percent(awsRobotStatus.getFilter_left_percent());
                        r.setSleep_mode(awsRobotStatus.getSleep_mode());
                    }
                    //在线为500，不在线为100
                    if (awsRobotStatus.isOnline()) {
                        r.getContact().setStatus(500);
                        r.setDisplayAnim(false);
                    } else {
                        r.getContact().setStatus(100);
                    }
                    //是否管理员
                    if (awsRobotStatus.isAdmin()) {
                        // Only a positive admin flag changes the right; a report without it leaves
                        // the current right as it is, so rights are never lowered here.
                        r.setUserRight(UserRight.CTL_ADMIN.ordinal());
                    }
                    // 二级类型
                    String sub_type = awsRobotStatus.getSub_type();
                    // The sub type and firmware version are overwritten only when the report has a
                    // non-empty value, so an empty report keeps the last known value.
                    if (!TextUtils.isEmpty(sub_type)) {
                        r.setSub_type(sub_type);
                    }
                    // 固件版本
                    if (!TextUtils.isEmpty(awsRobotStatus.getFirmware_version())) {
                        r.setFirmware_version(awsRobotStatus.getFirmware_version());
                    }
                    //工作信息
                    r.setWorking_status_str(awsRobotStatus.getWorking_status_str());
                    // 设置版本号
                    r.setYugong_software_version(awsRobotStatus.getYugong_software_version());
                    r.setVendor_software_version(awsRobotStatus.getVendor_software_version());
                    r.setVendor_firmware_version(awsRobotStatus.getVendor_firmware_version());
                    r.setVendor_system_version(awsRobotStatus.getVendor_system_version());
                    // 设置机器人状态mRobotStatus
                    r.setmRobotStatus(robotStatus);
                }
            }

        } catch (Exception e) {
            // Only logs and prints the stack trace, so robots after the failing one in the list
            // keep their old state for this report.
            Logger.d("MainActivity", "机器人状态更新updateRobotStatus方法出错");
            e.printStackTrace();
        }
        // 机器人状态更新(状态发生变化的时候才更新)
        if (isBasicMsg) {
            // Redraws the list only for changes that count as basic; position and map updates that
            // do not count leave the list page as it was.
            refreshRobotFragment();
        }
    }

    // 更新提醒
    private boolean hasPendingAlert = false;

    /**
     * Sets hasPendingAlert when a socket or lamp report with form type 100 shows a reported lamp
     * or first-socket state that differs, ignoring case, from the desired state, with both values
     * non-empty, or when any report carries a non-zero error code. Nothing in this class sets the
     * flag back to false.
     */
    private void updateAlertFlag(AwsRobotStatus awsRobotStatus) {
        if (awsRobotStatus.getFormType() == 100 && (RobotHelper.isSocketDevice(awsRobotStatus.getThing_Name()) || RobotHelper.isLampDevice(awsRobotStatus.getThing_Name()))) {
            //上报的开关状态和期望的开关状态不一致
            Logger.d("显示消息提醒", "yes");
            if (!TextUtils.isEmpty(awsRobotStatus.getReported_lamp_status()) && (!TextUtils.isEmpty(awsRobotStatus.getLamp_status()) && !awsRobotStatus.getReported_lamp_status().equalsIgnoreCase(awsRobotStatus.getLamp_status()))) {
                hasPendingAlert = true;
            } else if (!TextUtils.isEmpty(awsRobotStatus.getReported_sock1_status()) && (!TextUtils.isEmpty(awsRobotStatus.getSock1_status()) && !awsRobotStatus.getReported_sock1_status().equalsIgnoreCase(awsRobotStatus.getSock1_status()))) {
                hasPendingAlert = true;
            }
        }

        if (awsRobotStatus.getError_info() != 0) {
            hasPendingAlert = true;
        }
    }

    /**
     * Runs an AwsManager sync of robotInfos through TaskExecutor and posts msgUpdateList when it
     * completes; info only appears in the log line.
     */
    private void runTask(final String info, final int type) {

        TaskExecutor.execute(new Task() {
            @Override
            public void doInBackground() {
                String userId = RobotApi.getUserId();
                Logger.d("执行task:", userId + " " + info);
                AwsManager.getInstance().syncRobots(userId, robotInfos);
            }

            @Override
            public void onComplete() {
                handler.sendEmptyMessage(msgUpdateList);
            }
        });

    }

    /**
     * Reuses a single CommonDialog, created on first use, and does nothing while it is showing or
     * isDialogBlocked is set. Both buttons reset isDialogBlocked and dismiss the dialog instead of
     * calling the leftListener and rightListener passed in.
     */
    public void showCommonDialog(int title, String leftTxt, String rightTxt, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
        }
        if (commonDialog.isShowing() || isDialogBlocked) {
            return;
        }
        commonDialog.setContent(title, Integer.valueOf(R.drawable.shape_bg_share))
                .setLeftButtonWithColor(leftTxt, getResources().getColor(R.color.gray_color), new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        isDialogBlocked = false;
                        commonDialog.dismiss();
                    }
                }).setRightButtonWithColor(rightTxt, getResources().getColor(R.color.thermostat_txt_orange), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                isDialogBlocked = false;
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }
}
