package app.robot.core.resource;

import com.selrelor.eziclean.model.IdentityInfo;

import app.robot.util.AppDataManager;

/**
 * Where the signed-in user's files are kept in the cloud bucket.
 */
public class ResourceUtil {

    /** Object key of the signed-in user's avatar picture. */
    public static String getAvatarPath() {
        IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();
        String userId = identityInfo == null ? "" : identityInfo.getUserId();
        return "avatar/" + userId + ".png";
    }
}
