package com.selrelor.eziclean.configs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.AppVersionBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.PlaceBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.LambdaFunctionInterface;
import com.selrelor.eziclean.model.lambda.RequestBaseInfo;
import com.selrelor.eziclean.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import app.cloud.iot.IotClientManager;
import app.robot.core.task.TaskExecutor;
import app.robot.util.AppContextHolder;
import app.robot.util.AppDataManager;
import app.robot.util.AppUtil;
import app.robot.util.GsonHolder;

/**
 * The application (named in the manifest). Holds the application context and answers the
 * app-wide questions the screens ask: who is signed in (account, user id, token from the stored
 * identity), the language, the main screen while it lives (mainActivity) and the service-update
 * state. It also offers the newest app version to the main screen and shows the new-version
 * notice there.
 */
public class TApplication extends Application {
    private static TApplication instance;
    private static Context context;
    /** The main screen between its init and its destruction; null otherwise. */
    public static Activity mainActivity;
    /** Greater than 0 while the cloud service is being updated; the device list then says so. */
    public static long updateState;
    /** The version code whose notice was already shown in this run. */
    private static int shownVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static TApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Called by the main screen with the application context once the user is signed in. */
    public static void initialize(Context appContext) {
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
        shownVersion = 0;
    }

    // ---------------- the signed-in user ----------------

    // No static getUserId() here: Application (ContextWrapper) has an instance getUserId() in the
    // android-all jar the app builds against, and a static method cannot hide it. The signed-in
    // user's id is RobotApi.getUserId().

    /** The sign-in token of the stored identity ("" when none). */
    public static String getToken() {
        IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();
        if (identityInfo == null || identityInfo.getToken() == null) {
            return "";
        }
        return identityInfo.getToken();
    }

    /** The account the user signed in with. */
    public static String getAccount() {
        return AppContextHolder.getAccount();
    }

    public static String getUserAccount() {
        return getAccount();
    }

    public static String getLoginName() {
        return getAccount();
    }

    /**
     * Their one caller sends it as the User_Account of a map request, so these are the account
     * too.
     */
    public static String getCleanMode() {
        return getAccount();
    }

    public static String getRequestCode() {
        return getAccount();
    }

    /** The user's area (place number "" when none is stored). */
    public static PlaceBean getUserBean() {
        return AppContextHolder.getCurrentPlace(context);
    }

    public static String getLanguage() {
        return AppUtil.getAppLanguage();
    }

    /** Now, in milliseconds since the epoch, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The main screen's device list (empty without a main screen). The method is looked up by
     * name so that this class, which nearly every class reaches, does not depend on the screen.
     */
    @SuppressWarnings("unchecked")
    public static List<RobotInfo> getRobotList() {
        Activity activity = mainActivity;
        if (activity != null) {
            try {
                return (List<RobotInfo>) activity.getClass().getMethod("getRobotInfos").invoke(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    // ---------------- app version ----------------

    /**
     * Asks the server for the app's version record in the background, stores it as "app_version"
     * and passes it to the main screen (event 2011), which compares it with the installed one.
     */
    public void getLatestVersion() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBaseInfo request = new RequestBaseInfo();
                    request.setIdentity_Id(AppDataManager.getInstance().getIdentityId());
                    AppVersionBean appVersionBean = IotClientManager.getInstance().getLambdaFactory()
                            .build(LambdaFunctionInterface.class).EZIclean_App_Upgrade_Version_Detection(request);
                    AppDataManager.getInstance().putString("app_version", GsonHolder.getGson().toJson(appVersionBean));
                    AppUtil.syncVersion(TApplication.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the new-version notice on the main screen, once per version in a run. "Update" opens
     * the download address.
     */
    public static void showNewVersion(final AppVersionBean appVersionBean) {
        final Activity activity = mainActivity;
        if (activity == null || activity.isFinishing() || appVersionBean == null
                || shownVersion == appVersionBean.getLatestVersion()) {
            return;
        }
        shownVersion = appVersionBean.getLatestVersion();
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title_hint);
        dialog.setMessage(activity.getString(R.string.start_new_version, String.valueOf(appVersionBean.getLatestVersion())));
        dialog.setLeftButton(activity.getString(R.string.cancel), null);
        dialog.setRightButton(activity.getString(R.string.go_update_version), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(appVersionBean.getRealDownUrl())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionBean.getRealDownUrl())));
                }
            }
        });
        dialog.show();
    }
}
