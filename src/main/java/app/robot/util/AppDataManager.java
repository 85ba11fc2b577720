package app.robot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.AppVersionBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.PlaceBean;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's stored settings (SharedPreferences "app_data") and the latest reported status of each
 * device (in memory, by thing name). Keys used by the screens: "identity_Info" (IdentityInfo as
 * JSON; "" after logout), "loginName", "password", "place_num", "app_version" (AppVersionBean as
 * JSON), "area_unit", "power_price", "discovery_page_url".
 */
public class AppDataManager {
    private static final String PREFS_NAME = "app_data";
    private static final String KEY_IDENTITY = "identity_Info";
    private static final AppDataManager INSTANCE = new AppDataManager();

    private final Map<String, AwsRobotStatus> robotStatuses = new ConcurrentHashMap<>();

    public static AppDataManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /** The signed-in identity, or null when none is stored (never signed in, or logged out). */
    public IdentityInfo getIdentityInfo() {
        return fromJson(getString(KEY_IDENTITY, ""), IdentityInfo.class);
    }

    /** The signed-in identity's id, "" when none is stored. */
    public String getIdentityId() {
        IdentityInfo identityInfo = getIdentityInfo();
        return identityInfo == null ? "" : identityInfo.getIdentityId();
    }

    /** Stores the identity the sign-in returned; logout stores "" under the same key. */
    public void setIdentityInfo(IdentityInfo identityInfo) {
        putString(KEY_IDENTITY, GsonHolder.getGson().toJson(identityInfo));
    }

    /** The last app version info from the server, or null. */
    public AppVersionBean getAppVersion() {
        return fromJson(getString("app_version", ""), AppVersionBean.class);
    }

    /** 1 square feet, 2 square metres, 0 (not chosen) follows the language. */
    public int getAreaUnit() {
        return getInt("area_unit", 0);
    }

    public void setAreaUnit(int unit) {
        prefs().edit().putInt("area_unit", unit).apply();
    }

    /** The electricity price the user entered; "0" when none. */
    public String getPowerPrice() {
        return getString("power_price", "0");
    }

    public void savePowerPrice(String price) {
        putString("power_price", price);
    }

    /** The user's area from the stored place number, or null when none is stored. */
    public PlaceBean getCurrentPlace() {
        String placeNum = getString("place_num", "");
        if (TextUtils.isEmpty(placeNum)) {
            return null;
        }
        PlaceBean placeBean = new PlaceBean();
        placeBean.setPlace_num(placeNum);
        return placeBean;
    }

    public String getDiscoveryPageUrl() {
        return getString("discovery_page_url", "");
    }

    /** Keeps the newest reported status of a device, by its thing name. */
    public void updateRobotStatus(AwsRobotStatus status) {
        if (status != null && status.getThing_Name() != null) {
            robotStatuses.put(status.getThing_Name(), status);
        }
    }

    /** The newest reported status of the thing, or null before the first report. */
    public AwsRobotStatus getRobotStatus(String thingName) {
        return thingName == null ? null : robotStatuses.get(thingName);
    }

    public AwsRobotStatus getAwsRobotStatus(String thingName) {
        return getRobotStatus(thingName);
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonHolder.getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.e("AppDataManager", "unreadable " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
