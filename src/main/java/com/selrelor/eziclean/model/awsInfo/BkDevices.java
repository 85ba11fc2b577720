/*
 * Tracks one bound IoT thing for the current identity and keeps an AwsRobotStatus for it up to
 * date. Building it starts two background tasks. One describes the thing to learn its admin,
 * firmware, sub type and thing type. The other fetches the thing shadow, parses its reported state
 * and retries on failure. Both tasks write into the same awsRobotStatus and flags, and each may
 * post event 8108 on EventBus carrying that status. The constructor also registers the thing name
 * with IotClientManager and subscribes to the shadow update documents topic, while instances
 * rebuilt from a Parcel copy stored fields but start no network work.
 */
package com.selrelor.eziclean.model.awsInfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.util.Logger;
import app.cloud.iot.RobotCloudService;
import app.cloud.iot.IotClientManager;
import app.robot.util.RobotHelper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.iot.model.DescribeThingRequest;
import com.amazonaws.services.iot.model.DescribeThingResult;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.ThingDtailInfo;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定的移动设备
 */

public class BkDevices implements Parcelable {

    /**
     * Log tag for shadow requests; it is also written to and read back from the Parcel, so it
     * travels with the object.
     */
    private String TAG = BkDevices.class.getSimpleName();
    /**
     * Compared, ignoring case, with the thing's admin attribute to decide isAmin.
     */
    private String Identity_Id;//：identity_info
    private String Region_Info;//：region_info
    private String Thing_Name;//：物品名称
    private String Thing_Region;//：物品所在地区
    private boolean IsAwsRobot;
    private boolean isAmin;
    private boolean isOnline;//是否在线
    /**
     * Both flags are set from TaskExecutor threads; the shadow handler posts its event only once
     * hasGetAdmin is true, so a failed describe call suppresses that post.
     */
    private boolean hasGetAdmin = false;//是否取到admin
    private boolean hasGetShadow = false;//是否获得shadow

    /**
     * Changed only through setWorkStatus or a Parcel; the background tasks keep working status
     * inside awsRobotStatus instead.
     */
    private int workStatus;
    /**
     * Shared status object filled by both background tasks and handed to EventBus subscribers as
     * the event payload; its thing name is set in the constructor before any task starts.
     */
    private AwsRobotStatus awsRobotStatus;


    public BkDevices(String Identity_Id, String Region_Info, ThingDtailInfo thingDtailInfo) {
        this.Identity_Id = Identity_Id;
        this.Region_Info = Region_Info;
        this.Thing_Name = thingDtailInfo.getThing_Name();
        this.Thing_Region = thingDtailInfo.getThing_Region();
        awsRobotStatus = new AwsRobotStatus();
        awsRobotStatus.setThing_Name(Thing_Name);

        // Order matters: the status object and Thing_Name must be set before these calls, since
        // both tasks read them from other threads. The shadow fetch starts with 5 retries left.
        getThingInfo();
        onAwsThingShadowChange("首次创建对象", 5);
        // Registers the thing with an empty type; getThingInfo later overwrites this entry with
        // the real thing type name under the same key.
        IotClientManager.getInstance().getThingNames().put(Thing_Name, "");
        // Subscribes to this thing's shadow update documents topic through the shared
        // IotClientManager.
        ListenerTopic1();
    }


    /**
     * @description: 地图及位置上传
     */
    private void ListenMapTopic() {
        // Builds the per-thing notify topic by appending Thing_Name to a fixed prefix, then
        // subscribes through the shared client.
        final String subscription_topic_name = "YGTech/notify_device_to_app/ty-x500/" + Thing_Name;
        IotClientManager.getInstance().subscribeTopic(subscription_topic_name);
        Logger.log("look---here--", subscription_topic_name);

    }

    /**
     * @description: 添加监听
     */
    private void ListenerTopic1() {
        // AWS IoT publishes the previous and current shadow documents on this reserved topic after
        // each update.
        final String subscription_topic_name = "$aws/things/" + Thing_Name + "/shadow/update/documents";
        IotClientManager.getInstance().subscribeTopic(subscription_topic_name);

    }


    /**
     * @description: 订阅信息变化
     */
    private void ListenerTopic2() {
        // Reserved AWS IoT topic that carries each accepted shadow update for this thing.
        final String subscription_topic_name1 = "$aws/things/" + Thing_Name + "/shadow/update/accepted";

        IotClientManager.getInstance().subscribeTopic(subscription_topic_name1);
    }


    /**
     * @Description: 将reported数据写入awsRobotStatus
     */
    private void dealReportedData(JSONObject reportedObj) throws JSONException {
        // Missing keys read as empty strings or 0 because only the opt getters are used.
        String working_status = reportedObj.optString("working_status");
        String error_info = reportedObj.optString("error_info");
        int battery_level = reportedObj.optInt("battery_level");
        awsRobotStatus.setBattery_level(battery_level);
        String fan_status = reportedObj.optString("fan_status");
        String firmware_version = reportedObj.optString("firmware_version");

        //工作状态
        int work_status = RobotHelper.parseWorkingStatus(working_status);
        awsRobotStatus.setWorking_status(work_status);

        //lamp
        String lamp_status = reportedObj.optString("working_status");
        int color_red_value = reportedObj.optInt("color_red_value");
        int color_green_value = reportedObj.optInt("color_green_value");
        int color_blue_value = reportedObj.optInt("color_blue_value");
        int color_white_value = 0;
        // Equal red, green and blue are folded into a white level: 128/128/128 stores white 128
        // and RGB 0/0/0, while 255/0/0 keeps its RGB and white stays 0.
        if (color_red_value == color_green_value && color_red_value == color_blue_value) {
            color_white_value = color_red_value;

            color_red_value = 0;
            color_green_value = 0;
            color_blue_value = 0;
        }
        awsRobotStatus.setLamp_status(lamp_status);
        awsRobotStatus.setRed_value(color_red_value);
        awsRobotStatus.setGreen_value(color_green_value);
        awsRobotStatus.setBlue_value(color_blue_value);
        awsRobotStatus.setWhite_value(color_white_value);

        String sock1_status = reportedObj.optString("working_status");
        String sock2_status = reportedObj.optString("sock2_status");
        String sock3_status = reportedObj.optString("sock3_status");
        awsRobotStatus.setSock1_status(sock1_status);
        awsRobotStatus.setSock2_status(sock2_status);
        awsRobotStatus.setSock3_status(sock3_status);

        String temper_status = reportedObj.optString("working_status");
        // Temperatures fall back to 0 when the key is absent or not numeric.
        double air_tem = reportedObj.optDouble("air_tem", 0);
        double set_tem = reportedObj.optDouble("set_tem", 0);
        awsRobotStatus.setTemper_status(temper_status);
        awsRobotStatus.setSet_tem(set_tem);
        awsRobotStatus.setAir_tem(air_tem);


    }

    /**
     * 获取thing的属性
     */
    private void getThingInfo() {
        // Runs on TaskExecutor because describeThing is a blocking network call to the AWS IoT
        // control plane.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("开始获取thing的属性", ".。。。。。。..." + Thing_Name);
                try {
                    DescribeThingRequest describeThingRequest = new DescribeThingRequest().withThingName(Thing_Name);
                    final DescribeThingResult result = IotClientManager.getInstance().getIotClient().describeThing(describeThingRequest);

                    //获取thing的属性，设置admin, 设置type
                    Map<String, String> attributes = result.getAttributes();
                    // The name is taken back from the request, so it equals Thing_Name and
                    // replaces the map entry added by the constructor.
                    String nick_name = describeThingRequest.getThingName();
                    String admin = attributes.get("admin");
                    String firmware_version = attributes.get("firmware_version");
                    // If the thing has no admin attribute this call throws; the catch below then
                    // leaves hasGetAdmin false, so neither task posts the 8108 event.
                    if (admin.equalsIgnoreCase(Identity_Id)) {
                        isAmin = true;
                    } else {
                        isAmin = false;
                    }
                    awsRobotStatus.setFirmware_version(firmware_version);
                    String sub_type = attributes.get("sub_type");
                    awsRobotStatus.setSub_type(sub_type);

                    // Set before the post so that a shadow response arriving afterwards also
                    // publishes the combined status.
                    hasGetAdmin = true;

                    //保存位adminbean
                    awsRobotStatus.setAdmin(isAmin);
                    awsRobotStatus.setRobotType(result.getThingTypeName());
                    IotClientManager.getInstance().getThingNames().put(nick_name, result.getThingTypeName());
                    Logger.d("处理thing属性获取的结果：", awsRobotStatus.toString());
                    Logger.d("admin__开始发送数据", "更新主页------" + hasGetShadow + "-------" + hasGetAdmin);
                    // Posted whether or not the shadow has arrived yet, so subscribers may receive
                    // this status before its online and reported fields are filled.
                    EventBus.getDefault().post(new EventBean(8108, awsRobotStatus));

                } catch (AmazonServiceException ex) {
                    ex.printStackTrace();
                } catch (AmazonClientException es) {
                    es.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public boolean isAwsRobot() {
        return IsAwsRobot;
    }

    public boolean isAmin() {
        return isAmin;
    }

    public boolean isOnline() {
        return isOnline;
    }


    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setAmin(boolean amin) {
        isAmin = amin;
    }

    public void setAwsRobot(boolean awsRobot) {
        IsAwsRobot = awsRobot;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly, since values are read back by
     * position; awsRobotStatus goes first and the two load flags last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.awsRobotStatus, flags);
        dest.writeString(this.TAG);
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Region_Info);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Thing_Region);
        dest.writeByte(this.IsAwsRobot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAmin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workStatus);
        dest.writeByte(this.hasGetAdmin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasGetShadow ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores stored state only; unlike the public constructor it starts no describe or shadow
     * task and subscribes to no topic.
     */
    protected BkDevices(Parcel in) {
        this.awsRobotStatus = in.readParcelable(AwsRobotStatus.class.getClassLoader());
        this.TAG = in.readString();
        this.Identity_Id = in.readString();
        this.Region_Info = in.readString();
        this.Thing_Name = in.readString();
        this.Thing_Region = in.readString();
        this.IsAwsRobot = in.readByte() != 0;
        this.isAmin = in.readByte() != 0;
        this.isOnline = in.readByte() != 0;
        this.workStatus = in.readInt();
        this.hasGetAdmin = in.readByte() != 0;
        this.hasGetShadow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BkDevices> CREATOR = new Parcelable.Creator<BkDevices>() {
        @Override
        public BkDevices createFromParcel(Parcel source) {
            return new BkDevices(source);
        }

        @Override
        public BkDevices[] newArray(int size) {
            return new BkDevices[size];
        }
    };

    /**
     * Fetches the shadow off the main thread via BaseRequest: sendRequest does the network read,
     * then onSuccess or onFail handles the ResponseBean. requestTimes is the number of retries
     * left: starting at 5, failures recurse with 4, 3, 2, 1 and 0, and a failure at 0 gives -1 and
     * stops, so up to six requests in all. origin is used only in log text.
     */
    public void onAwsThingShadowChange(final String origin, final int requestTimes) {
        Logger.d(TAG, Thing_Name + "----origin---" + "获取ThingShadow");
        TaskExecutor.execute(new BaseRequest<String>() {
            @Override
            public void onSuccess(ResponseBean<String> response) {
                String shadow = response.getObject();
                Logger.d(TAG, "shadow_______" + origin + shadow);

                try {

                    // Missing state, reported or connected keys throw JSONException, which is
                    // printed and leaves hasGetShadow false and isOnline unchanged.
                    JSONObject shadowObj = new JSONObject(shadow);
                    JSONObject stateObj = (JSONObject) shadowObj.get("state");

                    // {"sock1_status":"0xff","sock2_status":"0xff","sock3_status":"0xff"}
                    JSONObject reportedObj = (JSONObject) stateObj.get("reported");
                    String connected = (String) reportedObj.get("connected");
                    // Only a case-insensitive "true" marks the thing online; "false" or any other
                    // text marks it offline.
                    if (connected.equalsIgnoreCase("true")) {
                        isOnline = true;

                    } else {
                        isOnline = false;
                    }
                    awsRobotStatus.setOnline(isOnline);

                    //处理数据
                    RobotHelper.parseFullStatus(awsRobotStatus, reportedObj);
                    // Set just before the check, so the condition really waits on hasGetAdmin; if
                    // the describe task finishes later, it posts the event itself.
                    hasGetShadow = true;
                    if (hasGetAdmin && hasGetShadow) {
                        Logger.d("shadow__开始发送数据", "更新主页------" + hasGetShadow + "-------" + hasGetAdmin);
                        EventBus.getDefault().post(new EventBean(8108, awsRobotStatus));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseBean<String> response) {

                // Each retry is a fresh call that schedules a new request with the same origin.
                int times = requestTimes - 1;
                if (times < 0) {
                    return;
                }
                onAwsThingShadowChange(origin, times);
            }

            @Override
            public ResponseBean<String> sendRequest() {
                ResponseBean<String> responseBean = new ResponseBean<>();
                String shadow = RobotCloudService.getThingShadowString(Thing_Name, IotClientManager.getInstance().getIotDataClient());
                responseBean.setObject(shadow);
                // TextUtils.isEmpty covers both null and "", so a failed read and an empty body
                // are both marked as errors; "1" marks success.
                if (TextUtils.isEmpty(shadow)) {
                    responseBean.setStatusError();
                } else {
                    responseBean.setStatus("1");
                }
                return responseBean;
            }
        });


    }
}
