/*
 * Declares each cloud function the app calls as a typed method on one interface. The annotation's
 * functionName is the name actually invoked, so it must keep matching the deployed function; the
 * method name only mirrors it. Requests are plain beans whose field names become JSON keys, and
 * replies extending BaseLambdaResultInfo report the outcome in Request_Result. Each call is a
 * blocking network round trip, so callers must run it off Android's main thread; transport or
 * function errors surface as exceptions from the call.
 */
package com.selrelor.eziclean.model.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.google.gson.JsonObject;
import com.selrelor.eziclean.model.AppVersionBean;
import com.selrelor.eziclean.model.HistoryMapListResponse;
import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.SpecifyHistoryMapResponse;

import java.util.HashMap;

/**
 * The cloud functions the app invokes, one method each, named as the functions are. The Lambda
 * invoker factory turns each call into an invocation: the argument goes out as JSON and the
 * function's JSON answer comes back as the return type.
 */
public interface LambdaFunctionInterface {

    /**
     * Takes a free-form map and returns the raw JSON object, so the caller picks fields by key.
     */
    @LambdaFunction(functionName = "App_SDK_Reuse_Map_Handler")
    JsonObject App_SDK_Reuse_Map_Handler(HashMap<String, Object> parameters);

    /**
     * Only Request_Result comes back, so success or failure is all the caller learns.
     */
    @LambdaFunction(functionName = "EZIclean_Admin_Delete_Thing_Contact")
    BaseLambdaResultInfo EZIclean_Admin_Delete_Thing_Contact(RequestDeleteContact request);

    @LambdaFunction(functionName = "EZIclean_Admin_Query_Thing_Contact")
    AdminQueryResultInfo EZIclean_Admin_Query_Thing_Contact(RequestBaseAboutRobot request);

    @LambdaFunction(functionName = "EZIclean_Admin_Share_Thing")
    BaseLambdaResultInfo EZIclean_Admin_Share_Thing(RequestShareDevice request);

    /**
     * Uses RequestBaseInfo, the same identity-only request as EZIclean_User_Query_All_Thing.
     */
    @LambdaFunction(functionName = "EZIclean_App_Upgrade_Version_Detection")
    AppVersionBean EZIclean_App_Upgrade_Version_Detection(RequestBaseInfo request);

    /**
     * Like the other map calls it takes a loose map, so no compile-time type guards the key names.
     */
    @LambdaFunction(functionName = "EZIclean_Delete_History_Map")
    JsonObject EZIclean_Delete_History_Map(HashMap<String, Object> parameters);

    /**
     * The request bean has no fields, so it goes out as an empty object, and the reply yields only
     * Request_Result.
     */
    @LambdaFunction(functionName = "EZIclean_Get_Device_Current_Map")
    ResultCurrentMap EZIclean_Get_Device_Current_Map(RequestCurrentMap request);

    /**
     * Map in, typed reply out: the three history-map readers here bind the answer to model classes
     * rather than JsonObject.
     */
    @LambdaFunction(functionName = "EZIclean_Get_History_Map_List")
    HistoryMapListResponse EZIclean_Get_History_Map_List(HashMap<String, Object> parameters);

    @LambdaFunction(functionName = "EZIclean_Get_History_Map_Statistics")
    HistoryMapStatisticsResponse EZIclean_Get_History_Map_Statistics(HashMap<String, Object> parameters);

    @LambdaFunction(functionName = "EZIclean_Get_Specify_History_Map")
    SpecifyHistoryMapResponse EZIclean_Get_Specify_History_Map(HashMap<String, Object> parameters);

    @LambdaFunction(functionName = "EZIclean_Get_Thing_VoicePackage")
    ResultVoicePackage EZIclean_Get_Thing_VoicePackage(RequestVoicePackage request);

    /**
     * First of two firmware checks; this one also sends account, app, area and language, and its
     * reply is Parcelable so it can travel between components.
     */
    @LambdaFunction(functionName = "EZIclean_Thing_Upgrade_Version_Detection")
    ResultCheckVersion EZIclean_Thing_Upgrade_Version_Detection(RequestCheckVersion request);

    /**
     * Add and update share RequestUpdateAuto, so the same bean shape serves both.
     */
    @LambdaFunction(functionName = "EZIclean_User_Add_Auto_By_Thing")
    BaseLambdaResultInfo EZIclean_User_Add_Auto_By_Thing(RequestUpdateAuto request);

    @LambdaFunction(functionName = "EZIclean_User_Delete_Auto_By_AutoId")
    BaseLambdaResultInfo EZIclean_User_Delete_Auto_By_AutoId(RequestDeleteAuto request);

    /**
     * RequestBaseAboutRobot also serves the contact query and the schedule query.
     */
    @LambdaFunction(functionName = "EZIclean_User_Delete_Thing_By_Room")
    BaseLambdaResultInfo EZIclean_User_Delete_Thing_By_Room(RequestBaseAboutRobot request);

    @LambdaFunction(functionName = "EZIclean_User_Query_All_Thing")
    DeviceQueryResult EZIclean_User_Query_All_Thing(RequestBaseInfo request);

    @LambdaFunction(functionName = "EZIclean_User_Query_Auto_By_Thing")
    ResultQueryAuto EZIclean_User_Query_Auto_By_Thing(RequestBaseAboutRobot request);

    @LambdaFunction(functionName = "EZIclean_User_Query_Nickname")
    ResultQueryNickName EZIclean_User_Query_Nickname(QueryNickNameRequest request);

    @LambdaFunction(functionName = "EZIclean_User_Update_Auto_By_AutoId")
    BaseLambdaResultInfo EZIclean_User_Update_Auto_By_AutoId(RequestUpdateAuto request);

    @LambdaFunction(functionName = "EZIclean_User_Update_Nickname")
    BaseLambdaResultInfo EZIclean_User_Update_Nickname(UpdateNickNameRequest request);

    @LambdaFunction(functionName = "EZIclean_User_Update_ThingInfo_By_Room")
    BaseLambdaResultInfo EZIclean_User_Update_ThingInfo_By_Room(RequestUpdateRobot request);

    /**
     * Second firmware check: only identity and thing name go out, and the reply has the same three
     * fields without Parcelable.
     */
    @LambdaFunction(functionName = "Thing_Upgrade_Version_Detection_V2")
    ResultCheckDeviceVersion Thing_Upgrade_Version_Detection_V2(CheckDeviceVersionRequest request);

    /**
     * Countdowns are a separate set from the Auto schedules above, with their own add, delete and
     * query calls.
     */
    @LambdaFunction(functionName = "User_Add_Countdown_By_Thing")
    BaseLambdaResultInfo User_Add_Countdown_By_Thing(AddCountdownRequest request);

    @LambdaFunction(functionName = "User_Del_Device_Message")
    DeleteMessageResult User_Del_Device_Message(DeleteMessageRequest request);

    @LambdaFunction(functionName = "User_Delete_Countdown_By_AutoId")
    BaseLambdaResultInfo User_Delete_Countdown_By_AutoId(DeleteCountdownRequest request);

    @LambdaFunction(functionName = "User_Get_Device_Message")
    DeviceMessageResult User_Get_Device_Message(DeviceMessageRequest request);

    @LambdaFunction(functionName = "User_Query_Countdown_By_Thing")
    QueryCountdownResult User_Query_Countdown_By_Thing(QueryBespokeRequest request);

    @LambdaFunction(functionName = "WeBack_Customer_Service_Auto_Response")
    AutoResponseResult WeBack_Customer_Service_Auto_Response(AutoResponseRequest request);

    /**
     * Timestamp reads 0 if the reply omits it, since it is a primitive long.
     */
    @LambdaFunction(functionName = "WeBack_Get_Timestamp")
    ResultTimestamp WeBack_Get_Timestamp(RequestTimestamp request);

    @LambdaFunction(functionName = "WeBack_Get_User_Sig")
    GetSigResult WeBack_Get_User_Sig(QuestionRequest request);

    @LambdaFunction(functionName = "WeBack_Get_Weather")
    LambdaWeatherResponse WeBack_Get_Weather(LambdaWeatherRequest request);

    @LambdaFunction(functionName = "WeBack_Post_User_Push_Token")
    BaseLambdaResultInfo WeBack_Post_User_Push_Token(GcmTokenRequest request);

    /**
     * Solved and submit share UserQuestionRequest.
     */
    @LambdaFunction(functionName = "YGCS_User_Problem_Solved")
    BaseLambdaResultInfo YGCS_User_Problem_Solved(UserQuestionRequest request);

    @LambdaFunction(functionName = "YGCS_User_Submit_Question")
    BaseLambdaResultInfo YGCS_User_Submit_Question(UserQuestionRequest request);

    @LambdaFunction(functionName = "YG_Commercial_Promotion")
    DiscoveryResponse YG_Commercial_Promotion(DiscoveryRequest request);
}
