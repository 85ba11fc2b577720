package app.robot.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrelor.eziclean.model.PlaceBean;

/**
 * The application context and the signed-in account (stored by AppDataManager).
 */
public class AppContextHolder {
    /** The application context of the given context. */
    public static Context from(Context context) {
        return context.getApplicationContext();
    }

    /** The account the user signed in with ("" when none). */
    public static String getAccount() {
        return AppDataManager.getInstance().getString("loginName", "");
    }

    public static String getLoginAccount() {
        return getAccount();
    }

    /**
     * The cloud user id of an account: a phone number (digits only) is prefixed with the area
     * code; an e-mail address is used as it is.
     */
    public static String buildUserId(String account, String placeNum) {
        if (!TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account) && !TextUtils.isEmpty(placeNum)) {
            return placeNum + account;
        }
        return account;
    }

    public static String buildUserAccount(String account, String placeNum) {
        return buildUserId(account, placeNum);
    }

    /** The user's area; its place number is "" when none is stored. */
    public static PlaceBean getCurrentPlace(Context context) {
        PlaceBean placeBean = AppDataManager.getInstance().getCurrentPlace();
        if (placeBean == null) {
            placeBean = new PlaceBean();
            placeBean.setPlace_num("");
        }
        return placeBean;
    }
}
