package app.robot.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.GyroH320Activity;
import com.selrelor.eziclean.activity.simple.LaserVisualActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.GotoPath;
import com.selrelor.eziclean.activity.simple.ywvisual.X6VisualActivity;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.ContactAndDeviceForRobot;
import com.selrelor.eziclean.model.ContactStruct;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.NotifyMessage;
import com.selrelor.eziclean.model.ProtoInfo;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.WallBean;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.awsInfo.MapInfo;
import com.selrelor.eziclean.service.UpdateService;

import app.cloud.iot.IotClientManager;
import app.robot.model.ChatStatus;
import app.robot.model.CleanStatus;
import app.robot.core.constant.RobotCommand;
import app.robot.model.RobotErrorType;
import app.robot.model.RobotModel;
import app.robot.core.constant.RobotStatusCode;
import app.robot.common.constant.UserRight;
import app.robot.model.WifiSecurity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotHelper {
	/**
	 * Separator shared by parseIntegerList and joinIntegerList. Both must use the same value so a
	 * day list survives a round trip, e.g. [1, 3, 5] becomes "1,3,5" and back.
	 */
	private static String listSeparator = ",";

	public static boolean debugMode = false;

	/**
	 * Matches an SSID against the whole-string patterns below after unquoting and uppercasing, so
	 * robot-1 becomes ROBOT-1 and matches the ROBOT.* pattern. Each '#' in a pattern is a literal
	 * character. The SMART_DEVICE### pattern has no trailing wildcard, so only that exact name
	 * matches it. A null name throws NullPointerException.
	 */
	public static boolean isRobotDeviceName(String s) {
		// Removes one pair of surrounding double quotes only when the text both starts and ends
		// with one; a text with a lone leading or trailing quote is kept as it is.
		s = s.replaceAll("^[\"](.*)[\"]$", "$1").toUpperCase();
		return s.matches("(HAIERROBOT.*)|(HAIER###.*)|(ROBOT###.*)|(MAMORU.*)|(SANSUI.*)|(ROBOT.*)|(SOCKET.*)|(LAMP.*)|(JOLOG###.*)|(THERM.*)|(SMART_DEVICE###)");
	}

	/**
	 * A JID counts as known when its lowercased form begins with the prefix of any RobotModel
	 * constant; see startsWithAnyPrefix for the case rule. isUnknownRobotModel and isStandardRobot
	 * build on this.
	 */
	public static boolean isKnownRobotModel(String jid) {
		return startsWithAnyPrefix(jid, RobotModel.values());
	}

	/**
	 * Compares the server part of a JID (the text after '@' and before any '/') with one fixed
	 * server name. parseServer is called twice; the first call only keeps the equals from running
	 * on a null result. getVCardAvatar uses this check to pick the larger thumbnail.
	 */
	public static boolean isRobotServer(String jid) {
		if (StringUtils.parseServer(jid) == null) {
			return false;
		}
		return StringUtils.parseServer(jid).equals("yubot");
	}

	/**
	 * True for any JID in the X500 or X600 prefix groups; the X850 group is not included.
	 */
	public static boolean isSupportedModel(String jid) {
		return isX500Model(jid) || isX600Model(jid);
	}

	/**
	 * Prefix group of the X600 family. createVisualIntent sends these JIDs to X6VisualActivity,
	 * and setRobotImage and getDetailedStatusText choose their picture and wording from this
	 * group.
	 */
	public static boolean isX600Model(String jid) {
		return startsWithAnyPrefix(jid, RobotModel.ROBOT_CONNEC_X600, RobotModel.ROBOT_AQUACO_X650, RobotModel.ROBOT_EZI_X600, RobotModel.ROBOT_EZI_CX600, RobotModel.ROBOT_EZI_ACX650, RobotModel.ROBOT_EZI_X650, RobotModel.ROBOT_EZI_ASLAM20);
	}

	/**
	 * Parses JSON text into a raw HashMap with Gson. The target is the map's runtime class, so no
	 * value types are given and Gson picks its own generic types for nested values. On malformed
	 * JSON the stack trace is printed and the empty map made beforehand is returned. For null or
	 * empty text Gson returns null, which then replaces that empty map.
	 */
	public static HashMap<String, Object> parseJsonToMap(String mqttMessage) {
		Gson gson = new Gson();
		HashMap<String, Object> mapInfo = new HashMap<>();
		try {
			mapInfo = gson.fromJson(mqttMessage, mapInfo.getClass());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return mapInfo;
	}

	/**
	 * Subscribes to the server-to-app notification topic of one thing, whose name is appended as
	 * the last topic level. The boolean result of subscribe is dropped;
	 * subscribeNotifyByThingResult returns it. Any exception triggers resetReconnect on the MQTT
	 * manager and does not reach the caller.
	 */
	public static void subscribeNotifyByThing(String uName_addDate) {
		try {
			String mMessageTopic = "grit_tech/notify/server_2_app_by_thingname/" + uName_addDate;
			IotClientManager.getInstance().subscribe(mMessageTopic);
		} catch (Exception e) {
			IotClientManager.getInstance().getMqttManager().resetReconnect();
		}
	}

	/**
	 * Subscribes to the device-change topic of one thing. A failure is handled as in
	 * subscribeNotifyByThing, by resetReconnect, and never reaches the caller.
	 */
	public static void subscribeDeviceChange(String uName_addDate) {
		try {
			String mMessageTopic = "Grit_Tech/device_change/notify_device_2_app/" + uName_addDate;
			IotClientManager.getInstance().subscribe(mMessageTopic);
		} catch (Exception e) {
			IotClientManager.getInstance().getMqttManager().resetReconnect();
		}
	}

	/**
	 * Same topic and error handling as subscribeNotifyByThing; syncRobot calls it after
	 * resubscribeShadowUpdate.
	 */
	public static void resubscribeNotifyByThing(String uName_addDate) {
		try {
			String mMessageTopic = "grit_tech/notify/server_2_app_by_thingname/" + uName_addDate;
			IotClientManager.getInstance().subscribe(mMessageTopic);
		} catch (Exception e) {
			IotClientManager.getInstance().getMqttManager().resetReconnect();
		}
	}

	/**
	 * Builds the upload-map topic from the model prefix, with its trailing '-' or '_' removed by
	 * extractModelPrefix, followed by the full thing name. A thing named "ab-7" under a model
	 * prefix "ab-" therefore gets the last two levels "ab/ab-7". An unknown model yields an empty
	 * level between two slashes. Unlike the void subscribe methods, exceptions are not caught here
	 * and the subscribe result is returned.
	 */
	public static boolean subscribeUploadMap(String uName_addDate) {
		String code = extractModelPrefix(uName_addDate);

		String mMessageTopic = "EZIclean/device_change/notify/upload_map/" + code + "/" + uName_addDate;
		return IotClientManager.getInstance().subscribe(mMessageTopic);
	}

	/**
	 * Resubscribes to a device-change topic. On failure it calls resetMqttConnection on the client
	 * manager, not resetReconnect on the MQTT manager as the other resubscribe methods do.
	 */
	public static void resubscribeDeviceChange(String uName_addDate) {

		try {
			String mMessageTopic = "grit_tech/device_change/notify_device_2_app/" + uName_addDate;
			IotClientManager.getInstance().subscribe(mMessageTopic);
		} catch (Exception e) {
			IotClientManager.getInstance().resetMqttConnection();
		}
	}

	/**
	 * Same notify topic as subscribeNotifyByThing, but it returns whether subscribe succeeded and
	 * lets exceptions propagate to the caller.
	 */
	public static boolean subscribeNotifyByThingResult(String uName_addDate) {
		String mMessageTopic = "grit_tech/notify/server_2_app_by_thingname/" + uName_addDate;
		return IotClientManager.getInstance().subscribe(mMessageTopic);
	}

	/**
	 * Subscribes to the AWS IoT shadow "update/documents" topic of the thing, which carries the
	 * previous and current shadow documents after each accepted update. Errors are logged and
	 * answered with resetReconnect. syncRobot relies on this catch so that its second subscription
	 * still runs.
	 */
	public static void resubscribeShadowUpdate(String uName_addDate) {
		try {
			String mMqttTopic = "$aws/things/" + uName_addDate + "/shadow/update/documents";
			Logger.debug("再次订阅话题", mMqttTopic + "\n");
			IotClientManager.getInstance().subscribe(mMqttTopic);
		} catch (Exception e) {
			Logger.debug("订阅话题时异常", "再次订阅话题异常重新链接Mqtt");
			IotClientManager.getInstance().getMqttManager().resetReconnect();
		}
	}

	/**
	 * Maps a working-status or mode text from the shadow to a RobotStatusCode by case-insensitive
	 * comparison, and the first matching branch wins. Several texts share a code: the spot and
	 * fixed modes both give ROBOT_CTRL_MODE_FIXED; the plan, plan2 and Z modes give
	 * ROBOT_CTRL_MODE_Z; the two charging texts give CHARGING; stop and power-sleep give STOP; and
	 * the two clean-stop texts give CLEAN_STOP. Unmatched text gives 0. A null value throws
	 * NullPointerException, which parseWorkingStatus avoids by checking first.
	 */
	public static int toRobotStatusCode(String value) {
		if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_ERROR.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_LOWPOWER.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_WORKING.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_SPOT.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_PLAN2.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_Z.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_PLAN.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_Z.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_ROOM.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_ROOM.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_AUTO.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_EDGE.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_FIXED.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_Z.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_Z.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_MODE_MOPPING.value)) {
			return RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING.value) || value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING_3.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGE_OVER.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CHARGING2.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_STOP.value) || value.equalsIgnoreCase(RobotCommand.ROBOT_POWER_SLEEP.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_STOP.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_WORK_STATUS_CTRL.value)) {
			return RobotStatusCode.ROBOT_WORK_STATUS_CTRL.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.PLANNING_RECT.value)) {
			return RobotStatusCode.PLANNING_RECT.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.PLANNING_LOCATION.value)) {
			return RobotStatusCode.PLANNING_LOCATION.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_CLEAN_STOP.value) || value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_CLEAN_STOP2.value)) {
			return RobotStatusCode.ROBOT_CTRL_CLEAN_STOP.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_LOCATION_ALARM.value)) {
			return RobotStatusCode.ROBOT_LOCATION_ALARM.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_STOP.value)) {
			return RobotStatusCode.ROBOT_CTRL_STOP.code;
		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_START_UP.value)) {
			return RobotStatusCode.ROBOT_CTRL_START_UP.code;

		}
		else if (value.equalsIgnoreCase(RobotCommand.ROBOT_EDGE_DETECT.value)) {
			return RobotStatusCode.ROBOT_EDGE_DETECT.code;
		}
		// Fallback for text that matched nothing. isActiveStatus and the label methods then see 0,
		// the same value that an empty shadow field produces through parseWorkingStatus.
		return 0;
	}

	/**
	 * Chooses between the two lists of LanguageLists by isChineseLanguage, which compares the
	 * app's language string resource.
	 */
	public static ArrayList<String> getLocalizedTextList(String language) {
		if (isChineseLanguage()) {
			return LanguageLists.chineseList;
		}
		else {
			return LanguageLists.defaultList;
		}
	}

	/**
	 * Turns a firmware version name into a long so two versions can be compared as numbers; null
	 * and unrecognized formats give 0. The dotted forms pad each of the three parts to four digits
	 * and join them, so "v1.7.21" becomes "000100070021", which parses to 100070021. Forms with a
	 * "_v<digits>_" segment, or a leading "v<digits>_", take those digits directly. A digit string
	 * too long for a long makes parseLong throw, and that exception is not caught here.
	 */
	private static long parseVersionNumber(String normalVersionName) {
		long version = 0;
		if (normalVersionName == null)
			return 0;

		if (normalVersionName.matches("^\\d+$")) { // 123456789
			version = Long.parseLong(normalVersionName);
		} else if (normalVersionName.matches("v\\d+[.]\\d+[.]\\d+_.+")) { // v0.1.0_1544605255
			Pattern pattern = Pattern.compile("v(\\d+)[.](\\d+)[.](\\d+)_.+");
			Matcher matcher = pattern.matcher(normalVersionName);
			if (matcher.find()) {
				version = Long.parseLong(formatVersionPart(matcher, 1)
						+ formatVersionPart(matcher, 2)
						+ formatVersionPart(matcher, 3));
			}
		} else if (normalVersionName.matches("v.+_v\\d+_.+")) {
			version = Long.parseLong(normalVersionName.replaceAll("v.+_v(\\d+)_.+", "$1"));
		} else if (normalVersionName.matches("v(\\d+)_.+")) {
			version = Long.parseLong(normalVersionName.replaceAll("v(\\d+)_.+", "$1"));
		} else if (normalVersionName.matches("v\\d+[.]\\d+[.]\\d+\\D*")) { // v1.7.21
			Pattern pattern = Pattern.compile("v(\\d+)[.](\\d+)[.](\\d+)\\D*");
			Matcher matcher = pattern.matcher(normalVersionName);
			if (matcher.find()) {
				version = Long.parseLong(formatVersionPart(matcher, 1)
						+ formatVersionPart(matcher, 2)
						+ formatVersionPart(matcher, 3));
			}
		}
		return version;
	}

	/**
	 * True when the lowercased JID begins with the prefix of any given model. Only the JID is
	 * lowercased, so a prefix containing uppercase letters can never match. A null JID or an empty
	 * model list gives false.
	 */
	public static boolean startsWithAnyPrefix(String jid, RobotModel... modelEnums) {
		if (jid == null)
			return false;
		jid = jid.toLowerCase();
		for (RobotModel model : modelEnums) {
			if (jid.startsWith(model.prefix))
				return true;
		}
		return false;
	}

	/**
	 * Decides whether the phone is on a robot's access point by checking the current SSID with
	 * isRobotDeviceName; no SSID means false. On Lollipop and later it inspects the network list.
	 * With zero or several networks, or with no info for the single network, it trusts the name
	 * alone; with exactly one network it requires that network to be connected Wi-Fi. Older
	 * releases use the legacy Wi-Fi NetworkInfo and fall back to the name alone when that info is
	 * missing.
	 */
	public static boolean isConnectedToRobotWifi(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String connMode = DeviceUtils.getWifiSsid(context);
		if (connMode == null)
			return false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Network[] networks = connManager.getAllNetworks();
			if (networks.length != 1)
				return isRobotDeviceName(connMode);
			NetworkInfo networkInfo = connManager.getNetworkInfo(networks[0]);
			if (networkInfo == null)
				return isRobotDeviceName(connMode);
			// The two unbraced ifs nest, so the return below is reached when the single network is
			// not Wi-Fi or is not connected.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				if (networkInfo.isConnected())
					return isRobotDeviceName(connMode);
			return false;
		}
		else {
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return networkInfo == null ? isRobotDeviceName(connMode) : networkInfo.isConnected() && isRobotDeviceName(connMode);
		}
	}

	/**
	 * Delegates to isBlockedJid, which returns false for every JID, so the result is false for
	 * every contact.
	 */
	public static boolean isContactJidRestricted(Contact contact) {
		return isBlockedJid(contact.getJID());
	}

	/**
	 * Contact status 100 or 200 means offline. Every other value, including the pending status
	 * -100, counts as online through isContactOnline. getRobotStatusLabel, getRobotWorkText,
	 * getStatusIconRes and getDetailedStatusText test the same two numbers inline, so a change
	 * here must be repeated there.
	 */
	public static boolean isContactOffline(Contact contact) {
		return contact.getStatus() == 100 || contact.getStatus() == 200;
	}

	public static boolean isContactOnline(Contact contact) {
		return !isContactOffline(contact);
	}

	public static boolean isContactPending(Contact contact) {
		return contact.getStatus() == -100;
	}

	/**
	 * Returns a new array on each call, so a caller may change it without affecting later calls;
	 * the JID plays no part.
	 */
	public static int[] getDefaultIndexes(String jid) {
		return new int[] { 0, 1, 2 };
	}

	/**
	 * Admin right is required in every case. It is compared by UserRight ordinal, so reordering
	 * that enum changes which stored right counts as admin. Restricted-JID robots, simple-Wi-Fi
	 * robots and robots flagged as AWS need only the right; any other robot must also have an
	 * online contact. A null info or contact gives false.
	 */
	public static boolean isRobotAdminUser(RobotInfo robotInfo) {
		if (robotInfo == null || robotInfo.getContact() == null)
			return false;
		if (isContactJidRestricted(robotInfo.getContact()) || robotInfo.isSimpleWifi() || robotInfo.getIsAwsRobot()) {
			return robotInfo.getUserRight() == UserRight.CTL_ADMIN.ordinal();
		}
		return robotInfo.getUserRight() == UserRight.CTL_ADMIN.ordinal() && isContactOnline(robotInfo.getContact());
	}

	/**
	 * Formats the JID with NameFormatter and keeps only the part before '@' when one remains. The
	 * result is uppercased because shouldUppercaseName returns true for every JID.
	 */
	public static String getDisplayRobotName(String contactJid) {
		String displayName = getStrippedName(contactJid);
		if (shouldUppercaseName(contactJid)) {
			displayName = displayName.toUpperCase();
		}
		return displayName;
	}

	/**
	 * Returns the text after the first '/'. When that text contains "_v", only the part from that
	 * 'v' onward is kept. For "pre/abc_v2_9" the steps give "abc_v2_9" and then "v2_9". A topic
	 * without '/', or a null topic, gives "".
	 */
	public static String extractThingNameFromTopic(String shadowTopic) {
		if (shadowTopic == null || !shadowTopic.contains("/")) {
			return "";
		}
		String name = shadowTopic.substring(shadowTopic.indexOf("/") + 1);
		if (name.contains("_v")) {
			name = name.substring(name.indexOf("_v") + 1);
		}
		return name;
	}

	/**
	 * Finds the first RobotModel, in declaration order, whose prefix starts the thing name. It
	 * returns that prefix without one trailing '-' or '_', so "ab-" becomes "ab". When one prefix
	 * begins another, the constant declared earlier decides. No match, or a null name, gives "".
	 */
	public static String extractModelPrefix(String thingName) {
		RobotModel[] models = RobotModel.values();
		String modelPrefix = "";
		for (RobotModel robotModel : models) {
			if (startsWithAnyPrefix(thingName, robotModel)) {
				modelPrefix = robotModel.prefix;
				if (modelPrefix.endsWith("-") || modelPrefix.endsWith("_")) {
					modelPrefix = modelPrefix.substring(0, modelPrefix.length() - 1);
				}
				else {
					modelPrefix = robotModel.prefix;
				}
				break;
			}
		}
		return modelPrefix;
	}

	/**
	 * True when the status code is one of the isActiveStatus codes or the go-to-charger code; a
	 * missing info or status gives false.
	 */
	public static boolean isRobotIdle(RobotInfo robotInfo) {
		return robotInfo != null && robotInfo.getmRobotStatus() != null && (RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus()) || (robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code));
	}

	public static boolean isUnknownRobotModel(String jid) {
		return !isKnownRobotModel(jid);
	}

	/**
	 * Requires a known model prefix and none of the lamp, socket, thermostat or unpowered kinds.
	 * Those four predicates return false for every JID, so this currently equals
	 * isKnownRobotModel.
	 */
	public static boolean isStandardRobot(String robotJid) {
		return isKnownRobotModel(robotJid) && !isLampDevice(robotJid) && !isSocketDevice(robotJid) && !isThermostatDevice(robotJid) && !isUnpoweredDevice(robotJid);
	}

	/**
	 * True when the text contains '@' or '?'; a null text throws NullPointerException.
	 */
	public static boolean containsUrlSeparator(String deleteResult) {
		if (deleteResult.contains("@") || deleteResult.contains("?"))
			return true;
		return false;
	}

	/**
	 * Prefix group of the X500 family. createVisualIntent checks it first and opens
	 * GyroH320Activity for it. setRobotImage gives one model of this group its own picture.
	 */
	public static boolean isX500Model(String jid) {
		return startsWithAnyPrefix(jid, RobotModel.ROBOT_CONNEC_X500, RobotModel.ROBOT_AQUACO_X550, RobotModel.ROBOT_EZI_X500, RobotModel.ROBOT_EZI_ACX550, RobotModel.ROBOT_EZI_XPERT20, RobotModel.ROBOT_EZI_X550, RobotModel.ROBOT_EZI_CX500);
	}

	/**
	 * Prefix group of the X850 family, which the label methods treat separately.
	 * getWorkingStatusText and getDetailedStatusText skip the full-battery text for it, and
	 * getDetailedStatusText uses plain error and partial-clean wording for it.
	 */
	public static boolean isX850Model(String jid) {
		return startsWithAnyPrefix(jid, RobotModel.ROBOT_AQUACO_X850, RobotModel.ROBOT_EZI_X850, RobotModel.ROBOT_EZI_AQXPERT30, RobotModel.ROBOT_EZI_ACX850);
	}

	/**
	 * Manual-drive commands (front, back, left, right and stop) are compared exactly and with
	 * case, unlike the case-insensitive parsers. parseOptionalStatus uses this check so that a
	 * drive command in the desired state does not replace the numeric working status. A null
	 * command throws NullPointerException.
	 */
	public static boolean isControlCommand(String controlCommand) {
		/**
		 * 过滤控制类
		 */
		return controlCommand.equals(RobotCommand.ROBOT_CTRL_FRONT.value)
				|| controlCommand.equals(RobotCommand.ROBOT_CTRL_BACK.value)
				|| controlCommand.equals(RobotCommand.ROBOT_CTRL_LEFT.value)
				|| controlCommand.equals(RobotCommand.ROBOT_CTRL_RIGHT.value)
				|| controlCommand.equals(RobotCommand.ROBOT_CTRL_STOP.value);
	}

	/**
	 * True only when the unquoted SSID equals one of two fixed access-point names exactly, with
	 * case. A null context or a missing SSID gives false.
	 */
	public static boolean isRobotApNetwork(Context c) {
		if (c == null)
			return false;
		String connMode = DeviceUtils.getWifiSsid(c);
		if (connMode != null) {
			connMode = connMode.replaceAll("^[\"](.*)[\"]$", "$1");
			return (connMode.matches("(Yubot)|(HAIER-ROBOT)"));
		}
		return false;
	}

	/**
	 * Applies the robot naming rule of getContactDisplayOrNickname. A null info gives "", while a
	 * null contact inside it throws.
	 */
	public static String getRobotDisplayName(RobotInfo robotInfo) {
		return robotInfo == null ? "" : getContactDisplayOrNickname(robotInfo.getContact(), true);
	}

	/**
	 * The result comes from savedAddressList alone: after uppercasing, it must equal the literal
	 * text "ROBOT###" as a whole. A null list throws NullPointerException.
	 */
	public static boolean isRobotAddressValid(String address, String savedAddressList, Context mContext, ImageView iconImageView, TextView textView) {
		savedAddressList = savedAddressList.toUpperCase();
		return savedAddressList.matches("ROBOT###");
	}

	/**
	 * Partial-update counterpart of the array section in parseFullStatusMap. Each of the eight
	 * coordinate arrays is written only when its key holds an array, so absent keys keep the
	 * values already on the status. Entries that are not numbers become NaN through
	 * parseFloatArray.
	 */
	private static void parseZoneFields(AwsRobotStatus status, JSONObject desiredObject) {
		JSONArray forbiddenXArray = desiredObject.optJSONArray("forbidden_zone_x");
		JSONArray forbiddenYArray = desiredObject.optJSONArray("forbidden_zone_y");
		JSONArray planningRectXArray = desiredObject.optJSONArray("planning_rect_x");
		JSONArray planningRectYArray = desiredObject.optJSONArray("planning_rect_y");
		JSONArray laserWallLineXArray = desiredObject.optJSONArray("laser_wall_line_x");
		JSONArray laserWallLineYArray = desiredObject.optJSONArray("laser_wall_line_y");
		JSONArray laserGotoPathXArray = desiredObject.optJSONArray("laser_goto_path_x");
		JSONArray laserGotoPathYArray = desiredObject.optJSONArray("laser_goto_path_y");
		if (forbiddenXArray != null) {
			status.setForbidden_zone_x(parseFloatArray(forbiddenXArray));
		}
		if (forbiddenYArray != null) {
			status.setForbidden_zone_y(parseFloatArray(forbiddenYArray));
		}
		if (planningRectXArray != null) {
			status.setPlanning_rect_x(parseFloatArray(planningRectXArray));
		}
		if (planningRectYArray != null) {
			status.setPlanning_rect_y(parseFloatArray(planningRectYArray));
		}
		if (laserWallLineXArray != null) {
			status.setLaser_wall_line_x(parseFloatArray(laserWallLineXArray));
		}
		if (laserWallLineYArray != null) {
			status.setLaser_wall_line_y(parseFloatArray(laserWallLineYArray));
		}
		if (laserGotoPathXArray != null) {
			status.setLaser_goto_path_x(parseFloatArray(laserGotoPathXArray));
		}
		if (laserGotoPathYArray != null) {
			status.setLaser_goto_path_y(parseFloatArray(laserGotoPathYArray));
		}
	}

	public static String getJidDisplayName(String jid) {
		return NameFormatter.formatJid(jid);
	}

	/**
	 * True when the contact has no nickname of its own (empty, or equal to the JID's local part)
	 * and that local part is longer than 12 characters. A local part of exactly 12 characters
	 * gives false. A null contact throws.
	 */
	public static boolean isLongAutoNickname(RobotInfo robotInfo) {
		Contact contact = robotInfo.getContact();
		return (TextUtils.isEmpty(contact.getmNickName()) || contact.getmNickName().equals(StringUtils.parseName(contact.getJID())))
				&& StringUtils.parseName(contact.getJID()).length() > 12;
	}

	/**
	 * A full battery (power 100) gives false even while docked. Otherwise the status code is
	 * checked against three RobotStatusCode charging codes and also against the charging ordinal
	 * of CleanStatus, so a value from either numbering counts. Example: power 80 with CHARGE_OVER
	 * gives true, while the same status at power 100 gives false. A missing status throws
	 * NullPointerException.
	 */
	public static boolean isRobotCharging(RobotInfo robotInfo) {
		if (robotInfo.getmRobotStatus().getRobotPower() == 100)
			return false;
		int robotStatus = robotInfo.getmRobotStatus().getRobotStatus();
		return robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code
				|| robotInfo.getmRobotStatus().getRobotStatus() == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal();
	}

	/**
	 * Partial-update reader of fan and lamp settings. -100 and "" mark a missing key, so only
	 * present values reach the status, and a real value of -100 would be ignored. parseFanAndLamp
	 * is the full-document counterpart and writes defaults instead. Any exception is printed and
	 * the remaining fields are skipped.
	 */
	private static void parseFanSettings(AwsRobotStatus status, JSONObject desiredObject) {
		try {
			int fanLevel = desiredObject.optInt("fan_level", -100);
			String roundLamp = desiredObject.optString("round_lamp", "");
			String swingSwitch = desiredObject.optString("swing_switch", "");
			int filterLeftPercent = desiredObject.optInt("filter_left_percent", -100);
			String sleepMode = desiredObject.optString("sleep_mode", "");
			if (fanLevel != -100) {
				status.setFan_level(fanLevel);
			}
			if (!TextUtils.isEmpty(roundLamp)) {
				status.setRound_lamp(roundLamp);
			}

			if (!TextUtils.isEmpty(swingSwitch)) {
				status.setSwing_switch(swingSwitch);
			}
			if (filterLeftPercent != -100) {
				status.setFilter_left_percent(filterLeftPercent);
			}
			if (!TextUtils.isEmpty(sleepMode)) {
				status.setSleep_mode(sleepMode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes to one of four label sources. Robots that are neither simple Wi-Fi nor X850 use the
	 * CleanStatus table of getCleanStatusText. Lamps, sockets and thermostats show on or off from
	 * isOn_off. Unpowered devices show off when the working text equals ROBOT_IS_OFF, ignoring
	 * case. All the rest use the RobotStatusCode table of getWorkingStatusText.
	 */
	private static String getPowerStatusText(RobotInfo robotInfo, Context mContext) {
		if (!robotInfo.isSimpleWifi() && !isX850Model(robotInfo.getThing_Name())) {
			return getCleanStatusText(robotInfo, mContext);
		}
		String jid = robotInfo.getContact().getJID();
		if (isLampDevice(jid) || isSocketDevice(jid) || isThermostatDevice(jid)) {
			return mContext.getResources().getString(robotInfo.getmRobotStatus().isOn_off() ? R.string.on : R.string.off);
		}
		else if (isUnpoweredDevice(jid)) {
			return mContext.getResources().getString(RobotCommand.ROBOT_IS_OFF.value.equalsIgnoreCase(robotInfo.getWorking_status_str()) ? R.string.off : R.string.on);
		}
		return getWorkingStatusText(robotInfo, mContext);
	}

	/**
	 * The "" + concatenation turns a null working status into "null", so the emptiness check only
	 * catches an empty string, and "null" then fails the prefix test. The prefix match is
	 * case-sensitive, unlike most status comparisons here.
	 */
	public static boolean isUpgrading(RobotInfo robotInfo) {
		if (robotInfo == null)
			return false;
		String workingStatus = "" + robotInfo.getWorking_status_str();

		if (TextUtils.isEmpty(workingStatus))
			return false;
		return workingStatus.startsWith("upgrading_");

	}

	/**
	 * Covers docked codes only. Unlike isChargingStatus it leaves out going to the charger and
	 * includes charge-over. Unlike isRobotCharging it ignores the battery level.
	 */
	public static boolean isRobotOnCharger(RobotInfo robotInfo) {
		if (robotInfo == null || robotInfo.getmRobotStatus() == null)
			return false;

		int robotStatus = robotInfo.getmRobotStatus().getRobotStatus();

		return robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code;
	}

	/**
	 * Picks the map screen by prefix group in the order X500, X600, X850. Any other JID, including
	 * null, falls back to GyroH320Activity.
	 */
	public static Intent createVisualIntent(Context context, String jid) {
		if (RobotHelper.isX500Model(jid)) {
			return new Intent(context, GyroH320Activity.class);
		}
		else if (RobotHelper.isX600Model(jid)) {
			return new Intent(context, X6VisualActivity.class);
		}
		else if (RobotHelper.isX850Model(jid)) {
			return new Intent(context, LaserVisualActivity.class);
		}
		return new Intent(context, GyroH320Activity.class);
	}

	/**
	 * Returns the local part of the robot contact's JID, uppercased because shouldUppercaseName
	 * returns true; a null contact throws.
	 */
	public static String getContactNameUpper(RobotInfo remoteRobot) {
		String robotName = StringUtils.parseName(remoteRobot.getContact().getJID());
		if (shouldUppercaseName(remoteRobot.getContact().getJID())) {
			robotName = robotName.toUpperCase();
		}
		return robotName;
	}

	/**
	 * Label table keyed on RobotStatusCode values. The two charging codes read charge-over at
	 * power 100, except for custom and X850 devices, which always read charging. Any unlisted code
	 * reads "updating" while the working text starts with "upgrading_", and the guarding text
	 * otherwise. A missing status throws NullPointerException.
	 */
	private static String getWorkingStatusText(RobotInfo robotInfo, Context mContext) {
		int robotW = robotInfo.getmRobotStatus().getRobotStatus();
		String resultStr = "";
		if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_error);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_low_power);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_hard_working);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_over);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code || robotW == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code) {
			// isCustomDevice is false for every name, so only the X850 test decides whether power
			// 100 can switch the text to charge-over.
			resultStr = !isCustomDevice(robotInfo.getThing_Name()) && !isX850Model(robotInfo.getThing_Name()) ? mContext.getResources().getString(robotInfo.getmRobotStatus().getRobotPower() != 100 ? R.string.robot_status_charging : R.string.robot_status_over) : mContext.getResources().getString(R.string.robot_status_charging);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_charge);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_STOP.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_sleep);
		}
		else if (robotW == RobotStatusCode.ROBOT_WORK_STATUS_CTRL.code) {
			resultStr = mContext.getResources().getString(R.string.robot_status_ctrl);
		}
		else if (robotW == RobotStatusCode.ROBOT_LOCATION_ALARM.code) {
			resultStr = mContext.getResources().getString(R.string.positioning_robot);
		}
		else {
			resultStr = isUpgrading(robotInfo) ? mContext.getResources().getString(R.string.updating) : mContext.getResources().getString(R.string.robot_status_guarding);
		}
		return resultStr;
	}

	/**
	 * NameFormatter runs first. Only when its output still holds '@' is the part before it taken,
	 * so an output without '@' is returned as NameFormatter gave it.
	 */
	public static String getStrippedName(String userName) {
		userName = NameFormatter.formatName(userName);
		if (!userName.contains("@")) {
			return userName;
		}
		return StringUtils.parseName(userName);
	}

	/**
	 * The order matters. An offline contact (status 100 or 200) reads offline even when the robot
	 * status is unknown. An online contact with no status reads querying before any code is looked
	 * at.
	 */
	public static String getRobotStatusLabel(RobotInfo robotInfo, Context mContext) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
			return mContext.getResources().getString(R.string.s_offline);
		}
		else {
			// 在线状态 的状态汇总
			if (robotStatus == null) {
				return mContext.getResources().getString(R.string.robot_status_querying);
			}
			else {
				return getPowerStatusText(robotInfo, mContext);
			}
		}
	}

	/**
	 * Checks for case-insensitive equality with the stop command text. A null info gives false,
	 * and a null working text also gives false through equalsIgnoreCase.
	 */
	public static boolean isRobotStopped(RobotInfo robotInfo) {
		if (robotInfo == null) {
			return false;
		}
		String string = RobotCommand.ROBOT_WORK_STATUS_STOP.value;
		return string.equalsIgnoreCase(robotInfo.getWorking_status_str());
	}

	/**
	 * Label table keyed on CleanStatus ordinals, a numbering separate from RobotStatusCode, so
	 * reordering CleanStatus changes these labels. An audio, video or combined chat takes
	 * precedence over every work state. Low power and imminent shutdown share a label, the four
	 * cleaning modes share the working label, and charging reads charge-over at power 100.
	 */
	private static String getCleanStatusText(RobotInfo robotInfo, Context mContext) {
		String returnValue = "";
		int robotW = robotInfo.getmRobotStatus().getRobotStatus();
		int chatStatus = robotInfo.getmRobotStatus().getRobotChatStatus();
		if (chatStatus == ChatStatus.ROBOT_CHATTING_AUDIO.ordinal() || chatStatus == ChatStatus.ROBOT_CHATTING_VIDEO.ordinal() || chatStatus == ChatStatus.ROBOT_CHATTING_AV.ordinal()) {
			return mContext.getResources().getString(R.string.robot_status_chatting);
		}
		if (robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal()) {
			returnValue = mContext.getResources().getString(R.string.robot_status_error);
		}
		else if (robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_LOWPOWER.ordinal() || robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_WILL_SHUTDOWN.ordinal()) {
			returnValue = mContext.getResources().getString(R.string.robot_status_low_power);
		}
		else if (robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_AUTOWORK.ordinal() || robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_EDGE.ordinal() || robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_FIXED.ordinal() || robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_Z_CLEAN.ordinal()) {
			returnValue = mContext.getResources().getString(R.string.robot_status_hard_working);
		}
		else if (robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal()) {
			returnValue = mContext.getResources().getString(robotInfo.getmRobotStatus().getRobotPower() == 100 ? R.string.robot_status_over : R.string.robot_status_charging);
		}
		else if (robotW == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_DORKING.ordinal()) {
			returnValue = mContext.getResources().getString(R.string.robot_status_charge);
		}
		else {
			returnValue = isUpgrading(robotInfo) ? mContext.getResources().getString(R.string.updating) : mContext.getResources().getString(R.string.robot_status_guarding);
		}
		return returnValue;
	}

	/**
	 * Full-document reader of map, wall, path and version fields. Scalars are written every time,
	 * falling back to "", 0 or false, so a document without them clears earlier values; point
	 * pairs and arrays are written only when present. A non-numeric entry in charger_point,
	 * goto_point, ul_pos or dr_pos makes getDouble or getInt throw JSONException. That exception
	 * ends this method and reaches the catch in parseFullStatus, so later fields stay unset.
	 */
	private static void parseFullStatusMap(AwsRobotStatus status, JSONObject desiredObject) throws JSONException {
		// Read as text and compared with "true" ignoring case further down. org.json's optString
		// turns a JSON boolean true into "true", so both the string and the boolean form set the
		// flag.
		String map_research_completedStr = desiredObject.optString("map_research_completed", "false");
		String virtual_wall_line_x = desiredObject.optString("virtual_wall_line_x", "");
		String virtual_wall_line_y = desiredObject.optString("virtual_wall_line_y", "");
		int virtual_wall_line_point_num = desiredObject.optInt("virtual_wall_line_point_num", 0);

		String virtual_wall_rect_x = desiredObject.optString("virtual_wall_rect_x", "");
		String virtual_wall_rect_y = desiredObject.optString("virtual_wall_rect_y", "");
		int virtual_wall_rect_point_num = desiredObject.optInt("virtual_wall_rect_point_num", 0);

		double clean_area = desiredObject.optDouble("clean_area", 0);
		JSONArray goto_pointArray = desiredObject.optJSONArray("goto_point");

		JSONArray charger_pointArray = desiredObject.optJSONArray("charger_point");
		String goto_path_x = desiredObject.optString("goto_path_x", "");
		String goto_path_y = desiredObject.optString("goto_path_y", "");

		// A pair needs at least two entries. Extra entries are ignored, and a shorter array leaves
		// the previous point in place.
		if ((charger_pointArray != null) && (charger_pointArray.length() > 1)) {
			float[] charger_point = new float[2];
			charger_point[0] = (float) charger_pointArray.getDouble(0);
			charger_point[1] = (float) charger_pointArray.getDouble(1);
			status.setCharger_point(charger_point);
		}

		if ((goto_pointArray != null) && (goto_pointArray.length() > 1)) {
			float[] goto_point = new float[2];
			goto_point[0] = (float) goto_pointArray.getDouble(0);
			goto_point[1] = (float) goto_pointArray.getDouble(1);
			status.setGoto_point(goto_point);
		}

		JSONArray ul_posArray = desiredObject.optJSONArray("ul_pos");
		JSONArray dr_posArray = desiredObject.optJSONArray("dr_pos");
		String map_data = desiredObject.optString("map_data", "");
		int full_map_version = desiredObject.optInt("full_map_version", 0);
		// Corner positions are read as ints. When present with at least two entries, both values
		// replace the stored pair.
		if ((ul_posArray != null) && (ul_posArray.length() > 1)) {
			int[] ul_pos = new int[2];
			ul_pos[0] = ul_posArray.getInt(0);
			ul_pos[1] = ul_posArray.getInt(1);
			status.setUl_pos(ul_pos);

		}

		if ((dr_posArray != null) && (dr_posArray.length() > 1)) {
			int[] dr_pos = new int[2];
			dr_pos[0] = dr_posArray.getInt(0);
			dr_pos[1] = dr_posArray.getInt(1);
			status.setDr_pos(dr_pos);

		}

		status.setMap_data(map_data);
		status.setFull_map_version(full_map_version);
		status.setClean_area(clean_area);
		status.setWall_line_x(virtual_wall_line_x);
		status.setWall_line_y(virtual_wall_line_y);
		status.setWall_rect_x(virtual_wall_rect_x);
		status.setWall_rect_y(virtual_wall_rect_y);
		status.setWall_line_point_num(virtual_wall_line_point_num);
		status.setWall_rect_point_num(virtual_wall_rect_point_num);
		status.setGoto_path_x(goto_path_x);
		status.setGoto_path_y(goto_path_y);
		if (map_research_completedStr.equalsIgnoreCase("true")) {
			status.setMap_research_completed(true);
		}
		else {
			status.setMap_research_completed(false);
		}

		// Version strings default to "", which getFirmwareVersionString treats as absent when
		// joining them.
		String yugong_software_version = desiredObject.optString("yugong_software_version", "");

		String vendor_software_version = desiredObject.optString("vendor_software_version", "");
		String vendor_firmware_version = desiredObject.optString("vendor_firmware_version", "");
		String vendor_system_version = desiredObject.optString("vendor_system_version", "");

		int current_status_percentage = desiredObject.optInt("current_status_percentage", 0);

		JSONArray forbiddenXArray = desiredObject.optJSONArray("forbidden_zone_x");
		JSONArray forbiddenYArray = desiredObject.optJSONArray("forbidden_zone_y");
		JSONArray planningRectXArray = desiredObject.optJSONArray("planning_rect_x");
		JSONArray planningRectYArray = desiredObject.optJSONArray("planning_rect_y");
		JSONArray laserWallLineXArray = desiredObject.optJSONArray("laser_wall_line_x");
		JSONArray laserWallLineYArray = desiredObject.optJSONArray("laser_wall_line_y");
		JSONArray laserGotoPathXArray = desiredObject.optJSONArray("laser_goto_path_x");
		JSONArray laserGotoPathYArray = desiredObject.optJSONArray("laser_goto_path_y");
		status.setCurrent_status_percentage(current_status_percentage);
		status.setYugong_software_version(yugong_software_version);
		status.setVendor_software_version(vendor_software_version);
		status.setVendor_firmware_version(vendor_firmware_version);
		status.setVendor_system_version(vendor_system_version);

		// Track drawing defaults to on when the key is missing.
		boolean DrawTrack = desiredObject.optBoolean("DrawTrack", true);
		JSONArray RobotPointArray = desiredObject.optJSONArray("RobotPoint");
		// optInt turns a non-numeric entry into 0 here, instead of throwing as the getInt calls
		// above do.
		if (RobotPointArray != null && RobotPointArray.length() >= 2) {
			List<Integer> RobotPoint = new ArrayList<>();
			RobotPoint.add(RobotPointArray.optInt(0));
			RobotPoint.add(RobotPointArray.optInt(1));
			status.setRobotPoint(RobotPoint);
		}

		status.setDrawTrack(DrawTrack);

		if (forbiddenXArray != null) {
			status.setForbidden_zone_x(parseFloatArray(forbiddenXArray));
		}
		if (forbiddenYArray != null) {
			status.setForbidden_zone_y(parseFloatArray(forbiddenYArray));
		}
		if (planningRectXArray != null) {
			status.setPlanning_rect_x(parseFloatArray(planningRectXArray));
		}
		if (planningRectYArray != null) {
			status.setPlanning_rect_y(parseFloatArray(planningRectYArray));
		}
		if (laserWallLineXArray != null) {
			status.setLaser_wall_line_x(parseFloatArray(laserWallLineXArray));
		}
		if (laserWallLineYArray != null) {
			status.setLaser_wall_line_y(parseFloatArray(laserWallLineYArray));
		}
		if (laserGotoPathXArray != null) {
			status.setLaser_goto_path_x(parseFloatArray(laserGotoPathXArray));
		}
		if (laserGotoPathYArray != null) {
			status.setLaser_goto_path_y(parseFloatArray(laserGotoPathYArray));
		}

		//虚拟墙
		JSONArray virtual_line_info = desiredObject.optJSONArray("virtual_line_info");
		// Wall info arrays go through parseIntArray, which maps non-numbers to 0; parseVirtualInfo
		// is the stricter reader that throws instead.
		if (virtual_line_info != null) {
			status.setVirtual_line_info(parseIntArray(virtual_line_info));
		}
		JSONArray virtual_rect_info = desiredObject.optJSONArray("virtual_rect_info");
		if (virtual_rect_info != null) {
			status.setVirtual_rect_info(parseIntArray(virtual_rect_info));
		}
		JSONArray forbidden_rect_info = desiredObject.optJSONArray("forbidden_rect_info");
		if (forbidden_rect_info != null) {
			status.setForbidden_rect_info(parseIntArray(forbidden_rect_info));
		}
	}

	/**
	 * Returns the avatar decoded, resized and re-encoded by processImageBytes at 140 pixels, or at
	 * 300 when the vCard is addressed to the robot server. No avatar gives null.
	 */
	public static byte[] getVCardAvatar(VCard vCard) {
		if (vCard.getAvatar() == null)
			return null;

		int thumbnailSize = 140;
		if (isRobotServer(vCard.getTo())) {
			thumbnailSize = 300;
		}

		return processImageBytes(vCard.getAvatar(), thumbnailSize);
	}

	/**
	 * Full-document counterpart of parseFanSettings. Every field is written, and a missing key
	 * resets it to 0 or "". parseFullStatus calls it after parseFullStatusMap.
	 */
	private static void parseFanAndLamp(AwsRobotStatus status, JSONObject desiredObject) throws JSONException {
		int fan_level = desiredObject.optInt("fan_level", 0);
		String round_lamp = desiredObject.optString("round_lamp", "");
		String swing_switch = desiredObject.optString("swing_switch", "");
		int filter_left_percent = desiredObject.optInt("filter_left_percent", 0);
		String sleep_mode = desiredObject.optString("sleep_mode", "");
		status.setFan_level(fan_level);
		status.setRound_lamp(round_lamp);
		status.setSwing_switch(swing_switch);
		status.setFilter_left_percent(filter_left_percent);
		status.setSleep_mode(sleep_mode);
	}

	/**
	 * Prefers the nickname unless it is empty or just repeats the JID's local part. Failing that
	 * it uses the formatted stored name, and last the formatted JID. A null contact gives "".
	 */
	public static String getContactDisplayName(Contact contact) {
		if (contact == null) {
			return "";
		}
		if (TextUtils.isEmpty(contact.getmNickName()) || contact.getmNickName().equals(StringUtils.parseName(contact.getJID()))) {
			if (!TextUtils.isEmpty(contact.getName())) {
				return NameFormatter.formatName(contact.getName());
			}
			return NameFormatter.formatJid(contact.getJID());
		}
		return contact.getmNickName();
	}

	/**
	 * Codes for heading to the charger or sitting on it; charge-over is not included, unlike in
	 * isRobotOnCharger.
	 */
	public static boolean isChargingStatus(int robotStatus) {
		return robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code
				|| robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code;
	}

	/**
	 * Decodes with sampling at the target size, resizes to that size and re-encodes. The bitmap
	 * returned by resizeBitmap replaces the decoded one before encoding.
	 */
	public static byte[] processImageBytes(byte[] imageData, int size) {
		Bitmap bitmap = ImageUtils.decodeSampledBitmap(imageData, size);
		bitmap = ImageUtils.resizeBitmap(bitmap, size);
		return ImageUtils.bitmapToBytes(bitmap);
	}

	/**
	 * Short status label. Offline and unknown status come first. An error shows the text for the
	 * error number, with the generic error text as fallback. Working shows the path mode (Z, spot,
	 * edge, auto or mopping), or the generic working text for any other mode. Both charging codes
	 * use their own label below power 100 and the charge-over label at 100. Every other code goes
	 * to getWorkingStatusText.
	 */
	public static String getRobotWorkText(RobotInfo robotInfo, Context mContext) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		// Both values become 0 when there is no status, but that case returns the querying label
		// before either value is used.
		int robotStatusCode = robotStatus == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus(),
				robotPowerCode = robotStatus == null ? 0 : robotInfo.getmRobotStatus().getRobotPower();
		if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
			return mContext.getResources().getString(R.string.robot_status_offline);
		}
		else {
			// 在线状态 的状态汇总
			if (robotStatus == null) {
				return mContext.getResources().getString(R.string.robot_status_querying);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
				int errorType = robotStatus.getRobotError();
				return ErrorMessageUtils.getErrorText(errorType, mContext.getResources().getString(R.string.robot_status_error));
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code) {
				String text = mContext.getResources().getString(R.string.robot_status_hard_working);
				if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_Z.code) {
					text = mContext.getResources().getString(R.string.z_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code) {
					text = mContext.getResources().getString(R.string.spot_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code) {
					text = mContext.getResources().getString(R.string.edge_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code) {
					text = mContext.getResources().getString(R.string.auto_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code) {
					text = mContext.getResources().getString(R.string.mopping_clean);
				}
				return text;
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
				return mContext.getResources().getString(R.string.robot_status_over);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code) {
				// Power 100 switches the docked label to charge-over; power 99 still reads the
				// docked text.
				return mContext.getResources().getString(robotPowerCode != 100 ? R.string.robot_status_seat : R.string.robot_status_over);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code) {
				// Same rule as the branch above for the second charging code, with the
				// direct-charging label below 100.
				return mContext.getResources().getString(robotPowerCode != 100 ? R.string.robot_status_direct : R.string.robot_status_over);
			}
			else {
				return getWorkingStatusText(robotInfo, mContext);
			}
		}
	}

	/**
	 * Returns the formatted user JID of the robot; the nickname is not considered.
	 */
	public static String getRobotJidName(ContactAndDeviceForRobot robotInfo) {
		String jid = robotInfo.getmUserJid();
		return NameFormatter.formatJid(jid);
	}

	/**
	 * With robotName false this is getContactDisplayName. Otherwise the nickname wins unless it is
	 * empty or equal to the JID's local part. In that case the stored name or, failing that, the
	 * local part is used, uppercased because shouldUppercaseName returns true. Neither passes
	 * through NameFormatter. A null contact throws in this branch.
	 */
	public static String getContactDisplayOrNickname(Contact contact, boolean robotName) {
		if (!robotName) {
			return getContactDisplayName(contact);
		}
		if (TextUtils.isEmpty(contact.getmNickName()) || contact.getmNickName().equals(StringUtils.parseName(contact.getJID()))) {
			if (!TextUtils.isEmpty(contact.getName())) {
				return shouldUppercaseName(contact.getJID()) ? contact.getName().toUpperCase() : contact.getName();
			}
			String strippedName = StringUtils.parseName(contact.getJID());
			return shouldUppercaseName(contact.getJID()) ? strippedName.toUpperCase() : strippedName;
		}
		return contact.getmNickName();
	}

	/**
	 * Makes the same choice as getContactDisplayName, applied to the user fields of a
	 * ContactAndDeviceForRobot: nickname, then formatted user name, then formatted user JID.
	 */
	public static String getRobotNicknameOrName(ContactAndDeviceForRobot contactAndDeviceForRobot) {
		if (TextUtils.isEmpty(contactAndDeviceForRobot.getmNickName()) || contactAndDeviceForRobot.getmNickName().equals(StringUtils.parseName(contactAndDeviceForRobot.getmUserJid()))) {
			if (!TextUtils.isEmpty(contactAndDeviceForRobot.getmUserName())) {
				return NameFormatter.formatName(contactAndDeviceForRobot.getmUserName());
			}
			return NameFormatter.formatJid(contactAndDeviceForRobot.getmUserJid());
		}
		return contactAndDeviceForRobot.getmNickName();
	}

	/**
	 * Codes that mean the robot is running a job: working, the cleaning modes, the two planning
	 * modes, start-up and edge detection. updateWorkingStatus and copyStatusToInfo store any of
	 * these as WORKING and keep the specific code as path status. hasStatusChanged ignores a text
	 * change between two of them. Going to the charger is not in the set.
	 */
	public static boolean isActiveStatus(int status) {
		return status == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_ROOM.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_Z.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code
				|| status == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code
				|| status == RobotStatusCode.PLANNING_RECT.code
				|| status == RobotStatusCode.ROBOT_CTRL_START_UP.code
				|| status == RobotStatusCode.PLANNING_LOCATION.code
				|| status == RobotStatusCode.ROBOT_EDGE_DETECT.code;
	}

	/**
	 * Chooses among three drawables. Stop is used for offline, unknown status or any other code;
	 * error for the error code; charge for low power and the three charging codes.
	 */
	public static int getStatusIconRes(RobotInfo robotInfo) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		int robotStatusCode = robotStatus == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus();
		int imgRId = R.drawable.img_sw_stop;
		if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200 || robotStatus == null) {
			return imgRId;
		}
		else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
			imgRId = R.drawable.img_sw_error;
		}
		else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code
				|| robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code
				|| robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code
				|| robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code) {
			imgRId = R.drawable.img_sw_charge;
		}
		return imgRId;
	}

	/**
	 * Converts five RobotStatusCode values to CleanStatus ordinals. Any other code gives 0, which
	 * is also the ordinal of the first CleanStatus constant.
	 */
	public static int toCleanStatusOrdinal(int value) {
		if (value == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
			return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal();
		}
		else if (value == RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code) {
			return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_LOWPOWER.ordinal();
		}
		else if (value == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code) {
			return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal();
		}
		else if (value == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
			return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_DORKING.ordinal();
		}
		else if (value == RobotStatusCode.ROBOT_WORK_STATUS_STOP.code) {
			return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_STOP.ordinal();
		}
		return 0;
	}

	/**
	 * Full-document reader that copies every known field of one device kind from the JSON into the
	 * status, using defaults for missing keys. The working text goes to both the current and the
	 * reported field, and the lamp, socket and thermostat branches pair their fields the same way.
	 * The last branch handles robots; since the device-kind predicates return false for every
	 * name, every thing currently takes that branch. Any exception is logged, and the fields
	 * written so far stay in place.
	 */
	public static void parseFullStatus(AwsRobotStatus status, JSONObject desiredObject) {
		try {
			String working_status_str = desiredObject.optString("working_status", "");
			status.setWorking_status_str(working_status_str);
			// 不需要差异检测
			status.setReported_working_status_str(working_status_str);
			int extend_function_flag = desiredObject.optInt("extend_function_flag", 0);

			status.setExtend_function_flag(extend_function_flag);
			// The device kind is read from the thing name already on the status, so that name must
			// be set before this call.
			if (RobotHelper.isLampDevice(status.getThing_Name())) {
				String working_status = desiredObject.optString("working_status", "");

				int red = desiredObject.optInt("color_red_value", 0);
				int green = desiredObject.optInt("color_green_value", 0);
				int blue = desiredObject.optInt("color_blue_value", 0);
				int white = 0;
				// Equal red, green and blue values are stored as white at that level with the
				// colors zeroed. 200/200/200 becomes white 200 and RGB 0/0/0, while 255/0/0 is
				// kept and white stays 0.
				if (red == green && red == blue) {
					white = red;
					red = blue = green = 0;
				}

				status.setLamp_status(working_status);
				// aws字段差错检测用
				status.setRed_value(red);
				status.setGreen_value(green);
				status.setBlue_value(blue);
				status.setWhite_value(white);
				// 不需要差异检测
				status.setReported_lamp_status(working_status);
				status.setReported_white_value(white);
				status.setReported_green_value(green);
				status.setReported_blue_value(blue);
				status.setReported_red_value(red);

				String working_mode = desiredObject.optString("working_mode", "");

				int color_saturation = desiredObject.optInt("color_saturation", 0);

				int white_value = desiredObject.optInt("white_value", 0);
				status.setWorking_mode(working_mode);
				// aws字段差错检测用
				status.setColor_saturation(color_saturation);
				status.setWhite_value_new(white_value);

				// 不需要差异检测
				status.setReported_working_mode(working_mode);
				status.setReported_color_saturation(color_saturation);
				status.setReported_white_value_new(white_value);
			}
			else if (RobotHelper.isSocketDevice(status.getThing_Name())) {
				String working_status = desiredObject.optString("working_status", "");
				String sock2_status = desiredObject.optString("sock2_status", "");
				String sock3_status = desiredObject.optString("sock3_status", "");

				status.setSock1_status(working_status);
				// aws字段差错检测用
				status.setSock2_status(sock2_status);
				status.setSock3_status(sock3_status);
				// 不需要差异检测
				status.setReported_sock1_status(working_status);

				status.setReported_sock2_status(sock2_status);
				status.setReported_sock3_status(sock3_status);

				//电量
				int total_use_W_h = desiredObject.optInt("total_use_W_h");
				status.setTotal_use_W_h(total_use_W_h);
				int total_save_W_h = desiredObject.optInt("total_save_W_h");
				status.setTotal_save_W_h(total_save_W_h);
				int today_use_W_h = desiredObject.optInt("today_use_W_h");
				status.setToday_use_W_h(today_use_W_h);
				int today_save_W_h = desiredObject.optInt("today_save_W_h");
				status.setToday_save_W_h(today_save_W_h);
				int voltage_V = desiredObject.optInt("voltage_V");
				status.setVoltage_V(voltage_V);
				int current_mA = desiredObject.optInt("current_mA");
				status.setCurrent_mA(current_mA);
				int power_W = desiredObject.optInt("power_W");
				status.setPower_W(power_W);
				String energy_info = desiredObject.optString("energy_info");
				status.setEnergy_info(energy_info);

				String channel_1_working_status = desiredObject.optString("channel_1_working_status", "");
				String channel_2_working_status = desiredObject.optString("channel_2_working_status", "");
				String channel_3_working_status = desiredObject.optString("channel_3_working_status", "");
				String channel_4_working_status = desiredObject.optString("channel_4_working_status", "");
				String channel_usb_working_status = desiredObject.optString("channel_usb_working_status", "");

				status.setChannel_1_working_status(channel_1_working_status);
				// aws字段差错检测用
				status.setChannel_2_working_status(channel_2_working_status);
				status.setChannel_3_working_status(channel_3_working_status);
				status.setChannel_4_working_status(channel_4_working_status);
				status.setChannel_usb_working_status(channel_usb_working_status);
				// 不需要差异检测
				status.setReported_channel_1_working_status(channel_1_working_status);

				status.setReported_channel_2_working_status(channel_2_working_status);
				status.setReported_channel_3_working_status(channel_3_working_status);
				status.setReported_channel_4_working_status(channel_4_working_status);
				status.setReported_channel_usb_working_status(channel_usb_working_status);
			}
			else if (RobotHelper.isThermostatDevice(status.getThing_Name())) {
				String working_status = desiredObject.optString("working_status", "");
				double air_tem = desiredObject.optDouble("air_tem", 0);
				double set_tem = desiredObject.optDouble("set_tem", 0);
				String control_mode = desiredObject.optString("control_mode", "");
				String safe_lock = desiredObject.optString("safe_lock", "");

				double floor_tem = desiredObject.optDouble("floor_tem", 0);
				String workmode = desiredObject.optString("workmode", "");
				String freeze_protect = desiredObject.optString("freeze_protect", "");
				double outer_sen_top = desiredObject.optDouble("outer_sen_top", 0);
				double inter_sen_cal = desiredObject.optDouble("inter_sen_cal", 0);
				double outer_sen_cal = desiredObject.optDouble("outer_sen_cal", 0);
				double tem_cal = desiredObject.optDouble("tem_cal", 0);
				String bgl = desiredObject.optString("bgl", "");
				String poweronState = desiredObject.optString("poweron_state", "");

				status.setTemper_status(working_status);
				// aws字段差错检测用
				status.setSet_tem(set_tem / 2);
				status.setAir_tem(air_tem / 10);
				status.setControl_mode(control_mode);
				status.setSafe_lock(safe_lock);
				status.setFloor_tem(floor_tem / 10);
				status.setWorkmode(workmode);
				status.setFreeze_protect(freeze_protect);
				status.setOuter_sen_top(outer_sen_top);
				status.setInter_sen_cal(inter_sen_cal / 10);
				status.setOuter_sen_cal(outer_sen_cal / 10);
				status.setTem_cal(tem_cal / 10);
				status.setBgl(bgl);
				status.setPoweron_state(poweronState);

				// 不需要差异检测
				status.setReported_set_tem(set_tem / 2);
				status.setReported_control_mode(control_mode);
				status.setReported_safe_lock(safe_lock);
				status.setReported_workmode(workmode);
				status.setReported_temper_status(working_status);
			}
			else {
				// Robot branch: status, battery, water, voice and map fields, followed by
				// parseFullStatusMap and parseFanAndLamp. Missing text keys become "" and missing
				// numbers become 0.
				String save_map = desiredObject.optString("save_map", "");
				String hardware_platform = desiredObject.optString("hardware_platform", "");
				String tutk_uid = desiredObject.optString("tutk_uid", "");
				String tutk_secret = desiredObject.optString("tutk_secret", "");
				status.setTutk_uid(tutk_uid);
				status.setTutk_secret(tutk_secret);
				String undisturb_mode = desiredObject.optString("undisturb_mode");

				String version_info = desiredObject.optString("version_info");
				String voicepack_id = desiredObject.optString("voicepack_id");

				String device_2_app_proto_version = desiredObject.optString("device_2_app_proto_version");
				status.setDevice_2_app_proto_version(device_2_app_proto_version);

				String working_status = desiredObject.optString("working_status", "");
				String error_info = desiredObject.optString("error_info", "");
				int battery_level = desiredObject.optInt("battery_level", 0);
				String fan_status = desiredObject.optString("fan_status", "");
				String water_level = desiredObject.optString("water_level", "");
				String water_tank_shift = desiredObject.optString("water_tank_shift", "");
				String voice_switch = desiredObject.optString("voice_switch", "");
				int volume = desiredObject.optInt("volume");
				boolean over_ridge = desiredObject.optBoolean("over_ridge", false);
				boolean continue_clean = desiredObject.optBoolean("continue_clean", false);

				//风机档位
				int fan_status_code = parseSpeedLevel(fan_status);
				status.setFan_status(fan_status_code);
				//不需要差异检测
				status.setReported_fan_status(fan_status_code);

				// Converts the error text to a RobotStatusCode; a missing or unknown text gives 0.
				status.setError_info(parseErrorCode(error_info));//错误
				status.setBattery_level(battery_level);//电量

				//机器人工作状态
				int working_status_code = toRobotStatusCode(working_status);
				status.setWorking_status(working_status_code);
				//不需要差异检测
				status.setReported_working_status(working_status_code);

				status.setWater_level_tab(water_tank_shift);
				// The tab flag is only ever set to true here; a later document without
				// water_tank_shift does not clear it.
				if (!TextUtils.isEmpty(water_tank_shift)) {
					status.setHasTabWaterTank(true);
				}
				// 不需要差异检测
				status.setReported_water_level_tab(water_tank_shift);

				//水箱高度
				status.setWater_level(water_level);
				//不需要差异检测
				status.setReported_water_level(water_level);

				status.setVoice_switch(voice_switch);
				status.setReported_voice_switch(voice_switch);
				status.setVolume(volume);
				status.setOver_ridge(over_ridge);
				status.setContinue_clean(continue_clean);

				//用户语音包
				status.setVoicepack_id(voicepack_id);

				status.setVersion_info(version_info);
				//免打扰
				status.setUndisturb_mode(undisturb_mode);
				//保存地图
				status.setSave_map(save_map);
				status.setHardware_platform(hardware_platform);
				String robot_x = desiredObject.optString("robot_x", "");
				String robot_y = desiredObject.optString("robot_y", "");
				int clean_time = desiredObject.optInt("clean_time", 0);
				int point_num = desiredObject.optInt("point_num", 0);

				// Track coordinates and point count are replaced only when both coordinate strings
				// are present, so a document without them keeps the previous track. Clean time is
				// always overwritten.
				if (!TextUtils.isEmpty(robot_x) && !TextUtils.isEmpty(robot_y)) {
					status.setRobotX(robot_x);
					status.setRobotY(robot_y);
					status.setPointNum(point_num);
				}
				status.setCleanTime(clean_time);

				// The order matters. parseFanAndLamp runs after the map fields and writes fan and
				// lamp values unconditionally, so missing keys reset them to 0 or "". A
				// JSONException from the map reader skips both parseFanAndLamp and the proto info
				// below.
				parseFullStatusMap(status, desiredObject);
				parseFanAndLamp(status, desiredObject);

				// Protocol info is replaced only when the object is present; its four fields read
				// "" when missing.
				JSONObject mapInfo = desiredObject.optJSONObject("device_2_app_proto_info");
				if (mapInfo != null) {
					ProtoInfo protoInfo = new ProtoInfo();
					protoInfo.setMapdata_src(mapInfo.optString("mapdata_src"));
					protoInfo.setDirection_ctl(mapInfo.optString("direction_ctl"));
					protoInfo.setMapdata_info(mapInfo.optString("mapdata_info"));
					protoInfo.setVirtual_wall_ctl(mapInfo.optString("virtual_wall_ctl"));
					status.setProtoInfo(protoInfo);
				}

			}
		} catch (Exception e) {
			// The exception is only logged, so the caller cannot tell a partly filled status from
			// a complete one.
			Log.e("shadow解析有误", e.getMessage());
		}

	}

	/**
	 * Makes the same choice as getContactDisplayName, applied to a ContactStruct.
	 */
	public static String getContactName(ContactStruct cStruct) {
		if (TextUtils.isEmpty(cStruct.getmNickName()) || cStruct.getmNickName().equals(StringUtils.parseName(cStruct.getmUserJid()))) {
			if (!TextUtils.isEmpty(cStruct.getmUserName())) {
				return NameFormatter.formatName(cStruct.getmUserName());
			}
			return NameFormatter.formatJid(cStruct.getmUserJid());
		}
		return cStruct.getmNickName();
	}

	/**
	 * Returns the full prefix of the first matching model, trailing separator included, unlike
	 * extractModelPrefix. An unknown value comes back unchanged.
	 */
	public static String getKnownModelName(String value) {
		for (RobotModel robotModel : RobotModel.values()) {
			if (RobotHelper.startsWithAnyPrefix(value, robotModel)) {
				return robotModel.prefix;
			}
		}
		return value;
	}

	/**
	 * Builds HTML with an img tag whose src is the drawable's numeric resource id, so
	 * Html.fromHtml needs an ImageGetter that reads the src as a resource id.
	 */
	private static String getTemperatureHint(Context mContext) {
		String temperHint = mContext.getResources().getString(R.string.temper_th12_001_a) + "<img src='" + R.drawable.img_hint_temper_set + "'/>" + mContext.getResources().getString(R.string.temper_th12_001_b);
		return temperHint;
	}

	/**
	 * An empty nickname gives the JID's local part as it is. A nickname equal to that local part
	 * is uppercased, since shouldUppercaseName returns true. Any other nickname is kept unchanged.
	 */
	public static String getDisplayNameOrDefault(String contactJid, String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			return StringUtils.parseName(contactJid);
		}
		else {
			if (StringUtils.parseName(contactJid).equals(nickname) && shouldUppercaseName(nickname)) {
				return nickname.toUpperCase();
			}
		}
		return nickname;
	}

	/**
	 * Maps the six upgrade phases (download and install for each of three components) to their own
	 * texts, compared ignoring case. Any other text gives the generic updating text.
	 */
	public static String getUpgradeStatusText(RobotInfo robotInfo, Context mContext) {
		if (robotInfo == null)
			return "";
		// The "" + concatenation turns a null status into "null", which matches none of the
		// phases.
		String workingStatus = "" + robotInfo.getWorking_status_str();

		if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_WIFI.value)) {
			return mContext.getResources().getString(R.string.value_downloading);
		}
		else if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_WIFI.value)) {
			return mContext.getResources().getString(R.string.download_completes);
		}
		else if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_VENDOR.value)) {
			return mContext.getResources().getString(R.string.value_downloading_2);
		}
		else if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_VENDOR.value)) {
			return mContext.getResources().getString(R.string.download_completes_2);
		}
		else if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_DOWNLOAD_CHASSIS.value)) {
			return mContext.getResources().getString(R.string.value_downloading_3);
		}
		else if (workingStatus.equalsIgnoreCase(RobotCommand.UPGRADING_INSTALL_CHASSIS.value)) {
			return mContext.getResources().getString(R.string.download_completes_3);
		}
		return mContext.getResources().getString(R.string.updating);
	}

	/**
	 * Returns the formatted stored name if present, else the formatted JID; the nickname is not
	 * considered.
	 */
	public static String getContactNameOrJid(Contact contact) {
		if (!TextUtils.isEmpty(contact.getName())) {
			return NameFormatter.formatName(contact.getName());
		}
		return NameFormatter.formatJid(contact.getJID());
	}

	/**
	 * Follows the app's language string resource rather than the device locale, and matches it
	 * exactly against two values.
	 */
	public static boolean isChineseLanguage() {
		return getAppLanguage().equals("zh-Hans") || getAppLanguage().equals("zhTW");
	}

	/**
	 * Compares only the text before the first '/', or the whole string when there is none. "a/b"
	 * and "a/c" match, as do "a" and "a/x". A null on either side gives false.
	 */
	public static boolean isSameBaseTopic(String a, String b) {
		if (a == null || b == null)
			return false;
		String a1 = a;
		if (a.contains("/"))
			a1 = a.substring(0, a.indexOf("/"));
		String b1 = b;
		if (b.contains("/"))
			b1 = b.substring(0, b.indexOf("/"));
		return a1.equals(b1);
	}

	/**
	 * Uses the nickname first; otherwise the local part of the sender JID, uppercased.
	 */
	public static String getMessageSenderName(NotifyMessage item) {
		if (!TextUtils.isEmpty(item.getNickName())) {
			return item.getNickName();
		}
		else {
			return shouldUppercaseName(item.getFrom()) ? StringUtils.parseName(item.getFrom()).toUpperCase() : StringUtils.parseName(item.getFrom());
		}
	}

	/**
	 * Named speed commands are matched first, ignoring case, with two texts for the sound-stop
	 * speed. Anything else is parsed as a plain integer, so "3" gives 3. Empty, null or
	 * non-numeric text gives -1.
	 */
	public static int parseSpeedLevel(String speedString) {
		if (!TextUtils.isEmpty(speedString)) {
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value))
				return RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL.code;
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_STRONG.value))
				return RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code;
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_MAX.value))
				return RobotStatusCode.ROBOT_CTRL_SPEED_MAX.code;
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_STOP.value))
				return RobotStatusCode.ROBOT_CTRL_SPEED_STOP.code;
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value)
					|| speedString.equalsIgnoreCase(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP_2.value))
				return RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP.code;
			if (speedString.equalsIgnoreCase(RobotCommand.ROBOT_HAS_NONE_FAN.value))
				return RobotStatusCode.ROBOT_HAS_NONE_FAN.code;

            // Integer.valueOf accepts a leading sign, so "-2" gives -2 and "+3" gives 3.
            try {
                return Integer.valueOf(speedString);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
		return -1;
	}

	/**
	 * Same as decodeScaledBitmap at half size.
	 */
	public static Bitmap decodeBitmapWithFallback(Resources resources, byte[] imageData, boolean useSecondIfEmpty, int... res) {
		return decodeScaledBitmap(resources, imageData, useSecondIfEmpty, 0.5F, res);
	}

	/**
	 * A decodable image is scaled by the factor, after convertBitmap when the flag is set and more
	 * than one resource id is given. An undecodable image falls back to a resource: the second id
	 * under that same condition, the first otherwise, so flag true with ids {a, b} gives b. With
	 * no ids and no image, the array access throws.
	 */
	public static Bitmap decodeScaledBitmap(Resources res, byte[] imageData, boolean useSecondIfEmpty, float scale, int... resIds) {
		Bitmap bitmap = ImageUtils.decodeBitmap(imageData);
		if (bitmap != null) {
			if (useSecondIfEmpty && resIds.length > 1) {
				bitmap = ImageUtils.convertBitmap(bitmap);
				return ImageUtils.scaleBitmap(bitmap, scale);
			}
			return ImageUtils.scaleBitmap(bitmap, scale);
		}
		else {
			return useSecondIfEmpty && resIds.length > 1 ? BitmapFactory.decodeResource(res, resIds[1]) : BitmapFactory.decodeResource(res, resIds[0]);
		}
	}

	/**
	 * Cleans the update download location. The finished package is deleted when its stored
	 * update_version is not newer than the installed version code. A missing update_version reads
	 * 0, which passes whenever the installed code is 0 or more. The partial ".temp" file is
	 * deleted only while UpdateService is not downloading, so an active download keeps its file.
	 * An empty path skips everything, and failed deletes are ignored.
	 */
	public static void deleteOldUpdateFiles(Context context) {
		if (!"".equals(StoragePaths.getInstance().getUpdateFilePath())) {
			if(AppDataManager.getInstance().getInt("update_version", 0) <= AppUtil.getVersionCode(context)) {
				File file = new File(StoragePaths.getInstance().getUpdateFilePath());
				if (file.exists()) {
					file.delete();
				}
			}
			if (!UpdateService.isDownloading) {
				File tmpFile = new File(StoragePaths.getInstance().getUpdateFilePath() + ".temp");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}
		} 
	}

	/**
	 * Reads the language string resource through the application instance, so it needs no Context
	 * but depends on TApplication having been created.
	 */
	public static String getAppLanguage() {

		return TApplication.getInstance().getString(R.string.language);
	}

	/**
	 * Merges an incremental map message into a track bean, creating one when none is given. Map
	 * version 0 clears both point arrays. A full update replaces both axes. An X-only or Y-only
	 * update for the same version replaces that axis, while one for a new version also empties the
	 * other axis, so X and Y from different versions never mix. An unknown notify type changes
	 * only time and point count.
	 */
	public static GyroBean updateBeanFromMapInfo(MapInfo gyroInfo, GyroBean gyroBean) {
		if (gyroBean == null) {
			gyroBean = new GyroBean();
		}
		byte[] pointX, pointY;
		int point_num = 0;
		String pointX_value, pointY_value;
		pointX_value = "" + gyroInfo.getRobot_x();
		pointY_value = "" + gyroInfo.getRobot_y();
		point_num = gyroInfo.getPoint_num();
		Logger.debug("MapInfo处理字符串", pointX_value + "----" + pointY_value);
		// Decoding happens before the version check, so malformed Base64 throws
		// IllegalArgumentException even for a version-0 message. A null coordinate has already
		// become the text "null" through the concatenation above.
		pointX = Base64.decode(pointX_value, Base64.DEFAULT);
		pointY = Base64.decode(pointY_value, Base64.DEFAULT);

		gyroBean.setTime(gyroInfo.getClean_time());
		gyroBean.setPointNum(point_num);
		int map_version_current = gyroInfo.getMap_version();
		// Version 0 returns before the notify type is looked at, with time and point count already
		// updated.
		if (map_version_current == 0) {
			gyroBean.setMap_version(map_version_current);
			gyroBean.setPointX(new byte[0]);
			gyroBean.setPointY(new byte[0]);
			return gyroBean;
		}
		// Switching on a null notify string throws NullPointerException.
		switch (gyroInfo.getNotify_Info()) {
			case "map_update":
				gyroBean.setMap_version(map_version_current);
				gyroBean.setPointX(pointX);
				gyroBean.setPointY(pointY);
				break;
			case "map_x_update":
				if (map_version_current == gyroBean.getMap_version()) {
					gyroBean.setPointX(pointX);
				}
				else {
					gyroBean.setMap_version(map_version_current);
					gyroBean.setPointX(pointX);
					gyroBean.setPointY(new byte[0]);
				}
				break;
			case "map_y_update":
				if (map_version_current == gyroBean.getMap_version()) {
					gyroBean.setPointY(pointY);
				}
				else {
					gyroBean.setMap_version(map_version_current);
					gyroBean.setPointY(pointY);
					gyroBean.setPointX(new byte[0]);
				}
				break;
		}
		return gyroBean;
	}

	/**
	 * Stores the password under a key made of a fixed prefix plus the SSID; fillSavedWifiPassword
	 * reads it back with the same key.
	 */
	public static void saveWifiPassword(String wifiName, String wifiPassword) {
		AppDataManager.getInstance().putString("wifi_with_pas" + wifiName, wifiPassword);
	}


	/**
	 * Parses only the first character, so "3abc" gives 3. Empty, null or non-digit text prints the
	 * exception and gives 0.
	 */
	public static int parseLeadingDigit(String working_mode) {
		int mode = 0;
		try {
			mode = Integer.parseInt(working_mode.substring(0, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mode;
	}

	/**
	 * Builds the wall overlay from the status. Line and rectangle coordinates arrive as Base64
	 * pairs and are accepted only when both decode to the same length, since each index pairs one
	 * x with one y. A missing or mismatched pair leaves that part empty. Map size, the zone,
	 * planning and laser-wall arrays, and the wall info arrays are passed on as the status holds
	 * them.
	 */
	public static WallBean buildWallBean(AwsRobotStatus status) {
		String wall_line_x = status.getWall_line_x();
		String wall_line_y = status.getWall_line_y();
		String wall_rect_x = status.getWall_rect_x();
		String wall_rect_y = status.getWall_rect_y();

		WallBean wallBean = new WallBean();
		// 处理虚拟墙图

		if (!TextUtils.isEmpty(wall_line_x) && !TextUtils.isEmpty(wall_line_y)) {
			byte[] x_bytes = android.util.Base64.decode(wall_line_x, android.util.Base64.DEFAULT);

			byte[] y_bytes = android.util.Base64.decode(wall_line_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				wallBean.setWall_line_x(x_bytes);
				wallBean.setWall_line_y(y_bytes);
			}
		}

		if (!TextUtils.isEmpty(wall_rect_x) && !TextUtils.isEmpty(wall_rect_y)) {
			byte[] x_bytes = android.util.Base64.decode(wall_rect_x, android.util.Base64.DEFAULT);

			byte[] y_bytes = android.util.Base64.decode(wall_rect_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				wallBean.setWall_rect_x(x_bytes);
				wallBean.setWall_rect_y(y_bytes);
			}
		}
		wallBean.setMapWidth(status.getMapWidth());
		wallBean.setMapHigh(status.getMapHigh());

		wallBean.setForbidden_zone_x(status.getForbidden_zone_x());
		wallBean.setForbidden_zone_y(status.getForbidden_zone_y());
		wallBean.setPlanning_rect_x(status.getPlanning_rect_x());
		wallBean.setPlanning_rect_y(status.getPlanning_rect_y());
		wallBean.setLaser_wall_line_x(status.getLaser_wall_line_x());
		wallBean.setLaser_wall_line_y(status.getLaser_wall_line_y());

		//网络虚拟墙
		wallBean.setVirtual_line_info(status.getVirtual_line_info());
		wallBean.setVirtual_rect_info(status.getVirtual_rect_info());
		wallBean.setForbidden_rect_info(status.getForbidden_rect_info());
		return wallBean;
	}

	/**
	 * Builds a track bean from the status. Unlike buildGyroBeanFromInfo, it accepts X and Y of
	 * different lengths.
	 */
	public static GyroBean buildGyroBeanFromStatus(AwsRobotStatus status) {
		String pos_x = status.getRobotX();
		String pos_y = status.getRobotY();
		int point_num = status.getPointNum();
		GyroBean gyroBean = new GyroBean();

		gyroBean.setDrawTrack(status.isDrawTrack());
		gyroBean.setRobotPoint(status.getRobotPoint());
		// 处理历史轨迹
		if (!TextUtils.isEmpty(pos_x) && !TextUtils.isEmpty(pos_y)) {
			// Coordinates, time and point count are set only when both strings exist, so a missing
			// axis leaves the bean without a track.
			byte[] x_bytes = android.util.Base64.decode(pos_x, android.util.Base64.DEFAULT);

			byte[] y_bytes = android.util.Base64.decode(pos_y, android.util.Base64.DEFAULT);
			gyroBean.setPointX(x_bytes);
			gyroBean.setPointY(y_bytes);
			gyroBean.setTime(status.getCleanTime());
			gyroBean.setPointNum(point_num);
		}
		return gyroBean;
	}

	/**
	 * True when the working text equals "voicepack_install_" plus the id, ignoring case. An empty
	 * text gives false, and a null id compares as "null".
	 */
	public static boolean isVoicepackInstalling(RobotInfo mRobotInfo, String voicepackId) {
		String workingStatus = mRobotInfo.getWorking_status_str();
		if (TextUtils.isEmpty(workingStatus))
			return false;
		String value = "voicepack_install_" + voicepackId;
		Logger.log("look------install", workingStatus);
		return value.equalsIgnoreCase(workingStatus);

	}

	/**
	 * Builds a track bean from a RobotInfo. X and Y are accepted only when they decode to the same
	 * length.
	 */
	public static GyroBean buildGyroBeanFromInfo(RobotInfo info) {
		String pos_x = info.getRobotX();
		String pos_y = info.getRobotY();
		int point_num = info.getPointNum();
		GyroBean gyroBean = new GyroBean();

		gyroBean.setDrawTrack(info.isDrawTrack());
		gyroBean.setRobotPoint(info.getRobotPoint());
		// 处理历史轨迹
		if (!TextUtils.isEmpty(pos_x) && !TextUtils.isEmpty(pos_y)) {
			byte[] x_bytes = android.util.Base64.decode(pos_x, android.util.Base64.DEFAULT);
			byte[] y_bytes = android.util.Base64.decode(pos_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				gyroBean.setPointX(x_bytes);
				gyroBean.setPointY(y_bytes);
				gyroBean.setTime(info.getCleanTime());
				gyroBean.setPointNum(point_num);
			}
		}
		return gyroBean;
	}

	/**
	 * Replaces each '#' in the hint text with an img tag whose src is the power-button drawable's
	 * resource id.
	 */
	private static String getBootHintText(Context mContext) {
		String bootHint = mContext.getResources().getString(R.string.boot_e8_hint).replace("#", "<img src='" + R.drawable.img_hint_power_button + "'/>");
		return bootHint;
	}

	/**
	 * Joins up to four version parts with '_', leaving out empty ones and never starting with '_'.
	 * The first part falls back to firmware_version when the main software version is empty.
	 * Example: parts "1.0", "", "2", "3" give "1.0" + "_2" + "_3" = "1.0_2_3", and four empty
	 * parts give "". A null info gives "".
	 */
	public static String getFirmwareVersionString(RobotInfo remoteRobot) {
		if (null == remoteRobot)
			return "";
		String yugongVersion = remoteRobot.getYugong_software_version(),
				vendorSoftwareVersion = remoteRobot.getVendor_software_version(),
				vendorFirmwareVersion = remoteRobot.getVendor_firmware_version(),
				vendorSystemVersion = remoteRobot.getVendor_system_version();
		String firmwareVersion = remoteRobot.getFirmware_version();

		yugongVersion = yugongVersion == null ? "" : yugongVersion;
		vendorSoftwareVersion = vendorSoftwareVersion == null ? "" : vendorSoftwareVersion;
		vendorFirmwareVersion = vendorFirmwareVersion == null ? "" : vendorFirmwareVersion;
		vendorSystemVersion = vendorSystemVersion == null ? "" : vendorSystemVersion;
		// The nested ternary reads: if the main version is empty, use firmware_version, or "" when
		// that is null.
		yugongVersion = TextUtils.isEmpty(yugongVersion) ? firmwareVersion == null ? "" : firmwareVersion : yugongVersion;

		String sb = yugongVersion + (TextUtils.isEmpty(vendorSoftwareVersion) || TextUtils.isEmpty(yugongVersion) ? "" : "_")
				+ vendorSoftwareVersion + ((TextUtils.isEmpty(yugongVersion) && TextUtils.isEmpty(vendorSoftwareVersion)) || TextUtils.isEmpty(vendorFirmwareVersion) ? "" : "_")
		+ vendorFirmwareVersion + ((TextUtils.isEmpty(yugongVersion) && TextUtils.isEmpty(vendorSoftwareVersion) && TextUtils.isEmpty(vendorFirmwareVersion)) || TextUtils.isEmpty(vendorSystemVersion) ? "" :"_")
		+ vendorSystemVersion;
		return sb;
	}

	/**
	 * Produces one float per entry. A non-numeric entry becomes NaN through optDouble, and a null
	 * array gives null.
	 */
	public static float[] parseFloatArray(JSONArray jsonArray) {
		if (jsonArray == null)
			return null;
		float[] floatArray = new float[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			floatArray[i] = (float) jsonArray.optDouble(i);
		}
		return floatArray;
	}

	/**
	 * Applies a new working text to a robot, and an empty text is ignored. An active code is
	 * stored as WORKING with the specific code as path status; any other code goes into both
	 * fields. Unknown text stores 0. A missing RobotStatus throws NullPointerException.
	 */
	public static void updateWorkingStatus(RobotInfo robotInfo, String value) {
		if (robotInfo == null)
			return;
		if (!TextUtils.isEmpty(value)) {
			robotInfo.setWorking_status_str(value);
			int robotStatusCode = toRobotStatusCode(value);
			if (RobotHelper.isActiveStatus(robotStatusCode)) {
				robotInfo.getmRobotStatus().setRobotStatus(RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code);
				robotInfo.getmRobotStatus().setRobotPathStatus(robotStatusCode);
			} else {
				robotInfo.getmRobotStatus().setRobotStatus(robotStatusCode);
				robotInfo.getmRobotStatus().setRobotPathStatus(robotStatusCode);
			}
		}
	}

	/**
	 * Uses index 0 of the AM/PM array for hours 0 to 11 and index 1 for 12 and above; the array
	 * needs at least two entries.
	 */
	public static String getAmPmText(Context mContext, int hour) {
		String uamString = mContext.getResources().getStringArray(R.array.bespokeAdd_AMPM)[hour >= 12 ? 1 : 0];
		return uamString;
	}

	/**
	 * Returns the hour modulo 12 as text: 13 gives "1", while 0 and 12 both give "0".
	 */
	public static String formatHourIn12(int hour) {
		return String.valueOf(hour % 12);
	}

	/**
	 * Zero-pads one version group to four digits, so "7" becomes "0007"; a group above 9999 keeps
	 * all its digits.
	 */
	private static String formatVersionPart(Matcher matcher, int group) {
		return String.format(Locale.getDefault(), "%04d", Integer.parseInt(matcher.group(group)));
	}

	/**
	 * Uses the space string resource as the separator.
	 */
	public static String getRepeatDaysText(List<Integer> list, Context mContext, int repeat) {
		return getRepeatDaysTextWithSeparator(list, mContext, repeat, mContext.getString(R.string.space));
	}

	/**
	 * Special cases are tested in order: a one-time schedule, all seven days, exactly days 1 and
	 * 7, five days without 1 and 7, and an empty list each give a fixed text. Otherwise each day d
	 * names entry daysText[d % 8] of the day array, so day 2 is entry 0, day 7 is entry 5 and day
	 * 1 is entry 6. [2, 4] gives entry 0, the separator, then entry 2.
	 */
	public static String getRepeatDaysTextWithSeparator(List<Integer> list, Context mContext, int repeat, String spacer) {
		if (repeat == 1)
			return mContext.getString(R.string.bespoke_once);
		if (list.size() == 7)
			return mContext.getResources().getStringArray(R.array.bespokeAdd_day)[0];
		// Only the pair 1 and 7 gives this text; [1, 7, 7] has size 3 and lists the days instead.
		if (list.size() == 2 && list.contains(1) && list.contains(7))
			return mContext.getString(R.string.bespoke_freeday);
		// Duplicates count toward the size, so [2, 2, 3, 4, 5] also reads as workdays.
		if (list.size() == 5 && !list.contains(1) && !list.contains(7))
			return mContext.getString(R.string.bespoke_workday);
		if (list.size() == 0)
			return mContext.getString(R.string.bespoke_not_setting);
		int[] daysText = new int[]{0, 6, 0, 1, 2, 3, 4, 5};
		String[] stringArray2 = mContext.getResources().getStringArray(R.array.bespoke_show_day);
		StringBuilder showDay = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			showDay.append(stringArray2[daysText[list.get(i) % daysText.length]]);
			if (i != list.size() - 1)
				showDay.append(spacer);
		}
		return showDay.toString();
	}

	/**
	 * Splits on listSeparator and parses each piece. The first non-numeric piece stops parsing
	 * silently and returns what was read so far, unsorted, because sorting comes after the loop;
	 * "3,1,x" gives [3, 1]. Empty text gives an empty list.
	 */
	public static List<Integer> parseIntegerList(String workday) {
		List<Integer> list = new ArrayList<>();
		if (!DeviceUtils.isNotEmpty(workday)) {
			return list;
		}
		try {
			// split drops trailing empty pieces, so "1,3," reads as [1, 3], while an inner empty
			// piece, as in "1,,3", stops parsing at [1].
			String[] daysText = workday.split(listSeparator);
			for (String day : daysText) {
				list.add(Integer.valueOf(day));
			}
			ScheduleUtils.sortDays(list);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Inverse of parseIntegerList: the values are joined with listSeparator, so [1, 3] gives "1,3"
	 * and an empty list gives "".
	 */
	public static String joinIntegerList(List<Integer> list) {
		StringBuilder workDay = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			workDay.append(list.get(i));
			if (i != list.size() - 1)
				workDay.append(RobotHelper.listSeparator);
		}
		return workDay.toString();
	}

	/**
	 * Only secured networks are filled. A saved password is written to the field with the cursor
	 * placed at its end; a missing one leaves the field untouched.
	 */
	public static void fillSavedWifiPassword(String mWifiDetail, WifiSecurity mWifiSecurity, EditText mPassword) {
		if (mWifiSecurity != WifiSecurity.NONE) {
			String wifiPas = AppDataManager.getInstance().getString("wifi_with_pas" + mWifiDetail, "");
			if (!TextUtils.isEmpty(wifiPas)) {
				mPassword.setText(wifiPas);
				mPassword.setSelection(mPassword.getText().toString().length());
			}
		}
	}

	/**
	 * Slides the view down into place from one of its own heights above over 500 ms, and keeps the
	 * end state. The view is made visible right after the animation starts. The visible flag goes
	 * to SlideAnimationListener. A null view is ignored.
	 */
	public static void animateSlide(View view, final boolean visible) {
		if (view == null) {
			return;
		}
		// The TranslateAnimation values are fractions of the view's own size: y runs from -1 (one
		// height above) to 0, and x stays at 0.
		final Animation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		trans.setFillAfter(true);
		trans.setDuration(500);
		trans.setAnimationListener(new SlideAnimationListener(visible, view));
		view.startAnimation(trans);
		view.setVisibility(View.VISIBLE);

	}

	/**
	 * Waits 2 seconds, then slides the view up by its own height over 500 ms. Visibility becomes
	 * GONE at once, right after the animation is started. A null view throws, unlike in
	 * animateSlide.
	 */
	public static void slideViewOut(View view) {
		final Animation trans;
		trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		trans.setDuration(500);
		trans.setStartOffset(2000);
		view.startAnimation(trans);
		view.setVisibility(View.GONE);
	}

	/**
	 * Partial-update reader for the desired state. A field is written only when its key is
	 * present, with "", -100, -1000 or -1 marking a missing key, so absent keys keep earlier
	 * values. The working text is stored first whenever present. In the robot branch the numeric
	 * code is updated only when that text is not a manual-drive command, so such a command changes
	 * the text but not the code.
	 */
	public static void parseOptionalStatus(AwsRobotStatus status, JSONObject desiredObject) {
		String working_status_str = desiredObject.optString("working_status", "");
		if (!TextUtils.isEmpty(working_status_str)) {
			status.setWorking_status_str(working_status_str);
		}

		// The device kind comes from the thing name on the status, which must already be set.
		if (RobotHelper.isLampDevice(status.getThing_Name())) {
			String lamp_status = desiredObject.optString("working_status", "");
			if (!TextUtils.isEmpty(lamp_status)) {
				status.setLamp_status(lamp_status);
			}

			int red = desiredObject.optInt("color_red_value", -100);
			int green = desiredObject.optInt("color_green_value", -100);
			int blue = desiredObject.optInt("color_blue_value", -100);
			// Colors are applied only when all three are present, with the same white rule as
			// parseFullStatus: equal values become white.
			if (red != -100 && green != -100 && blue != -100) {
				int white = 0;
				if (red == green && red == blue) {
					white = red;
					red = blue = green = 0;
				}
				status.setRed_value(red);
				status.setGreen_value(green);
				status.setBlue_value(blue);
				status.setWhite_value(white);
			}
			String working_mode = desiredObject.optString("working_mode", "");

			int color_saturation = desiredObject.optInt("color_saturation", -100);

			int white_value = desiredObject.optInt("white_value", -100);

			if (!TextUtils.isEmpty(working_mode)) {
				status.setWorking_mode(working_mode);
			}
			if (color_saturation != -100) {
				status.setColor_saturation(color_saturation);
			}

			if (white_value != -100) {
				status.setWhite_value_new(white_value);
			}
		}
		else if (RobotHelper.isSocketDevice(status.getThing_Name())) {
			String sock1_status = desiredObject.optString("working_status", "");
			String sock2_status = desiredObject.optString("sock2_status", "");
			String sock3_status = desiredObject.optString("sock3_status", "");
			if (!TextUtils.isEmpty(sock1_status)) {
				status.setSock1_status(sock1_status);
			}
			if (!TextUtils.isEmpty(sock2_status)) {
				status.setSock2_status(sock2_status);
			}
			if (!TextUtils.isEmpty(sock3_status)) {
				status.setSock3_status(sock3_status);
			}

			String channel_1_working_status = desiredObject.optString("channel_1_working_status", "");
			String channel_2_working_status = desiredObject.optString("channel_2_working_status", "");
			String channel_3_working_status = desiredObject.optString("channel_3_working_status", "");
			String channel_4_working_status = desiredObject.optString("channel_4_working_status", "");
			String channel_usb_working_status = desiredObject.optString("channel_usb_working_status", "");
			if (!TextUtils.isEmpty(channel_1_working_status)) {
				status.setChannel_1_working_status(channel_1_working_status);
			}
			if (!TextUtils.isEmpty(channel_2_working_status)) {
				status.setChannel_2_working_status(channel_2_working_status);
			}
			if (!TextUtils.isEmpty(channel_3_working_status)) {
				status.setChannel_3_working_status(channel_3_working_status);
			}
			if (!TextUtils.isEmpty(channel_4_working_status)) {
				status.setChannel_4_working_status(channel_4_working_status);
			}
			if (!TextUtils.isEmpty(channel_usb_working_status)) {
				status.setChannel_usb_working_status(channel_usb_working_status);
			}
		}
		else if (RobotHelper.isThermostatDevice(status.getThing_Name())) {
			String working_status = desiredObject.optString("working_status", "");
			// -1000 marks a missing set point; a present one is halved, as in parseFullStatus.
			double set_tem = desiredObject.optDouble("set_tem", -1000);
			String workmode = desiredObject.optString("workmode", "");
			String control_mode = desiredObject.optString("control_mode", "");
			String safe_lock = desiredObject.optString("safe_lock", "");
			if (set_tem != -1000) {
				status.setSet_tem(set_tem / 2);
			}
			if (!TextUtils.isEmpty(working_status)) {
				status.setTemper_status(working_status);
			}
			if (!TextUtils.isEmpty(workmode)) {
				status.setWorkmode(workmode);
			}

			if (!TextUtils.isEmpty(control_mode)) {
				status.setControl_mode(control_mode);
			}
			if (!TextUtils.isEmpty(safe_lock)) {
				status.setSafe_lock(safe_lock);
			}
		}
		else {
			String save_map = desiredObject.optString("save_map", "");
			String undisturb_mode = desiredObject.optString("undisturb_mode");
			// -1 marks a missing volume, so a real value of -1 cannot be stored.
			int volume = desiredObject.optInt("volume", -1);
			String voicepack_id = desiredObject.optString("voicepack_id");
			// 从desired里面获得的状态
			String working_status = desiredObject.optString("working_status");
			String fan_status = desiredObject.optString("fan_status", "");
			String water_level = desiredObject.optString("water_level", "");
			String water_tank_shift = desiredObject.optString("water_tank_shift", "");
			String voice_switch = desiredObject.optString("voice_switch", "");
			// The result is null when the key is missing or is not an array, which leaves the
			// stored goto point unchanged.
			float[] goto_point = parseFloatArrayFromObject(desiredObject, "goto_point");
			if (goto_point != null) {
				status.setGoto_point(goto_point);
			}
			if (!TextUtils.isEmpty(water_level)) {
				status.setWater_level(water_level);
			}
			if (!TextUtils.isEmpty(water_tank_shift)) {
				status.setWater_level_tab(water_tank_shift);
			}
			if (!TextUtils.isEmpty(voice_switch)) {
				status.setVoice_switch(voice_switch);
			}
			if (!TextUtils.isEmpty(fan_status)) {
				status.setFan_status(parseSpeedLevel(fan_status));
			}

			// Empty text or a manual-drive command leaves the numeric code untouched.
			if (!TextUtils.isEmpty(working_status) && !isControlCommand(working_status)) {
				Logger.debug("解析desired的状态字段_working_status = ", working_status);
				status.setWorking_status(toRobotStatusCode(working_status));
				status.setWorking_status_str(working_status);
			}

			// getBoolean throws for a missing or non-boolean value, and the empty catch leaves the
			// stored flag unchanged. org.json also accepts the strings "true" and "false" here.
			try {
				status.setOver_ridge(desiredObject.getBoolean("over_ridge"));
			} catch (JSONException e) {

			}

			try {
				status.setContinue_clean(desiredObject.getBoolean("continue_clean"));
			} catch (JSONException e) {

			}

			if (!TextUtils.isEmpty(voicepack_id)) {
				status.setVoicepack_id(voicepack_id);
			}
			if (volume != -1) {
				status.setVolume(volume);
			}
			if (!TextUtils.isEmpty(undisturb_mode)) {
				status.setUndisturb_mode(undisturb_mode);
			}
			if (!TextUtils.isEmpty(save_map)) {
				status.setSave_map(save_map);
			}
			// Writes fan and lamp values, then the coordinate arrays, each only when present.
			parseFanSettings(status, desiredObject);
			parseZoneFields(status, desiredObject);
		}
	}

	/**
	 * Produces one int per entry. Non-numeric entries become 0 through optInt, and a null array
	 * gives null.
	 */
	public static int[] parseIntArray(JSONArray jsonArray) {
		if (jsonArray == null)
			return null;
		int[] intArray = new int[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			intArray[i] = jsonArray.optInt(i);
		}
		return intArray;
	}

	/**
	 * Moves the parsed working text and code from the shadow status into a RobotInfo, using the
	 * same rule as updateWorkingStatus: an active code becomes WORKING with the specific code kept
	 * as path status. If either argument is null, it returns without change. A missing RobotStatus
	 * throws.
	 */
	public static void copyStatusToInfo(RobotInfo robotInfo, AwsRobotStatus
			status) {
		if (robotInfo == null || status == null)
			return;
		robotInfo.setWorking_status_str(status.getWorking_status_str());
		int code = status.getWorking_status();
		if (RobotHelper.isActiveStatus(code)) {
			robotInfo.getmRobotStatus().setRobotStatus(RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code);
			robotInfo.getmRobotStatus().setRobotPathStatus(code);
		} else {
			robotInfo.getmRobotStatus().setRobotStatus(code);
			robotInfo.getmRobotStatus().setRobotPathStatus(code);
		}
	}

	/**
	 * Maps an error text to a RobotStatusCode, ignoring case. Two texts land on codes named after
	 * numbers rather than after the text. Null or unknown text gives 0.
	 */
	public static int parseErrorCode(String error_info) {
		if (error_info == null)
			return 0;
		if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LEFT_WHEEL.value)) {
			return RobotStatusCode.ROBOT_ERROR_LEFT_WHEEL.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_STUCK.value)) {
			return RobotStatusCode.ROBOT_ERROR_STUCK.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_BE_TRAPPED.value)) {
			return RobotStatusCode.ROBOT_ERROR_BE_TRAPPED.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_COVER_STUCK.value)) {
			return RobotStatusCode.ROBOT_ERROR_COVER_STUCK.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LASER_HEAD.value)) {
			return RobotStatusCode.ROBOT_ERROR_LASER_HEAD.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_WALL_BLOCKED.value)) {
			return RobotStatusCode.ROBOT_ERROR_WALL_BLOCKED.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_VIR_WALL_FORB.value)) {
			return RobotStatusCode.ROBOT_ERROR_VIR_WALL_FORB.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_RIGHT_WHEEL.value)) {
			return RobotStatusCode.ROBOT_ERROR_RIGHT_WHEEL.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LEFT_BRUSH.value)) {
			return RobotStatusCode.ROBOT_ERROR_LEFT_BRUSH.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_RIGHT_BRUSH.value)) {
			return RobotStatusCode.ROBOT_ERROR_RIGHT_BRUSH.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_FLOATING.value)) {
			return RobotStatusCode.ROBOT_ERROR_FLOATING.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_COLLISION.value)) {
			return RobotStatusCode.ROBOT_ERROR_COLLISION.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_GROUND.value)) {
			return RobotStatusCode.ROBOT_ERROR_GROUND.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_FAN.value)) {
			return RobotStatusCode.ROBOT_ERROR_FAN.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE.value)) {
			return RobotStatusCode.ROBOT_ERROR_CHARGE.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60017.value)) {
			return RobotStatusCode.ROBOT_ERROR_60017.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60019.value)) {
			return RobotStatusCode.ROBOT_ERROR_60019.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60024.value)) {
			return RobotStatusCode.ROBOT_ERROR_60024.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60026.value)) {
			return RobotStatusCode.ROBOT_ERROR_60026.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60028.value)) {
			return RobotStatusCode.ROBOT_ERROR_60028.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60029.value)) {
			return RobotStatusCode.ROBOT_ERROR_60029.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60031.value)) {
			return RobotStatusCode.ROBOT_ERROR_60031.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_60032.value)) {
			return RobotStatusCode.ROBOT_ERROR_60032.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE_ERROR.value)) {
			return RobotStatusCode.ROBOT_ERROR_CHARGE_ERROR.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CHARGE_FOUND.value)) {
			return RobotStatusCode.ROBOT_ERROR_CHARGE_FOUND.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_GUN_SHUA.value)) {
			return RobotStatusCode.ROBOT_ERROR_60023.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_DUSTBOX.value)) {
			return RobotStatusCode.ROBOT_ERROR_DUSTBOX.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LOWPOWER.value)) {
			return RobotStatusCode.ROBOT_ERROR_LOWPOWER.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_DUSTBOX2.value)) {
			return RobotStatusCode.ROBOT_ERROR_DUSTBOX2.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_TRAPPED.value)) {
			return RobotStatusCode.ROBOT_ERROR_60033.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_CAMERA_CONTACT_FAIL.value)) {
			return RobotStatusCode.ROBOT_ERROR_CAMERA_CONTACT_FAIL.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_LIDAR_CONNECT_FAIL.value)) {
			return RobotStatusCode.ROBOT_ERROR_LIDAR_CONNECT_FAIL.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_TANK.value)) {
			return RobotStatusCode.ROBOT_ERROR_TANK.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_SPEAKER.value)) {
			return RobotStatusCode.ROBOT_ERROR_SPEAKER.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_CHARGING_ERROR.value)) {
			return RobotStatusCode.ROBOT_CHARGING_ERROR.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.value)) {
			return RobotStatusCode.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_NO_WATER_BOX.value)) {
			return RobotStatusCode.ROBOT_ERROR_NO_WATER_BOX.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_NO_WATER_MOP.value)) {
			return RobotStatusCode.ROBOT_ERROR_NO_WATER_MOP.code;
		} else if (error_info.equalsIgnoreCase(RobotCommand.ROBOT_ERROR_WATER_BOX_EMPTY.value)) {
			return RobotStatusCode.ROBOT_ERROR_WATER_BOX_EMPTY.code;
		} else {
			return 0;
		}
	}

	/**
	 * Translates known server error texts, compared whole and ignoring case, into string
	 * resources; the two verification-code texts share one message. An empty or unknown detail
	 * returns the third argument unchanged.
	 */
	public static String getAccountErrorMessage(Context mContext, String errorDetail, String defaultMessageId) {
		if (TextUtils.isEmpty(errorDetail)) {
			return defaultMessageId;
		}
		if (errorDetail.equalsIgnoreCase("account or password is incorrect")) {
			return mContext.getResources().getString(R.string.dialog_auth_error);
		}
		else if (errorDetail.equalsIgnoreCase("account does not exist")) {
			return mContext.getResources().getString(R.string.request_toast_num_no_exist);
		}
		else if (errorDetail.equalsIgnoreCase("verification code does not exist") || errorDetail.equalsIgnoreCase("verification code error")) {
			return mContext.getResources().getString(R.string.request_toast_code_error);
		}
		else if (errorDetail.equalsIgnoreCase("verification code expired")) {
			return mContext.getResources().getString(R.string.request_toast_code_expire);
		}
		else if (errorDetail.equalsIgnoreCase("account already exists")) {
			return mContext.getResources().getString(R.string.request_toast_num_exist);
		}
		return defaultMessageId;
	}

	// 把文字中的 # 替换为图片标签
	private static String buildImageText(Context mContext, @DrawableRes int imageId, @StringRes int valueId) {
		// The src holds the drawable id as decimal text, so the image only shows when the HTML is
		// rendered with an ImageGetter that reads it as a resource id.
		String img = "<img src='" + imageId + "'/>";
		String text = mContext.getResources().getString(valueId);

		return text.replace("#", img);
	}

	/**
	 * A null image id hides the icon view, and a null text leaves the text view as it was. Null
	 * views are skipped.
	 */
	private static void setImageAndText(Integer imageId, String valueText, ImageView iconImageView, TextView textView) {
		if (imageId != null) {
			if (iconImageView != null)
				iconImageView.setImageResource(imageId.intValue());
		}
		else if (iconImageView != null) {
			iconImageView.setVisibility(View.GONE);
		}
		if (valueText != null && textView != null) {
			textView.setText(valueText);
		}
	}

	public static Html.ImageGetter createImageGetter(Context context) {
		return new RobotImageGetter(context);
	}

	/**
	 * An absent key makes optJSONArray return null. The resulting NullPointerException is caught
	 * and null is returned. Non-numeric entries become NaN.
	 */
	private static float[] parseFloatArrayFromObject(JSONObject desiredObject, String fullStatusKey) {
		try {
			JSONArray floatArray = desiredObject.optJSONArray(fullStatusKey);
			float[] floats = new float[floatArray.length()];
			for (int i = 0; i < floatArray.length(); i++) {
				floats[i] = (float) floatArray.optDouble(i);
			}
			return floats;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes the bytes as UTF-8 and parses a JSON object. Null bytes or invalid JSON print the
	 * exception and give an empty object, never null.
	 */
	public static JSONObject parseJsonBytes(byte[] bytes) {
		JSONObject object = null;
		try {
			String infoJson = new String(bytes, "UTF-8");
			object = new JSONObject(infoJson);
		} catch (Exception e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	/**
	 * Shows an area in square meters with one decimal, computed as Math.round(x * 10) / 10. Unit
	 * setting 1 converts to square feet by the factor 10.764, setting 2 keeps square meters, and
	 * any other setting uses feet only when the language resource is "en". Example: 12.34 gives
	 * 12.3 in meters, and 132.8 in feet since 12.34 × 10.764 = 132.83.
	 */
	public static String formatAreaText(Context mContext, double area) {
		switch (AppDataManager.getInstance().getAreaUnit()) {
			case 1:
				return (double) (Math.round(area * 10.764 * 10)) / 10.0 + mContext.getString(R.string.square_feet);
			case 2:
				return (double) (Math.round(area * 10)) / 10.0 + mContext.getString(R.string.square_meters);
			default:
				String language = mContext.getString(R.string.language);
				if ("en".equalsIgnoreCase(language)) {
					return (double) (Math.round(area * 10.764 * 10)) / 10.0 + mContext.getString(R.string.square_feet);
				}
				else {
					return (double) (Math.round(area * 10)) / 10.0 + mContext.getString(R.string.square_meters);
				}
		}

	}

	/**
	 * Longer status label, checked in the same order as getRobotWorkText: offline, querying,
	 * error, working, then the charging codes. An X850 error shows the generic text instead of the
	 * specific one. Working maps each path mode to its wording, with model-specific texts for the
	 * spot and location modes. Position alarm and manual stop have their own texts. Other codes
	 * show the reachable or unreachable text when the working text equals that command, and
	 * otherwise fall back to getWorkingStatusText.
	 */
	public static String getDetailedStatusText(RobotInfo robotInfo, Context mContext) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		int robotStatusCode = robotStatus == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus(),
				robotPowerCode = robotStatus == null ? 0 : robotInfo.getmRobotStatus().getRobotPower();
		if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
			return mContext.getResources().getString(R.string.robot_status_offline);
		}
		else {
			// 在线状态 的状态汇总
			if (robotStatus == null) {
				return mContext.getResources().getString(R.string.robot_status_querying);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
				int errorType = robotStatus.getRobotError();
				String valueText = ErrorMessageUtils.getErrorText(errorType, mContext.getResources().getString(R.string.robot_status_error));
				// The X850 check here uses the thing name, while the X500 and X600 checks below
				// use the contact JID.
				if (isX850Model(robotInfo.getThing_Name())) {
					valueText = mContext.getResources().getString(R.string.robot_status_error);
				}
				return valueText;
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code) {
				String text = mContext.getResources().getString(R.string.robot_status_hard_working);
				if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code) {
					text = mContext.getResources().getString(R.string.spot_clean);
					if (isX850Model(robotInfo.getThing_Name())) {
						text = mContext.getResources().getString(R.string.partial_cleaning);
					}
					// Set after the X850 check, so for a JID in the X500 or X600 groups this
					// wording wins.
					if (RobotHelper.isX600Model(robotInfo.getContact().getJID()) || RobotHelper.isX500Model(robotInfo.getContact().getJID())) {
						text = mContext.getResources().getString(R.string.focus_clean);
					}
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code) {
					text = mContext.getResources().getString(R.string.edge_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code) {
					text = mContext.getResources().getString(R.string.mopping_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_Z.code) {
					text = mContext.getResources().getString(R.string.plan_clean);
				}
				else if ((RobotHelper.isX500Model(robotInfo.getContact().getJID()) || RobotHelper.isX600Model(robotInfo.getContact().getJID()))
						&& robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code) {
					// Auto mode reads as plan cleaning only for X500 and X600; other models keep
					// the generic working text.
					text = mContext.getResources().getString(R.string.plan_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_ROOM.code) {
					text = mContext.getResources().getString(R.string.single_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.PLANNING_RECT.code) {
					text = mContext.getResources().getString(R.string.rect_plan_clean);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.PLANNING_LOCATION.code) {
					text = isX850Model(robotInfo.getContact().getJID()) ? mContext.getResources().getString(R.string.to_which) : mContext.getResources().getString(R.string.sweep_which);
				}
				else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_EDGE_DETECT.code) {
					text = mContext.getResources().getString(R.string.edge_detect);
				}
				return text;
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
				return mContext.getResources().getString(R.string.robot_status_over);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code) {
				// Custom and X850 devices always show the docked text; other devices switch to
				// charge-over at power 100.
				return !isCustomDevice(robotInfo.getThing_Name()) && !isX850Model(robotInfo.getThing_Name()) ? mContext.getResources().getString(robotPowerCode == 100 ? R.string.robot_status_over : R.string.robot_status_seat) : mContext.getResources().getString(R.string.robot_status_seat);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code) {
				return !isCustomDevice(robotInfo.getThing_Name()) && !isX850Model(robotInfo.getThing_Name()) ? mContext.getResources().getString(robotPowerCode == 100 ? R.string.robot_status_over : R.string.robot_status_direct) : mContext.getResources().getString(R.string.robot_status_direct);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_LOCATION_ALARM.code) {
				return mContext.getResources().getString(R.string.positioning_robot);
			}
			else if (robotStatusCode == RobotStatusCode.ROBOT_CTRL_STOP.code) {
				return mContext.getResources().getString(R.string.robot_status_ctrl);
			}
			else {
				if (RobotCommand.UNREACHABLE.value.equalsIgnoreCase(robotInfo.getWorking_status_str())) {
					return mContext.getResources().getString(R.string.unreachable);
				}
				else if (RobotCommand.REACHABLE.value.equalsIgnoreCase(robotInfo.getWorking_status_str())) {
					return mContext.getResources().getString(R.string.reachable);
				}
				else {
					return getWorkingStatusText(robotInfo, mContext);

				}
			}
		}
	}

	/**
	 * Returns error text only while the status code is the error code; null when there is no
	 * status or no error.
	 */
	public static String getErrorStatusText(RobotInfo robotInfo, Context mContext) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		if (robotStatus == null) {
			return null;
		}
		else if (robotStatus.getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code) {
			int errorType = robotStatus.getRobotError();
			String valueText = ErrorMessageUtils.getErrorText(errorType, mContext.getResources().getString(R.string.robot_status_error));
			return valueText;
		}
		return null;
	}

	/**
	 * Tells whether a new shadow status differs enough from the shown robot to refresh the UI. Any
	 * of four changes counts: the working text, the battery level, the online state, or the
	 * control mode. A null status or a missing RobotStatus gives false. Each cause is logged
	 * separately.
	 */
	public static boolean hasStatusChanged(RobotInfo robotInfo, AwsRobotStatus status) {
		RobotStatus robotStatus = robotInfo.getmRobotStatus();
		if (status == null) {
			return false;
		}
		else if (robotStatus == null) {
			return false;
		}
		boolean shouldUpdateUI = false;
		int status_code = robotStatus.getRobotStatus();
		isControlCommand(status.getWorking_status_str());

		// The text change counts only when both texts are non-empty and differ ignoring case. It
		// does not count when both the stored code and the new code are active, so a move between
		// two cleaning modes keeps the UI, while one from cleaning to charging refreshes it.
		if (!TextUtils.isEmpty(robotInfo.getWorking_status_str()) && !TextUtils.isEmpty(status.getWorking_status_str())
				&& !robotInfo.getWorking_status_str().equalsIgnoreCase(status.getWorking_status_str())//工作模式变化
				&& (!RobotHelper.isActiveStatus(status_code) || !RobotHelper.isActiveStatus(status.getWorking_status()))
				) {
			shouldUpdateUI = true;
			Logger.debug("需要更新UI:", "机器人：状态变化" + status.getWorking_status_str());
		}
		// Any difference in battery level counts, even a difference of 1.
		if (robotStatus.getRobotPower() != status.getBattery_level()) {
			shouldUpdateUI = true;
			Logger.debug("需要更新UI:", "电量变化");
		}
		// Compares the shadow's online flag with the contact rule of isContactOnline, where status
		// 100 or 200 means offline.
		if (status.isOnline() != RobotHelper.isContactOnline(robotInfo.getContact())) {
			shouldUpdateUI = true;
			Logger.debug("需要更新UI:", "在线-离线变化");
		}
		String workingModeStr = status.getControl_mode();
		Logger.debug("获取控制模式aws：", workingModeStr);
		String workingModeRobotInfo = robotStatus.getControl_mode();
		Logger.debug("获取控制模式RobotInfo：", workingModeRobotInfo);
		// The control mode is compared only when both sides have one, so a first value alone never
		// triggers a refresh.
		if (!TextUtils.isEmpty(workingModeStr) && !TextUtils.isEmpty(workingModeRobotInfo) && !workingModeStr.equalsIgnoreCase(workingModeRobotInfo)) {
			shouldUpdateUI = true;
			Logger.debug("需要更新UI:", "温控器模式变化");
		}

		return shouldUpdateUI;
	}

	/**
	 * Gson serializes the map; a null map gives the text "null".
	 */
	public static String toJsonString(Map map) {
		Gson gson = new Gson();
		return gson.toJson(map);
	}

	/* 按位掩码拼出星期文本 */
	public static String getRepeatDaysLabel(Context mContext, int elemCode) {
		String[] stringArray = mContext.getResources().getStringArray(R.array.bespoke_show_day);
		String spacer = mContext.getString(R.string.space);
		StringBuilder showDay = new StringBuilder();
		if ((elemCode & 0x2) == 2) {
			showDay.append(stringArray[0]).append(spacer);
		}
		if ((elemCode & 0x4) == 4) {
			showDay.append(stringArray[1]).append(spacer);
		}
		if ((elemCode & 0x8) == 8) {
			showDay.append(stringArray[2]).append(spacer);
		}
		if ((elemCode & 0x10) == 16) {
			showDay.append(stringArray[3]).append(spacer);
		}
		if ((elemCode & 0x20) == 32) {
			showDay.append(stringArray[4]).append(spacer);
		}
		if ((elemCode & 0x40) == 64) {
			showDay.append(stringArray[5]).append(spacer);
		}
		if ((elemCode & 0x1) == 1) {
			showDay.append(stringArray[6]).append(spacer);
		}
		return showDay.toString();
	}

	/**
	 * Groups an error number into five categories. RobotErrorType ordinals and RobotStatusCode
	 * codes share one int here, and the first matching check wins. Charge error gives 0, low
	 * battery 1, dust-box fault 2, ordinals from PROSECUTORS_FAULT to the end of RobotErrorType 3,
	 * and the two code ranges 4; anything else gives 0. Reordering RobotErrorType changes which
	 * numbers fall in each group.
	 */
	public static int getErrorCategory(int robotStatusCode) {
		if (RobotStatusCode.ROBOT_ERROR_CHARGE.code == robotStatusCode) {
			return 0;
		}
		else if (RobotErrorType.LOW_BATTERY.ordinal() == robotStatusCode || RobotStatusCode.ROBOT_ERROR_LOWPOWER.code == robotStatusCode) {
			return 1;
		}
		else if (RobotErrorType.DUST_BOX_FAULT.ordinal() == robotStatusCode) {
			return 2;
		}
		else if (robotStatusCode >= RobotErrorType.PROSECUTORS_FAULT.ordinal() && robotStatusCode < RobotErrorType.values().length) {
			return 3;
		}
		else if (robotStatusCode >= RobotStatusCode.ROBOT_ERROR_LEFT_WHEEL.code && robotStatusCode <= RobotStatusCode.ROBOT_ERROR_DUSTBOX2.code) {
			return 4;
		}
		else if (robotStatusCode >= RobotStatusCode.ROBOT_ERROR_60017.code && robotStatusCode <= RobotStatusCode.ROBOT_ERROR_60033.code) {
			return 4;
		}
		else {
			return 0;
		}
	}

	/**
	 * Same as animateSlide with visible set to true; both ignore a null view.
	 */
	public static void showViewSlide(View view) {
		if (view == null) {
			return;
		}
		RobotHelper.animateSlide(view, true);
	}

	/**
	 * Picks the setup picture by prefix group in the order X850, X500, X600, with X500 and X600
	 * each giving one model its own picture, and a default otherwise. A null icon view throws.
	 */
	public static void setRobotImage(Context context, String contactJid, ImageView iconImageView, TextView textView) {
		if (RobotHelper.isX850Model(contactJid)) {
			iconImageView.setImageResource(R.drawable.img_aquaco_x850_restart);
        }
        else if (isX500Model(contactJid)) {
            if (startsWithAnyPrefix(contactJid, RobotModel.ROBOT_EZI_XPERT20)) {
                iconImageView.setImageResource(R.drawable.img_config_xpert20);
            } else {
                iconImageView.setImageResource(R.drawable.img_config_guan_dao);
            }

        } else if (isX600Model(contactJid)) {
            if (startsWithAnyPrefix(contactJid, RobotModel.ROBOT_EZI_ASLAM20)) {
                iconImageView.setImageResource(R.drawable.img_config_aslam20);
            } else {
                iconImageView.setImageResource(R.drawable.img_config_visual);
            }
        }
        else {
            iconImageView.setImageResource(R.drawable.img_config_x6);
        }
    }

    /**
     * Returns the region of the stored identity, or "" when no identity is saved. A saved identity
     * returns whatever getRegion gives, which may be null.
     */
    public static String getRegionCode() {
        String region = "";
        IdentityInfo info = AppDataManager.getInstance().getIdentityInfo();
        if (info != null) {
            region = info.getRegion();
        }
        return region;
    }

	/**
	 * Decodes the Base64 goto path. Returns null when either axis is missing or the two decode to
	 * different lengths.
	 */
	public static GotoPath buildGotoPathBean(AwsRobotStatus status) {
		String goto_path_x = status.getGoto_path_x();
		String goto_path_y = status.getGoto_path_y();
		// 处理路径
		if (!TextUtils.isEmpty(goto_path_x) && !TextUtils.isEmpty(goto_path_y)) {
			byte[] x_bytes = android.util.Base64.decode(goto_path_x, android.util.Base64.DEFAULT);
			byte[] y_bytes = android.util.Base64.decode(goto_path_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				GotoPath path = new GotoPath();
				path.setPointX(x_bytes);
				path.setPointY(y_bytes);
				return path;
			}

		}
		return null;
	}

	/**
	 * Same decoding rules as buildWallBean, but reading from a RobotInfo and without copying the
	 * map width and height.
	 */
	public static WallBean buildWallBeanFromInfo(RobotInfo info) {
		String wall_line_x = info.getWall_line_x();
		String wall_line_y = info.getWall_line_y();
		String wall_rect_x = info.getWall_rect_x();
		String wall_rect_y = info.getWall_rect_y();

		WallBean wallBean = new WallBean();
		// 处理虚拟墙图

		if (!TextUtils.isEmpty(wall_line_x) && !TextUtils.isEmpty(wall_line_y)) {
			byte[] x_bytes = android.util.Base64.decode(wall_line_x, android.util.Base64.DEFAULT);

			byte[] y_bytes = android.util.Base64.decode(wall_line_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				wallBean.setWall_line_x(x_bytes);
				wallBean.setWall_line_y(y_bytes);
			}
		}

		if (!TextUtils.isEmpty(wall_rect_x) && !TextUtils.isEmpty(wall_rect_y)) {
			byte[] x_bytes = android.util.Base64.decode(wall_rect_x, android.util.Base64.DEFAULT);

			byte[] y_bytes = android.util.Base64.decode(wall_rect_y, android.util.Base64.DEFAULT);
			if (x_bytes.length == y_bytes.length) {
				wallBean.setWall_rect_x(x_bytes);
				wallBean.setWall_rect_y(y_bytes);
			}
		}

		//网络虚拟墙
		wallBean.setVirtual_line_info(info.getVirtual_line_info());
		wallBean.setVirtual_rect_info(info.getVirtual_rect_info());
		wallBean.setForbidden_rect_info(info.getForbidden_rect_info());

		wallBean.setForbidden_zone_x(info.getForbidden_zone_x());
		wallBean.setForbidden_zone_y(info.getForbidden_zone_y());
		wallBean.setPlanning_rect_x(info.getPlanning_rect_x());
		wallBean.setPlanning_rect_y(info.getPlanning_rect_y());
		wallBean.setLaser_wall_line_x(info.getLaser_wall_line_x());
		wallBean.setLaser_wall_line_y(info.getLaser_wall_line_y());
		return wallBean;
	}

	/**
	 * 是否正在下载该语音包
	 * @param mRobotInfo
	 * @param voicepackId
	 * @return
	 */
	public static boolean isVoicepackDownloading(RobotInfo mRobotInfo, String voicepackId) {
		// Compares the working text with "voicepack_download_" plus the id, ignoring case. An
		// empty text gives false, and a null id compares as "null".
		String workingStatus = mRobotInfo.getWorking_status_str();
		if (TextUtils.isEmpty(workingStatus))
			return false;
		String value = "voicepack_download_" + voicepackId;
		Logger.log("look------download", workingStatus);
		return value.equalsIgnoreCase(workingStatus);
	}


	/**
	 * Compares dot-separated numeric versions part by part, and the first differing part decides,
	 * so "1.10" is newer than "1.9". Missing parts count as 0, so "1.2" and "1.2.0" are equal, and
	 * equal versions give true. An empty version gives false, and so does any exception: a
	 * non-numeric part, an empty part in installVersion, or a null installVersion.
	 */
	public static boolean isVersionNewer(String version, String installVersion) {
		try {
		    if (TextUtils.isEmpty(version))
		        return false;
			// Identical strings give true before any parsing, so equal versions count even when
			// they are not numeric.
			if (version.equals(installVersion)) {
				return true;
			}
            String[] versionArray, installVersionArray;
            versionArray = version.split("\\.");
            installVersionArray = installVersion.split("\\.");
			int max = Math.max(versionArray.length, installVersionArray.length);
			for (int i = 0; i < max; i++) {
				// An empty part in version reads as 0, so "1..2" compares as 1.0.2.
				int current = i < versionArray.length && !"".equals(versionArray[i]) ? Integer.parseInt(versionArray[i]) : 0,
						installed = i < installVersionArray.length ? Integer.parseInt(installVersionArray[i]) : 0;
				if (current != installed) {
					return current > installed;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns false for any JID; the socket branches of the parsers and label methods depend on
	 * it.
	 */
	public static boolean isSocketDevice(String mJID) {
		return false;
	}

	/**
	 * Returns true for any JID.
	 */
	public static boolean isDefaultModel(String mJID) {
		return true;
	}

	/**
	 * Returns false for any JID, like the other device-kind predicates.
	 */
	public static boolean isThermostatDevice(String robotJid) {
		return false;
	}

	public static boolean isRestrictedModel(String localContactJid) {
		return false;
	}

	public static void clearRobotImage(Context context, String jid, ImageView iconImageView, TextView textView) {
	}

	/**
	 * Returns false for any JID; isStandardRobot, isCleaner and getPowerStatusText read it.
	 */
	public static boolean isUnpoweredDevice(String mJID) {
		return false;
	}

	public static boolean isExtraModel(String robotJid) {
		return false;
	}

	/**
	 * Returns true for any JID, so every name checked through it is uppercased.
	 */
	public static boolean shouldUppercaseName(String jid) {
		return true;
	}

	public static boolean isDisabledFeature(String localContactJid) {
		return false;
	}

	public static boolean isLegacyDevice(String contactJid) {
		return false;
	}

	/**
	 * Returns false for any name; getWorkingStatusText and getDetailedStatusText combine it with
	 * isX850Model.
	 */
	public static boolean isCustomDevice(String jid) {
		return false;
	}

	/**
	 * Returns false for any JID; the lamp branches of both shadow parsers are chosen by it.
	 */
	public static boolean isLampDevice(String robotJid) {
		return false;
	}

	public static boolean isEnabledDevice(String localContactJid) {
		return true;
	}

	/**
	 * Returns false for any JID; isContactJidRestricted returns its result.
	 */
	public static boolean isBlockedJid(String localContactJid) {
		return false;
	}

	/**
	 * Start-up chores of the helper, run once from MainActivity.init: drops a downloaded update
	 * package that is already installed.
	 */
	public static void init(Context context) {
		deleteOldUpdateFiles(context);
	}

	/*
	 * A cleaner is any device that none of the isXxxDevice answers above claims (a fan, the
	 * humidifier, is the unpowered kind); unknown names included, as createVisualIntent treats them.
	 */
	public static boolean isCleaner(String thingName) {
		// All four predicates return false for every input, so this is currently true for any
		// name, null included.
		return !isLampDevice(thingName) && !isSocketDevice(thingName) && !isThermostatDevice(thingName) && !isUnpoweredDevice(thingName);
	}

	/*
	 * Model features of the gyro screens. None of the models this variant serves (RobotModel) has
	 * the new-style map, lacks the mop, or shows a low-power text instead of the percentage.
	 */
	public static boolean isNewStyleModel(String jid) {
		return false;
	}

	public static boolean isNoMopModel(String jid) {
		return false;
	}

	public static boolean showLowPowerText(String jid) {
		return false;
	}

	/**
	 * Status code of a working_status text; empty or null text gives 0.
	 */
	public static int parseWorkingStatus(String workingStatus) {
		// Non-empty text goes to toRobotStatusCode, so unknown text also gives 0.
		if (TextUtils.isEmpty(workingStatus)) {
			return 0;
		}
		return toRobotStatusCode(workingStatus);
	}

	/**
	 * Virtual wall numbers from the shadow. Unlike parseIntArray, an entry that is not a number
	 * throws, so the caller drops the whole array. A null array gives null.
	 */
	public static int[] parseVirtualInfo(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null)
			return null;
		int[] intArray = new int[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			intArray[i] = jsonArray.getInt(i);
		}
		return intArray;
	}

	/**
	 * A cleaning robot stamps its runs and schedules with local time, so the working-status
	 * commands sent to it carry the phone's UTC offset.
	 */
	public static boolean needsTimezoneOffset(String thingName) {
		// Currently true for any thing name, since isCleaner is.
		return isCleaner(thingName);
	}

	/**
	 * Back on a robot screen: listen again for the thing's shadow documents and server messages.
	 */
	public static void syncRobot(String thingName) {
		// Each call catches its own failure and resets the reconnect, so the notify subscription
		// still runs when the shadow subscription fails.
		resubscribeShadowUpdate(thingName);
		resubscribeNotifyByThing(thingName);
	}
}
