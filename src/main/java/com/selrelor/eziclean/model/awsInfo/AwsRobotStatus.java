/*
 * Holds one device's latest values as a flat mutable object that callers fill through setters,
 * read through getters and can write to and restore from an Android Parcel. writeToParcel flattens
 * every field in one fixed sequence, and CREATOR rebuilds an object by handing the Parcel to the
 * protected constructor, which reads that same sequence back, so the two lists must change
 * together field for field and type for type. toString renders every field as one line of text.
 * Apart from the static CREATOR no state is shared between instances, and no getter or setter
 * validates, copies or cross-checks any value.
 */
package com.selrelor.eziclean.model.awsInfo;

import android.os.Parcel;
import android.os.Parcelable;
import com.selrelor.eziclean.model.ProtoInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of one thing as read from its shadow (RobotHelper.parseFullStatus / parseOptionalStatus)
 * and its IoT attributes. The reported_* copies keep the last reported value of a field so that a
 * screen can tell a fresh report from its own pending change.
 */
public class AwsRobotStatus implements Parcelable {
    /**
     * The thing name is the first value in the parcel layout and the first one toString prints;
     * its capitalised spelling keeps it distinct from the setter's lowercase parameter.
     */
    private String Thing_Name;
    /**
     * online, admin and the other boolean fields default to false, so an object built with the
     * no-argument constructor reads as offline and not admin until a setter says otherwise.
     */
    private boolean online;
    private boolean admin;
    private String robotType;
    private String sub_type;
    /**
     * The five version Strings are stored exactly as given; nothing here parses or compares them,
     * so ordering versions such as "1.10" and "1.9" is left to whoever reads them, since a plain
     * String comparison would put "1.10" first.
     */
    private String firmware_version;
    private String vendor_software_version;
    private String vendor_firmware_version;
    private String vendor_system_version;
    private String yugong_software_version;
    /**
     * formType is an int with no range check; any value a caller sets is stored and parcelled
     * unchanged.
     */
    private int formType;
    /**
     * Working status exists twice, as text and as an int, each with a reported_ copy; the four
     * setters are independent, so updating one form leaves the other three as they were and
     * callers must keep them consistent.
     */
    private String working_status_str;
    private String reported_working_status_str;
    private int working_status;
    private int reported_working_status;
    /**
     * Percentages, the extend flag, the error code and the battery level are plain ints: a value
     * that was never set reads as 0, which cannot be told apart from a real 0.
     */
    private int current_status_percentage;
    private int extend_function_flag;
    private int error_info;
    private int battery_level;
    private int fan_status;
    private int reported_fan_status;
    /**
     * fan_level is separate from fan_status and its reported_ copy; setting one of the three does
     * not touch the others.
     */
    private int fan_level;
    /**
     * filter_left_percent is not clamped, so a caller's 120 or -5 is kept and parcelled as is.
     */
    private int filter_left_percent;
    /**
     * Switch-like settings such as round_lamp, swing_switch and sleep_mode are Strings rather than
     * booleans, so null (never set) and any text a caller passes are both kept unchanged.
     */
    private String round_lamp;
    private String swing_switch;
    private String sleep_mode;
    /**
     * Both water level Strings come with a reported_ copy; each of the four is set by its own
     * setter and none is derived from another.
     */
    private String water_level;
    private String reported_water_level;
    private String water_level_tab;
    private String reported_water_level_tab;
    /**
     * hasTabWaterTank is a separate boolean that nothing here derives from water_level_tab;
     * setting either leaves the other as it was.
     */
    private boolean hasTabWaterTank;
    private String voice_switch;
    private String reported_voice_switch;
    /**
     * volume is an int stored without clamping, so 150 or -1 is kept and parcelled as is.
     */
    private int volume;
    /**
     * over_ridge and continue_clean are booleans that default to false and are parcelled as single
     * bytes.
     */
    private boolean over_ridge;
    private boolean continue_clean;
    private String voicepack_id;
    private String version_info;
    private String undisturb_mode;
    private String save_map;
    private String hardware_platform;
    private String tutk_uid;
    private String tutk_secret;
    private String device_2_app_proto_version;
    /**
     * protoInfo is a nested Parcelable written with writeParcelable and read back through
     * ProtoInfo's class loader, so ProtoInfo needs its own CREATOR for the round trip to work.
     */
    private ProtoInfo protoInfo;
    /**
     * The robot position is held as two Strings, while map and path data further down mix Strings,
     * int arrays and float arrays; nothing in this class converts between these forms.
     */
    private String robotX;
    private String robotY;
    private int pointNum;
    /**
     * cleanTime is an int, whereas clean_area is a double, so an area such as 12.5 keeps its
     * fraction through the parcel while a time has to be whole before it is set.
     */
    private int cleanTime;
    private double clean_area;
    /**
     * pointNum above is stored apart from robotPoint below; setting the list does not update the
     * count, so the two can disagree.
     */
    private boolean drawTrack;
    /**
     * robotPoint is stored by reference: the setter keeps the caller's list and the getter returns
     * it, so edits on either side change this object.
     */
    private List<Integer> robotPoint;
    /**
     * map_research_completed, map_data and full_map_version are set independently; changing
     * map_data does not bump the version or the flag.
     */
    private boolean map_research_completed;
    private String map_data;
    private int full_map_version;
    /**
     * ul_pos and dr_pos are int arrays kept by reference with no length check; any array,
     * including null, is accepted.
     */
    private int[] ul_pos;
    private int[] dr_pos;
    /**
     * mapWidth and mapHigh have getters but no setters in this class; the Parcel constructor is
     * the only code here that assigns them.
     */
    private int mapWidth;
    private int mapHigh;
    /**
     * charger_point and goto_point are float arrays, goto_path_x and goto_path_y are Strings, and
     * the laser_goto_path pair are float arrays again, so path data exists in two forms with no
     * conversion between them here.
     */
    private float[] charger_point;
    private float[] goto_point;
    private String goto_path_x;
    private String goto_path_y;
    private float[] laser_goto_path_x;
    private float[] laser_goto_path_y;
    /**
     * Wall coordinates are Strings here, whereas WallBean holds the same-named values as byte
     * arrays, so moving them between the two needs an explicit conversion.
     */
    private String wall_line_x;
    private String wall_line_y;
    private String wall_rect_x;
    private String wall_rect_y;
    /**
     * The point counts are stored apart from the wall Strings: setting wall_line_x does not
     * recompute wall_line_point_num, so a count can disagree with the String it goes with.
     */
    private int wall_line_point_num;
    private int wall_rect_point_num;
    /**
     * These arrays share names and types with WallBean's fields, so passing one from here to a
     * WallBean setter leaves both objects sharing the same array instance.
     */
    private int[] virtual_line_info;
    private int[] virtual_rect_info;
    private int[] forbidden_rect_info;
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    /**
     * Lamp colour values come as current and reported_ int pairs; with no range checks, a value
     * such as 300 or -1 is kept unchanged, and a channel never set reads 0.
     */
    private String lamp_status;
    private String reported_lamp_status;
    private int red_value;
    private int green_value;
    private int blue_value;
    private int white_value;
    private int reported_red_value;
    private int reported_green_value;
    private int reported_blue_value;
    private int reported_white_value;
    private String working_mode;
    private String reported_working_mode;
    /**
     * color_saturation and white_value_new each have a reported_ partner with its own getter and
     * setter, paired the same way as the colour channels above.
     */
    private int color_saturation;
    private int reported_color_saturation;
    private int white_value_new;
    private int reported_white_value_new;
    /**
     * Sock statuses are Strings whose reported_ copies are set independently; a null in either is
     * written to the parcel as null and restored as null.
     */
    private String sock1_status;
    private String sock2_status;
    private String sock3_status;
    private String reported_sock1_status;
    private String reported_sock2_status;
    private String reported_sock3_status;
    /**
     * Energy figures are ints, so fractional readings have to be converted before they reach these
     * setters, and no unit or range is checked here.
     */
    private int total_use_W_h;
    private int total_save_W_h;
    private int today_use_W_h;
    private int today_save_W_h;
    private int voltage_V;
    private int current_mA;
    private int power_W;
    /**
     * energy_info is a String kept apart from the numeric energy fields; setting it changes none
     * of them, nor the reverse.
     */
    private String energy_info;
    /**
     * Five channel statuses, 1 to 4 and usb, each have a reported_ copy; the ten Strings are set
     * one by one and parcelled in the order declared here.
     */
    private String channel_1_working_status;
    private String channel_2_working_status;
    private String channel_3_working_status;
    private String channel_4_working_status;
    private String channel_usb_working_status;
    private String reported_channel_1_working_status;
    private String reported_channel_2_working_status;
    private String reported_channel_3_working_status;
    private String reported_channel_4_working_status;
    private String reported_channel_usb_working_status;
    /**
     * temper_status and the target temperature follow the same current and reported_ split;
     * temperatures are doubles, so 21.5 keeps its fraction through writeDouble and readDouble.
     */
    private String temper_status;
    private String reported_temper_status;
    private double air_tem;
    private double set_tem;
    private double reported_set_tem;
    private double floor_tem;
    /**
     * control_mode and safe_lock each pair with a reported_ String, while freeze_protect below has
     * no reported copy.
     */
    private String control_mode;
    private String reported_control_mode;
    private String safe_lock;
    private String reported_safe_lock;
    /**
     * workmode is a different field from working_mode above, each with its own reported_ copy;
     * setting one of them leaves the other unchanged.
     */
    private String workmode;
    private String reported_workmode;
    private String freeze_protect;
    /**
     * The sensor and calibration values are doubles with no range checks; 0.0 is both the default
     * and a settable value, so an unset field cannot be told from a zero one.
     */
    private double outer_sen_top;
    private double inter_sen_cal;
    private double outer_sen_cal;
    private double tem_cal;
    /**
     * bgl and poweron_state are free Strings and the last two values in both the parcel layout and
     * toString.
     */
    private String bgl;
    private String poweron_state;

    /**
     * Leaves every reference field null, every number 0 and every flag false until setters fill
     * them.
     */
    public AwsRobotStatus() {
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    /**
     * Assigns without this. because the parameter is spelled thing_Name, and since Java names are
     * case sensitive the two never clash.
     */
    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getRobotType() {
        return robotType;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    public String getYugong_software_version() {
        return yugong_software_version;
    }

    public void setYugong_software_version(String yugong_software_version) {
        this.yugong_software_version = yugong_software_version;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public String getWorking_status_str() {
        return working_status_str;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    /**
     * Returns only the reported text form; the int reported_working_status is a separate field and
     * may hold a value that does not match it.
     */
    public String getReported_working_status_str() {
        return reported_working_status_str;
    }

    public void setReported_working_status_str(String reported_working_status_str) {
        this.reported_working_status_str = reported_working_status_str;
    }

    public int getWorking_status() {
        return working_status;
    }

    /**
     * Sets only the int form; working_status_str and both reported_ fields stay as they were.
     */
    public void setWorking_status(int working_status) {
        this.working_status = working_status;
    }

    public int getReported_working_status() {
        return reported_working_status;
    }

    public void setReported_working_status(int reported_working_status) {
        this.reported_working_status = reported_working_status;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public int getExtend_function_flag() {
        return extend_function_flag;
    }

    public void setExtend_function_flag(int extend_function_flag) {
        this.extend_function_flag = extend_function_flag;
    }

    public int getError_info() {
        return error_info;
    }

    public void setError_info(int error_info) {
        this.error_info = error_info;
    }

    public int getBattery_level() {
        return battery_level;
    }

    /**
     * Accepts any int with no clamping, so a battery value of 120 or -1 is stored as given.
     */
    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public int getFan_status() {
        return fan_status;
    }

    public void setFan_status(int fan_status) {
        this.fan_status = fan_status;
    }

    public void setReported_fan_status(int reported_fan_status) {
        this.reported_fan_status = reported_fan_status;
    }

    public int getFan_level() {
        return fan_level;
    }

    public void setFan_level(int fan_level) {
        this.fan_level = fan_level;
    }

    public int getFilter_left_percent() {
        return filter_left_percent;
    }

    public void setFilter_left_percent(int filter_left_percent) {
        this.filter_left_percent = filter_left_percent;
    }

    public String getRound_lamp() {
        return round_lamp;
    }

    public void setRound_lamp(String round_lamp) {
        this.round_lamp = round_lamp;
    }

    public String getSwing_switch() {
        return swing_switch;
    }

    public void setSwing_switch(String swing_switch) {
        this.swing_switch = swing_switch;
    }

    public String getSleep_mode() {
        return sleep_mode;
    }

    public void setSleep_mode(String sleep_mode) {
        this.sleep_mode = sleep_mode;
    }

    public String getWater_level() {
        return water_level;
    }

    public void setWater_level(String water_level) {
        this.water_level = water_level;
    }

    public void setReported_water_level(String reported_water_level) {
        this.reported_water_level = reported_water_level;
    }

    public String getWater_level_tab() {
        return water_level_tab;
    }

    public void setWater_level_tab(String water_level_tab) {
        this.water_level_tab = water_level_tab;
    }

    public void setReported_water_level_tab(String reported_water_level_tab) {
        this.reported_water_level_tab = reported_water_level_tab;
    }

    public boolean isHasTabWaterTank() {
        return hasTabWaterTank;
    }

    public void setHasTabWaterTank(boolean hasTabWaterTank) {
        this.hasTabWaterTank = hasTabWaterTank;
    }

    public String getVoice_switch() {
        return voice_switch;
    }

    public void setVoice_switch(String voice_switch) {
        this.voice_switch = voice_switch;
    }

    public void setReported_voice_switch(String reported_voice_switch) {
        this.reported_voice_switch = reported_voice_switch;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isOver_ridge() {
        return over_ridge;
    }

    public void setOver_ridge(boolean over_ridge) {
        this.over_ridge = over_ridge;
    }

    public boolean isContinue_clean() {
        return continue_clean;
    }

    public void setContinue_clean(boolean continue_clean) {
        this.continue_clean = continue_clean;
    }

    public String getVoicepack_id() {
        return voicepack_id;
    }

    public void setVoicepack_id(String voicepack_id) {
        this.voicepack_id = voicepack_id;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getUndisturb_mode() {
        return undisturb_mode;
    }

    public void setUndisturb_mode(String undisturb_mode) {
        this.undisturb_mode = undisturb_mode;
    }

    public String getSave_map() {
        return save_map;
    }

    public void setSave_map(String save_map) {
        this.save_map = save_map;
    }

    public String getHardware_platform() {
        return hardware_platform;
    }

    public void setHardware_platform(String hardware_platform) {
        this.hardware_platform = hardware_platform;
    }

    public String getTutk_uid() {
        return tutk_uid;
    }

    public void setTutk_uid(String tutk_uid) {
        this.tutk_uid = tutk_uid;
    }

    public String getTutk_secret() {
        return tutk_secret;
    }

    public void setTutk_secret(String tutk_secret) {
        this.tutk_secret = tutk_secret;
    }

    public String getDevice_2_app_proto_version() {
        return device_2_app_proto_version;
    }

    public void setDevice_2_app_proto_version(String device_2_app_proto_version) {
        this.device_2_app_proto_version = device_2_app_proto_version;
    }

    public ProtoInfo getProtoInfo() {
        return protoInfo;
    }

    public void setProtoInfo(ProtoInfo protoInfo) {
        this.protoInfo = protoInfo;
    }

    public String getRobotX() {
        return robotX;
    }

    /**
     * Stores the position as text with no parsing, so a value that is not a number is kept
     * unchanged.
     */
    public void setRobotX(String robotX) {
        this.robotX = robotX;
    }

    public String getRobotY() {
        return robotY;
    }

    public void setRobotY(String robotY) {
        this.robotY = robotY;
    }

    public int getPointNum() {
        return pointNum;
    }

    /**
     * Sets the count alone; robotPoint is not resized or checked against it.
     */
    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public double getClean_area() {
        return clean_area;
    }

    public void setClean_area(double clean_area) {
        this.clean_area = clean_area;
    }

    public boolean isDrawTrack() {
        return drawTrack;
    }

    public void setDrawTrack(boolean drawTrack) {
        this.drawTrack = drawTrack;
    }

    /**
     * Returns the stored list itself; after a Parcel round trip this is the new ArrayList built by
     * the constructor, not the list first passed in.
     */
    public List<Integer> getRobotPoint() {
        return robotPoint;
    }

    public void setRobotPoint(List<Integer> robotPoint) {
        this.robotPoint = robotPoint;
    }

    public boolean isMap_research_completed() {
        return map_research_completed;
    }

    public void setMap_research_completed(boolean map_research_completed) {
        this.map_research_completed = map_research_completed;
    }

    public String getMap_data() {
        return map_data;
    }

    /**
     * Stores the map String whole; full_map_version and map_research_completed are not changed by
     * this call.
     */
    public void setMap_data(String map_data) {
        this.map_data = map_data;
    }

    public int getFull_map_version() {
        return full_map_version;
    }

    public void setFull_map_version(int full_map_version) {
        this.full_map_version = full_map_version;
    }

    /**
     * Returns the internal array, not a copy, so writing an element through it changes this object
     * and anything else holding the same array.
     */
    public int[] getUl_pos() {
        return ul_pos;
    }

    public void setUl_pos(int[] ul_pos) {
        this.ul_pos = ul_pos;
    }

    public int[] getDr_pos() {
        return dr_pos;
    }

    public void setDr_pos(int[] dr_pos) {
        this.dr_pos = dr_pos;
    }

    /**
     * No matching setter exists in this class, so these getters return whatever the Parcel
     * constructor read.
     */
    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHigh() {
        return mapHigh;
    }

    public float[] getCharger_point() {
        return charger_point;
    }

    /**
     * Keeps the caller's array by reference with no length check, so a one-element or empty array
     * is stored as given.
     */
    public void setCharger_point(float[] charger_point) {
        this.charger_point = charger_point;
    }

    public float[] getGoto_point() {
        return goto_point;
    }

    public void setGoto_point(float[] goto_point) {
        this.goto_point = goto_point;
    }

    public String getGoto_path_x() {
        return goto_path_x;
    }

    public void setGoto_path_x(String goto_path_x) {
        this.goto_path_x = goto_path_x;
    }

    public String getGoto_path_y() {
        return goto_path_y;
    }

    public void setGoto_path_y(String goto_path_y) {
        this.goto_path_y = goto_path_y;
    }

    public void setLaser_goto_path_x(float[] laser_goto_path_x) {
        this.laser_goto_path_x = laser_goto_path_x;
    }

    public void setLaser_goto_path_y(float[] laser_goto_path_y) {
        this.laser_goto_path_y = laser_goto_path_y;
    }

    public String getWall_line_x() {
        return wall_line_x;
    }

    /**
     * Stores only the text; wall_line_point_num keeps its old value until setWall_line_point_num
     * is also called.
     */
    public void setWall_line_x(String wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public String getWall_line_y() {
        return wall_line_y;
    }

    public void setWall_line_y(String wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public String getWall_rect_x() {
        return wall_rect_x;
    }

    public void setWall_rect_x(String wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public String getWall_rect_y() {
        return wall_rect_y;
    }

    public void setWall_rect_y(String wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public void setWall_line_point_num(int wall_line_point_num) {
        this.wall_line_point_num = wall_line_point_num;
    }

    public void setWall_rect_point_num(int wall_rect_point_num) {
        this.wall_rect_point_num = wall_rect_point_num;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public int[] getForbidden_rect_info() {
        return forbidden_rect_info;
    }

    public void setForbidden_rect_info(int[] forbidden_rect_info) {
        this.forbidden_rect_info = forbidden_rect_info;
    }

    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public float[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public float[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public float[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public float[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public float[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public String getLamp_status() {
        return lamp_status;
    }

    public void setLamp_status(String lamp_status) {
        this.lamp_status = lamp_status;
    }

    public String getReported_lamp_status() {
        return reported_lamp_status;
    }

    public void setReported_lamp_status(String reported_lamp_status) {
        this.reported_lamp_status = reported_lamp_status;
    }

    public int getRed_value() {
        return red_value;
    }

    /**
     * Accepts any int, so red_value = 300 is stored and parcelled unchanged; no range limit is
     * applied here.
     */
    public void setRed_value(int red_value) {
        this.red_value = red_value;
    }

    public int getGreen_value() {
        return green_value;
    }

    public void setGreen_value(int green_value) {
        this.green_value = green_value;
    }

    public int getBlue_value() {
        return blue_value;
    }

    public void setBlue_value(int blue_value) {
        this.blue_value = blue_value;
    }

    public int getWhite_value() {
        return white_value;
    }

    public void setWhite_value(int white_value) {
        this.white_value = white_value;
    }

    public int getReported_red_value() {
        return reported_red_value;
    }

    public void setReported_red_value(int reported_red_value) {
        this.reported_red_value = reported_red_value;
    }

    public int getReported_green_value() {
        return reported_green_value;
    }

    public void setReported_green_value(int reported_green_value) {
        this.reported_green_value = reported_green_value;
    }

    public int getReported_blue_value() {
        return reported_blue_value;
    }

    public void setReported_blue_value(int reported_blue_value) {
        this.reported_blue_value = reported_blue_value;
    }

    public int getReported_white_value() {
        return reported_white_value;
    }

    public void setReported_white_value(int reported_white_value) {
        this.reported_white_value = reported_white_value;
    }

    public String getWorking_mode() {
        return working_mode;
    }

    public void setWorking_mode(String working_mode) {
        this.working_mode = working_mode;
    }

    public String getReported_working_mode() {
        return reported_working_mode;
    }

    public void setReported_working_mode(String reported_working_mode) {
        this.reported_working_mode = reported_working_mode;
    }

    public int getColor_saturation() {
        return color_saturation;
    }

    public void setColor_saturation(int color_saturation) {
        this.color_saturation = color_saturation;
    }

    public int getReported_color_saturation() {
        return reported_color_saturation;
    }

    public void setReported_color_saturation(int reported_color_saturation) {
        this.reported_color_saturation = reported_color_saturation;
    }

    public int getWhite_value_new() {
        return white_value_new;
    }

    public void setWhite_value_new(int white_value_new) {
        this.white_value_new = white_value_new;
    }

    public int getReported_white_value_new() {
        return reported_white_value_new;
    }

    public void setReported_white_value_new(int reported_white_value_new) {
        this.reported_white_value_new = reported_white_value_new;
    }

    public String getSock1_status() {
        return sock1_status;
    }

    public void setSock1_status(String sock1_status) {
        this.sock1_status = sock1_status;
    }

    public void setSock2_status(String sock2_status) {
        this.sock2_status = sock2_status;
    }

    public void setSock3_status(String sock3_status) {
        this.sock3_status = sock3_status;
    }

    public String getReported_sock1_status() {
        return reported_sock1_status;
    }

    public void setReported_sock1_status(String reported_sock1_status) {
        this.reported_sock1_status = reported_sock1_status;
    }

    public void setReported_sock2_status(String reported_sock2_status) {
        this.reported_sock2_status = reported_sock2_status;
    }

    public void setReported_sock3_status(String reported_sock3_status) {
        this.reported_sock3_status = reported_sock3_status;
    }

    public int getTotal_use_W_h() {
        return total_use_W_h;
    }

    /**
     * Stored as an int, so a total above Integer.MAX_VALUE (2147483647) cannot be represented and
     * has to be handled before it reaches this setter.
     */
    public void setTotal_use_W_h(int total_use_W_h) {
        this.total_use_W_h = total_use_W_h;
    }

    public int getTotal_save_W_h() {
        return total_save_W_h;
    }

    public void setTotal_save_W_h(int total_save_W_h) {
        this.total_save_W_h = total_save_W_h;
    }

    public int getToday_use_W_h() {
        return today_use_W_h;
    }

    public void setToday_use_W_h(int today_use_W_h) {
        this.today_use_W_h = today_use_W_h;
    }

    public int getToday_save_W_h() {
        return today_save_W_h;
    }

    public void setToday_save_W_h(int today_save_W_h) {
        this.today_save_W_h = today_save_W_h;
    }

    public int getVoltage_V() {
        return voltage_V;
    }

    public void setVoltage_V(int voltage_V) {
        this.voltage_V = voltage_V;
    }

    public int getCurrent_mA() {
        return current_mA;
    }

    public void setCurrent_mA(int current_mA) {
        this.current_mA = current_mA;
    }

    public int getPower_W() {
        return power_W;
    }

    public void setPower_W(int power_W) {
        this.power_W = power_W;
    }

    /**
     * Returns the text summary, which nothing here keeps in step with the numeric energy fields.
     */
    public String getEnergy_info() {
        return energy_info;
    }

    public void setEnergy_info(String energy_info) {
        this.energy_info = energy_info;
    }

    public String getChannel_1_working_status() {
        return channel_1_working_status;
    }

    public void setChannel_1_working_status(String channel_1_working_status) {
        this.channel_1_working_status = channel_1_working_status;
    }

    public String getChannel_2_working_status() {
        return channel_2_working_status;
    }

    public void setChannel_2_working_status(String channel_2_working_status) {
        this.channel_2_working_status = channel_2_working_status;
    }

    public String getChannel_3_working_status() {
        return channel_3_working_status;
    }

    public void setChannel_3_working_status(String channel_3_working_status) {
        this.channel_3_working_status = channel_3_working_status;
    }

    public String getChannel_4_working_status() {
        return channel_4_working_status;
    }

    public void setChannel_4_working_status(String channel_4_working_status) {
        this.channel_4_working_status = channel_4_working_status;
    }

    public String getChannel_usb_working_status() {
        return channel_usb_working_status;
    }

    public void setChannel_usb_working_status(String channel_usb_working_status) {
        this.channel_usb_working_status = channel_usb_working_status;
    }

    public String getReported_channel_1_working_status() {
        return reported_channel_1_working_status;
    }

    public void setReported_channel_1_working_status(String reported_channel_1_working_status) {
        this.reported_channel_1_working_status = reported_channel_1_working_status;
    }

    public String getReported_channel_2_working_status() {
        return reported_channel_2_working_status;
    }

    public void setReported_channel_2_working_status(String reported_channel_2_working_status) {
        this.reported_channel_2_working_status = reported_channel_2_working_status;
    }

    public String getReported_channel_3_working_status() {
        return reported_channel_3_working_status;
    }

    public void setReported_channel_3_working_status(String reported_channel_3_working_status) {
        this.reported_channel_3_working_status = reported_channel_3_working_status;
    }

    public String getReported_channel_4_working_status() {
        return reported_channel_4_working_status;
    }

    public void setReported_channel_4_working_status(String reported_channel_4_working_status) {
        this.reported_channel_4_working_status = reported_channel_4_working_status;
    }

    public String getReported_channel_usb_working_status() {
        return reported_channel_usb_working_status;
    }

    public void setReported_channel_usb_working_status(String reported_channel_usb_working_status) {
        this.reported_channel_usb_working_status = reported_channel_usb_working_status;
    }

    public String getTemper_status() {
        return temper_status;
    }

    public void setTemper_status(String temper_status) {
        this.temper_status = temper_status;
    }

    public void setReported_temper_status(String reported_temper_status) {
        this.reported_temper_status = reported_temper_status;
    }

    public double getAir_tem() {
        return air_tem;
    }

    public void setAir_tem(double air_tem) {
        this.air_tem = air_tem;
    }

    public double getSet_tem() {
        return set_tem;
    }

    /**
     * Sets the target only; reported_set_tem is a separate field with its own setter and is not
     * touched here.
     */
    public void setSet_tem(double set_tem) {
        this.set_tem = set_tem;
    }

    public void setReported_set_tem(double reported_set_tem) {
        this.reported_set_tem = reported_set_tem;
    }

    public double getFloor_tem() {
        return floor_tem;
    }

    public void setFloor_tem(double floor_tem) {
        this.floor_tem = floor_tem;
    }

    public String getControl_mode() {
        return control_mode;
    }

    public void setControl_mode(String control_mode) {
        this.control_mode = control_mode;
    }

    public void setReported_control_mode(String reported_control_mode) {
        this.reported_control_mode = reported_control_mode;
    }

    public String getSafe_lock() {
        return safe_lock;
    }

    public void setSafe_lock(String safe_lock) {
        this.safe_lock = safe_lock;
    }

    public void setReported_safe_lock(String reported_safe_lock) {
        this.reported_safe_lock = reported_safe_lock;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public void setReported_workmode(String reported_workmode) {
        this.reported_workmode = reported_workmode;
    }

    public String getFreeze_protect() {
        return freeze_protect;
    }

    public void setFreeze_protect(String freeze_protect) {
        this.freeze_protect = freeze_protect;
    }

    public double getOuter_sen_top() {
        return outer_sen_top;
    }

    public void setOuter_sen_top(double outer_sen_top) {
        this.outer_sen_top = outer_sen_top;
    }

    public double getInter_sen_cal() {
        return inter_sen_cal;
    }

    public void setInter_sen_cal(double inter_sen_cal) {
        this.inter_sen_cal = inter_sen_cal;
    }

    public double getOuter_sen_cal() {
        return outer_sen_cal;
    }

    public void setOuter_sen_cal(double outer_sen_cal) {
        this.outer_sen_cal = outer_sen_cal;
    }

    /**
     * Returns the calibration double as stored; it is not applied to air_tem or floor_tem anywhere
     * in this class.
     */
    public double getTem_cal() {
        return tem_cal;
    }

    public void setTem_cal(double tem_cal) {
        this.tem_cal = tem_cal;
    }

    public String getBgl() {
        return bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getPoweron_state() {
        return poweron_state;
    }

    public void setPoweron_state(String poweron_state) {
        this.poweron_state = poweron_state;
    }

    /**
     * Arrays go through Arrays.toString so their elements show, for example ul_pos=[3, 7], and a
     * null array prints null; robotPoint and protoInfo rely on their own toString.
     */
    @Override
    public String toString() {
        // Concatenates every field in declaration order; Strings are wrapped in single quotes and
        // numbers are not, so a null Thing_Name prints Thing_Name='null' while a zero battery
        // prints battery_level=0, and map_data is printed whole however long it is.
        return "AwsRobotStatus{" +
            "Thing_Name='" + Thing_Name + '\'' +
            ", online=" + online +
            ", admin=" + admin +
            ", robotType='" + robotType + '\'' +
            ", sub_type='" + sub_type + '\'' +
            ", firmware_version='" + firmware_version + '\'' +
            ", vendor_software_version='" + vendor_software_version + '\'' +
            ", vendor_firmware_version='" + vendor_firmware_version + '\'' +
            ", vendor_system_version='" + vendor_system_version + '\'' +
            ", yugong_software_version='" + yugong_software_version + '\'' +
            ", formType=" + formType +
            ", working_status_str='" + working_status_str + '\'' +
            ", reported_working_status_str='" + reported_working_status_str + '\'' +
            ", working_status=" + working_status +
            ", reported_working_status=" + reported_working_status +
            ", current_status_percentage=" + current_status_percentage +
            ", extend_function_flag=" + extend_function_flag +
            ", error_info=" + error_info +
            ", battery_level=" + battery_level +
            ", fan_status=" + fan_status +
            ", reported_fan_status=" + reported_fan_status +
            ", fan_level=" + fan_level +
            ", filter_left_percent=" + filter_left_percent +
            ", round_lamp='" + round_lamp + '\'' +
            ", swing_switch='" + swing_switch + '\'' +
            ", sleep_mode='" + sleep_mode + '\'' +
            ", water_level='" + water_level + '\'' +
            ", reported_water_level='" + reported_water_level + '\'' +
            ", water_level_tab='" + water_level_tab + '\'' +
            ", reported_water_level_tab='" + reported_water_level_tab + '\'' +
            ", hasTabWaterTank=" + hasTabWaterTank +
            ", voice_switch='" + voice_switch + '\'' +
            ", reported_voice_switch='" + reported_voice_switch + '\'' +
            ", volume=" + volume +
            ", over_ridge=" + over_ridge +
            ", continue_clean=" + continue_clean +
            ", voicepack_id='" + voicepack_id + '\'' +
            ", version_info='" + version_info + '\'' +
            ", undisturb_mode='" + undisturb_mode + '\'' +
            ", save_map='" + save_map + '\'' +
            ", hardware_platform='" + hardware_platform + '\'' +
            ", tutk_uid='" + tutk_uid + '\'' +
            ", tutk_secret='" + tutk_secret + '\'' +
            ", device_2_app_proto_version='" + device_2_app_proto_version + '\'' +
            ", protoInfo=" + protoInfo +
            ", robotX='" + robotX + '\'' +
            ", robotY='" + robotY + '\'' +
            ", pointNum=" + pointNum +
            ", cleanTime=" + cleanTime +
            ", clean_area=" + clean_area +
            ", drawTrack=" + drawTrack +
            ", robotPoint=" + robotPoint +
            ", map_research_completed=" + map_research_completed +
            ", map_data='" + map_data + '\'' +
            ", full_map_version=" + full_map_version +
            ", ul_pos=" + Arrays.toString(ul_pos) +
            ", dr_pos=" + Arrays.toString(dr_pos) +
            ", mapWidth=" + mapWidth +
            ", mapHigh=" + mapHigh +
            ", charger_point=" + Arrays.toString(charger_point) +
            ", goto_point=" + Arrays.toString(goto_point) +
            ", goto_path_x='" + goto_path_x + '\'' +
            ", goto_path_y='" + goto_path_y + '\'' +
            ", laser_goto_path_x=" + Arrays.toString(laser_goto_path_x) +
            ", laser_goto_path_y=" + Arrays.toString(laser_goto_path_y) +
            ", wall_line_x='" + wall_line_x + '\'' +
            ", wall_line_y='" + wall_line_y + '\'' +
            ", wall_rect_x='" + wall_rect_x + '\'' +
            ", wall_rect_y='" + wall_rect_y + '\'' +
            ", wall_line_point_num=" + wall_line_point_num +
            ", wall_rect_point_num=" + wall_rect_point_num +
            ", virtual_line_info=" + Arrays.toString(virtual_line_info) +
            ", virtual_rect_info=" + Arrays.toString(virtual_rect_info) +
            ", forbidden_rect_info=" + Arrays.toString(forbidden_rect_info) +
            ", forbidden_zone_x=" + Arrays.toString(forbidden_zone_x) +
            ", forbidden_zone_y=" + Arrays.toString(forbidden_zone_y) +
            ", planning_rect_x=" + Arrays.toString(planning_rect_x) +
            ", planning_rect_y=" + Arrays.toString(planning_rect_y) +
            ", laser_wall_line_x=" + Arrays.toString(laser_wall_line_x) +
            ", laser_wall_line_y=" + Arrays.toString(laser_wall_line_y) +
            ", lamp_status='" + lamp_status + '\'' +
            ", reported_lamp_status='" + reported_lamp_status + '\'' +
            ", red_value=" + red_value +
            ", green_value=" + green_value +
            ", blue_value=" + blue_value +
            ", white_value=" + white_value +
            ", reported_red_value=" + reported_red_value +
            ", reported_green_value=" + reported_green_value +
            ", reported_blue_value=" + reported_blue_value +
            ", reported_white_value=" + reported_white_value +
            ", working_mode='" + working_mode + '\'' +
            ", reported_working_mode='" + reported_working_mode + '\'' +
            ", color_saturation=" + color_saturation +
            ", reported_color_saturation=" + reported_color_saturation +
            ", white_value_new=" + white_value_new +
            ", reported_white_value_new=" + reported_white_value_new +
            ", sock1_status='" + sock1_status + '\'' +
            ", sock2_status='" + sock2_status + '\'' +
            ", sock3_status='" + sock3_status + '\'' +
            ", reported_sock1_status='" + reported_sock1_status + '\'' +
            ", reported_sock2_status='" + reported_sock2_status + '\'' +
            ", reported_sock3_status='" + reported_sock3_status + '\'' +
            ", total_use_W_h=" + total_use_W_h +
            ", total_save_W_h=" + total_save_W_h +
            ", today_use_W_h=" + today_use_W_h +
            ", today_save_W_h=" + today_save_W_h +
            ", voltage_V=" + voltage_V +
            ", current_mA=" + current_mA +
            ", power_W=" + power_W +
            ", energy_info='" + energy_info + '\'' +
            ", channel_1_working_status='" + channel_1_working_status + '\'' +
            ", channel_2_working_status='" + channel_2_working_status + '\'' +
            ", channel_3_working_status='" + channel_3_working_status + '\'' +
            ", channel_4_working_status='" + channel_4_working_status + '\'' +
            ", channel_usb_working_status='" + channel_usb_working_status + '\'' +
            ", reported_channel_1_working_status='" + reported_channel_1_working_status + '\'' +
            ", reported_channel_2_working_status='" + reported_channel_2_working_status + '\'' +
            ", reported_channel_3_working_status='" + reported_channel_3_working_status + '\'' +
            ", reported_channel_4_working_status='" + reported_channel_4_working_status + '\'' +
            ", reported_channel_usb_working_status='" + reported_channel_usb_working_status + '\'' +
            ", temper_status='" + temper_status + '\'' +
            ", reported_temper_status='" + reported_temper_status + '\'' +
            ", air_tem=" + air_tem +
            ", set_tem=" + set_tem +
            ", reported_set_tem=" + reported_set_tem +
            ", floor_tem=" + floor_tem +
            ", control_mode='" + control_mode + '\'' +
            ", reported_control_mode='" + reported_control_mode + '\'' +
            ", safe_lock='" + safe_lock + '\'' +
            ", reported_safe_lock='" + reported_safe_lock + '\'' +
            ", workmode='" + workmode + '\'' +
            ", reported_workmode='" + reported_workmode + '\'' +
            ", freeze_protect='" + freeze_protect + '\'' +
            ", outer_sen_top=" + outer_sen_top +
            ", inter_sen_cal=" + inter_sen_cal +
            ", outer_sen_cal=" + outer_sen_cal +
            ", tem_cal=" + tem_cal +
            ", bgl='" + bgl + '\'' +
            ", poweron_state='" + poweron_state + '\'' +
            '}';
    }

    /**
     * Returns 0 because none of the values written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Moving, adding or dropping a line on only one side shifts every later field; an extra
        // writeInt here, for example, would make the constructor read that int where it expects
        // the robotType String.
        dest.writeString(this.Thing_Name);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the constructor
        // turns any non-zero byte back into true.
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.robotType);
        dest.writeString(this.sub_type);
        dest.writeString(this.firmware_version);
        dest.writeString(this.vendor_software_version);
        dest.writeString(this.vendor_firmware_version);
        dest.writeString(this.vendor_system_version);
        dest.writeString(this.yugong_software_version);
        // Ints are written as fixed four-byte values; a default 0 is written like any other, so
        // the reader cannot tell an unset int from a zero.
        dest.writeInt(this.formType);
        dest.writeString(this.working_status_str);
        dest.writeString(this.reported_working_status_str);
        dest.writeInt(this.working_status);
        dest.writeInt(this.reported_working_status);
        dest.writeInt(this.current_status_percentage);
        dest.writeInt(this.extend_function_flag);
        dest.writeInt(this.error_info);
        dest.writeInt(this.battery_level);
        dest.writeInt(this.fan_status);
        dest.writeInt(this.reported_fan_status);
        dest.writeInt(this.fan_level);
        dest.writeInt(this.filter_left_percent);
        dest.writeString(this.round_lamp);
        dest.writeString(this.swing_switch);
        dest.writeString(this.sleep_mode);
        dest.writeString(this.water_level);
        dest.writeString(this.reported_water_level);
        dest.writeString(this.water_level_tab);
        dest.writeString(this.reported_water_level_tab);
        // This flag sits between String values in the layout, so its byte read must stay exactly
        // here in the constructor as well.
        dest.writeByte(this.hasTabWaterTank ? (byte) 1 : (byte) 0);
        dest.writeString(this.voice_switch);
        dest.writeString(this.reported_voice_switch);
        dest.writeInt(this.volume);
        dest.writeByte(this.over_ridge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.continue_clean ? (byte) 1 : (byte) 0);
        dest.writeString(this.voicepack_id);
        dest.writeString(this.version_info);
        dest.writeString(this.undisturb_mode);
        dest.writeString(this.save_map);
        dest.writeString(this.hardware_platform);
        dest.writeString(this.tutk_uid);
        dest.writeString(this.tutk_secret);
        dest.writeString(this.device_2_app_proto_version);
        // Writes protoInfo's class name and contents, passing on the caller's flags; a null
        // protoInfo is written as a null entry and comes back null.
        dest.writeParcelable(this.protoInfo, flags);
        dest.writeString(this.robotX);
        dest.writeString(this.robotY);
        dest.writeInt(this.pointNum);
        dest.writeInt(this.cleanTime);
        // clean_area is written as a double, so its fraction survives; cleanTime just before it is
        // an int.
        dest.writeDouble(this.clean_area);
        dest.writeByte(this.drawTrack ? (byte) 1 : (byte) 0);
        // writeList stores a length and then each element tagged with its own type, so the Integer
        // values come back as Integers.
        dest.writeList(this.robotPoint);
        dest.writeByte(this.map_research_completed ? (byte) 1 : (byte) 0);
        // map_data is written whole as one String, so the parcel grows with the size of the map.
        dest.writeString(this.map_data);
        dest.writeInt(this.full_map_version);
        // Each int array is written as its length followed by its elements; a null array is
        // written as length -1, which createIntArray turns back into null.
        dest.writeIntArray(this.ul_pos);
        dest.writeIntArray(this.dr_pos);
        // mapWidth and mapHigh are written even though this class has no setter for them, so their
        // values survive each round trip.
        dest.writeInt(this.mapWidth);
        dest.writeInt(this.mapHigh);
        // Float arrays use the same length-then-elements layout as the int arrays, with -1 for
        // null.
        dest.writeFloatArray(this.charger_point);
        dest.writeFloatArray(this.goto_point);
        dest.writeString(this.goto_path_x);
        dest.writeString(this.goto_path_y);
        dest.writeFloatArray(this.laser_goto_path_x);
        dest.writeFloatArray(this.laser_goto_path_y);
        dest.writeString(this.wall_line_x);
        dest.writeString(this.wall_line_y);
        dest.writeString(this.wall_rect_x);
        dest.writeString(this.wall_rect_y);
        // The point counts follow the four wall Strings, matching declaration order, and are read
        // back at the same place.
        dest.writeInt(this.wall_line_point_num);
        dest.writeInt(this.wall_rect_point_num);
        dest.writeIntArray(this.virtual_line_info);
        dest.writeIntArray(this.virtual_rect_info);
        dest.writeIntArray(this.forbidden_rect_info);
        dest.writeFloatArray(this.forbidden_zone_x);
        dest.writeFloatArray(this.forbidden_zone_y);
        dest.writeFloatArray(this.planning_rect_x);
        dest.writeFloatArray(this.planning_rect_y);
        dest.writeFloatArray(this.laser_wall_line_x);
        dest.writeFloatArray(this.laser_wall_line_y);
        dest.writeString(this.lamp_status);
        dest.writeString(this.reported_lamp_status);
        // The four current colour ints come before the four reported_ ones; swapping these groups
        // on only one side would silently exchange current and reported values, since all eight
        // are ints and no error is raised.
        dest.writeInt(this.red_value);
        dest.writeInt(this.green_value);
        dest.writeInt(this.blue_value);
        dest.writeInt(this.white_value);
        dest.writeInt(this.reported_red_value);
        dest.writeInt(this.reported_green_value);
        dest.writeInt(this.reported_blue_value);
        dest.writeInt(this.reported_white_value);
        dest.writeString(this.working_mode);
        dest.writeString(this.reported_working_mode);
        dest.writeInt(this.color_saturation);
        dest.writeInt(this.reported_color_saturation);
        dest.writeInt(this.white_value_new);
        dest.writeInt(this.reported_white_value_new);
        // The six sock Strings carry the same hazard: three current then three reported, and a
        // mismatch would go unnoticed because all share one type.
        dest.writeString(this.sock1_status);
        dest.writeString(this.sock2_status);
        dest.writeString(this.sock3_status);
        dest.writeString(this.reported_sock1_status);
        dest.writeString(this.reported_sock2_status);
        dest.writeString(this.reported_sock3_status);
        dest.writeInt(this.total_use_W_h);
        dest.writeInt(this.total_save_W_h);
        dest.writeInt(this.today_use_W_h);
        dest.writeInt(this.today_save_W_h);
        dest.writeInt(this.voltage_V);
        dest.writeInt(this.current_mA);
        dest.writeInt(this.power_W);
        dest.writeString(this.energy_info);
        dest.writeString(this.channel_1_working_status);
        dest.writeString(this.channel_2_working_status);
        dest.writeString(this.channel_3_working_status);
        dest.writeString(this.channel_4_working_status);
        dest.writeString(this.channel_usb_working_status);
        dest.writeString(this.reported_channel_1_working_status);
        dest.writeString(this.reported_channel_2_working_status);
        dest.writeString(this.reported_channel_3_working_status);
        dest.writeString(this.reported_channel_4_working_status);
        dest.writeString(this.reported_channel_usb_working_status);
        dest.writeString(this.temper_status);
        dest.writeString(this.reported_temper_status);
        // Doubles are written in full precision, so 21.5 written here reads back as 21.5.
        dest.writeDouble(this.air_tem);
        dest.writeDouble(this.set_tem);
        dest.writeDouble(this.reported_set_tem);
        dest.writeDouble(this.floor_tem);
        dest.writeString(this.control_mode);
        dest.writeString(this.reported_control_mode);
        dest.writeString(this.safe_lock);
        dest.writeString(this.reported_safe_lock);
        dest.writeString(this.workmode);
        dest.writeString(this.reported_workmode);
        dest.writeString(this.freeze_protect);
        dest.writeDouble(this.outer_sen_top);
        dest.writeDouble(this.inter_sen_cal);
        dest.writeDouble(this.outer_sen_cal);
        dest.writeDouble(this.tem_cal);
        dest.writeString(this.bgl);
        // Last value written; a new field goes in safely by appending its write here and its read
        // at the end of the constructor, with matching types.
        dest.writeString(this.poweron_state);
    }

    /**
     * Restores an object from a Parcel produced by writeToParcel, reading values in exactly that
     * order; it is reached through CREATOR.createFromParcel.
     */
    protected AwsRobotStatus(Parcel in) {
        this.Thing_Name = in.readString();
        // Any non-zero byte reads as true, so the 1 and 0 written for the flags restore the
        // original values.
        this.online = in.readByte() != 0;
        this.admin = in.readByte() != 0;
        this.robotType = in.readString();
        this.sub_type = in.readString();
        this.firmware_version = in.readString();
        this.vendor_software_version = in.readString();
        this.vendor_firmware_version = in.readString();
        this.vendor_system_version = in.readString();
        this.yugong_software_version = in.readString();
        // formType is the first int in the layout, after eight Strings and two bytes; reading it
        // with readString would take the wrong bytes and shift everything after it.
        this.formType = in.readInt();
        this.working_status_str = in.readString();
        this.reported_working_status_str = in.readString();
        this.working_status = in.readInt();
        this.reported_working_status = in.readInt();
        this.current_status_percentage = in.readInt();
        this.extend_function_flag = in.readInt();
        this.error_info = in.readInt();
        this.battery_level = in.readInt();
        this.fan_status = in.readInt();
        this.reported_fan_status = in.readInt();
        this.fan_level = in.readInt();
        this.filter_left_percent = in.readInt();
        this.round_lamp = in.readString();
        this.swing_switch = in.readString();
        this.sleep_mode = in.readString();
        this.water_level = in.readString();
        this.reported_water_level = in.readString();
        this.water_level_tab = in.readString();
        this.reported_water_level_tab = in.readString();
        this.hasTabWaterTank = in.readByte() != 0;
        this.voice_switch = in.readString();
        this.reported_voice_switch = in.readString();
        this.volume = in.readInt();
        this.over_ridge = in.readByte() != 0;
        this.continue_clean = in.readByte() != 0;
        this.voicepack_id = in.readString();
        this.version_info = in.readString();
        this.undisturb_mode = in.readString();
        this.save_map = in.readString();
        this.hardware_platform = in.readString();
        this.tutk_uid = in.readString();
        this.tutk_secret = in.readString();
        this.device_2_app_proto_version = in.readString();
        // readParcelable needs a class loader that can find ProtoInfo, so ProtoInfo's own loader
        // is passed rather than relying on the default.
        this.protoInfo = in.readParcelable(ProtoInfo.class.getClassLoader());
        this.robotX = in.readString();
        this.robotY = in.readString();
        this.pointNum = in.readInt();
        this.cleanTime = in.readInt();
        this.clean_area = in.readDouble();
        this.drawTrack = in.readByte() != 0;
        // readList appends into the list it is given rather than creating one, so an empty
        // ArrayList is made first; the restored robotPoint is therefore a fresh list, not the
        // writer's instance.
        this.robotPoint = new ArrayList<>();
        in.readList(this.robotPoint, Integer.class.getClassLoader());
        this.map_research_completed = in.readByte() != 0;
        this.map_data = in.readString();
        this.full_map_version = in.readInt();
        // createIntArray allocates a new array of the stored length, so the restored array is
        // separate from the one that was written.
        this.ul_pos = in.createIntArray();
        this.dr_pos = in.createIntArray();
        // These reads are the only assignments to mapWidth and mapHigh in this class.
        this.mapWidth = in.readInt();
        this.mapHigh = in.readInt();
        this.charger_point = in.createFloatArray();
        this.goto_point = in.createFloatArray();
        this.goto_path_x = in.readString();
        this.goto_path_y = in.readString();
        this.laser_goto_path_x = in.createFloatArray();
        this.laser_goto_path_y = in.createFloatArray();
        this.wall_line_x = in.readString();
        this.wall_line_y = in.readString();
        this.wall_rect_x = in.readString();
        this.wall_rect_y = in.readString();
        this.wall_line_point_num = in.readInt();
        this.wall_rect_point_num = in.readInt();
        this.virtual_line_info = in.createIntArray();
        this.virtual_rect_info = in.createIntArray();
        this.forbidden_rect_info = in.createIntArray();
        this.forbidden_zone_x = in.createFloatArray();
        this.forbidden_zone_y = in.createFloatArray();
        this.planning_rect_x = in.createFloatArray();
        this.planning_rect_y = in.createFloatArray();
        this.laser_wall_line_x = in.createFloatArray();
        this.laser_wall_line_y = in.createFloatArray();
        this.lamp_status = in.readString();
        this.reported_lamp_status = in.readString();
        // Read in the same current-then-reported order as written; all eight are ints, so a
        // mismatch here would not fail, it would just swap values.
        this.red_value = in.readInt();
        this.green_value = in.readInt();
        this.blue_value = in.readInt();
        this.white_value = in.readInt();
        this.reported_red_value = in.readInt();
        this.reported_green_value = in.readInt();
        this.reported_blue_value = in.readInt();
        this.reported_white_value = in.readInt();
        this.working_mode = in.readString();
        this.reported_working_mode = in.readString();
        this.color_saturation = in.readInt();
        this.reported_color_saturation = in.readInt();
        this.white_value_new = in.readInt();
        this.reported_white_value_new = in.readInt();
        this.sock1_status = in.readString();
        this.sock2_status = in.readString();
        this.sock3_status = in.readString();
        this.reported_sock1_status = in.readString();
        this.reported_sock2_status = in.readString();
        this.reported_sock3_status = in.readString();
        this.total_use_W_h = in.readInt();
        this.total_save_W_h = in.readInt();
        this.today_use_W_h = in.readInt();
        this.today_save_W_h = in.readInt();
        this.voltage_V = in.readInt();
        this.current_mA = in.readInt();
        this.power_W = in.readInt();
        this.energy_info = in.readString();
        this.channel_1_working_status = in.readString();
        this.channel_2_working_status = in.readString();
        this.channel_3_working_status = in.readString();
        this.channel_4_working_status = in.readString();
        this.channel_usb_working_status = in.readString();
        this.reported_channel_1_working_status = in.readString();
        this.reported_channel_2_working_status = in.readString();
        this.reported_channel_3_working_status = in.readString();
        this.reported_channel_4_working_status = in.readString();
        this.reported_channel_usb_working_status = in.readString();
        this.temper_status = in.readString();
        this.reported_temper_status = in.readString();
        // Temperatures come back with readDouble; reading them with readInt or readFloat would
        // take the wrong number of bytes and misalign every later field.
        this.air_tem = in.readDouble();
        this.set_tem = in.readDouble();
        this.reported_set_tem = in.readDouble();
        this.floor_tem = in.readDouble();
        this.control_mode = in.readString();
        this.reported_control_mode = in.readString();
        this.safe_lock = in.readString();
        this.reported_safe_lock = in.readString();
        this.workmode = in.readString();
        this.reported_workmode = in.readString();
        this.freeze_protect = in.readString();
        this.outer_sen_top = in.readDouble();
        this.inter_sen_cal = in.readDouble();
        this.outer_sen_cal = in.readDouble();
        this.tem_cal = in.readDouble();
        this.bgl = in.readString();
        // Last read; it must stay paired with the last write, and anything after it in the Parcel
        // is left unread by this constructor.
        this.poweron_state = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when restoring an AwsRobotStatus from
     * a Parcel, for example from an Intent extra; without it restoring the object fails at
     * runtime.
     */
    public static final Parcelable.Creator<AwsRobotStatus> CREATOR = new Parcelable.Creator<AwsRobotStatus>() {
        @Override
        public AwsRobotStatus createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads from the Parcel's current
            // position onward.
            return new AwsRobotStatus(source);
        }

        @Override
        public AwsRobotStatus[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which Parcel uses when
            // reading typed arrays of this class.
            return new AwsRobotStatus[size];
        }
    };
}
