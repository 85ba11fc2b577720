/*
 * Builds and holds, in static fields, one set of cloud clients (Cognito credentials, MQTT, IoT,
 * IoT data, S3 transfer, sync and Lambda) from the identity info that AppDataManager holds, and
 * routes incoming MQTT messages to EventBus. getInstance builds everything once under a class
 * lock; its credentials object feeds every client, and createMqttManager must run after the
 * credentials exist, because connectMqtt passes them to connect. Once connected, the status
 * callback subscribes the device and upgrade topics. The message callback sorts topics by prefix,
 * decompresses or parses the payload and posts an EventBean with a numeric code. release drops
 * every client so that the next getInstance builds a fresh set.
 */
package app.cloud.iot;

import android.text.TextUtils;

import app.core.common.auth.CognitoCredentials;
import app.robot.common.util.api.RobotApi;
import app.robot.util.AppDataManager;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.ZipUtil;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.selrelor.eziclean.activity.simple.ywvisual.MapData;
import com.selrelor.eziclean.configs.BucketNames;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.RobotNetworkInfo;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.awsInfo.ThingHandleInfo;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IotClientManager {
    /**
     * Package-visible and static so the two callback lambdas and the static subscribe helpers can
     * reach it; createMqttManager replaces it and release sets it to null.
     */
    static AWSIotMqttManager mqttManager;
    private static AmazonS3Client s3Client;
    private static IdentityInfo identityInfo;
    private static AWSIotClient iotClient;
    private static CognitoCredentials credentialsProvider;
    private static AwsCredentialsProvider awsCredentials;
    private static CognitoSyncManager syncManager;
    private static TransferUtility transferUtility;
    private static AWSIotDataClient iotDataClient;  //带updateThingShadow功能的客户端
    private static LambdaInvokerFactory lambdaFactory;
    /**
     * Keys are thing names whose shadow topics resubscribeThings subscribes; values are never read
     * here. It survives release unless clearThingNames is true.
     */
    private static Map<String, String> thingNames;

    /**
     * Volatile so the unlocked null check in getInstance sees a fully published instance.
     */
    private static volatile IotClientManager instance;

    /**
     * Replaces any current MQTT manager with a new one for the identity endpoint and starts
     * connecting. identityInfo must already be set, which getInstance does before calling this; a
     * null identityInfo throws inside the try and is only printed.
     */
    public static void createMqttManager() {
        try {
            if (mqttManager != null) {   //断开MQtt
                Logger.debug("断开iotMqttManager", "------");
                // Stops the old manager's automatic reconnects before the field points elsewhere,
                // so it does not keep reconnecting in the background.
                mqttManager.resetReconnect();
            }
            // A random UUID gives each new manager its own client id, so the replacement does not
            // share an id with an earlier connection.
            mqttManager = new AWSIotMqttManager(UUID.randomUUID().toString(), identityInfo.getEndPoin());
            mqttManager.setAutoResubscribe(true);
            mqttManager.setAutoReconnect(true);
            // The reconnect delay starts at 2 seconds and is capped at 16 seconds.
            mqttManager.setReconnectRetryLimits(2, 16);  //重连延迟最小2秒，最大16秒
            mqttManager.setKeepAlive(60);
            // Connection is asynchronous; subscriptions happen later in mqttStatusCallback once
            // the status is Connected.
            connectMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds all clients under a class lock. Any exception is only logged, and instance is
     * left unset, so the next call builds again. The failing call returns an instance whose
     * clients not built before the failure are null.
     */
    public static IotClientManager getInstance() {
        // Double-checked locking: only the first caller while instance is null builds the clients,
        // and later callers return without locking.
        if (instance == null) {
            synchronized (IotClientManager.class) {
                if (instance == null) {
                    // The object is created first but published to instance only after every
                    // client is built, so other threads never see a half-built manager through the
                    // field.
                    IotClientManager created = new IotClientManager();
                    try {
                        Logger.debug("获取Lambda单例", "创建单例");
                        if (thingNames == null) {
                            // Keeps an existing map, so thing names from before a release(false)
                            // are kept.
                            thingNames = new HashMap<>();
                        }
                        initialized = true;
                        identityInfo = AppDataManager.getInstance().getIdentityInfo();
                        Logger.debug("获取到的身份认证信息", identityInfo.toString());
                        String identityID = identityInfo.getIdentityPoolId();
                        String accountID = identityInfo.getIdentityId();
                        String token = identityInfo.getToken();
                        String region = identityInfo.getRegion();
                        String endPoint = identityInfo.getEndPoin();
                        String deProvider = identityInfo.getDeveloper_provider_name();
                        // Regions.fromName throws on an unknown region name; that lands in the
                        // catch below and leaves instance null.
                        Regions regions = Regions.fromName(region);
                        credentialsProvider = new CognitoCredentials(null, identityID, regions);
                        // In the cn-north-1 region the token goes through a logins map keyed by
                        // that region's Cognito host, rather than as the third argument of
                        // setIdentity.
                        if (regions == Regions.CN_NORTH_1) {
                            credentialsProvider.setIdentity(deProvider, accountID, null);
                            Map<String, String> logins = new HashMap<>();
                            logins.put("cognito-identity.cn-north-1.amazonaws.com.cn", token);
                            credentialsProvider.setLogins(logins);
                        } else {
                            credentialsProvider.setIdentity(deProvider, accountID, token);
                        }

                        ClientConfiguration clientConfiguration = new ClientConfiguration();
                        // Connection and socket timeouts are both 45000 ms, and this one
                        // configuration is shared by the IoT, IoT data, S3 and Lambda clients.
                        clientConfiguration.setConnectionTimeout(45000);
                        clientConfiguration.setSocketTimeout(45000);

                        awsCredentials = new AwsCredentialsProvider(TApplication.getContext(),
                                credentialsProvider, regions, clientConfiguration);
                        // Clears any credentials held before the clients are built, so the first
                        // request fetches them for the identity set just above.
                        awsCredentials.clearCredentials();
                        // Must follow the awsCredentials assignment, since connectMqtt passes
                        // awsCredentials to the MQTT connect call.
                        createMqttManager();
                        syncManager = new CognitoSyncManager(TApplication.getContext(), regions, awsCredentials);
                        iotClient = new AWSIotClient(awsCredentials, clientConfiguration);
                        iotClient.setRegion(Region.getRegion(region));
                        //带updateThingShadow功能的客户端
                        iotDataClient = new AWSIotDataClient(awsCredentials, clientConfiguration);
                        // The data client needs the account's IoT endpoint from the identity info;
                        // the region alone is not enough for shadow calls.
                        iotDataClient.setEndpoint(endPoint);
                        iotDataClient.setRegion(Region.getRegion(region));
                        s3Client = new AmazonS3Client(awsCredentials, Region.getRegion(region), clientConfiguration);
                        // Transfers default to the bucket that BucketNames picks for the region,
                        // and the S3 client built just above performs them.
                        transferUtility = TransferUtility.builder()
                                .context(TApplication.getContext())
                                .defaultBucket(BucketNames.forRegion(region))
                                .s3Client(s3Client)
                                .build();
                        //Lambda配置
                        lambdaFactory = LambdaInvokerFactory.builder()
                                .context(TApplication.getContext())
                                .region(Regions.fromName(region))
                                .credentialsProvider(awsCredentials)
                                .clientConfiguration(clientConfiguration)
                                .build();
                        instance = created;
                        Logger.debug("创建AWS各种客户端成功", "");
                    } catch (Exception e) {
                        Logger.debug("创建Iot客户端出现异常", "---");
                        e.printStackTrace();
                        // Returns the partly built object without publishing it, so the next
                        // getInstance call tries the whole build again.
                        return created;
                    }
                }
            }
        }
        return instance;
    }

    private IotClientManager() {
    }

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    public AWSIotClient getIotClient() {
        return iotClient;
    }

    public AWSIotDataClient getIotDataClient() {
        return iotDataClient;
    }

    public CognitoCachingCredentialsProvider getAwsCredentials() {
        return awsCredentials;
    }

    public CognitoCredentials getCognitoCredentials() {
        return credentialsProvider;
    }

    public CognitoSyncManager getSyncManager() {
        return syncManager;
    }

    public AWSIotMqttManager getMqttManager() {
        return mqttManager;
    }

    public LambdaInvokerFactory getLambdaFactory() {
        return lambdaFactory;
    }

    /**
     * Creates an empty map when release(true) has cleared it, so callers never get null from here.
     */
    public Map<String, String> getThingNames() {
        if (thingNames != null) {
            return thingNames;
        } else {
            thingNames = new HashMap<>();
        }
        return thingNames;
    }

    public TransferUtility getTransferUtility() {
        return transferUtility;
    }

    /**
     * mqtt连接断开后的重新连接操作
     */
    public void resetMqttConnection() {
        // Restarts the connection on the current manager without building a new one; nothing
        // happens when the manager is null, as after release.
        Logger.debug("是否重新链接Mqtt:", "是");
        if (mqttManager != null) {
            mqttManager.resetReconnect();
            connectMqtt();
        }
    }

    public static void connectMqtt() {
        if (mqttManager != null) {
            try {
                // Any exception from connect is only logged; later status changes arrive through
                // mqttStatusCallback.
                mqttManager.connect(awsCredentials, mqttStatusCallback);
            } catch (Exception e) {
                Logger.debug("mqtt链接异常", "---");
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes on the same keep-alive topic that subscribeDeviceTopics subscribes to, so when the
     * broker delivers it back, the message callback posts an EventBean with code 8122. QoS 0 means
     * no delivery guarantee.
     */
    public void publishKeepAlive() {
        try {
            String subTopic = "EZIclean/keep/alive/notify/" + RobotApi.getUserId();
            Logger.debug("发送话题：", subTopic);
            // If getInstance fails or the manager is null, the exception is caught and only
            // printed.
            getInstance().getMqttManager().publishString("{\"keepAlive\":\"true\"}", subTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新订阅mqtt话题
     */
    public static void resubscribeThings() {
        // Subscribes each stored thing's shadow documents topic, then the per-user device topics.
        // A null thingNames or a manager that is not connected throws; this is logged, and the
        // thing topics left after the failing one, as well as the device topics, stay
        // unsubscribed.
        try {
            Iterator iterator = thingNames.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String thingName = (String) (entry.getKey());
                //订阅
                String subTopic = "$aws/things/" + thingName + "/shadow/update/documents";
                (getInstance()).getMqttManager().subscribeToTopic(subTopic, AWSIotMqttQos.QOS0, mqttMessageCallback);
            }
            subscribeDeviceTopics();
        }catch (Exception e){
            Logger.error("MyLambdaFactory重新订阅话题失败", "MQTT并未链接成功,\n");
            e.printStackTrace();
        }
    }

    /**
     * 设备注册话题
     */
    public static void subscribeDeviceTopics() {
        // Returns quietly after release, when the manager is gone.
        if (mqttManager == null) {
            return;
        }
        try {
            // Both topics carry the user id from RobotApi, so each user gets only their own
            // device-change and keep-alive notifications.
            String subTopic = "EZIclean/device_change/notify/" + RobotApi.getUserId();
            String alive = "EZIclean/keep/alive/notify/" + RobotApi.getUserId();
            Logger.debug("设备注册话题订阅", subTopic);
            getInstance().getMqttManager().subscribeToTopic(subTopic, AWSIotMqttQos.QOS0, mqttMessageCallback);
            getInstance().getMqttManager().subscribeToTopic(alive, AWSIotMqttQos.QOS0, mqttMessageCallback);
        } catch (Exception e) {
            Logger.debug("设备注册话题订阅出错", "ListtenerDeviceTopic");
            e.printStackTrace();
        }
    }

    public static void subscribeDeviceUpgrade() {
        if (mqttManager == null) {
            return;
        }
        try {
            // A fixed topic shared by all users, not scoped by user id.
            String subTopic = "EZIclean/device_upgrade/response";
            Logger.debug("设备注册话题订阅",subTopic);
            getInstance().getMqttManager().subscribeToTopic(subTopic, AWSIotMqttQos.QOS0, mqttMessageCallback);
        } catch (Exception e) {
            Logger.debug("设备注册话题订阅出错，MQtt未链接", "EZIclean/device_upgrade/response");
            e.printStackTrace();
        }
    }

    /**
     * Unlike the subscribe helpers there is no null check here; a missing manager throws inside
     * the try and is only printed.
     */
    public static void unsubscribeDeviceUpgrade() {
        try {
            String subTopic = "EZIclean/device_upgrade/response";
            Logger.debug("取消订阅话题：",subTopic);
            getInstance().getMqttManager().unsubscribeTopic(subTopic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false instead of throwing when the manager is null or not connected, so callers can
     * check whether the subscription was made.
     */
    public boolean subscribeTopic(String topic) {
        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, mqttMessageCallback);
            return true;
        } catch (Exception e) {
            Logger.debug("订阅异常", topic);
            e.printStackTrace();
            return false;
        }
    }

    public boolean subscribe(String topic) {
        return subscribeTopic(topic);
    }

    /**
     * Runs on each connection state change. Connected (re)subscribes the device and upgrade
     * topics; Connecting and Reconnecting do nothing. Any other status reconnects only if it has a
     * throwable.
     */
    static AWSIotMqttClientStatusCallback mqttStatusCallback = (status, throwable) -> {
        Logger.debug("Mqtt状态监测", "Status = " + String.valueOf(status));
        if (status == AWSIotMqttClientStatus.Connected) {
            // Per-thing shadow topics are not subscribed here; resubscribeThings does that and
            // also calls subscribeDeviceTopics.
            subscribeDeviceTopics();
            subscribeDeviceUpgrade();
        } else if (status == AWSIotMqttClientStatus.Connecting) {
            //连接中，不做处理
        } else if (status == AWSIotMqttClientStatus.Reconnecting) {
            return;
        } else if (throwable != null) {
            Logger.debug("Mqtt状态监测", "异常错误码:" + throwable.getMessage());
            Logger.debug("Mqtt状态监测", "异常信息打印:" + Arrays.toString(throwable.getStackTrace()));
            // Calls connect again on the same manager rather than building a new one through
            // createMqttManager.
            connectMqtt();
        }
    };

    /**
     * Decodes the payload as UTF-8 and dispatches it through two separate if chains on the topic,
     * so one message may be handled by the first chain and then also reach the second. Any
     * exception not caught inside a branch is printed by the outer catch.
     */
    static AWSIotMqttNewMessageCallback mqttMessageCallback = (topic, data) -> {
        try {
            String message = new String(data, "UTF-8");
            Logger.debug("监听到话题："+topic, "： " + message);
            // The first chain posts the keep-alive event and handles the two lowercase grit_tech
            // prefixes, whose payloads are compressed.
            if(topic.startsWith("EZIclean/keep/alive/notify/")){
                EventBus.getDefault().post(new EventBean(8122));
            }else if(topic.startsWith("grit_tech/device_change/notify_device_2_app/")){
                // Decompresses the raw bytes rather than using the UTF-8 message decoded above,
                // since this payload arrives compressed.
                String source = new String(ZipUtil.decompress(data), "UTF-8");
                try {
                    String[] array = topic.split("/");
                    // The thing name is the fourth topic segment:
                    // "grit_tech/device_change/notify_device_2_app/T1" splits into four parts,
                    // with "T1" at index 3.
                    String thingName = array[3];
                    JSONObject object = new JSONObject(source);
                    String notify_info = object.optString("Notify_Info");
                    // Only a Notify_Info of "send_networkinfo", in any letter case, is parsed as
                    // network info; every other payload is posted raw with its thing name.
                    if (!TextUtils.isEmpty(notify_info)&&notify_info.equalsIgnoreCase("send_networkinfo")) {
                        RobotNetworkInfo info = GsonHolder.getGson().fromJson(source,RobotNetworkInfo.class);
                        info.setThingName(thingName);
                        EventBus.getDefault().post(new EventBean(8143,info));
                    }else{
                        EventBus.getDefault().post(new EventBean(8139, new TopicData(thingName, source)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(topic.startsWith("grit_tech/notify/server_2_app_by_thingname/")){
                String source =  new String(ZipUtil.decompress(data), "UTF-8");
                Logger.debug("look-----server_2_app：",source);
                try {
                    String[] array = topic.split("/");
                    String thingName = array[3];
                    EventBus.getDefault().post(new EventBean(8141, new TopicData(thingName,source)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The second chain starts here and runs even when the first chain handled the topic.
            // Its prefix differs in letter case from the one above, and startsWith is
            // case-sensitive.
            if (topic.startsWith("Grit_Tech/device_change/notify_device_2_app/")) {
                MapData data2 = new MapData();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String[] array = topic.split("/");
                    String thingName = array[3];
                    JSONArray ulPos = jsonObject.optJSONArray("ul_pos");
                    JSONArray drPos = jsonObject.optJSONArray("dr_pos");
                    String mapData = jsonObject.optString("map_data", "");
                    String notifyInfo = jsonObject.optString("Notify_Info", "");
                    data2.setThingName(thingName);
                    data2.setNotifyInfo(notifyInfo);
                    // A position is set only when the array has at least two elements; the first
                    // two are read as x and y, and any extra values are ignored.
                    if (ulPos != null && ulPos.length() > 1) {
                        data2.setUpperLeft(new int[]{ulPos.getInt(0), ulPos.getInt(1)});
                    }
                    if (drPos != null && drPos.length() > 1) {
                        data2.setLowerRight(new int[]{drPos.getInt(0), drPos.getInt(1)});
                    }
                    data2.setMapData(mapData);
                    EventBus.getDefault().post(new EventBean(8133, data2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (topic.startsWith("EZIclean/device_change/notify/upload_map/")) {
                AwsRobotStatus deviceStatus = new AwsRobotStatus();
                try {
                    String[] array = topic.split("/");
                    // Takes the sixth topic segment as the thing name; a topic with fewer segments
                    // throws, which the catch below logs.
                    String thingName = array[5];
                    deviceStatus.setThing_Name(thingName);

                    byte[] src = ZipUtil.decompress(data);
                    message = new String(src, "UTF-8");
                    Logger.debug("解压后的数据：", message);
                    TopicData topicData = new TopicData(thingName, message);
                    EventBus.getDefault().post(new EventBean(8134, topicData));
                } catch (Exception e) {
                    Logger.debug("look-----", "收到话题：but JSONException");
                    e.printStackTrace();
                }
            } else if (topic.startsWith("EZIclean/device_change/notify/")) {
                // Device pair, share and remove notifications arrive here as uncompressed JSON.
                handleThingMessage(message);
            } else if (topic.equals("EZIclean/device_upgrade/response")) {
                Logger.debug("监听到设备升级的结果：", "-----");
                EventBus.getDefault().post(new EventBean(8121, message));
            } else {  //当收到串号的话题，更新设备状态
                // The remaining topics are taken to be thing shadow topics:
                // "$aws/things/T1/shadow/update/documents" splits so that index 2 holds "T1".
                // Keep-alive and grit_tech topics also reach this branch, then return at the
                // "documents" check.
                String[] array = topic.split("/");
                String thingName = array[2];
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                AwsRobotStatus deviceStatus = new AwsRobotStatus();
                deviceStatus.setThing_Name(thingName);

                // Only the shadow documents topic carries the current and previous state used
                // below; other topics return here.
                if (!topic.endsWith("documents")) {
                    return;
                }
                try {
                    String source = new String(data, "UTF-8");
                    JSONObject current = new JSONObject(source);
                    // Reads current.state; a missing key throws JSONException, which is caught
                    // below, so no status event is posted.
                    JSONObject reported = (JSONObject) ((JSONObject) current.get("current")).get("state");
                    JSONObject desired = reported.optJSONObject("desired");
                    reported = (JSONObject) reported.get("reported");
                    // The "connected" value must be a string: a JSON boolean would fail this cast
                    // with a ClassCastException, which only the outer catch handles.
                    String connected = (String) reported.get("connected");//标识机器是否在线
                    RobotHelper.parseFullStatus(deviceStatus, reported);//状态解析
                    // Any letter case of "true" marks the robot online; any other string marks it
                    // offline.
                    if (connected.equalsIgnoreCase("true")) {
                        deviceStatus.setOnline(true);
                    } else {
                        deviceStatus.setOnline(false);
                    }
                    // The status is stored before the form type is set and the desired fields are
                    // parsed, so the stored object does not yet include them at this point.
                    AppDataManager.getInstance().updateRobotStatus(deviceStatus);
                    deviceStatus.setFormType(100);
                    if (desired != null) {
                        RobotHelper.parseOptionalStatus(deviceStatus, desired);
                    }
                    EventBus.getDefault().post(new EventBean(8109, deviceStatus));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    /**
     * Parses the device-change JSON with Gson and posts an event code chosen by Notify_Info
     * (device_pair, device_share or device_remove, in any letter case); any other value posts
     * nothing.
     */
    public static void handleThingMessage(String message) {
        Logger.debug("Thing操作监听——监听到的内容： ", message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ThingHandleInfo info = GsonHolder.getGson().fromJson(message, ThingHandleInfo.class);
        if (info == null) return;
        // A payload without Notify_Info throws a NullPointerException here; when called from the
        // message callback, its outer catch handles it.
        if (info.getNotify_Info().equalsIgnoreCase("device_pair")) {
            Logger.debug("配置设备成功", "发送状态码" + info.toString());
            EventBus.getDefault().post(new EventBean(8100, info.getThing_Name()));
        } else if (info.getNotify_Info().equalsIgnoreCase("device_share")) {
            Logger.debug("接受到分享设备的话题", info.toString());
            EventBus.getDefault().post(new EventBean(8101, info.getThing_Name()));
        } else if (info.getNotify_Info().equalsIgnoreCase("device_remove")) {
            EventBus.getDefault().post(new EventBean(8102, true));
        }
    }

    static boolean initialized = true;

    /**
     * Drops every client and the published instance so the next getInstance builds a new set, for
     * example after the identity changes. Pass true to also forget the stored thing names.
     */
    public static void release(boolean clearThingNames) {
        initialized = false;
        instance = null;
        iotDataClient = null;
        iotClient = null;
        if (mqttManager != null) {
            // Reconnects are reset before disconnecting so that auto-reconnect does not reopen the
            // connection after it is closed.
            mqttManager.resetReconnect();
            mqttManager.disconnect();
        }
        s3Client = null;
        transferUtility = null;
        mqttManager = null;
        credentialsProvider = null;
        if (awsCredentials != null) {
            // Cleared before the reference is dropped, so credentials it held are not reused by
            // the next provider built for the same context.
            awsCredentials.clearCredentials();
            awsCredentials = null;
        }
        syncManager = null;
        lambdaFactory = null;
        if (clearThingNames) {
            thingNames = null;
        }
        System.gc();
    }

    private static DefaultPacketExtension signalingExtension = new DefaultPacketExtension("signaling", "jabber:client");

}
