/*
 * Holds the state of one robot as a flat set of fields and carries it between Android components
 * through a Parcel. The public constructors set at most the contact and the isSimpleWifi flag.
 * Every other field is filled through setters and read back through getters, which pass the stored
 * references in and out without copying. writeToParcel writes every field in a fixed sequence, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in exactly that
 * sequence, so those two methods together define one format and must always be edited as a pair.
 * toString prints every field, expanding arrays element by element.
 */
package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Parcelable so an instance can be flattened into a Parcel and rebuilt from one. The
 * class has no equals or hashCode, so two instances holding identical values are still different
 * keys in sets and maps.
 */
public class RobotInfo implements Parcelable {
    /**
     * Defaults to null, and a null contact survives a Parcel round trip as null because
     * writeToParcel uses writeParcelable and the reader uses readParcelable.
     */
    private Contact mContact = null;
    /**
     * A plain int kept apart from the RobotStatus object in mRobotStatus below. Both are written
     * and read as independent fields, and nothing in this class keeps them in step.
     */
    private int mRobotStatu = 0;
    private int mUserRight = 0;
    /**
     * Like every boolean here, this goes into the Parcel as a single byte, 1 or 0.
     */
    private boolean mDoorMangicRight = false;
    /**
     * Raw bytes held by reference. A null array stays null through a Parcel round trip, while an
     * empty array comes back as a new empty array.
     */
    private byte[] smallAvatar = null;
    private byte[] bigAvatar = null;
    private RobotStatus mRobotStatus = null;
    /**
     * Apart from the contact, this is the only field any public constructor sets.
     */
    private boolean isSimpleWifi = false;
    private boolean displayAnim = false;


    /**
     * Leaves every field except isSimpleWifi at its Java default. RobotPoint therefore stays null
     * here, even though an instance rebuilt from a Parcel always has a non-null list.
     */
    public RobotInfo(boolean isSimpleWifi) {
        this.isSimpleWifi = isSimpleWifi;
    }

    /**
     * Sets only the contact, so isSimpleWifi keeps its initial false and all other fields keep
     * their defaults.
     */
    public RobotInfo(Contact contact) {
        this.mContact = contact;
    }

    /**
     * Every field keeps its default: null for references, 0 for numbers and false for flags.
     * Callers fill the object through setters.
     */
    public RobotInfo() {
    }

    /**
     * Sets both values the other public constructors set separately. All remaining fields stay at
     * their defaults.
     */
    public RobotInfo(boolean isSimpleWifi, Contact mContact) {
        this.isSimpleWifi = isSimpleWifi;
        this.mContact = mContact;
    }


    /**
     * None of the fields from here down has an initialiser, so each starts as null, 0 or false.
     * These are the same values that the explicit initialisers above spell out.
     */
    private String roomId;
    private String familyId;
    private String working_status_str;
    private int current_status_percentage;
    private boolean DrawTrack;
    /**
     * Holds boxed Integers. The getter and setter share this exact list object with callers, so
     * adding to a returned list changes this instance.
     */
    private List<Integer> RobotPoint;
    private String robotX;
    private String robotY;
    /**
     * Stored independently of RobotPoint. No method here keeps pointNum equal to the list's size.
     */
    private int pointNum;
    private int cleanTime;
    private int fan_level;
    private String round_lamp;
    private String swing_switch;
    private int filter_left_percent;
    private String device_2_app_proto_version;
    private String thingTypeName;
    private ProtoInfo protoInfo;
    private String sleep_mode;
    private int[] virtual_line_info;
    private int[] virtual_rect_info;
    private String voicepack_id;
    private String version_info;
    private String undisturb_mode;
    private String tutk_uid;
    private String tutk_secret;
    private String save_map;
    private String hardware_platform;
    private int[] forbidden_rect_info;
    /**
     * Each _x array pairs by name with the _y array that follows it. Their lengths are set
     * independently by the setters and by the Parcel, so code indexing both must check both
     * lengths.
     */
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private int extend_function_flag;
    private String wall_line_x;
    private String wall_line_y;
    private String wall_rect_x;
    private String wall_rect_y;
    /**
     * Kept separately from the wall_line and wall_rect strings above. Nothing in this class checks
     * these counts against those strings.
     */
    private int wall_line_point_num;
    private int wall_rect_point_num;
    /**
     * The explicit null matches the default. A null here round-trips through the Parcel as null,
     * not as an empty array.
     */
    private float[] goto_point = null;
    private float[] charger_point = null;
    private byte[] goto_path_x = null;
    private byte[] goto_path_y = null;
    private String map_data;
    private int full_map_version;
    /**
     * The C-style declaration gives the same type as int[]. Nothing in this class checks that
     * ul_pos and dr_pos have the same length.
     */
    private int ul_pos[];
    private int dr_pos[];
    private String Identity_Id;
    private String Region_Info;
    private String Thing_Name;
    private String Thing_Region;
    private boolean IsAwsRobot;
    private String sub_type;
    private String Image_Url;
    private String firmware_version;
    private String yugong_software_version;
    private String vendor_software_version;
    private String vendor_firmware_version;
    private String vendor_system_version;

    /**
     * Reads fields in exactly the order writeToParcel writes them. If one read falls out of step,
     * every later field is read from the wrong bytes, so adding, removing or reordering a field
     * here requires the same change in writeToParcel. The constructor is protected, so outside
     * code rebuilds instances through CREATOR.
     */
    protected RobotInfo(Parcel in) {
        // The class loader lets readParcelable find the concrete class named in the Parcel. It
        // returns null when writeParcelable was given null.
        mContact = in.readParcelable(Contact.class.getClassLoader());
        mRobotStatu = in.readInt();
        mUserRight = in.readInt();
        // Reverses the 1-or-0 byte written for the flag. Any non-zero byte counts as true.
        mDoorMangicRight = in.readByte() != 0;
        // createByteArray reads the length first. A length of -1 yields null, and otherwise a new
        // array of that length is filled, so null and empty stay distinct.
        smallAvatar = in.createByteArray();
        bigAvatar = in.createByteArray();
        // Read at the same point where writeToParcel writes mRobotStatus, directly after the two
        // avatar arrays. This keeps the nested object's bytes aligned.
        mRobotStatus = in.readParcelable(RobotStatus.class.getClassLoader());
        isSimpleWifi = in.readByte() != 0;
        displayAnim = in.readByte() != 0;
        roomId = in.readString();
        familyId = in.readString();
        working_status_str = in.readString();
        current_status_percentage = in.readInt();
        DrawTrack = in.readByte() != 0;
        // A new list is created first because readList appends into an existing list rather than
        // returning one. When writeList was given null, readList adds nothing, so RobotPoint is
        // never null after unparcelling, but it may be empty.
        RobotPoint = new ArrayList<>();
        // The Integer class loader is passed to match the boxed elements written by writeList.
        in.readList(RobotPoint, Integer.class.getClassLoader());
        robotX = in.readString();
        robotY = in.readString();
        pointNum = in.readInt();
        cleanTime = in.readInt();
        fan_level = in.readInt();
        round_lamp = in.readString();
        swing_switch = in.readString();
        filter_left_percent = in.readInt();
        device_2_app_proto_version = in.readString();
        thingTypeName = in.readString();
        // A nested Parcelable read with its own class loader. It is null if protoInfo was null
        // when written.
        protoInfo = in.readParcelable(ProtoInfo.class.getClassLoader());
        sleep_mode = in.readString();
        // As with the byte arrays, createIntArray gives null for a written null and a fresh array
        // otherwise. The same holds for the int and float arrays that follow.
        virtual_line_info = in.createIntArray();
        virtual_rect_info = in.createIntArray();
        voicepack_id = in.readString();
        version_info = in.readString();
        undisturb_mode = in.readString();
        tutk_uid = in.readString();
        tutk_secret = in.readString();
        save_map = in.readString();
        hardware_platform = in.readString();
        forbidden_rect_info = in.createIntArray();
        // The six float arrays are read in x-then-y pairs, mirroring the write order exactly.
        // Swapping any two of them would silently exchange their values.
        laser_wall_line_x = in.createFloatArray();
        laser_wall_line_y = in.createFloatArray();
        forbidden_zone_x = in.createFloatArray();
        forbidden_zone_y = in.createFloatArray();
        planning_rect_x = in.createFloatArray();
        planning_rect_y = in.createFloatArray();
        extend_function_flag = in.readInt();
        wall_line_x = in.readString();
        wall_line_y = in.readString();
        wall_rect_x = in.readString();
        wall_rect_y = in.readString();
        wall_line_point_num = in.readInt();
        wall_rect_point_num = in.readInt();
        // These two float arrays and the two byte arrays after them are the fields initialised to
        // null above. A null written for any of them comes back null.
        goto_point = in.createFloatArray();
        charger_point = in.createFloatArray();
        goto_path_x = in.createByteArray();
        goto_path_y = in.createByteArray();
        map_data = in.readString();
        full_map_version = in.readInt();
        ul_pos = in.createIntArray();
        dr_pos = in.createIntArray();
        Identity_Id = in.readString();
        Region_Info = in.readString();
        Thing_Name = in.readString();
        Thing_Region = in.readString();
        // The second-to-last boolean in the format, decoded the same way: any non-zero byte counts
        // as true.
        IsAwsRobot = in.readByte() != 0;
        sub_type = in.readString();
        Image_Url = in.readString();
        firmware_version = in.readString();
        yugong_software_version = in.readString();
        vendor_software_version = in.readString();
        vendor_firmware_version = in.readString();
        // The last field in the format. A new field is safest appended after this line and after
        // the matching last write in writeToParcel.
        vendor_system_version = in.readString();
    }

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field's name, static modifier and public visibility must stay unchanged.
     */
    public static final Creator<RobotInfo> CREATOR = new Creator<RobotInfo>() {
        @Override
        public RobotInfo createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the bytes in the fixed field
            // order.
            return new RobotInfo(in);
        }

        @Override
        public RobotInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The Parcel fills the
            // slots when it reads typed arrays of this class.
            return new RobotInfo[size];
        }
    };

    /**
     * Returns the single shared CREATOR instance, not a new creator.
     */
    public static Creator<RobotInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Like the other array getters, this returns the stored array itself. Changes a caller makes
     * to its elements appear in this instance and in whatever writeToParcel writes next.
     */
    public byte[] getBigAvatar() {
        return bigAvatar;
    }

    public float[] getCharger_point() {
        return charger_point;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public Contact getContact() {
        return mContact;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public String getDevice_2_app_proto_version() {
        return device_2_app_proto_version;

    }

    public int[] getDr_pos() {
        return dr_pos;
    }

    public int getExtend_function_flag() {
        return extend_function_flag;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getFan_level() {
        return fan_level;
    }

    public int getFilter_left_percent() {
        return filter_left_percent;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public int[] getForbidden_rect_info() {
        return forbidden_rect_info;
    }

    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public float[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public int getFull_map_version() {
        return full_map_version;
    }

    public byte[] getGoto_path_x() {
        return goto_path_x;
    }

    public byte[] getGoto_path_y() {
        return goto_path_y;
    }

    public float[] getGoto_point() {
        return goto_point;
    }

    public String getHardware_platform() {
        return hardware_platform;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getImage_Url() {
        return Image_Url;
    }

    public boolean getIsAwsRobot() {
        return IsAwsRobot;
    }

    public float[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public float[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public String getMap_data() {
        return map_data;
    }

    public float[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public float[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public int getPointNum() {
        return pointNum;
    }

    public ProtoInfo getProtoInfo() {
        return protoInfo;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    /**
     * Null for instances built through the public constructors until setRobotPoint is called. It
     * is never null on an instance rebuilt from a Parcel.
     */
    public List<Integer> getRobotPoint() {
        return RobotPoint;
    }

    /**
     * Returns the plain int field, not the RobotStatus object. That object comes from
     * getmRobotStatus.
     */
    public int getRobotStatu() {
        return mRobotStatu;
    }

    public String getRobotX() {
        return robotX;
    }

    public String getRobotY() {
        return robotY;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRound_lamp() {
        return round_lamp;
    }

    public String getSave_map() {
        return save_map;
    }

    public String getSleep_mode() {
        return sleep_mode;
    }

    public byte[] getSmallAvatar() {
        return smallAvatar;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getSwing_switch() {
        return swing_switch;
    }

    public String getThingTypeName() {
        return thingTypeName;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public String getTutk_secret() {
        return tutk_secret;
    }

    public String getTutk_uid() {
        return tutk_uid;
    }

    public int[] getUl_pos() {
        return ul_pos;
    }

    public String getUndisturb_mode() {
        return undisturb_mode;
    }

    public int getUserRight() {
        return mUserRight;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public String getVersion_info() {
        return version_info;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public String getVoicepack_id() {
        return voicepack_id;
    }

    public int getWall_line_point_num() {
        return wall_line_point_num;
    }

    public String getWall_line_x() {
        return wall_line_x;
    }

    public String getWall_line_y() {
        return wall_line_y;
    }

    public int getWall_rect_point_num() {
        return wall_rect_point_num;
    }

    public String getWall_rect_x() {
        return wall_rect_x;
    }

    public String getWall_rect_y() {
        return wall_rect_y;
    }

    public String getWorking_status_str() {
        return working_status_str;
    }

    public String getYugong_software_version() {
        return yugong_software_version;
    }

    /**
     * Returns the nested RobotStatus object, which is null unless it was set or read from a
     * Parcel.
     */
    public RobotStatus getmRobotStatus() {
        return mRobotStatus;
    }

    public boolean isDisplayAnim() {
        return displayAnim;
    }

    public boolean isDoorMangicRight() {
        return mDoorMangicRight;
    }

    public boolean isDrawTrack() {
        return DrawTrack;
    }

    public boolean isSimpleWifi() {
        return isSimpleWifi;
    }

    /**
     * Like every array setter here, this stores the caller's array reference without copying it.
     * Later edits the caller makes to that array are visible through this object.
     */
    public void setBigAvatar(byte[] bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public void setCharger_point(float[] charger_point) {
        this.charger_point = charger_point;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public void setDevice_2_app_proto_version(String device_2_app_proto_version) {
        this.device_2_app_proto_version = device_2_app_proto_version;
    }

    public void setDisplayAnim(boolean displayAnim) {
        this.displayAnim = displayAnim;
    }

    public void setDoorMangicRight(boolean mDoorMangicRight) {
        this.mDoorMangicRight = mDoorMangicRight;
    }

    public void setDr_pos(int[] dr_pos) {
        this.dr_pos = dr_pos;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so the assignment
     * needs no this qualifier.
     */
    public void setDrawTrack(boolean drawTrack) {
        DrawTrack = drawTrack;
    }

    public void setExtend_function_flag(int extend_function_flag) {
        this.extend_function_flag = extend_function_flag;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFan_level(int fan_level) {
        this.fan_level = fan_level;
    }

    public void setFilter_left_percent(int filter_left_percent) {
        this.filter_left_percent = filter_left_percent;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setForbidden_rect_info(int[] forbidden_rect_info) {
        this.forbidden_rect_info = forbidden_rect_info;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public void setFull_map_version(int full_map_version) {
        this.full_map_version = full_map_version;
    }

    public void setGoto_path_x(byte[] goto_path_x) {
        this.goto_path_x = goto_path_x;
    }

    public void setGoto_path_y(byte[] goto_path_y) {
        this.goto_path_y = goto_path_y;
    }

    public void setGoto_point(float[] goto_point) {
        this.goto_point = goto_point;
    }

    public void setHardware_platform(String hardware_platform) {
        this.hardware_platform = hardware_platform;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setImage_Url(String image_Url) {
        Image_Url = image_Url;
    }

    public void setIsAwsRobot(boolean isAwsRobot) {
        IsAwsRobot = isAwsRobot;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public void setMap_data(String map_data) {
        this.map_data = map_data;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setProtoInfo(ProtoInfo protoInfo) {
        this.protoInfo = protoInfo;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    /**
     * Accepts null. writeToParcel then writes the list as null, and the rebuilt copy gets an empty
     * list instead.
     */
    public void setRobotPoint(List<Integer> robotPoint) {
        RobotPoint = robotPoint;
    }

    /**
     * Sets only the int field. mRobotStatus is untouched.
     */
    public void setRobotStatu(int robotStatu) {
        this.mRobotStatu = robotStatu;
    }

    public void setRobotX(String robotX) {
        this.robotX = robotX;
    }

    public void setRobotY(String robotY) {
        this.robotY = robotY;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound_lamp(String round_lamp) {
        this.round_lamp = round_lamp;
    }

    public void setSave_map(String save_map) {
        this.save_map = save_map;
    }

    /**
     * Changes the flag after construction. The value is also carried through the Parcel as a byte.
     */
    public void setSimpleWifi(boolean simpleWifi) {
        isSimpleWifi = simpleWifi;
    }

    public void setSleep_mode(String sleep_mode) {
        this.sleep_mode = sleep_mode;
    }

    public void setSmallAvatar(byte[] smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setSwing_switch(String swing_switch) {
        this.swing_switch = swing_switch;
    }

    public void setThingTypeName(String thingTypeName) {
        this.thingTypeName = thingTypeName;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }

    public void setTutk_secret(String tutk_secret) {
        this.tutk_secret = tutk_secret;
    }

    public void setTutk_uid(String tutk_uid) {
        this.tutk_uid = tutk_uid;
    }

    public void setUl_pos(int[] ul_pos) {
        this.ul_pos = ul_pos;
    }

    public void setUndisturb_mode(String undisturb_mode) {
        this.undisturb_mode = undisturb_mode;
    }

    public void setUserRight(int userRight) {
        this.mUserRight = userRight;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public void setVoicepack_id(String voicepack_id) {
        this.voicepack_id = voicepack_id;
    }

    /**
     * Nothing here updates this count when wall_line_x or wall_line_y change, so callers must set
     * it together with them.
     */
    public void setWall_line_point_num(int wall_line_point_num) {
        this.wall_line_point_num = wall_line_point_num;
    }

    public void setWall_line_x(String wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public void setWall_line_y(String wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public void setWall_rect_point_num(int wall_rect_point_num) {
        this.wall_rect_point_num = wall_rect_point_num;
    }

    public void setWall_rect_x(String wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public void setWall_rect_y(String wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    public void setYugong_software_version(String yugong_software_version) {
        this.yugong_software_version = yugong_software_version;
    }

    public void setmRobotStatus(RobotStatus mRobotStatus) {
        this.mRobotStatus = mRobotStatus;
    }

    /**
     * Builds the text by string concatenation. Arrays go through Arrays.toString, which prints
     * every element or the word null, strings appear in single quotes, and nested objects use
     * their own toString. The avatar and map byte arrays can make the result very long.
     */
    @Override
    public String toString() {
        return "RobotInfo{" +
                "mContact=" + mContact +
                ", mRobotStatu=" + mRobotStatu +
                ", mUserRight=" + mUserRight +
                ", mDoorMangicRight=" + mDoorMangicRight +
                ", smallAvatar=" + Arrays.toString(smallAvatar) +
                ", bigAvatar=" + Arrays.toString(bigAvatar) +
                ", mRobotStatus=" + mRobotStatus +
                ", isSimpleWifi=" + isSimpleWifi +
                ", displayAnim=" + displayAnim +
                ", roomId='" + roomId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", working_status_str='" + working_status_str + '\'' +
                ", current_status_percentage=" + current_status_percentage +
                ", DrawTrack=" + DrawTrack +
                ", RobotPoint=" + RobotPoint +
                ", robotX='" + robotX + '\'' +
                ", robotY='" + robotY + '\'' +
                ", pointNum=" + pointNum +
                ", cleanTime=" + cleanTime +
                ", fan_level=" + fan_level +
                ", round_lamp='" + round_lamp + '\'' +
                ", swing_switch='" + swing_switch + '\'' +
                ", filter_left_percent=" + filter_left_percent +
                ", device_2_app_proto_version='" + device_2_app_proto_version + '\'' +
                ", thingTypeName='" + thingTypeName + '\'' +
                ", protoInfo=" + protoInfo +
                ", sleep_mode='" + sleep_mode + '\'' +
                ", virtual_line_info=" + Arrays.toString(virtual_line_info) +
                ", virtual_rect_info=" + Arrays.toString(virtual_rect_info) +
                ", voicepack_id='" + voicepack_id + '\'' +
                ", version_info='" + version_info + '\'' +
                ", undisturb_mode='" + undisturb_mode + '\'' +
                ", tutk_uid='" + tutk_uid + '\'' +
                ", tutk_secret='" + tutk_secret + '\'' +
                ", save_map='" + save_map + '\'' +
                ", hardware_platform='" + hardware_platform + '\'' +
                ", forbidden_rect_info=" + Arrays.toString(forbidden_rect_info) +
                ", laser_wall_line_x=" + Arrays.toString(laser_wall_line_x) +
                ", laser_wall_line_y=" + Arrays.toString(laser_wall_line_y) +
                ", forbidden_zone_x=" + Arrays.toString(forbidden_zone_x) +
                ", forbidden_zone_y=" + Arrays.toString(forbidden_zone_y) +
                ", planning_rect_x=" + Arrays.toString(planning_rect_x) +
                ", planning_rect_y=" + Arrays.toString(planning_rect_y) +
                ", extend_function_flag=" + extend_function_flag +
                ", wall_line_x='" + wall_line_x + '\'' +
                ", wall_line_y='" + wall_line_y + '\'' +
                ", wall_rect_x='" + wall_rect_x + '\'' +
                ", wall_rect_y='" + wall_rect_y + '\'' +
                ", wall_line_point_num=" + wall_line_point_num +
                ", wall_rect_point_num=" + wall_rect_point_num +
                ", goto_point=" + Arrays.toString(goto_point) +
                ", charger_point=" + Arrays.toString(charger_point) +
                ", goto_path_x=" + Arrays.toString(goto_path_x) +
                ", goto_path_y=" + Arrays.toString(goto_path_y) +
                ", map_data='" + map_data + '\'' +
                ", full_map_version=" + full_map_version +
                ", ul_pos=" + Arrays.toString(ul_pos) +
                ", dr_pos=" + Arrays.toString(dr_pos) +
                ", Identity_Id='" + Identity_Id + '\'' +
                ", Region_Info='" + Region_Info + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                ", IsAwsRobot=" + IsAwsRobot +
                ", sub_type='" + sub_type + '\'' +
                ", Image_Url='" + Image_Url + '\'' +
                ", firmware_version='" + firmware_version + '\'' +
                ", yugong_software_version='" + yugong_software_version + '\'' +
                ", vendor_software_version='" + vendor_software_version + '\'' +
                ", vendor_firmware_version='" + vendor_firmware_version + '\'' +
                ", vendor_system_version='" + vendor_system_version + '\'' +
                '}';
    }

    /**
     * Returning 0 states that the flattened form carries no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the same order the Parcel constructor reads them back. The flags
     * argument is passed unchanged to each nested writeParcelable, so contained objects see the
     * same write flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents, and it accepts
        // null. This is why the reader needs a class loader at the same position.
        dest.writeParcelable(mContact, flags);
        dest.writeInt(mRobotStatu);
        dest.writeInt(mUserRight);
        // Booleans are written as a byte of 1 or 0 because every reader line decodes them with
        // readByte() != 0.
        dest.writeByte((byte) (mDoorMangicRight ? 1 : 0));
        // writeByteArray writes a length of -1 for a null array. That is how createByteArray tells
        // null apart from an empty array.
        dest.writeByteArray(smallAvatar);
        dest.writeByteArray(bigAvatar);
        dest.writeParcelable(mRobotStatus, flags);
        dest.writeByte((byte) (isSimpleWifi ? 1 : 0));
        dest.writeByte((byte) (displayAnim ? 1 : 0));
        dest.writeString(roomId);
        dest.writeString(familyId);
        dest.writeString(working_status_str);
        dest.writeInt(current_status_percentage);
        dest.writeByte((byte) (DrawTrack ? 1 : 0));
        // writeList writes the element count, or -1 for null, followed by each element with its
        // type. The reader's readList depends on this layout.
        dest.writeList(RobotPoint);
        dest.writeString(robotX);
        dest.writeString(robotY);
        dest.writeInt(pointNum);
        dest.writeInt(cleanTime);
        dest.writeInt(fan_level);
        dest.writeString(round_lamp);
        dest.writeString(swing_switch);
        dest.writeInt(filter_left_percent);
        dest.writeString(device_2_app_proto_version);
        dest.writeString(thingTypeName);
        // Must stay between thingTypeName and sleep_mode to match the reader's position for
        // protoInfo.
        dest.writeParcelable(protoInfo, flags);
        dest.writeString(sleep_mode);
        dest.writeIntArray(virtual_line_info);
        dest.writeIntArray(virtual_rect_info);
        dest.writeString(voicepack_id);
        dest.writeString(version_info);
        dest.writeString(undisturb_mode);
        dest.writeString(tutk_uid);
        dest.writeString(tutk_secret);
        dest.writeString(save_map);
        dest.writeString(hardware_platform);
        // The int array and the six float arrays after it are written in the same sequence the
        // reader expects, in x-then-y pairs.
        dest.writeIntArray(forbidden_rect_info);
        dest.writeFloatArray(laser_wall_line_x);
        dest.writeFloatArray(laser_wall_line_y);
        dest.writeFloatArray(forbidden_zone_x);
        dest.writeFloatArray(forbidden_zone_y);
        dest.writeFloatArray(planning_rect_x);
        dest.writeFloatArray(planning_rect_y);
        dest.writeInt(extend_function_flag);
        dest.writeString(wall_line_x);
        dest.writeString(wall_line_y);
        dest.writeString(wall_rect_x);
        dest.writeString(wall_rect_y);
        dest.writeInt(wall_line_point_num);
        dest.writeInt(wall_rect_point_num);
        // goto_point, charger_point and the two goto_path arrays may each be null, and they are
        // written with the length -1 marker in that case.
        dest.writeFloatArray(goto_point);
        dest.writeFloatArray(charger_point);
        dest.writeByteArray(goto_path_x);
        dest.writeByteArray(goto_path_y);
        dest.writeString(map_data);
        dest.writeInt(full_map_version);
        dest.writeIntArray(ul_pos);
        dest.writeIntArray(dr_pos);
        dest.writeString(Identity_Id);
        dest.writeString(Region_Info);
        dest.writeString(Thing_Name);
        dest.writeString(Thing_Region);
        // The last boolean in the format, encoded as 1 or 0 like the others.
        dest.writeByte((byte) (IsAwsRobot ? 1 : 0));
        dest.writeString(sub_type);
        dest.writeString(Image_Url);
        dest.writeString(firmware_version);
        dest.writeString(yugong_software_version);
        dest.writeString(vendor_software_version);
        dest.writeString(vendor_firmware_version);
        // The final write, which matches the final read of vendor_system_version in the Parcel
        // constructor.
        dest.writeString(vendor_system_version);
    }
}
