/*
 * Exercises RobotCloudService and AwsManager calls after a sign-in, checking two kinds of result.
 * Request-style calls such as shareDevice, addCountdown or queryCountdown return a ResponseBean
 * whose status or object is asserted at once. Other results arrive later as EventBus events. setUp
 * registers the test instance so onEvent gathers every posted EventBean into events. await then
 * polls that list by event code and a predicate on the payload. tearDown unregisters the instance
 * and releases the IoT client reached through IotClientManager.getInstance.
 */
package app.cloud.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import app.map.core.MapParser;
import app.robot.common.util.api.RobotApi;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.util.AppDataManager;
import app.robot.util.AwsManager;
import app.robot.util.RobotHelper;
import app.robot.util.ZipUtil;

import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotNetworkInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.lambda.AddCountdownRequest;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;
import com.selrelor.eziclean.model.lambda.CheckDeviceVersionRequest;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.DeleteCountdownRequest;
import com.selrelor.eziclean.model.lambda.DeleteMessageRequest;
import com.selrelor.eziclean.model.lambda.DeviceMessageResult;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;
import com.selrelor.eziclean.model.lambda.RequestBaseInfo;
import com.selrelor.eziclean.model.lambda.RequestDeleteContact;
import com.selrelor.eziclean.model.lambda.RequestShareDevice;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.CloudStandIn;
import testutil.SignedIn;

/** The cloud operations as the screens call them, against the stand-in cloud and devices. */
@RunWith(RobolectricTestRunner.class)
public class RobotCloudServiceTest {
    /**
     * A copy-on-write list because onEvent can append from a posting thread while await iterates
     * on the test thread; iteration works on a snapshot, so no ConcurrentModificationException.
     * The list is never cleared, so await can match any event posted earlier in the same test.
     */
    private final List<EventBean> events = new CopyOnWriteArrayList<>();

    /**
     * EventBus finds this subscriber by the onEvent name and the EventBean parameter. It may run
     * on the posting thread, so it only appends.
     */
    public void onEvent(EventBean event) {
        events.add(event);
    }

    /**
     * Sign-in comes first so the user id and identity info that the tests read are set before any
     * call; registering here means events posted during the test reach onEvent.
     */
    @Before
    public void setUp() {
        SignedIn.signIn();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering stops this discarded test instance from collecting further events.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        IotClientManager.release(true);
    }

    /**
     * Scans all gathered events up to 250 times, sleeping 20 ms between rounds, which is about 5
     * seconds in all, and returns the payload of the first event with the given code that the
     * predicate accepts. The predicate runs on every event with that code, so its casts assume one
     * payload type per code. On timeout fail throws, so the trailing return is never reached.
     */
    private Object await(int what, Predicate<Object> match) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (EventBean e : events) {
                if (e.getWhat() == what && match.test(e.getObj())) {
                    return e.getObj();
                }
            }
            Thread.sleep(20);
        }
        fail("no event " + what);
        return null;
    }

    @Test
    public void deviceListComesFromTheCloudWithEachDevicesAttributes() throws Exception {
        ArrayList<RobotInfo> robots = new ArrayList<>();
        // Only the second call, with the signed-in user id and a list to fill, is checked.
        AwsManager.getInstance().syncRobots(null, null);
        AwsManager.getInstance().syncRobots(RobotApi.getUserId(), robots);
        RobotInfo laser = null;
        // Keeps the last robot whose thing name has the laser prefix. If none matches, laser stays
        // null and the next assertion throws NullPointerException rather than failing cleanly.
        for (RobotInfo r : robots) {
            laser = r.getThing_Name().startsWith("EZI_X850") ? r : laser;
        }
        assertEquals("Kitchen robot", laser.getContact().getmNickName());
        // The same device's status arrives separately as event 8108, matched by thing name prefix
        // and checked for admin rights and firmware version.
        AwsRobotStatus status = (AwsRobotStatus) await(8108, o -> ((AwsRobotStatus) o).getThing_Name().startsWith("EZI_X850"));
        assertTrue(status.isAdmin());
        assertEquals("v2.9.0", status.getFirmware_version());
    }

    @Test
    public void shadowCommandChangesTheReportedStateAndComesBackAs8109() throws Exception {
        String thing = SignedIn.device("EZI_X500").getThing_Name();
        // Subscribing to the thing's AWS IoT shadow update documents topic before sending lets the
        // reported change come back as an event. assertTrue requires the subscription call to
        // report success.
        assertTrue(IotClientManager.getInstance().subscribeTopic("$aws/things/" + thing + "/shadow/update/documents"));
        RobotCloudService.sendWorkingStatusUpdate(thing, RobotCommand.ROBOT_CTRL_MODE_AUTO.value,
                IotClientManager.getInstance().getIotDataClient());
        // Accepts only an 8109 status for this thing whose numeric working status equals the
        // auto-mode code. This ties the command's string value to the status code enum.
        await(8109, o -> thing.equals(((AwsRobotStatus) o).getThing_Name())
                && ((AwsRobotStatus) o).getWorking_status() == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code);
        // The full shadow document is then read back, and its reported working_status must be the
        // text form of the same mode.
        String shadow = RobotCloudService.getThingShadowString(thing, IotClientManager.getInstance().getIotDataClient());
        assertEquals("AutoClean", new JSONObject(shadow).getJSONObject("state").getJSONObject("reported").getString("working_status"));
    }

    @Test
    public void sharingAddsAndRemovesAUserAndRefusesUnknownAccounts() {
        RobotInfo robot = SignedIn.device("EZI_X600");
        RequestShareDevice share = new RequestShareDevice();
        share.setIdentity_Id(robot.getIdentity_Id());
        share.setThing_Name(robot.getThing_Name());
        share.setAdmin_User_Account(SignedIn.ACCOUNT);
        share.setTarget_User_Account("friend@example.com");
        // Status "1" is success; an account the cloud does not know is refused with "-100" instead
        // of throwing.
        assertEquals("1", RobotCloudService.shareDevice(share).getStatus());
        share.setTarget_User_Account("nobody@example.com");
        assertEquals("-100", RobotCloudService.shareDevice(share).getStatus());

        RequestBaseAboutRobot query = new RequestBaseAboutRobot();
        query.setIdentity_Id(robot.getIdentity_Id());
        query.setThing_Name(robot.getThing_Name());
        // After the share the contact list holds two entries, with the shared account second.
        // Deleting it by its identity id leaves one entry.
        List<AdminQueryResultInfo.RequestCotentBean> users = RobotCloudService.queryThingContact(query).getObject().getRequest_Cotent();
        assertEquals("friend@example.com", users.get(1).getUser_Account());
        RequestDeleteContact delete = new RequestDeleteContact();
        delete.setIdentity_Id(robot.getIdentity_Id());
        delete.setThing_Name(robot.getThing_Name());
        delete.setDelete_Identity_Id(users.get(1).getIdentity_Id());
        assertEquals("1", RobotCloudService.deleteThingContact(delete, IotClientManager.getInstance().getLambdaFactory()).getStatus());
        assertEquals(1, RobotCloudService.queryThingContact(query).getObject().getRequest_Cotent().size());
    }

    @Test
    public void countdownIsStoredListedAndDeleted() {
        RobotInfo socket = SignedIn.device("EZI_SOCKET");
        CountdownAutoBean bean = new CountdownAutoBean();
        // The hour goes in as the number 18 but is compared with the text "18" when read back.
        bean.setAuto_Hour(18);
        bean.setAuto_Minute(30);
        bean.setAuto_OnOff("on");
        AddCountdownRequest add = new AddCountdownRequest();
        add.setIdentity_Id(socket.getIdentity_Id());
        add.setThing_Name(socket.getThing_Name());
        add.setAuto(new ArrayList<>(Collections.singletonList(bean)));
        assertTrue(RobotCloudService.addCountdown(add).isStatusOK());

        QueryBespokeRequest query = new QueryBespokeRequest();
        query.setIdentity_Id(socket.getIdentity_Id());
        query.setThing_Name(socket.getThing_Name());
        // getAuto is a nested list; the stored countdown is the first entry of the first group.
        CountdownAutoBean stored = RobotCloudService.queryCountdown(query).getObject().getAuto().get(0).get(0);
        assertEquals("18", stored.getAuto_Hour());
        DeleteCountdownRequest delete = new DeleteCountdownRequest();
        delete.setIdentity_Id(socket.getIdentity_Id());
        delete.setThing_Name(socket.getThing_Name());
        // Deletion goes by the auto id assigned when the countdown was stored, so that id must be
        // read from the query first.
        delete.setDelete_Auto_Id(Collections.singletonList(stored.getAuto_Id()));
        assertTrue(RobotCloudService.deleteCountdown(delete).isStatusOK());
        // After the delete, the outer list is empty rather than holding an empty group.
        assertTrue(RobotCloudService.queryCountdown(query).getObject().getAuto().isEmpty());
    }

    @Test
    public void deviceMessagesAreListedAndDeleted() {
        String identity = AppDataManager.getInstance().getIdentityInfo().getIdentityId();
        ResponseBean<DeviceMessageResult> messages = RobotCloudService.getDeviceMessage(identity, IotClientManager.getInstance().getLambdaFactory());
        int count = messages.getObject().getMessage_List().size();
        // Assumes at least one message exists and that the newest-listed one starts with the given
        // text.
        assertTrue(messages.getObject().getMessage_List().get(0).getContent().startsWith("Cleaning finished"));
        DeleteMessageRequest delete = new DeleteMessageRequest();
        delete.setIdentity_Id(identity);
        delete.setDelete_Message_Id(Collections.singletonList(messages.getObject().getMessage_List().get(0).getId()));
        // Message deletion reports through getRequest_Result rather than getStatus; the re-read
        // list must be exactly one shorter.
        assertEquals("success", RobotCloudService.deleteDeviceMessage(delete, IotClientManager.getInstance().getLambdaFactory()).getRequest_Result());
        assertEquals(count - 1, RobotCloudService.getDeviceMessage(identity, IotClientManager.getInstance().getLambdaFactory()).getObject().getMessage_List().size());
    }

    @Test
    public void laserRobotMapsReachTheAppsParser() throws Exception {
        RobotInfo laser = SignedIn.device("EZI_X850");
        ResponseBean<JSONObject> live = RobotCloudService.getCurrentMap(laser);
        // Map_Data is Base64 text of compressed bytes. It is decoded, decompressed with ZipUtil,
        // read as UTF-8 and parsed with the "yw_ls" format name. A positive width shows that a
        // real map came out.
        byte[] packed = Base64.decode(live.getObject().getJSONObject("Payload").getString("Map_Data"), Base64.DEFAULT);
        assertTrue(MapParser.parse(new String(ZipUtil.decompress(packed), "UTF-8"), "yw_ls").getWidth() > 0);
        // Page 0 with size 2 must return exactly two history maps.
        assertEquals(2, RobotCloudService.getHistoryMapList(laser, 0, 2).getObject().getHistory_Map_List().size());
        assertEquals("Home", RobotCloudService.getMapManagementList(laser).getObject().getMap_List().get(0).getMap_Name());
    }

    @Test
    public void deviceAnswersUpgradeAndNetworkInfoNotices() throws Exception {
        RobotInfo robot = SignedIn.device("EZI_X500");
        CheckDeviceVersionRequest check = new CheckDeviceVersionRequest();
        check.setIdentity_Id(robot.getIdentity_Id());
        check.setThing_Name(robot.getThing_Name());
        // The upgrade flag is true before the notice and must read false once the device has
        // answered.
        assertTrue(RobotCloudService.checkDeviceVersion(check).getObject().isUpgrade_Flag());
        IotClientManager.getInstance();
        HashMap<Object, Object> upgrade = new HashMap<>();
        upgrade.put("Notify_Info", "upgrade");
        RobotCloudService.sendUpgradeNotify("EZIclean/device_upgrade/request/" + robot.getThing_Name(), upgrade);
        // The device's answer arrives as event 8121 with a string payload containing the success
        // result.
        await(8121, o -> ((String) o).contains("\"Upgrade_Result\":\"success\""));
        assertFalse(RobotCloudService.checkDeviceVersion(check).getObject().isUpgrade_Flag());

        // The resubscription comes before the network info request. The reply is awaited as event
        // 8143 with any payload, then cast to RobotNetworkInfo.
        RobotHelper.resubscribeDeviceChange(robot.getThing_Name());
        RobotCloudService.sendNotifyInfo(robot.getThing_Name(), RobotCloudService.SEND_NETWORK_INFO);
        RobotNetworkInfo info = (RobotNetworkInfo) await(8143, o -> true);
        assertEquals("HomeNet", info.getWifi_name());
    }

    @Test
    public void unknownThingAndRefusedLambdaCallEndAsErrors() {
        // A thing name the cloud does not hold yields status "-100" rather than an exception.
        assertEquals("-100", RobotCloudService.getRobotInfo("EZI_X500_FFFFFF", IotClientManager.getInstance().getIotDataClient()).getStatus());
        RequestBaseInfo request = new RequestBaseInfo();
        request.setIdentity_Id(AppDataManager.getInstance().getIdentityInfo().getIdentityId());
        // After the reset, queryDevices must end as an error bean with no object instead of
        // throwing.
        CloudStandIn.reset();
        ResponseBean<?> devices = RobotCloudService.queryDevices(request);
        assertEquals(ResponseBean.STATUS_ERROR, devices.getStatus());
        assertNull(devices.getObject());
    }
}
