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
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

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
     * Gives the test a fresh default EventBus, resets the stand-in cloud (until its devices'
     * start-up reports are in their shadows), signs in the seed account and stores the identity
     * through AppDataManager the way LoginRecordActivity does (and takes its user id as
     * MainActivity does); the cloud clients are rebuilt from it on their next use.
     */
    public static void signIn() {
        freshEventBus();
        CloudStandIn.reset();
        IotClientManager.release(true);
        try {
            IdentityInfo identity = SignInService.signIn(ACCOUNT, PASSWORD);
            AppDataManager.getInstance().setIdentityInfo(identity);
            AppDataManager.getInstance().putString("loginName", ACCOUNT);
            RobotApi.init();
            // queued on the broker thread after the devices' start-up reports
            CountDownLatch settled = new CountDownLatch(1);
            CloudStandIn.get().broker().run(settled::countDown);
            settled.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("signing in the seed account failed", e);
        }
    }

    /**
     * A new default EventBus for the next test. The old one keeps the screens of earlier tests
     * registered, and a main-thread post left pending when Robolectric dropped the main looper's
     * queue leaves EventBus 2.4's HandlerPoster active for ever, so no later event would reach a
     * screen.
     */
    public static void freshEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The signed-in user's seeded device whose thing name starts with the prefix (ignoring case,
     * e.g. "EZI_X500", "EZI_LAMP_", "EZI_SOCKET"), as the device list gives it to a screen in the
     * intent_bean extra:
     * thing name, region, identity, nickname, sub type, firmware and admin right, and what
     * MainActivity takes from the device's shadow (battery, working status, water, fan, voice, map
     * research, protocol info, software versions, ...).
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
        // The status fields MainActivity copies from a device's shadow (its cleaner branch).
        AwsRobotStatus aws = new AwsRobotStatus();
        aws.setThing_Name(thingName);
        try {
            RobotHelper.parseFullStatus(aws, new JSONObject(reported.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RobotStatus status = new RobotStatus();
        robot.setmRobotStatus(status);
        status.setRobotPower(aws.getBattery_level());
        status.setWater_level(aws.getWater_level());
        status.setWater_level_tab(aws.getWater_level_tab());
        status.setHasTabWaterTank(aws.isHasTabWaterTank());
        status.setVoice_switch(aws.getVoice_switch());
        status.setOver_ridge(aws.isOver_ridge());
        status.setContinue_clean(aws.isContinue_clean());
        status.setClean_area(aws.getClean_area());
        status.setCleanTime(aws.getCleanTime());
        status.setRobotFanStatus(aws.getFan_status());
        status.setVolume(aws.getVolume());
        status.setRobotError(aws.getError_info());
        status.setOn_off("on".equalsIgnoreCase(aws.getWorking_status_str()));
        status.setMap_research_completed(aws.isMap_research_completed());
        RobotHelper.copyStatusToInfo(robot, aws);
        robot.setDevice_2_app_proto_version(aws.getDevice_2_app_proto_version());
        robot.setProtoInfo(aws.getProtoInfo());
        robot.setVersion_info(aws.getVersion_info());
        robot.setYugong_software_version(aws.getYugong_software_version());
        robot.setVendor_software_version(aws.getVendor_software_version());
        robot.setVendor_firmware_version(aws.getVendor_firmware_version());
        robot.setVendor_system_version(aws.getVendor_system_version());
        robot.setVoicepack_id(aws.getVoicepack_id());
        robot.setUndisturb_mode(aws.getUndisturb_mode());
        robot.setSave_map(aws.getSave_map());
        robot.setHardware_platform(aws.getHardware_platform());
        return robot;
    }
}
