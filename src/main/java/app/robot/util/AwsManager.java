package app.robot.util;

import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.BkDevices;
import com.selrelor.eziclean.model.lambda.DeviceQueryResult;
import com.selrelor.eziclean.model.lambda.RequestBaseInfo;
import com.selrelor.eziclean.model.lambda.ThingDtailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the main screen's device list in step with the things the cloud lists for the signed-in
 * identity. Each thing seen for the first time becomes a RobotInfo (offline until its shadow says
 * otherwise) and a BkDevices, which fetches its attributes and shadow (event 8108) and subscribes to
 * its shadow documents (event 8109). Things the cloud no longer lists are dropped.
 */
public class AwsManager {
    private static AwsManager instance;

    private final Map<String, BkDevices> devices = new HashMap<>();

    public static synchronized AwsManager getInstance() {
        if (instance == null) {
            instance = new AwsManager();
        }
        return instance;
    }

    /**
     * Brings robots in line with the cloud's list, keeping the RobotInfo objects of known things.
     * A null user or list starts over: the devices known so far are forgotten. A failed query
     * leaves the list as it is.
     */
    public synchronized void syncRobots(String userId, ArrayList<RobotInfo> robots) {
        if (userId == null || robots == null) {
            devices.clear();
            return;
        }
        IdentityInfo identity = AppDataManager.getInstance().getIdentityInfo();
        if (identity == null) {
            return;
        }
        RequestBaseInfo request = new RequestBaseInfo();
        request.setIdentity_Id(identity.getIdentityId());
        ResponseBean<DeviceQueryResult> response = RobotCloudService.queryDevices(request);
        if (!response.isStatusOK() || response.getObject() == null || response.getObject().getRequest_Cotent() == null) {
            Logger.d("AwsManager", "device list not synced: " + response.getStatus());
            return;
        }
        List<RobotInfo> synced = new ArrayList<>();
        for (ThingDtailInfo thing : response.getObject().getRequest_Cotent()) {
            RobotInfo robot = find(robots, thing.getThing_Name());
            if (robot == null) {
                Contact contact = new Contact(thing.getThing_Name());
                contact.setName(thing.getThing_Name());
                contact.setStatus(100);
                robot = new RobotInfo(contact);
                robot.setIsAwsRobot(true);
                robot.setThing_Name(thing.getThing_Name());
                robot.setIdentity_Id(identity.getIdentityId());
                robot.setRegion_Info(identity.getRegion());
                robot.setmRobotStatus(new RobotStatus());
            }
            robot.setThing_Region(thing.getThing_Region());
            robot.getContact().setmNickName(thing.getThing_Nick_Name());
            synced.add(robot);
            if (!devices.containsKey(thing.getThing_Name())) {
                devices.put(thing.getThing_Name(), new BkDevices(identity.getIdentityId(), identity.getRegion(), thing));
            }
        }
        List<String> listed = new ArrayList<>();
        for (RobotInfo robot : synced) {
            listed.add(robot.getThing_Name());
        }
        devices.keySet().retainAll(listed);
        synchronized (robots) {
            robots.clear();
            robots.addAll(synced);
        }
    }

    private static RobotInfo find(List<RobotInfo> robots, String thingName) {
        synchronized (robots) {
            for (RobotInfo robot : robots) {
                if (thingName.equalsIgnoreCase(robot.getThing_Name())) {
                    return robot;
                }
            }
        }
        return null;
    }
}
