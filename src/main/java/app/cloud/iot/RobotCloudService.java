/*
 * Connects the app to AWS IoT through static calls that share no mutable state. Cloud functions
 * are reached by building a LambdaFunctionInterface proxy from IotClientManager's Lambda factory,
 * or from a factory the caller passes in, and calling one function. Most methods then wrap the
 * reply in a ResponseBean whose status turns OK only when Request_Result equals "success",
 * ignoring case. Robot state is read by fetching the thing shadow with an AWSIotDataClient and
 * parsing state.reported into RobotInfo and RobotStatus. Commands go out as MQTT publishes through
 * IotClientManager's MQTT manager, either as shadow desired documents or as JSON notify messages
 * on device topics. Most failures are caught and become error statuses, "error" strings, false or
 * null, apart from publishShadowUpdate and the requests built before a try.
 */
package app.cloud.iot;

import android.text.TextUtils;
import android.util.Base64;

import app.robot.task.TaskRunner;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.DeviceUtils;
import app.robot.util.text.NickNameEncoder;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.services.iot.model.AttributePayload;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.HistoryMapListResponse;
import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.MapManagementResponse;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.SpecifiedReuseMapResponse;
import com.selrelor.eziclean.model.SpecifyHistoryMapResponse;
import com.selrelor.eziclean.model.awsInfo.LampShadowUpdataInfo;
import com.selrelor.eziclean.model.lambda.AddCountdownRequest;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;
import com.selrelor.eziclean.model.lambda.AutoResponseRequest;
import com.selrelor.eziclean.model.lambda.AutoResponseResult;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.CheckDeviceVersionRequest;
import com.selrelor.eziclean.model.lambda.DeleteCountdownRequest;
import com.selrelor.eziclean.model.lambda.DeleteMessageRequest;
import com.selrelor.eziclean.model.lambda.DeleteMessageResult;
import com.selrelor.eziclean.model.lambda.DeviceMessageRequest;
import com.selrelor.eziclean.model.lambda.DeviceMessageResult;
import com.selrelor.eziclean.model.lambda.DeviceQueryResult;
import com.selrelor.eziclean.model.lambda.DiscoveryRequest;
import com.selrelor.eziclean.model.lambda.DiscoveryResponse;
import com.selrelor.eziclean.model.lambda.GcmTokenRequest;
import com.selrelor.eziclean.model.lambda.GetSigResult;
import com.selrelor.eziclean.model.lambda.LambdaFunctionInterface;
import com.selrelor.eziclean.model.lambda.LambdaWeatherRequest;
import com.selrelor.eziclean.model.lambda.LambdaWeatherResponse;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.model.lambda.QueryCountdownResult;
import com.selrelor.eziclean.model.lambda.QueryNickNameRequest;
import com.selrelor.eziclean.model.lambda.QuestionRequest;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;
import com.selrelor.eziclean.model.lambda.RequestBaseInfo;
import com.selrelor.eziclean.model.lambda.RequestCheckVersion;
import com.selrelor.eziclean.model.lambda.RequestCurrentMap;
import com.selrelor.eziclean.model.lambda.RequestDeleteAuto;
import com.selrelor.eziclean.model.lambda.RequestDeleteContact;
import com.selrelor.eziclean.model.lambda.RequestShareDevice;
import com.selrelor.eziclean.model.lambda.RequestTimestamp;
import com.selrelor.eziclean.model.lambda.RequestUpdateAuto;
import com.selrelor.eziclean.model.lambda.RequestUpdateRobot;
import com.selrelor.eziclean.model.lambda.RequestVoicePackage;
import com.selrelor.eziclean.model.lambda.ResultCheckDeviceVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;
import com.selrelor.eziclean.model.lambda.ResultCurrentMap;
import com.selrelor.eziclean.model.lambda.ResultQueryAuto;
import com.selrelor.eziclean.model.lambda.ResultQueryNickName;
import com.selrelor.eziclean.model.lambda.ResultTimestamp;
import com.selrelor.eziclean.model.lambda.ResultVoicePackage;
import com.selrelor.eziclean.model.lambda.UpdateNickNameRequest;
import com.selrelor.eziclean.model.lambda.UserQuestionRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members, so it is never instantiated. The Lambda invocations and shadow reads
 * block the calling thread until the service answers, while the MQTT publishes are handed to the
 * MQTT manager.
 */
public class RobotCloudService {
    /**
     * Used as the Notify_Info value by sendMapNotify and sendHistoryMapNotify.
     */
    public static final String SEND_MAP = "send_map";
    public static final String SEND_NETWORK_INFO = "send_networkinfo";

    /**
     * Calls the current-map Lambda. The status starts as error and only a "success"
     * Request_Result, in any case, turns it OK. The reply is attached before that check, so a
     * caller can still inspect a reply that failed.
     */
    public static ResponseBean<ResultCurrentMap> getCurrentMapResult(RequestCurrentMap info) {
        ResponseBean responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_Get_Device_Current_Map(info);
            responseBean.setObject(resultInfo);
            // With the literal first, a null Request_Result simply leaves the status at error. The
            // methods that call getRequest_Result().equalsIgnoreCase(...) instead throw, land in
            // the catch and end with the same error status, but with the reply already attached.
            if ("success".equalsIgnoreCase(resultInfo.getRequest_Result())) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so both successful and failed calls are logged, with the request and
        // the whole bean serialized to JSON.
        logRequestAndResult("获取当前地图：", info, responseBean);
        return responseBean;
    }

    /**
     * Follows the same shape for the reservation query: error status first, reply attached, OK
     * only on a "success" reply. A null reply makes getRequest_Result() throw, which is caught and
     * leaves the error status with no object.
     */
    public static ResponseBean<ResultQueryAuto> queryAutoReservation(RequestBaseAboutRobot info) {
        ResponseBean responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_User_Query_Auto_By_Thing(info);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("预约查询", info, responseBean);
        return responseBean;
    }

    /**
     * Updates one reservation with the same error-first status and logging. The typed bean needs
     * no cast because the proxy returns BaseLambdaResultInfo.
     */
    public static ResponseBean<BaseLambdaResultInfo> updateAutoById(RequestUpdateAuto info) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_User_Update_Auto_By_AutoId(info);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("修改预约", info, responseBean);
        return responseBean;
    }

    /**
     * description 验证是否需要升级接口
     *
     * @param request
     * @return
     */
    public static ResponseBean<ResultCheckDeviceVersion> checkDeviceVersion(CheckDeviceVersionRequest request) {
        // Logs only when the call throws. The success path returns from inside the try before any
        // log line runs, and the catch logs with an empty type prefix.
        ResponseBean<ResultCheckDeviceVersion> responseBean = new ResponseBean<>();

        responseBean.setStatusError();
        try {
            LambdaInvokerFactory mLambdaFactory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface build = mLambdaFactory.build(LambdaFunctionInterface.class);
            ResultCheckDeviceVersion resultInfo = build.Thing_Upgrade_Version_Detection_V2(request);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            return responseBean;
        } catch (Exception e) {
            e.printStackTrace();
            logRequestAndResult("", request, responseBean);
            return responseBean;
        }
    }

    /**
     * Deletes one reservation identified by the request. Status is error first and OK on
     * "success", and the call is logged in both outcomes.
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteAutoReservation(RequestDeleteAuto info) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_User_Delete_Auto_By_AutoId(info);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("删除预约", info, responseBean);
        return responseBean;
    }

    /**
     * Adds a reservation. It logs the reply's toString() instead of using logRequestAndResult, so
     * a null reply throws at that log line before setObject runs. That leaves the error status and
     * no object.
     */
    public static ResponseBean<BaseLambdaResultInfo> addAutoReservation(RequestUpdateAuto info) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_User_Add_Auto_By_Thing(info);
            Logger.d("添加预约操作结果：", resultInfo.toString());
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("添加预约出现异常", "");
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * description 查询aws倒计时的接口
     *
     * @return
     */
    public static ResponseBean<QueryCountdownResult> queryCountdown(QueryBespokeRequest queryBespokeRequest) {

        // Queries the countdown timers for a thing. The proxy is built and invoked in one chain,
        // so a null factory, a failed call or a null reply all end in the catch with the bean
        // still in its error state.
        ResponseBean<QueryCountdownResult> requestInfoResponseBean = new ResponseBean<>();
        requestInfoResponseBean.setStatusError();
        try {
            QueryCountdownResult queryTimeResult = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).User_Query_Countdown_By_Thing
                    (queryBespokeRequest);
            Logger.d("查询aws倒计时结果：", GsonHolder.getGson().toJson(queryTimeResult));
            requestInfoResponseBean.setObject(queryTimeResult);
            if (queryTimeResult.getRequest_Result().equalsIgnoreCase("success")) {
                requestInfoResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("查询aws倒计时异常：", "");
            e.printStackTrace();
        }
        return requestInfoResponseBean;
    }

    /**
     * description 删除aws倒计时的接口
     *
     * @return
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteCountdown(DeleteCountdownRequest deleteCountdownRequest) {

        // Deletes a countdown with the same inline chain and error-first status as queryCountdown.
        // The reply is serialized to the log before it is attached.
        ResponseBean<BaseLambdaResultInfo> requestInfoResponseBean = new ResponseBean<>();
        requestInfoResponseBean.setStatusError();
        try {
            BaseLambdaResultInfo baseLambdaResultInfo = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).User_Delete_Countdown_By_AutoId
                    (deleteCountdownRequest);
            Logger.d("删除aws倒计时结果：", GsonHolder.getGson().toJson(baseLambdaResultInfo));
            requestInfoResponseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                requestInfoResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("删除aws倒计时异常：", "");
            e.printStackTrace();
        }
        return requestInfoResponseBean;
    }

    /**
     * description 添加aws倒计时的接口
     *
     * @return
     */
    public static ResponseBean<BaseLambdaResultInfo> addCountdown(AddCountdownRequest addCountdownRequest) {

        // Adds a countdown. The flow matches deleteCountdown; only the Lambda invoked and the
        // request type differ.
        ResponseBean<BaseLambdaResultInfo> requestInfoResponseBean = new ResponseBean<>();
        requestInfoResponseBean.setStatusError();
        try {
            BaseLambdaResultInfo baseLambdaResultInfo = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).User_Add_Countdown_By_Thing
                    (addCountdownRequest);
            Logger.d("新增aws倒计时结果：", GsonHolder.getGson().toJson(baseLambdaResultInfo));
            requestInfoResponseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                requestInfoResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("新增aws倒计时异常：", "");
            e.printStackTrace();
        }
        return requestInfoResponseBean;
    }

    /**
     * Deletes device messages using a factory supplied by the caller instead of the singleton's.
     * It returns the raw reply with no success check. It returns null when building the proxy, the
     * call or the toString() log throws, so callers must check for null and read Request_Result
     * themselves.
     */
    public static DeleteMessageResult deleteDeviceMessage(DeleteMessageRequest deleteMessageRequest, LambdaInvokerFactory factory) {
        try {

            LambdaFunctionInterface msgInterface = factory.build(LambdaFunctionInterface.class);
            DeleteMessageResult deleteMessageResult = msgInterface.User_Del_Device_Message(deleteMessageRequest);

            Logger.d("删除结果：", deleteMessageResult.toString());
            return deleteMessageResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the request from identityId alone and fetches that identity's device messages. This
     * method sets the status itself on every path and compares Request_Result with case-sensitive
     * equals, so a reply of "Success" counts as an error here while the other wrappers accept it.
     */
    public static ResponseBean<DeviceMessageResult> getDeviceMessage(String identityId, LambdaInvokerFactory factory) {
        ResponseBean<DeviceMessageResult> responseBean = new ResponseBean<>();
        try {
            DeviceMessageRequest deviceMessageRequest = new DeviceMessageRequest();
            deviceMessageRequest.setIdentity_Id(identityId);
            LambdaFunctionInterface msgInterface = factory.build(LambdaFunctionInterface.class);
            DeviceMessageResult deviceMessageResult = msgInterface.User_Get_Device_Message(deviceMessageRequest);

            Logger.d("设备信息结果：", deviceMessageResult.toString());
            responseBean.setObject(deviceMessageResult);
            if (deviceMessageResult.getRequest_Result().equals("success")) {
                responseBean.setStatusOK();
            } else {
                responseBean.setStatusError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseBean.setStatusError();
        }
        return responseBean;
    }

    /**
     * Logs request and reply pairs. Both objects go through the shared Gson, so a String argument
     * is logged as a quoted, escaped JSON string. Any serialization failure is caught here, so
     * logging cannot change the caller's result.
     */
    private static void logRequestAndResult(String type, Object requestObject, Object resultObject) {
        try {
            String requestInfo = GsonHolder.getGson().toJson(requestObject);
            String resultInfo = GsonHolder.getGson().toJson(resultObject);
            Logger.d(type + "请求内容：", requestInfo);
            Logger.d(type + "请求结果：", resultInfo);
        } catch (Exception e) {
            Logger.d("请求体或结果不符合json", "");
            e.printStackTrace();
        }
    }

    /**
     * Updates the thing's stored info using the caller's factory. Status is written as the literal
     * "1" on success and "-100" on any other reply. If the call throws, the value from
     * setStatusError remains.
     */
    public static ResponseBean<BaseLambdaResultInfo> updateThingInfoByRoom(RequestUpdateRobot robot, LambdaInvokerFactory factory) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();

        try {
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo baseLambdaResultInfo = functionInterface.EZIclean_User_Update_ThingInfo_By_Room(robot);
            responseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("更新设备信息", robot, responseBean);
        return responseBean;
    }

    /**
     * Deletes the thing using the caller's factory. The status codes "1" and "-100" work as in
     * updateThingInfoByRoom, and the error status survives an exception.
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteThingByRoom(RequestBaseAboutRobot robot, LambdaInvokerFactory factory) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();

        try {
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);

            BaseLambdaResultInfo baseLambdaResultInfo = functionInterface.EZIclean_User_Delete_Thing_By_Room(robot);
            responseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("删除设备", robot, responseBean);
        return responseBean;
    }

    public static ResponseBean<BaseLambdaResultInfo> shareDevice(RequestShareDevice device) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            // A missing factory returns here, before the call and before logRequestAndResult, so
            // this case leaves no log entry.
            if (factory == null) {
                responseBean.setStatusError();
                return responseBean;
            }
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            // Shares the device. The reply codes are "1" for success and "-100" for anything else.
            BaseLambdaResultInfo baseLambdaResultInfo = functionInterface.EZIclean_Admin_Share_Thing(device);
            responseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("分享设备", device, responseBean);
        return responseBean;
    }

    /**
     * Queries the thing's contacts. No setStatusError call comes first, so if the factory, proxy
     * or call throws, the status stays at whatever ResponseBean's constructor sets instead of an
     * explicit error.
     */
    public static ResponseBean<AdminQueryResultInfo> queryThingContact(RequestBaseAboutRobot robot) {
        ResponseBean<AdminQueryResultInfo> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            AdminQueryResultInfo resultInfo = functionInterface.EZIclean_Admin_Query_Thing_Contact(robot);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("查询关系链", robot, responseBean);
        return responseBean;
    }

    public static ResponseBean<BaseLambdaResultInfo> deleteThingContact(RequestDeleteContact contact, LambdaInvokerFactory factory) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo baseLambdaResultInfo = functionInterface.EZIclean_Admin_Delete_Thing_Contact(contact);
            responseBean.setObject(baseLambdaResultInfo);
            if (baseLambdaResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("删除关系链", contact, responseBean);
        return responseBean;
    }

    /**
     * Lists all of the user's things. The factory lookup sits outside the try, so a null factory
     * returns an error bean without logging, and an exception from getInstance() itself reaches
     * the caller.
     */
    public static ResponseBean<DeviceQueryResult> queryDevices(RequestBaseInfo baseInfo) {
        ResponseBean responseBean = new ResponseBean<>();
        LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
        if (factory == null) {
            responseBean.setStatusError();
            return responseBean;
        }
        try {
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo deviceQueryResult = functionInterface.EZIclean_User_Query_All_Thing(baseInfo);
            responseBean.setObject(deviceQueryResult);
            // Uses "1" and "-100" as the status codes. The catch also sets error, which covers a
            // reply whose Request_Result is null.
            if (deviceQueryResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");
            }
        } catch (Exception e) {
            responseBean.setStatusError();
            e.printStackTrace();
        }
        logRequestAndResult("查询设备", baseInfo, responseBean);
        return responseBean;
    }

    /**
     * Image-loading options that keep loaded images in both the memory cache and the disk cache.
     * They are built once, when the class loads.
     */
    static DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();

    // 40dp 换算成像素，最大 192
    static int avatarSize = Math.min(DeviceUtils.dpToPx(TApplication.getContext(), 40.0F), 192);

    /**
     * Looks up nicknames. Status is error first, the reply is attached, status turns OK on
     * "success", and the call is logged afterwards either way.
     */
    public static ResponseBean<ResultQueryNickName> queryNickName(QueryNickNameRequest request) {
        ResponseBean<ResultQueryNickName> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            ResultQueryNickName resultQueryNickName = functionInterface.EZIclean_User_Query_Nickname(request);
            responseBean.setObject(resultQueryNickName);
            if (resultQueryNickName.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("查询昵称", request, responseBean);
        return responseBean;
    }

    /**
     * Writes a new nickname through the Lambda, with the same status and logging flow as
     * queryNickName.
     */
    public static ResponseBean<BaseLambdaResultInfo> updateNickname(UpdateNickNameRequest updateNickNameRequest) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.EZIclean_User_Update_Nickname(updateNickNameRequest);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("更新昵称", updateNickNameRequest, responseBean);
        return responseBean;
    }

    /**
     * Calls the version-detection function that lacks the _V2 suffix used by checkDeviceVersion.
     * Unlike checkDeviceVersion, it logs in both outcomes.
     */
    public static ResponseBean<ResultCheckVersion> checkVersion(RequestCheckVersion requestCheckVersion) {
        ResponseBean<ResultCheckVersion> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
            LambdaFunctionInterface functionInterface = factory.build(LambdaFunctionInterface.class);
            ResultCheckVersion resultCheckVersion = functionInterface.EZIclean_Thing_Upgrade_Version_Detection(requestCheckVersion);
            responseBean.setObject(resultCheckVersion);
            if (resultCheckVersion.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("检测更新", requestCheckVersion, responseBean);
        return responseBean;
    }

    /**
     * Sends a plain map with Identity_Id and Thing_Name as the Lambda payload. The map is filled
     * before the try, so a null robotInfo throws NullPointerException to the caller instead of
     * returning an error bean.
     */
    public static ResponseBean<HistoryMapStatisticsResponse> getHistoryMapStatistics(RobotInfo robotInfo) {
        ResponseBean<HistoryMapStatisticsResponse> historyMapStatisticsResponseResponseBean = new ResponseBean<>();
        historyMapStatisticsResponseResponseBean.setStatusError();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Identity_Id", robotInfo.getIdentity_Id());
        parameters.put("Thing_Name", robotInfo.getThing_Name());
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            HistoryMapStatisticsResponse response = functionInterface.EZIclean_Get_History_Map_Statistics(parameters);
            historyMapStatisticsResponseResponseBean.setObject(response);
            if ("success".equalsIgnoreCase(response.getRequest_Result())) {
                historyMapStatisticsResponseResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("获取历史清扫统计", parameters, historyMapStatisticsResponseResponseBean);
        return historyMapStatisticsResponseResponseBean;
    }

    /**
     * Adds Last_Evaluated_Key and Count to the same identity and thing keys. Both are passed
     * through as given, as integers, and the whole map is logged with the bean.
     */
    public static ResponseBean<HistoryMapListResponse> getHistoryMapList(RobotInfo robotInfo, int Last_Evaluated_Key, int Count) {
        ResponseBean<HistoryMapListResponse> historyMapListResponseResponseBean = new ResponseBean<>();
        historyMapListResponseResponseBean.setStatusError();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Identity_Id", robotInfo.getIdentity_Id());
        parameters.put("Thing_Name", robotInfo.getThing_Name());
        parameters.put("Last_Evaluated_Key", Last_Evaluated_Key);
        parameters.put("Count", Count);
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            HistoryMapListResponse response = functionInterface.EZIclean_Get_History_Map_List(parameters);
            historyMapListResponseResponseBean.setObject(response);
            if ("success".equalsIgnoreCase(response.getRequest_Result())) {
                historyMapListResponseResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("获取历史地图列表", parameters, historyMapListResponseResponseBean);
        return historyMapListResponseResponseBean;
    }

    /**
     * Requests one history map by name under History_Map_Name. As in getHistoryMapStatistics, the
     * map is built before the try.
     */
    public static ResponseBean<SpecifyHistoryMapResponse> getSpecifyHistoryMap(RobotInfo robotInfo, String mapName) {
        ResponseBean<SpecifyHistoryMapResponse> specifyHistoryMapResponseResponseBean = new ResponseBean<>();
        specifyHistoryMapResponseResponseBean.setStatusError();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Identity_Id", robotInfo.getIdentity_Id());
        parameters.put("Thing_Name", robotInfo.getThing_Name());
        parameters.put("History_Map_Name", mapName);
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            SpecifyHistoryMapResponse response = functionInterface.EZIclean_Get_Specify_History_Map(parameters);
            specifyHistoryMapResponseResponseBean.setObject(response);
            if ("success".equalsIgnoreCase(response.getRequest_Result())) {
                specifyHistoryMapResponseResponseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("历史地图", parameters, specifyHistoryMapResponseResponseBean);
        return specifyHistoryMapResponseResponseBean;
    }

    /**
     * Reads the whole shadow document in one synchronous call. The payload ByteBuffer is copied
     * from its position to its limit, which consumes it. The bytes become a String in the platform
     * default charset, which is UTF-8 on Android.
     */
    public static String getThingShadowString(String thingName, AWSIotDataClient iotDataClient) {

        String resultString = "";
        try {
            // 获取设备shadow（影子）
            GetThingShadowRequest getThingShadowRequest = new GetThingShadowRequest()
                    .withThingName(thingName);
            GetThingShadowResult result = iotDataClient.getThingShadow(getThingShadowRequest);

            ByteBuffer byteBufferResult = result.getPayload();
            byte[] b = new byte[byteBufferResult.remaining()];
            byteBufferResult.get(b);
            resultString = new String(b);
            Logger.d("ThingShadowRequest_resultString: ", resultString);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("ThingShadowRequest_error_resultString: ", e.getMessage());

            // On failure an empty string is returned, which BkDevices retries. Callers that parse
            // it fail and report "-100".
            resultString = "";
        }

        return resultString;
    }

    /**
     * Builds a RobotInfo from the shadow's reported state. The Contact is created for thingName
     * but attached only on the success path, so a "-100" bean carries neither a contact nor a
     * RobotInfo.
     */
    public static ResponseBean<RobotInfo> getRobotInfo(String thingName, AWSIotDataClient iotDataClient) {
        RobotInfo robotInfo = new RobotInfo();
        String shadow = getThingShadowString(thingName, iotDataClient);
        ResponseBean<RobotInfo> responseBean = new ResponseBean<>();
        Contact contact = new Contact(thingName);
        try {
            // The shadow must hold state.reported. If either object is missing, or the string is
            // not JSON, getJSONObject throws. That happens when getThingShadowString returns an
            // empty string in place of the shadow. In that case the status becomes "-100" and
            // no RobotInfo is attached.
            JSONObject reported = new JSONObject(shadow).getJSONObject("state").getJSONObject("reported");
            // optInt and optString fall back to 0 and "" when a key is missing. So an absent
            // battery level, clean time or point count reads as zero, and absent strings read as
            // empty instead of failing the parse.
            int batteryLevel = reported.optInt("battery_level");
            String workingStatus = reported.optString("working_status");
            String fanStatus = reported.optString("fan_status");
            reported.optString("connected");
            int errorCode = RobotHelper.parseErrorCode(reported.optString("error_info"));
            int pointNum = reported.optInt("point_num");
            String robotX = reported.optString("robot_x");
            String robotY = reported.optString("robot_y");
            int cleanTime = reported.optInt("clean_time");
            String carefulClean = reported.optString("careful_clean");
            String edgeClean = reported.optString("edge_clean", "");
            String doubleClean = reported.optString("double_clean", "");
            int fanLevel = RobotHelper.parseSpeedLevel(fanStatus);
            RobotStatus status = new RobotStatus();
            status.setRobotPower(batteryLevel);
            status.setRobotFanStatus(fanLevel);
            robotInfo.setmRobotStatus(status);
            // Runs after setmRobotStatus, so robotInfo already holds this RobotStatus when
            // RobotHelper receives it.
            RobotHelper.updateWorkingStatus(robotInfo, workingStatus);
            status.setCleanTime(cleanTime);
            status.setPointNum(pointNum);
            // Each of these switches is true only for the string "on", in any case. A missing key
            // yields "" and therefore false.
            status.setJingSwitch(carefulClean.equalsIgnoreCase("on"));
            status.setYanSwitch(edgeClean.equalsIgnoreCase("on"));
            status.setShuangSwitch(doubleClean.equalsIgnoreCase("on"));
            status.setRobotError(errorCode);
            contact.setStatus(500);
            robotInfo.setContact(contact);
            // Status is set to "1" before the coordinates are decoded. If Base64.decode then
            // throws IllegalArgumentException on malformed input, the outer catch overwrites it
            // with "-100" and no RobotInfo is returned.
            responseBean.setStatus("1");
            // Coordinates are decoded only when both strings are non-empty and point_num is
            // positive. For example, point_num 0 skips decoding even when robot_x and robot_y are
            // present.
            if (robotX != null && robotY != null && !TextUtils.isEmpty(robotX) && !TextUtils.isEmpty(robotY) && pointNum > 0) {
                Logger.d("获取到的原始字符串:", "robotX:" + robotX + "  robotY:" + robotY);
                byte[] xBytes = Base64.decode(robotX, Base64.DEFAULT);
                byte[] yBytes = Base64.decode(robotY, Base64.DEFAULT);
                // The decoded x and y arrays must have equal length to be paired. With 10 x bytes
                // and 9 y bytes, neither array is stored, but the read still reports status "1".
                if (xBytes.length == yBytes.length) {
                    robotInfo.setBigAvatar(xBytes);
                    robotInfo.setSmallAvatar(yBytes);
                    robotInfo.getmRobotStatus().setPointNum(pointNum);
                    robotInfo.getmRobotStatus().setCleanTime(cleanTime);
                }
            }
            Logger.d("获取机器人shadow", "获取机器人状态" + shadow);
            responseBean.setObject(robotInfo);
        } catch (Exception e) {
            Logger.d("error_shadow", e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }

    /**
     * Reads a fuller snapshot than getRobotInfo: status, water and voice settings, target and
     * charger points, map bounds, map data, virtual walls and path. If reading state.reported, a
     * point or a coordinate fails, the bean gets "-100" and no object.
     */
    public static ResponseBean<RobotInfo> getRobotMapInfo(String thingName, AWSIotDataClient iotDataClient, boolean useRobotPointNum) {
        RobotInfo robotInfo = new RobotInfo();
        String shadow = getThingShadowString(thingName, iotDataClient);
        ResponseBean<RobotInfo> responseBean = new ResponseBean<>();
        try {
            JSONObject reported = new JSONObject(shadow).getJSONObject("state").getJSONObject("reported");
            int batteryLevel = reported.optInt("battery_level");
            String workingStatus = reported.optString("working_status");
            String fanStatus = reported.optString("fan_status");
            reported.optString("connected");
            String errorInfo = reported.optString("error_info");
            String waterLevel = reported.optString("water_level", "");
            String waterTankShift = reported.optString("water_tank_shift", "");
            int errorCode = RobotHelper.parseErrorCode(errorInfo);
            // useRobotPointNum picks which count gates the coordinate decoding below. True reads
            // robot_point_num, false reads point_num, and a missing key gives 0.
            int pointNum = reported.optInt(useRobotPointNum ? "robot_point_num" : "point_num");
            String robotX = reported.optString("robot_x");
            String robotY = reported.optString("robot_y");
            int cleanTime = reported.optInt("clean_time");
            int volume = reported.optInt("volume");
            String voiceSwitch = reported.optString("voice_switch", "");
            String carefulClean = reported.optString("careful_clean");
            String edgeClean = reported.optString("edge_clean", "");
            String doubleClean = reported.optString("double_clean", "");
            String wallLineX = reported.optString("virtual_wall_line_x", "");
            String wallLineY = reported.optString("virtual_wall_line_y", "");
            reported.optInt("virtual_wall_line_point_num", 0);
            String wallRectX = reported.optString("virtual_wall_rect_x", "");
            String wallRectY = reported.optString("virtual_wall_rect_y", "");
            reported.optInt("virtual_wall_rect_point_num", 0);
            double cleanArea = reported.optDouble("clean_area", 0.0);
            // optJSONArray returns null for a missing key or a non-array value. The null and
            // length checks further down rely on this.
            JSONArray gotoPoint = reported.optJSONArray("goto_point");
            JSONArray chargerPoint = reported.optJSONArray("charger_point");
            String gotoPathX = reported.optString("goto_path_x", "");
            String gotoPathY = reported.optString("goto_path_y", "");
            JSONArray upperLeftPos = reported.optJSONArray("ul_pos");
            JSONArray lowerRightPos = reported.optJSONArray("dr_pos");
            String mapData = reported.optString("map_data", "");
            int fullMapVersion = reported.optInt("full_map_version", 0);
            String mapResearchCompleted = reported.optString("map_research_completed", "false");
            // DrawTrack defaults to true when the shadow omits it.
            boolean drawTrack = reported.optBoolean("DrawTrack", true);
            JSONArray robotPoint = reported.optJSONArray("RobotPoint");
            // RobotPoint needs at least two elements, and extra elements are ignored. optInt turns
            // a non-numeric element into 0 instead of failing, so ["a", 7] gives [0, 7].
            if (robotPoint != null && robotPoint.length() >= 2) {
                List<Integer> point = new ArrayList<>();
                point.add(Integer.valueOf(robotPoint.optInt(0)));
                point.add(Integer.valueOf(robotPoint.optInt(1)));
                robotInfo.setRobotPoint(point);
            }
            robotInfo.setDrawTrack(drawTrack);
            int fanLevel = RobotHelper.parseSpeedLevel(fanStatus);
            RobotStatus status = new RobotStatus();
            status.setRobotPower(batteryLevel);
            status.setClean_area(cleanArea);
            status.setRobotFanStatus(fanLevel);
            status.setWater_level(waterLevel);
            status.setWater_level_tab(waterTankShift);
            status.setVolume(volume);
            status.setVoice_switch(voiceSwitch);
            // hasTabWaterTank is set only to true, and only when water_tank_shift is present and
            // non-empty. Otherwise RobotStatus keeps its own default.
            if (!TextUtils.isEmpty(waterTankShift)) {
                status.setHasTabWaterTank(true);
            }
            robotInfo.setmRobotStatus(status);
            RobotHelper.updateWorkingStatus(robotInfo, workingStatus);
            status.setCleanTime(cleanTime);
            status.setPointNum(pointNum);
            status.setJingSwitch(carefulClean.equalsIgnoreCase("on"));
            status.setYanSwitch(edgeClean.equalsIgnoreCase("on"));
            status.setShuangSwitch(doubleClean.equalsIgnoreCase("on"));
            status.setRobotError(errorCode);
            // map_research_completed defaults to "false". Only the text "true", in any case, marks
            // it complete.
            status.setMap_research_completed(mapResearchCompleted.equalsIgnoreCase("true"));
            responseBean.setStatus("1");
            // getInt throws on a non-numeric element, which aborts the whole read with "-100",
            // unlike the optInt used for RobotPoint. The int values widen to float.
            if (gotoPoint != null && gotoPoint.length() > 1) {
                float[] target = new float[2];
                target[0] = gotoPoint.getInt(0);
                target[1] = gotoPoint.getInt(1);
                robotInfo.setGoto_point(target);
            }
            if (chargerPoint != null && chargerPoint.length() > 1) {
                float[] charger = new float[2];
                charger[0] = chargerPoint.getInt(0);
                charger[1] = chargerPoint.getInt(1);
                robotInfo.setCharger_point(charger);
            }
            if (robotX != null && robotY != null && !TextUtils.isEmpty(robotX) && !TextUtils.isEmpty(robotY) && pointNum > 0) {
                Logger.d("获取到的原始字符串:", "robotX:" + robotX + "  robotY:" + robotY);
                byte[] xBytes = Base64.decode(robotX, Base64.DEFAULT);
                byte[] yBytes = Base64.decode(robotY, Base64.DEFAULT);
                if (xBytes.length == yBytes.length) {
                    robotInfo.setBigAvatar(xBytes);
                    robotInfo.setSmallAvatar(yBytes);
                    robotInfo.getmRobotStatus().setPointNum(pointNum);
                    robotInfo.getmRobotStatus().setCleanTime(cleanTime);
                }
            }
            // map_data and full_map_version are stored exactly as read, with "" and 0 when they
            // are absent.
            robotInfo.setMap_data(mapData);
            robotInfo.setFull_map_version(fullMapVersion);
            // ul_pos and dr_pos are each stored only when they have at least two entries, and only
            // their first two are kept. A non-numeric entry throws and fails the read.
            if (upperLeftPos != null && upperLeftPos.length() > 1) {
                int[] upperLeft = new int[2];
                upperLeft[0] = upperLeftPos.getInt(0);
                upperLeft[1] = upperLeftPos.getInt(1);
                robotInfo.setUl_pos(upperLeft);
            }
            if (lowerRightPos != null && lowerRightPos.length() > 1) {
                int[] lowerRight = new int[2];
                lowerRight[0] = lowerRightPos.getInt(0);
                lowerRight[1] = lowerRightPos.getInt(1);
                robotInfo.setDr_pos(lowerRight);
            }
            robotInfo.setWall_line_x(wallLineX);
            robotInfo.setWall_line_y(wallLineY);
            robotInfo.setWall_rect_x(wallRectX);
            robotInfo.setWall_rect_y(wallRectY);
            // The path strings follow the same rule as robot_x and robot_y: both must be non-empty
            // and the decoded lengths must match. There is no point-count gate here, and malformed
            // Base64 still fails the whole read.
            if (gotoPathX != null && gotoPathY != null && !TextUtils.isEmpty(gotoPathX) && !TextUtils.isEmpty(gotoPathY)) {
                byte[] pathX = Base64.decode(gotoPathX, Base64.DEFAULT);
                byte[] pathY = Base64.decode(gotoPathY, Base64.DEFAULT);
                if (pathX.length == pathY.length) {
                    robotInfo.setGoto_path_x(pathX);
                    robotInfo.setGoto_path_y(pathY);
                }
            }
            // This inner try keeps a parseVirtualInfo failure from failing the whole read. The
            // bean still gets status "1" and the RobotInfo, but without virtual line or rect info.
            try {
                robotInfo.setVirtual_line_info(RobotHelper.parseVirtualInfo(reported.optJSONArray("virtual_line_info")));
                robotInfo.setVirtual_rect_info(RobotHelper.parseVirtualInfo(reported.optJSONArray("virtual_rect_info")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("获取机器人shadow", "获取机器人状态" + shadow);
            responseBean.setObject(robotInfo);
        } catch (Exception e) {
            Logger.d("error_shadow", e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }

    /**
     * description 修改工作状态
     *
     * @param workingStatus
     */
    public static String sendWorkingStatusUpdate(String thingName, String workingStatus, AWSIotDataClient iotDataClient) {
        // Sends a desired working_status through publishShadowUpdate. The payload is assembled by
        // hand around the Gson map, e.g. {"state":{"desired":{"working_status":"X"}}}, and gains
        // offset fields when RobotHelper says the thing needs them. It returns that payload, or
        // "error" if building or publishing throws.
        String resultString = "";
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("working_status", workingStatus);
            putTimezoneOffset(map, RobotHelper.needsTimezoneOffset(thingName));
            String status = new Gson().toJson(map);
            resultString = "{\"state\":{\"desired\":" + status + "}" + "}";
            publishShadowUpdate(resultString, thingName);

            // Passing the same string twice logs the payload as both the request and the result.
            logRequestAndResult("", resultString, resultString);
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            resultString = "error";
        }
        return resultString;
    }

    /**
     * Publishes the serialized LampShadowUpdataInfo as the whole shadow document, with no
     * state/desired envelope added here. On success the bean's info holds that JSON and the status
     * is "1". Any exception gives "-100" with no info set.
     */
    public static ResponseBean<Boolean> sendLampShadowUpdate(String thingName, LampShadowUpdataInfo lampShadowUpdataInfo, AWSIotDataClient iotDataClient) {
        ResponseBean<Boolean> responseBean = new ResponseBean<>();
        try {
            String status = GsonHolder.getGson().toJson(lampShadowUpdataInfo);
            String resultString = status;
            publishShadowUpdate(status, thingName);
            responseBean.setInfo(resultString);
            responseBean.setStatus("1");
            logRequestAndResult("", resultString, resultString);
        } catch (InvalidRequestException e) {
            responseBean.setStatus("-100");
            Logger.d("控制出错: ", e.getMessage());
        } catch (Exception e) {
            responseBean.setStatus("-100");
            Logger.d("控制出错: ", e.getMessage());
        }
        return responseBean;
    }

    /**
     * The map's values are Strings, so every desired field goes out as a JSON string, for example
     * {"volume":"5"} rather than a number. Returns the payload, or "error" if anything throws.
     */
    public static String sendShadowUpdate(String thingName, Map<String, String> map, AWSIotDataClient iotDataClient) {
        String resultString = "";
        try {
            String status = new Gson().toJson(map);
            resultString = "{\"state\":{\"desired\":" + status + "}" + "}";
            publishShadowUpdate(resultString, thingName);
            logRequestAndResult("", resultString, resultString);
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            resultString = "error";
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            resultString = "error";
        }
        return resultString;
    }

    /**
     * Uses the same envelope as sendShadowUpdate, but the values keep their JSON types. A map
     * holding volume=5 gives {"state":{"desired":{"volume":5}}}, where sendShadowUpdate would send
     * "5".
     */
    public static String sendDesiredUpdate(String thingName, Map<String, Object> map, AWSIotDataClient iotDataClient) {
        try {
            String resultString = "{\"state\":{\"desired\":" + new Gson().toJson(map) + "}}";
            publishShadowUpdate(resultString, thingName);
            logRequestAndResult("", resultString, resultString);
            return resultString;
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        }
    }

    /**
     * Publishes a desired-state map for virtual walls in the usual envelope. Returns the payload,
     * or "error" on any exception; the wall JSON is also logged on its own first.
     */
    public static String sendWallShadowUpdate(String thingName, Map<String, Object> map, AWSIotDataClient iotDataClient) {
        try {
            String wall = new Gson().toJson(map);
            Logger.d("wallShadowUpdate: ", "虚拟墙：" + wall);
            String resultString = "{\"state\":{\"desired\":" + wall + "}}";
            String formatted = String.format(resultString);
            publishShadowUpdate(resultString, thingName);
            logRequestAndResult("", formatted, resultString);
            return resultString;
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        }
    }

    /**
     * Adds the local offsets to the caller's map when timezone is true, which mutates that map,
     * then publishes the desired document. Returns a bean with status "1" whose object is the
     * payload. An exception gives "-100" and an info string of "error:" plus the exception
     * message.
     */
    public static ResponseBean<String> sendShadowUpdateWithResult(String thingName, HashMap<String, Object> map, boolean timezone) {
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            putTimezoneOffset(map, timezone);
            String status = new Gson().toJson(map);
            String resultString = "{\"state\":{\"desired\":" + status + "}" + "}";
            publishShadowUpdate(resultString, thingName);
            Logger.d(thingName + "控制结果: ", resultString);
            responseBean.setStatus("1");
            responseBean.setObject(resultString);
        } catch (InvalidRequestException e) {
            Logger.d(thingName + "控制失败1: ", e.getMessage());
            e.printStackTrace();
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        } catch (Exception e) {
            Logger.d(thingName + "控制失败2: ", e.getMessage());
            e.printStackTrace();
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }

    /**
     * Produces the same result shape as sendShadowUpdateWithResult: "1" with the payload as
     * object, or "-100" with "error:" plus the message. The difference is that it logs through
     * logRequestAndResult.
     */
    public static ResponseBean<String> sendShadowUpdateWithTimezone(String thingName, Map<String, Object> map, AWSIotDataClient iotDataClient, boolean timezone) {
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            // Offsets are added only when timezone is true; the caller's map then gains
            // offset_hours and offset_minutes.
            putTimezoneOffset(map, timezone);
            String status = new Gson().toJson(map);
            String resultString = "{\"state\":{\"desired\":" + status + "}" + "}";
            publishShadowUpdate(resultString, thingName);
            responseBean.setStatus("1");
            responseBean.setObject(resultString);
            logRequestAndResult("", resultString, resultString);
            return responseBean;
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }

    /**
     * Reads the device's current UTC offset, including any daylight saving in effect now, and
     * splits it into hours and minutes. Both parts keep the sign because Java's / and % truncate
     * toward zero: UTC+5:30 is 19800 s, giving 5 and 30, while UTC-3:30 is -12600 s, giving -3 and
     * -30. Existing keys are overwritten, and with timezone false the map is left untouched.
     */
    public static void putTimezoneOffset(Map<String, Object> map, boolean timezone) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(System.currentTimeMillis()) / 1000;
        int offset_hour = offset / 3600;
        int offset_minutes = (offset % 3600) / 60;
        if (timezone) {
            map.put("offset_hours", offset_hour);
            map.put("offset_minutes", offset_minutes);
        }
    }

    /**
     * Stores nickName as a thing attribute under attributeKey, using the IoT control-plane client.
     * The text is converted to bytes in the default charset, Base64-encoded, passed through
     * NickNameEncoder and trimmed. Status turns OK whenever updateThing returns; a null nickName
     * or a service error leaves the error status and no object.
     */
    public static ResponseBean<UpdateThingResult> updateThingAttribute(String nickName, String thingName, String attributeKey) {
        ResponseBean<UpdateThingResult> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            // Base64.DEFAULT ends its output with a newline and wraps long output. The trim()
            // below strips whitespace at both ends, such as that final newline.
            String encoded = Base64.encodeToString(nickName.getBytes(), Base64.DEFAULT);
            Logger.d("Base64编码NickName", encoded);
            String replaced = NickNameEncoder.replaceSpecialChars(encoded);
            Logger.d("Base64编码replace NickName", replaced);
            UpdateThingRequest request = new UpdateThingRequest();
            AttributePayload payload = new AttributePayload();
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(attributeKey, replaced.trim());
            // With merge set, only this one key is added or replaced, and the thing's other
            // attributes stay as they are.
            payload.setMerge(true);
            payload.withAttributes(attributes);
            request.withThingName(thingName);
            request.withAttributePayload(payload);
            UpdateThingResult result = IotClientManager.getInstance().getIotClient().updateThing(request);
            Logger.d("  修改昵称成功 updateThingResult", result.toString());
            responseBean.setObject(result);
            responseBean.setStatusOK();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    public static ResponseBean<ResultTimestamp> getTimestamp(RequestTimestamp infoB) {
        ResponseBean responseBean = new ResponseBean<>();
        // Status is set to OK before the call, and nothing below resets it. It stays OK after an
        // exception or a non-success reply, and only a successful reply is set as the object, so
        // callers fall back to their own clock when the object is null.
        responseBean.setStatusOK();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo infoR = functionInterface.WeBack_Get_Timestamp(infoB);
            if ("success".equalsIgnoreCase(infoR.getRequest_Result())) {
                responseBean.setObject(infoR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Fetches weather. No status is set up front, so a failed call leaves the bean at
     * ResponseBean's default. Whenever a reply returns, it is attached whatever its
     * Request_Result, and the log records the reply itself rather than the bean.
     */
    public static ResponseBean<LambdaWeatherResponse> getWeather(LambdaWeatherRequest request) {
        ResponseBean<LambdaWeatherResponse> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            LambdaWeatherResponse response = functionInterface.WeBack_Get_Weather(request);
            responseBean.setObject(response);
            if ("success".equalsIgnoreCase(response.getRequest_Result())) {
                responseBean.setStatusOK();
            }
            logRequestAndResult("", request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Judges success by a non-empty sig, not by Request_Result, and only then sets the object and
     * the OK status. A null reply throws on getSig(), and the bean keeps its default status.
     */
    public static ResponseBean<GetSigResult> getUserSig(QuestionRequest questionRequest) {
        ResponseBean<GetSigResult> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            GetSigResult submitResult = functionInterface.WeBack_Get_User_Sig(questionRequest);
            if (!TextUtils.isEmpty(submitResult.getSig())) {
                responseBean.setObject(submitResult);
                responseBean.setStatusOK();
            }
            Logger.d("获取用户sig：", questionRequest.toString());
            // 不输出 sig 本身，只记录是否拿到
            Logger.d("获取用户sig结果：", String.valueOf(!TextUtils.isEmpty(submitResult.getSig())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Submits a user question. The status starts at the bean's default and turns OK only on
     * "success". The request and reply are logged with their own toString().
     */
    public static ResponseBean<BaseLambdaResultInfo> submitQuestion(UserQuestionRequest questionRequest) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo submitResult = functionInterface.YGCS_User_Submit_Question(questionRequest);
            responseBean.setObject(submitResult);
            if (submitResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            Logger.d("用户发起提问：", questionRequest.toString());
            Logger.d("用户发起提问结果：", submitResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Marks a question as solved, with the same default-status flow and toString() logging as
     * submitQuestion.
     */
    public static ResponseBean<BaseLambdaResultInfo> getProblemSolved(UserQuestionRequest questionRequest) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo submitResult = functionInterface.YGCS_User_Problem_Solved(questionRequest);
            responseBean.setObject(submitResult);
            if (submitResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            Logger.d("用户问题已解决：", questionRequest.toString());
            Logger.d("用户问题已解决结果：", submitResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Posts the push token, with the same flow as submitQuestion. A null reply throws at
     * getRequest_Result() after setObject(null), leaving the default status.
     */
    public static ResponseBean<BaseLambdaResultInfo> postPushToken(GcmTokenRequest request) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo infoR = functionInterface.WeBack_Post_User_Push_Token(request);
            responseBean.setObject(infoR);
            if (infoR.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            Logger.d("提交GCM_TOKEN：", request.toString());
            Logger.d("提交GCM_TOKEN结果：", infoR.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Requests an automatic customer-service reply, with the same flow as postPushToken.
     */
    public static ResponseBean<AutoResponseResult> requestAutoResponse(AutoResponseRequest request) {
        ResponseBean<AutoResponseResult> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            AutoResponseResult autoResponseResult = functionInterface.WeBack_Customer_Service_Auto_Response(request);
            responseBean.setObject(autoResponseResult);
            if (autoResponseResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            Logger.d("请求机器人自动回复：", request.toString());
            Logger.d("请求机器人自动回复结果：", autoResponseResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 获取商业推广信息
     */
    public static ResponseBean<DiscoveryResponse> getCommercialPromotion(DiscoveryRequest discoveryRequest) {
        // Fetches promotion content. The literal-first comparison lets a null Request_Result leave
        // the status unchanged instead of throwing.
        ResponseBean<DiscoveryResponse> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            DiscoveryResponse discoveryResponse = functionInterface.YG_Commercial_Promotion(discoveryRequest);
            responseBean.setObject(discoveryResponse);
            if ("success".equalsIgnoreCase(discoveryResponse.getRequest_Result())) {
                responseBean.setStatusOK();
            }
            Logger.d("Commercial_Promotion请求：", GsonHolder.getGson().toJson(discoveryRequest));
            Logger.d("Commercial_Promotion结果：", GsonHolder.getGson().toJson(discoveryResponse));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * The reuse-map operations in this class all go through App_SDK_Reuse_Map_Handler, with
     * Operation_Type choosing the operation; this one also sends Map_Key. The JsonElement reply is
     * bound to SpecifiedReuseMapResponse with Gson, which ignores unknown fields and leaves
     * missing ones at their defaults.
     */
    public static ResponseBean<SpecifiedReuseMapResponse> getSpecifiedReuseMap(RobotInfo robotInfo, MapManagementBean map) {
        ResponseBean<SpecifiedReuseMapResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("Operation_Type", "get_specified_reuse_map");
            parameters.put("App_Name", "EZIclean");
            parameters.put("Identity_Id", robotInfo.getIdentity_Id());
            parameters.put("Thing_Name", robotInfo.getThing_Name());
            parameters.put("Create_Timestamp", map.getCreate_Timestamp());
            parameters.put("Map_Id", map.getMap_Id());
            parameters.put("Map_Key", map.getMap_Key());

            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonElement jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(parameters);
            SpecifiedReuseMapResponse response = new Gson().fromJson(jsonObject, SpecifiedReuseMapResponse.class);
            responseBean.setObject(response);

            if ("success".equalsIgnoreCase(response.getRequest_Result())) {
                responseBean.setStatusOK();
            }
            Logger.d("look------getSpecifiedReuseMap:", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Deletes one history map, sent as a one-item Delete_History_Map_List. The Gson JsonObject
     * reply becomes an org.json JSONObject by serializing and reparsing it. A missing
     * Request_Result reads as "" and so counts as failure.
     */
    public static ResponseBean<JSONObject> deleteHistoryMap(RobotInfo robotInfo, String mapName) {
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        List<String> list = new ArrayList<>();
        list.add(mapName);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Identity_Id", robotInfo.getIdentity_Id());
        parameters.put("Thing_Name", robotInfo.getThing_Name());
        parameters.put("Delete_History_Map_List", list);
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonObject jsonObject = functionInterface.EZIclean_Delete_History_Map(parameters);
            // If the Lambda returns null, Gson writes "null" and the JSONObject constructor throws
            // on it. That leaves the error status and no object.
            JSONObject requestResult = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(requestResult);
            if ("success".equalsIgnoreCase(requestResult.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("删除历史地图", parameters, responseBean);
        return responseBean;
    }

    /**
     * Fetches the current map through the reuse-map handler with get_current_map and returns the
     * reply as a JSONObject. No error status is set first, so a failure leaves the bean's default
     * status.
     */
    public static ResponseBean<JSONObject> getCurrentMap(RobotInfo robotInfo) {
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        try {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("Operation_Type", "get_current_map");
            parameters.put("App_Name", "EZIclean");
            parameters.put("Thing_Name", robotInfo.getThing_Name());
            parameters.put("Identity_Id", robotInfo.getIdentity_Id());
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(parameters);
            JSONObject requestResult = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(requestResult);
            if ("success".equalsIgnoreCase(requestResult.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }
            Logger.d("look------getCurrentMap:", requestResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Asks the device to upload logs. An empty or null thingName returns false before anything is
     * built. A null logType defaults to {"chassis"}, which is serialized as a JSON array, and the
     * timestamp goes out as a string.
     */
    public static boolean sendFeedbackLog(String thingName, long timestamp, String[] logType) {
        if (TextUtils.isEmpty(thingName)) {
            return false;
        }
        boolean res = true;
        try {
            String topic = "vendor_iot/notify/app_2_device/" + thingName;
            Map<String, Object> map = new HashMap<>();
            map.put("notify_info", "feedback_error_log");
            if (logType == null) {
                logType = new String[]{"chassis"};
            }
            map.put("log_type", logType);
            map.put("timestamp", String.valueOf(timestamp));
            map.put("log_tag", "reserved");
            String messageContent = new Gson().toJson(map);
            Logger.d("发送日志控制消息", topic + "-----" + messageContent);
            // Publishes at QOS1 (at least once), unlike the QOS0 messages elsewhere in the class.
            // Returning true means only that publishString did not throw, not that the device
            // received the request.
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic,
                    AWSIotMqttQos.QOS1);
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * Sends a direction command on the app_2_device notify topic, lowercased, with the current
     * time in milliseconds as a string. A null command throws inside the try and nothing is sent.
     * At QOS0 there is no delivery guarantee, and the caller gets no result.
     */
    public static void sendDirectionControl(String command, String thingName) {
        try {

            String topic = "vendor_iot/notify/app_2_device/" + thingName;

            Map<String, Object> map = new HashMap<>();
            map.put("notify_info", "direction_control");
            map.put("command", command.toLowerCase());

            map.put("timestamp_ms", String.valueOf(System.currentTimeMillis()));
            String messageContent = new Gson().toJson(map);
            Logger.d("发送方向控制消息", topic + "-----" + messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic,
                    AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes to the device_change topic for the thing, with SEND_MAP as Notify_Info and the
     * given account as User_Account.
     */
    public static void sendMapNotify(String thingNme, String account) {
        try {

            String topic = "vendor_iot/device_change/notify_app_2_device/" + thingNme;

            Map<String, Object> map = new HashMap<>();
            map.put("Notify_Info", SEND_MAP);
            map.put("User_Account", account);

            String messageContent = new Gson().toJson(map);
            Logger.d("向话题发送消息", messageContent + "----TOPIC------" + topic);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes messageContent unchanged, with no JSON wrapping, on the topic built from productId
     * and thingName.
     */
    public static void sendAudioVideoMessage(String productId, String thingName, String messageContent) {
        try {
            String topic = "EZIclean/device_change/notify/" + productId + "/" + thingName;
            Logger.d("音视频话题：" + topic, "----向音视频设备发送话题消息：" + messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with "req_history_map" as the notify content.
     */
    public static void sendHistoryMapRequest(String productId, String thingName, String userAccount) {
        sendHistoryMapRequest(productId, thingName, userAccount, "req_history_map");
    }

    /**
     * Puts content into Notify_Info alongside User_Account and publishes on the
     * productId/thingName topic.
     */
    public static void sendHistoryMapRequest(String productId, String thingName, String userAccount, String content) {
        try {

            String topic = "EZIclean/device_change/notify/" + productId + "/" + thingName;

            Map<String, Object> map = new HashMap<>();
            map.put("Notify_Info", content);
            map.put("User_Account", userAccount);

            String messageContent = new Gson().toJson(map);
            Logger.d("向话题发送消息_历史地图", messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same message as sendHistoryMapRequest(productId, thingName, userAccount,
     * SEND_MAP).
     */
    public static void sendHistoryMapNotify(String productId, String thingName, String userAccount) {
        try {

            String topic = "EZIclean/device_change/notify/" + productId + "/" + thingName;

            Map<String, Object> map = new HashMap<>();
            map.put("Notify_Info", SEND_MAP);
            map.put("User_Account", userAccount);

            String messageContent = new Gson().toJson(map);
            Logger.d("向话题发送消息", messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same topic as sendMapNotify, but the message carries only Notify_Info, with no
     * account.
     */
    public static void sendNotifyInfo(String thingName, String notifyInfo) {
        try {
            String topic = "vendor_iot/device_change/notify_app_2_device/" + thingName;

            Map<String, Object> map = new HashMap<>();
            map.put("Notify_Info", notifyInfo);

            String messageContent = new Gson().toJson(map);
            Logger.d("向话题发送消息", messageContent + "----TOPIC------" + topic);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes point as a JSON number array in Virtual_Wall_Point. Returns true once
     * publishString returns and false if anything throws, so true says nothing about delivery.
     */
    public static boolean sendVirtualWall(String productId, String thingName, String type, int[] point, String notifyInfo) {
        try {

            String topic = "EZIclean/device_change/notify/" + productId + "/" + thingName;

            Map<String, Object> map = new HashMap<>();
            map.put("Notify_Info", notifyInfo);
            map.put("Virtual_Wall_Type", type);
            map.put("Virtual_Wall_Point", point);

            String messageContent = new Gson().toJson(map);
            Logger.d("添加或删除虚拟强", messageContent + "----TOPIC------" + topic);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, topic, AWSIotMqttQos.QOS0);
            return true;
        } catch (Exception e) {
            Logger.d("添加虚拟墙失败：", "------");
            e.printStackTrace();
            return false;
        }
    }

    // 向AWS发送shadow更新
    public static String publishShadowUpdate(String payload, String thingName) throws Exception {

        // Builds the AWS IoT reserved shadow update topic for the thing and publishes the payload
        // at QOS0. AWS IoT answers on the accepted and rejected subtopics, which nothing in this
        // class subscribes to. Exceptions propagate; the callers here turn them into "error" or
        // "-100". The unchanged payload is returned.
        String topic = "$aws/things/" + thingName + "/shadow/update";
        IotClientManager.getInstance().getMqttManager().publishString(payload, topic, AWSIotMqttQos.QOS0);
        return payload;

    }

    public static void runInBackground(String first, String second) {
        // Hands the work to TaskRunner, passing the arguments to AsyncCloudTask in reverse order:
        // second, then first.
        TaskRunner.execute(new AsyncCloudTask(second, first));
    }

    /**
     * Fetches voice-package info. Status is error first and OK on "success", and the call is
     * logged either way.
     */
    public static ResponseBean<ResultVoicePackage> getVoicePackage(RequestVoicePackage information) {
        ResponseBean<ResultVoicePackage> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            ResultVoicePackage submitResult = functionInterface.EZIclean_Get_Thing_VoicePackage(information);
            responseBean.setObject(submitResult);
            if ("success".equalsIgnoreCase(submitResult.getRequest_Result())) {
                responseBean.setStatusOK();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        logRequestAndResult("语音包", information, responseBean);
        return responseBean;
    }

    /**
     * 更新复用地图名称
     */
    public static ResponseBean<JSONObject> updateReuseMapName(String name, RobotInfo robotInfo, MapManagementBean map) {
        // Renames a reuse map, identified by Map_Id and Create_Timestamp, sending the new name as
        // Map_Name. The reply is converted to a JSONObject as in deleteHistoryMap.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "update_reuse_map_name");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Map_Name", name);
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------updateReuseMapName:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 更新实时地图
     */
    public static ResponseBean<JSONObject> updateLiveMap(RobotInfo robotInfo, MapManagementBean map) {
        // Sends update_live_map with Map_Id but without Create_Timestamp, unlike the save and
        // delete operations.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "update_live_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------upLiveMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 检查未保存地图存在接口
     *
     * @param robotInfo
     */
    public static ResponseBean<JSONObject> checkUnsavedMapExist(RobotInfo robotInfo) {
        // Sends only identity and thing with check_unsaved_map_exist. The answer is in the
        // returned JSONObject, whose Request_Result decides the status.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "check_unsaved_map_exist");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------checkUnsavedMapExist:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Uses the second argument directly as the MQTT topic instead of building a device topic from
     * it, so the caller supplies the full topic string. Errors are printed and swallowed.
     */
    public static void sendVoicePackageNotify(String thingName, HashMap<Object, Object> map) {
        try {
            String messageContent = new Gson().toJson(map);
            Logger.d("look------发送语音包话题", thingName + "-----" + messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, thingName, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like sendVoicePackageNotify: the thingName argument is itself the topic, and the map
     * is published as JSON at QOS0.
     */
    public static void sendUpgradeNotify(String thingName, Map<Object, Object> map) {
        try {
            String messageContent = new Gson().toJson(map);
            Logger.d("向设备发送升级话题", messageContent);
            IotClientManager.getInstance().getMqttManager().publishString(messageContent, thingName, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存复用地图
     */
    public static ResponseBean<JSONObject> saveReuseMap(String name, RobotInfo robotInfo, MapManagementBean map) {
        // Sends save_reuse_map with Create_Timestamp, Map_Id and the chosen Map_Name. Status turns
        // OK only when the converted reply reports "success".
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "save_reuse_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Map_Name", name);
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------saveReuseMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 启用复用地图
     */
    public static ResponseBean<JSONObject> enableReuseMap(RobotInfo robotInfo, MapManagementBean map) {
        // Sends enable_reuse_map, identifying the map by Map_Id and Create_Timestamp, with no
        // name.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "enable_reuse_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------enableReuseMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 删除未保存的临时地图
     */
    public static ResponseBean<JSONObject> deleteUnsavedReuseMap(RobotInfo robotInfo, MapManagementBean map) {
        // Sends delete_unsaved_reuse_map with the same keys as enable_reuse_map; only
        // Operation_Type differs.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "delete_unsaved_reuse_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------deleteUnsavedReuseMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 保存实时地图
     */
    public static ResponseBean<JSONObject> saveLiveMap(String savedMap, RobotInfo robotInfo, MapManagementBean map) {
        // Sends save_live_map with savedMap as Map_Name, together with Map_Id and
        // Create_Timestamp.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "save_live_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Map_Name", savedMap);

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------saveLiveMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 删除已保存的复用地图
     */
    public static ResponseBean<JSONObject> deleteSavedReuseMap(RobotInfo robotInfo, MapManagementBean map) {
        // Sends delete_saved_reuse_map with the same keys as delete_unsaved_reuse_map.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "delete_saved_reuse_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Map_Id", map.getMap_Id());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------deleteSavedReuseMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 获取复用地图列表
     */
    public static ResponseBean<MapManagementResponse> getMapManagementList(RobotInfo robotInfo) {
        // Lists the reuse maps and binds the reply to MapManagementResponse with Gson. A JSON null
        // reply makes fromJson return null, so getRequest_Result() throws and the bean keeps its
        // error status with a null object.
        ResponseBean<MapManagementResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "get_reuse_map_list");
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());

            JsonElement jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            MapManagementResponse result = new Gson().fromJson(jsonObject, MapManagementResponse.class);
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.getRequest_Result())) {
                responseBean.setStatusOK();
            }

            Logger.d("look------getMapManagementList:", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * Sends delete_tmp_reuse_map, identifying the map by Create_Timestamp alone, with no Map_Id.
     */
    public static ResponseBean<JSONObject> deleteTmpReuseMap(RobotInfo robotInfo, MapManagementBean map) {
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface functionInterface = IotClientManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Operation_Type", "delete_tmp_reuse_map");
            hashMap.put("App_Name", "EZIclean");
            hashMap.put("Thing_Name", robotInfo.getThing_Name());
            hashMap.put("Create_Timestamp", map.getCreate_Timestamp());
            hashMap.put("Identity_Id", robotInfo.getIdentity_Id());

            JsonObject jsonObject = functionInterface.App_SDK_Reuse_Map_Handler(hashMap);
            JSONObject result = new JSONObject(new Gson().toJson(jsonObject));
            responseBean.setObject(result);
            if ("success".equalsIgnoreCase(result.optString("Request_Result"))) {
                responseBean.setStatusOK();
            }

            Logger.d("look------deleteTmpReuseMap:", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

}
