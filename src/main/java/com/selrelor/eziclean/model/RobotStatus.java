/*
 * Holds one device's live state as plain fields with getters and setters, and moves it between
 * Android components as a Parcelable. Values enter through the setters. writeToParcel flattens
 * every field, including the lamp array, into a Parcel, and the protected Parcel constructor reads
 * them back in the same sequence, so the two must change together. A new instance starts with
 * zeros, false, null strings and a four-slot lamp array. Some fields have only a setter or only a
 * getter, so their values leave the object only through toString or the Parcel.
 */
package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Arrays;

/**
 * Live state of one device as the screens show it: cleaner state, battery, fan, errors and
 * switches, and the lamp, socket, switch and thermostat values copied from the shadow.
 */
public class RobotStatus implements Parcelable {
    /**
     * The cleaner counters and codes are plain ints with no range checks; a new instance holds 0
     * in each, so a 0 cannot be told apart from a value never set.
     */
    private int robotStatus;
    private int robotPathStatus;
    private int robotChatStatus;
    private int robotPower;
    private int robotFanStatus;
    private int robotError;
    /**
     * cleanTime, pointNum and clean_area are stored as given; nothing here ties pointNum to any
     * list of points.
     */
    private int cleanTime;
    private int pointNum;
    /**
     * Stored as a double and parceled with writeDouble, so a fractional area survives the round
     * trip.
     */
    private double clean_area;
    /**
     * Each boolean starts false and crosses the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean jingSwitch;
    private boolean yanSwitch;
    private boolean shuangSwitch;
    private boolean map_research_completed;
    private boolean on_off;
    /**
     * String-valued settings keep whatever text they are given, with no parsing or validation;
     * they start null.
     */
    private String voice_switch;
    /**
     * Volume is an int with no bounds check, so its range is whatever the sender uses.
     */
    private int volume;
    private boolean over_ridge;
    private boolean continue_clean;
    private String water_level;
    private String water_level_tab;
    private boolean hasTabWaterTank;
    /**
     * Sized to four channels at construction; the Parcel constructor replaces this array with one
     * of the length that was written, so code that indexes it relies on the writer having kept
     * four slots.
     */
    private int[] lampColor = new int[4];
    /**
     * Lamp, socket and thermostat values sit beside the cleaner fields in one flat object, so one
     * instance can carry any of these device kinds; nothing here checks which fields belong to
     * which kind.
     */
    private String working_mode;
    private int color_saturation;
    private int white_value_new;
    /**
     * Channel states are free text, one field per outlet plus one for USB, with no link between
     * them.
     */
    private String channel_1_working_status;
    private String channel_2_working_status;
    private String channel_3_working_status;
    private String channel_4_working_status;
    private String channel_usb_working_status;
    /**
     * The energy counters are ints and take any value a setter passes, negative values included.
     */
    private int total_use_W_h;
    private int total_save_W_h;
    private int today_use_W_h;
    private int today_save_W_h;
    private int voltage_V;
    private int current_mA;
    private int power_W;
    private String energy_info;
    /**
     * Temperatures and calibration values are doubles, so a value such as 21.5 keeps its fraction.
     */
    private double air_tem;
    private double set_tem;
    private double floor_tem;
    private String control_mode;
    private String safe_lock;
    private String workmode;
    private String freeze_protect;
    private double outer_sen_top;
    private double inter_sen_cal;
    private double outer_sen_cal;
    private double tem_cal;
    private String bgl;
    private String poweron_state;

    /**
     * Leaves every field at its default; rebuilding from a Parcel goes through the separate
     * protected constructor.
     */
    public RobotStatus() {
    }

    public int getRobotStatus() {
        return robotStatus;
    }

    /**
     * Setters only assign; none of them notifies anyone or checks the value, so a caller must pass
     * changes on itself.
     */
    public void setRobotStatus(int robotStatus) {
        this.robotStatus = robotStatus;
    }

    public int getRobotPathStatus() {
        return robotPathStatus;
    }

    public void setRobotPathStatus(int robotPathStatus) {
        this.robotPathStatus = robotPathStatus;
    }

    /**
     * No setter exists for this value, so it changes only when an instance is rebuilt from a
     * Parcel.
     */
    public int getRobotChatStatus() {
        return robotChatStatus;
    }

    public int getRobotPower() {
        return robotPower;
    }

    public void setRobotPower(int robotPower) {
        this.robotPower = robotPower;
    }

    public int getRobotFanStatus() {
        return robotFanStatus;
    }

    public void setRobotFanStatus(int robotFanStatus) {
        this.robotFanStatus = robotFanStatus;
    }

    public int getRobotError() {
        return robotError;
    }

    public void setRobotError(int robotError) {
        this.robotError = robotError;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public double getClean_area() {
        return clean_area;
    }

    public void setClean_area(double clean_area) {
        this.clean_area = clean_area;
    }

    public boolean isJingSwitch() {
        return jingSwitch;
    }

    public void setJingSwitch(boolean jingSwitch) {
        this.jingSwitch = jingSwitch;
    }

    public boolean isYanSwitch() {
        return yanSwitch;
    }

    public void setYanSwitch(boolean yanSwitch) {
        this.yanSwitch = yanSwitch;
    }

    public boolean isShuangSwitch() {
        return shuangSwitch;
    }

    public void setShuangSwitch(boolean shuangSwitch) {
        this.shuangSwitch = shuangSwitch;
    }

    public boolean isMap_research_completed() {
        return map_research_completed;
    }

    public void setMap_research_completed(boolean map_research_completed) {
        this.map_research_completed = map_research_completed;
    }

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public String getVoice_switch() {
        return voice_switch;
    }

    public void setVoice_switch(String voice_switch) {
        this.voice_switch = voice_switch;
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

    public String getWater_level() {
        return water_level;
    }

    public void setWater_level(String water_level) {
        this.water_level = water_level;
    }

    /**
     * Has no matching getter; the value leaves the object only through toString and the Parcel.
     */
    public void setWater_level_tab(String water_level_tab) {
        this.water_level_tab = water_level_tab;
    }

    /**
     * Like the tab water level, this flag is set here and read back only through toString or the
     * Parcel.
     */
    public void setHasTabWaterTank(boolean hasTabWaterTank) {
        this.hasTabWaterTank = hasTabWaterTank;
    }

    /**
     * Returns the live array rather than a copy, so writing into it changes this status directly;
     * the indexed lamp methods below go through this getter.
     */
    public int[] getLampColor() {
        return lampColor;
    }

    public String getWorking_mode() {
        return working_mode;
    }

    public void setWorking_mode(String working_mode) {
        this.working_mode = working_mode;
    }

    public int getColor_saturation() {
        return color_saturation;
    }

    public void setColor_saturation(int color_saturation) {
        this.color_saturation = color_saturation;
    }

    public int getWhite_value_new() {
        return white_value_new;
    }

    public void setWhite_value_new(int white_value_new) {
        this.white_value_new = white_value_new;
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

    /**
     * Write-only here, like the other energy setters without getters: today_use_W_h, voltage_V and
     * current_mA.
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

    public void setToday_use_W_h(int today_use_W_h) {
        this.today_use_W_h = today_use_W_h;
    }

    public int getToday_save_W_h() {
        return today_save_W_h;
    }

    public void setToday_save_W_h(int today_save_W_h) {
        this.today_save_W_h = today_save_W_h;
    }

    public void setVoltage_V(int voltage_V) {
        this.voltage_V = voltage_V;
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
     * energy_info is kept as a raw string; no parsing happens in this class.
     */
    public String getEnergy_info() {
        return energy_info;
    }

    public void setEnergy_info(String energy_info) {
        this.energy_info = energy_info;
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

    public void setSet_tem(double set_tem) {
        this.set_tem = set_tem;
    }

    /**
     * floor_tem, safe_lock and workmode are also set without a getter; they are kept only for
     * toString and parceling.
     */
    public void setFloor_tem(double floor_tem) {
        this.floor_tem = floor_tem;
    }

    public String getControl_mode() {
        return control_mode;
    }

    public void setControl_mode(String control_mode) {
        this.control_mode = control_mode;
    }

    public void setSafe_lock(String safe_lock) {
        this.safe_lock = safe_lock;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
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
     * One lamp channel: 0 white, 1 red, 2 green, 3 blue.
     */
    public int getLampColor(int index) {
        // Indexes the array from getLampColor; on an instance built here the valid range is 0 to
        // 3, and index 4 throws ArrayIndexOutOfBoundsException.
        return getLampColor()[index];
    }

    /**
     * Writes into the same array the getter exposes, so a caller holding that array sees the
     * change at once; index 2 sets green.
     */
    public void setLampColor(int index, int value) {
        getLampColor()[index] = value;
    }

    @Override
    public String toString() {
        // Lists every field; the lamp array goes through Arrays.toString, so a fresh instance
        // prints lampColor=[0, 0, 0, 0] instead of an array identity.
        return "RobotStatus{" +
            "robotStatus=" + robotStatus +
            ", robotPathStatus=" + robotPathStatus +
            ", robotChatStatus=" + robotChatStatus +
            ", robotPower=" + robotPower +
            ", robotFanStatus=" + robotFanStatus +
            ", robotError=" + robotError +
            ", cleanTime=" + cleanTime +
            ", pointNum=" + pointNum +
            ", clean_area=" + clean_area +
            ", jingSwitch=" + jingSwitch +
            ", yanSwitch=" + yanSwitch +
            ", shuangSwitch=" + shuangSwitch +
            ", map_research_completed=" + map_research_completed +
            ", on_off=" + on_off +
            ", voice_switch='" + voice_switch + '\'' +
            ", volume=" + volume +
            ", over_ridge=" + over_ridge +
            ", continue_clean=" + continue_clean +
            ", water_level='" + water_level + '\'' +
            ", water_level_tab='" + water_level_tab + '\'' +
            ", hasTabWaterTank=" + hasTabWaterTank +
            ", lampColor=" + Arrays.toString(lampColor) +
            ", working_mode='" + working_mode + '\'' +
            ", color_saturation=" + color_saturation +
            ", white_value_new=" + white_value_new +
            ", channel_1_working_status='" + channel_1_working_status + '\'' +
            ", channel_2_working_status='" + channel_2_working_status + '\'' +
            ", channel_3_working_status='" + channel_3_working_status + '\'' +
            ", channel_4_working_status='" + channel_4_working_status + '\'' +
            ", channel_usb_working_status='" + channel_usb_working_status + '\'' +
            ", total_use_W_h=" + total_use_W_h +
            ", total_save_W_h=" + total_save_W_h +
            ", today_use_W_h=" + today_use_W_h +
            ", today_save_W_h=" + today_save_W_h +
            ", voltage_V=" + voltage_V +
            ", current_mA=" + current_mA +
            ", power_W=" + power_W +
            ", energy_info='" + energy_info + '\'' +
            ", air_tem=" + air_tem +
            ", set_tem=" + set_tem +
            ", floor_tem=" + floor_tem +
            ", control_mode='" + control_mode + '\'' +
            ", safe_lock='" + safe_lock + '\'' +
            ", workmode='" + workmode + '\'' +
            ", freeze_protect='" + freeze_protect + '\'' +
            ", outer_sen_top=" + outer_sen_top +
            ", inter_sen_cal=" + inter_sen_cal +
            ", outer_sen_cal=" + outer_sen_cal +
            ", tem_cal=" + tem_cal +
            ", bgl='" + bgl + '\'' +
            ", poweron_state='" + poweron_state + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints come first in field order; the reader must consume them with readInt at exactly the
        // same positions.
        dest.writeInt(this.robotStatus);
        dest.writeInt(this.robotPathStatus);
        dest.writeInt(this.robotChatStatus);
        dest.writeInt(this.robotPower);
        dest.writeInt(this.robotFanStatus);
        dest.writeInt(this.robotError);
        dest.writeInt(this.cleanTime);
        dest.writeInt(this.pointNum);
        dest.writeDouble(this.clean_area);
        // Five flags in a row; swapping any two here without swapping them in the constructor
        // silently exchanges their values.
        dest.writeByte(this.jingSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.yanSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shuangSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.map_research_completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.on_off ? (byte) 1 : (byte) 0);
        // writeString accepts null, so unset strings survive the round trip as null.
        dest.writeString(this.voice_switch);
        dest.writeInt(this.volume);
        dest.writeByte(this.over_ridge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.continue_clean ? (byte) 1 : (byte) 0);
        dest.writeString(this.water_level);
        dest.writeString(this.water_level_tab);
        dest.writeByte(this.hasTabWaterTank ? (byte) 1 : (byte) 0);
        // writeIntArray stores the length ahead of the values, which lets createIntArray rebuild
        // an array of the same size on the other side.
        dest.writeIntArray(this.lampColor);
        dest.writeString(this.working_mode);
        dest.writeInt(this.color_saturation);
        dest.writeInt(this.white_value_new);
        dest.writeString(this.channel_1_working_status);
        dest.writeString(this.channel_2_working_status);
        dest.writeString(this.channel_3_working_status);
        dest.writeString(this.channel_4_working_status);
        dest.writeString(this.channel_usb_working_status);
        // The four energy counters, then voltage, current and power, in the same order the
        // constructor reads them.
        dest.writeInt(this.total_use_W_h);
        dest.writeInt(this.total_save_W_h);
        dest.writeInt(this.today_use_W_h);
        dest.writeInt(this.today_save_W_h);
        dest.writeInt(this.voltage_V);
        dest.writeInt(this.current_mA);
        dest.writeInt(this.power_W);
        dest.writeString(this.energy_info);
        // Doubles keep full precision, so a set temperature of 21.5 reads back as 21.5.
        dest.writeDouble(this.air_tem);
        dest.writeDouble(this.set_tem);
        dest.writeDouble(this.floor_tem);
        dest.writeString(this.control_mode);
        dest.writeString(this.safe_lock);
        dest.writeString(this.workmode);
        dest.writeString(this.freeze_protect);
        // The sensor and calibration doubles follow the three temperatures and the four mode
        // strings.
        dest.writeDouble(this.outer_sen_top);
        dest.writeDouble(this.inter_sen_cal);
        dest.writeDouble(this.outer_sen_cal);
        dest.writeDouble(this.tem_cal);
        // The last two strings close the record; a field added anywhere must be written and read
        // at the same index in both methods.
        dest.writeString(this.bgl);
        dest.writeString(this.poweron_state);
    }

    /**
     * Reads the Parcel in the order writeToParcel wrote it; reading one field out of step, or with
     * the wrong type, such as readInt where a double was written, garbles every later field.
     */
    protected RobotStatus(Parcel in) {
        this.robotStatus = in.readInt();
        this.robotPathStatus = in.readInt();
        this.robotChatStatus = in.readInt();
        this.robotPower = in.readInt();
        this.robotFanStatus = in.readInt();
        this.robotError = in.readInt();
        this.cleanTime = in.readInt();
        this.pointNum = in.readInt();
        this.clean_area = in.readDouble();
        // Any nonzero byte counts as true, matching the 1 and 0 the writer emits.
        this.jingSwitch = in.readByte() != 0;
        this.yanSwitch = in.readByte() != 0;
        this.shuangSwitch = in.readByte() != 0;
        this.map_research_completed = in.readByte() != 0;
        this.on_off = in.readByte() != 0;
        this.voice_switch = in.readString();
        this.volume = in.readInt();
        this.over_ridge = in.readByte() != 0;
        this.continue_clean = in.readByte() != 0;
        // water_level and water_level_tab are read as strings right after the two booleans,
        // matching the write side.
        this.water_level = in.readString();
        this.water_level_tab = in.readString();
        this.hasTabWaterTank = in.readByte() != 0;
        // createIntArray returns a new array, so the four-slot array from the field initializer is
        // discarded here.
        this.lampColor = in.createIntArray();
        this.working_mode = in.readString();
        this.color_saturation = in.readInt();
        this.white_value_new = in.readInt();
        // The channel strings are read back in the 1, 2, 3, 4, USB order they were written.
        this.channel_1_working_status = in.readString();
        this.channel_2_working_status = in.readString();
        this.channel_3_working_status = in.readString();
        this.channel_4_working_status = in.readString();
        this.channel_usb_working_status = in.readString();
        this.total_use_W_h = in.readInt();
        this.total_save_W_h = in.readInt();
        this.today_use_W_h = in.readInt();
        this.today_save_W_h = in.readInt();
        this.voltage_V = in.readInt();
        this.current_mA = in.readInt();
        this.power_W = in.readInt();
        // energy_info is a string placed between the int counters and the doubles; its place in
        // the sequence matters as much as the numbers around it.
        this.energy_info = in.readString();
        this.air_tem = in.readDouble();
        this.set_tem = in.readDouble();
        this.floor_tem = in.readDouble();
        this.control_mode = in.readString();
        this.safe_lock = in.readString();
        this.workmode = in.readString();
        this.freeze_protect = in.readString();
        // The four calibration doubles come just before the last two strings.
        this.outer_sen_top = in.readDouble();
        this.inter_sen_cal = in.readDouble();
        this.outer_sen_cal = in.readDouble();
        this.tem_cal = in.readDouble();
        this.bgl = in.readString();
        this.poweron_state = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this public static CREATOR field to rebuild
     * RobotStatus objects.
     */
    public static final Parcelable.Creator<RobotStatus> CREATOR = new Parcelable.Creator<RobotStatus>() {
        @Override
        public RobotStatus createFromParcel(Parcel source) {
            return new RobotStatus(source);
        }

        @Override
        public RobotStatus[] newArray(int size) {
            // Allocates an array of the requested size that holds only nulls until entries are
            // created.
            return new RobotStatus[size];
        }
    };
}
