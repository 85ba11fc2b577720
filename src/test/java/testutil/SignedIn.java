package testutil;

import app.cloud.iot.IotClientManager;
import app.robot.common.constant.UserRight;
import app.robot.common.util.api.RobotApi;
import app.robot.util.AppDataManager;
import app.robot.util.RobotHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import standin.CloudStandIn;
import standin.SignInService;

/**
 * Test helper for every area: a fresh stand-in cloud with the seed account signed in, and the seeded
 * devices as the app's RobotInfo.
 */
public final class SignedIn {
    public static final String ACCOUNT = "demo@example.com";
    public static final String PASSWORD = "demo1234";

    private SignedIn() {
    }

    /**
     * Resets the stand-in cloud, signs in the seed account and stores the identity through
     * AppDataManager the way LoginRecordActivity does (and takes its user id as MainActivity does);
     * the cloud clients are rebuilt from it on their next use.
     */
    public static void signIn() {
        CloudStandIn.reset();
        IotClientManager.release(true);
        try {
            IdentityInfo identity = SignInService.signIn(ACCOUNT, PASSWORD);
            AppDataManager.getInstance().setIdentityInfo(identity);
            AppDataManager.getInstance().putString("loginName", ACCOUNT);
            RobotApi.init();
        } catch (Exception e) {
            throw new IllegalStateException("seed account refused", e);
        }
    }

    /**
     * The signed-in user's seeded device whose thing name starts with the prefix (ignoring case,
     * e.g. "EZI_X500", "EZI_LAMP_", "EZI_SOCKET"), as the device list gives it to a screen in the
     * intent_bean extra:
     * thing name, region, identity, nickname, sub type, firmware and admin right, battery and working
     * status from the stand-in's shadow.
     */
    public static RobotInfo device(String thingNamePrefix) {
        IdentityInfo identity = AppDataManager.getInstance().getIdentityInfo();
        String thingName = CloudStandIn.get().thingNameStartingWith(
                identity == null ? null : identity.getIdentityId(), thingNamePrefix);
        if (identity == null || thingName == null) {
            throw new IllegalArgumentException("no seeded device " + thingNamePrefix + " (signed in?)");
        }
        Contact contact = new Contact(thingName);
        contact.setName(thingName);
        contact.setmNickName(CloudStandIn.get().nicknameOf(identity.getIdentityId(), thingName));
        JsonObject reported = JsonParser.parseString(CloudStandIn.get().shadows().getShadow(thingName))
                .getAsJsonObject().getAsJsonObject("state").getAsJsonObject("reported");
        contact.setStatus("true".equals(reported.get("connected").getAsString()) ? 500 : 100);
        RobotInfo robot = new RobotInfo(contact);
        robot.setIsAwsRobot(true);
        robot.setThing_Name(thingName);
        robot.setThing_Region(identity.getRegion());
        robot.setRegion_Info(identity.getRegion());
        robot.setIdentity_Id(identity.getIdentityId());
        robot.setSub_type(CloudStandIn.get().thingAttributes(thingName).get("sub_type"));
        robot.setFirmware_version(CloudStandIn.get().thingAttributes(thingName).get("firmware_version"));
        if (CloudStandIn.get().isAdmin(identity.getIdentityId(), thingName)) {
            robot.setUserRight(UserRight.CTL_ADMIN.ordinal());
        }
        RobotStatus status = new RobotStatus();
        robot.setmRobotStatus(status);
        if (reported.has("battery_level")) {
            status.setRobotPower(reported.get("battery_level").getAsInt());
        }
        if (reported.has("working_status")) {
            RobotHelper.applyWorkingStatus(robot, reported.get("working_status").getAsString());
        }
        return robot;
    }
}
