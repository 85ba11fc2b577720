/*
 * Exercises the robot detail screen across models, firmware versions and user rights. open() picks
 * a seeded device by model prefix, sets its firmware version and starts the screen. It also leaves
 * that device in the robot field, so assertions can look up its nickname in CloudStandIn or its
 * reported shadow. Tests click rows and check the next started intent, toggle switches and wait
 * for reported values, confirm dialogs and watch toasts, or call onActivityResult directly with
 * codes and extras to see what the screen shows or sends.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.reported;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.clickInDialog;
import static testutil.SettingsSteps.next;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.HtmlPageActivity;
import com.selrelor.eziclean.activity.VoiceActivity;
import com.selrelor.eziclean.activity.mine.ThreeActivity;
import com.selrelor.eziclean.activity.mine.XmlActivity;
import com.selrelor.eziclean.activity.record.RecordDetailActivity;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cloud.iot.IotClientManager;
import standin.CloudStandIn;
import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class SRobotDetailActivityTest {
    /**
     * Reassigned by every open() call and by tests that pick a device themselves; waits that use
     * it read the device opened most recently.
     */
    private RobotInfo robot;

    private SRobotDetailActivity open(String prefix, String firmware) {
        robot = HomeScreens.device(prefix);
        robot.setYugong_software_version(firmware);
        return HomeScreens.start(SRobotDetailActivity.class, robot);
    }

    private static String text(SRobotDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(SRobotDetailActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void showsNameAndFirmwareAndOffersTheUpdate() {
        SRobotDetailActivity screen = open("EZI_X850", "1.3.0");
        // The note row shows the nickname that CloudStandIn holds for this identity and thing.
        assertEquals(CloudStandIn.get().nicknameOf(robot.getIdentity_Id(), robot.getThing_Name()),
                text(screen, R.id.robotDetail_txt_note));
        // The hint point appears only after the version check completes, so it is awaited before
        // the version text is read. That text then shows v2.9.0, although the device was given
        // 1.3.0.
        until(() -> visibility(screen, R.id.robotDetail_hint_point) == View.VISIBLE);
        assertEquals("v2.9.0", text(screen, R.id.robotDetail_txt_num));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SRobotDetailActivity screen = open("EZI_X850", "1.3.0");
        // Each pair is a clickable row id and the activity class it must start.
        Object[][] rows = {{R.id.robotDetail_rl_note, SRobotNoteActivity.class},
                {R.id.robotDetail_rl_relation_hand, SRelationHandActivity.class},
                {R.id.robotDetail_rl_bespoke, DeviceBespokeActivity.class},
                {R.id.robotDetail_rl_check, SRobotVersionActivity.class},
                {R.id.robot_network_info, DeviceInfoActivity.class},
                {R.id.robot_function_setting, RobotFunctionActivity.class},
                {R.id.manual_ctrl_view, ManualDirectionActivity.class},
                {R.id.robotDetail_rl_third, ThreeActivity.class},
                {R.id.robotDetail_ll_area_unit, AreaUnitActivity.class},
                {R.id.rl_cleaning_record, RecordDetailActivity.class},
                {R.id.voice_package, VoiceActivity.class},
                {R.id.rl_map_setting, MapSettingActivity.class},
                {R.id.brand_website, HtmlPageActivity.class}};
        for (Object[] row : rows) {
            // next(screen) is read right after each click, so each row is matched against its own
            // intent.
            screen.findViewById((Integer) row[0]).performClick();
            Intent intent = next(screen);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
        }
        screen.findViewById(R.id.iv_btn_alexa).performClick();
        Intent guide = next(screen);
        assertEquals(XmlActivity.class.getName(), guide.getComponent().getClassName());
        // The -1 default makes a missing intent_type extra fail the check, not pass as some
        // ordinal.
        assertEquals(XmlActivity.XmlPage.ALEXA.ordinal(), guide.getIntExtra("intent_type", -1));
    }

    @Test
    public void rowsFollowModelFirmwareAndRights() {
        SRobotDetailActivity laser = open("EZI_X850", "1.3.0");
        for (int id : new int[]{R.id.rl_continue_clean, R.id.rl_over_ridge, R.id.rl_cleaning_record,
                R.id.voice_package, R.id.seek_bar_progress}) {
            // The EZI_X850 device on firmware 1.3.0 shows the continue-clean, over-ridge, record,
            // voice package and volume rows.
            assertEquals(View.VISIBLE, visibility(laser, id));
        }
        // This model hides robot_voice_switch. The EZI_X500 device below shows
        // robotDetail_voice_switch instead and hides the continue-clean and record rows.
        assertEquals(View.GONE, visibility(laser, R.id.robot_voice_switch));

        SRobotDetailActivity gyro = open("EZI_X500", "1.0.0");
        assertEquals(View.VISIBLE, visibility(gyro, R.id.robotDetail_voice_switch));
        assertEquals(View.GONE, visibility(gyro, R.id.rl_continue_clean));
        assertEquals(View.GONE, visibility(gyro, R.id.rl_cleaning_record));
        // open() has just reassigned robot to the EZI_X500 device, so the wait reads that device's
        // shadow.
        gyro.findViewById(R.id.robot_voice_switch).performClick();
        until(() -> "off".equals(reported(robot.getThing_Name()).get("voice_switch").getAsString()));

        robot = HomeScreens.device("EZI_X500");
        // With user right set to -1, the screen hides the sharing row, and the version row starts
        // no activity.
        robot.setUserRight(-1);
        SRobotDetailActivity user = HomeScreens.start(SRobotDetailActivity.class, robot);
        assertEquals(View.GONE, visibility(user, R.id.robotDetail_rl_relation_hand));
        user.findViewById(R.id.robotDetail_rl_check).performClick();
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void switchesAndVolumeChangeTheRobot() {
        robot = HomeScreens.device("EZI_X850");
        robot.setYugong_software_version("1.3.0");
        // continue_clean starts as true, so the first click must report false.
        robot.getmRobotStatus().setContinue_clean(true);
        SRobotDetailActivity screen = HomeScreens.start(SRobotDetailActivity.class, robot);
        String thing = robot.getThing_Name();
        // one switch at a time: the screen reuses one parameter map for every switch
        screen.findViewById(R.id.sb_continue_clean).performClick();
        until(() -> !reported(thing).get("continue_clean").getAsBoolean());
        screen.findViewById(R.id.sb_over_ridge).performClick();
        // has() comes first because Gson's get returns null for a key not yet reported, and
        // calling getAsBoolean on that null would throw.
        until(() -> reported(thing).has("over_ridge") && reported(thing).get("over_ridge").getAsBoolean());
        screen.findViewById(R.id.sb_un_disturb).performClick();
        until(() -> "on".equals(reported(thing).get("undisturb_mode").getAsString()));
        SeekBar volume = screen.findViewById(R.id.seek_bar_progress);
        volume.setProgress(3);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        until(() -> reported(thing).get("volume").getAsInt() == 3);
        // No toast means none of the three switches or the volume change reported a failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpIconExplainsTheFeature() {
        SRobotDetailActivity screen = open("EZI_X850", "1.3.0");
        screen.findViewById(R.id.over_ridge_problem).performClick();
        // The help icon shows a PopupWindow, which Robolectric records on the application's
        // shadow.
        TextView content = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_content);
        assertEquals(screen.getString(R.string.text_over_ridge_problem), content.getText().toString());
    }

    @Test
    public void clearMapAndErrorLogAskFirst() {
        SRobotDetailActivity screen = open("EZI_X850", "1.3.0");
        screen.findViewById(R.id.rl_clear_map).performClick();
        // The clear only asks first; nothing is sent until the dialog is confirmed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickInDialog(R.id.dlg_common_right);
        until(() -> screen.getString(R.string.clear_success).equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.push_error_log).performClick();
        clickInDialog(R.id.dlg_common_right);
        until(() -> screen.getString(R.string.push_success).equals(ShadowToast.getTextOfLatestToast()));

        // with the robot link down the push fails, and the loading dialog must not stay up
        IotClientManager.getInstance().getMqttManager().disconnect();
        screen.findViewById(R.id.push_error_log).performClick();
        clickInDialog(R.id.dlg_common_right);
        until(() -> screen.getString(R.string.push_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog here is the last one shown during the failed push, and it must be
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAsksForConfirmationThenRemovesTheDevice() {
        SRobotDetailActivity screen = open("EZI_X600", "1.0.0");
        screen.findViewById(R.id.robotDetail_txt_del).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The nickname exists before confirmation, so the null after the screen finishes shows
        // that the deletion removed it.
        assertNotNull(CloudStandIn.get().nicknameOf(robot.getIdentity_Id(), robot.getThing_Name()));

        // The delete dialog confirms through its own commDel_txt_select2 button, not the common
        // dialog's right-hand button.
        clickInDialog(R.id.commDel_txt_select2);
        until(screen::isFinishing);
        assertNull(CloudStandIn.get().nicknameOf(robot.getIdentity_Id(), robot.getThing_Name()));
    }

    @Test
    public void resultsOfAreaUnitAndThermostatScreensAreApplied() {
        SRobotDetailActivity screen = open("EZI_THERMOSTAT", "1.0.0");
        // The area unit result is delivered with request code 8136 and result code 8137;
        // intent_type 1 makes the screen show square feet.
        screen.onActivityResult(8136, 8137, new Intent().putExtra("intent_type", 1));
        assertEquals(screen.getString(R.string.square_feet), text(screen, R.id.robotDetail_txt_area_unit));
        // A thermostat result whose currentModel is "outer" is shown as thermostat_model_b.
        screen.onActivityResult(8113, 8114, new Intent().putExtra("currentModel", "outer"));
        assertEquals(screen.getString(R.string.thermostat_model_b), text(screen, R.id.thermostat_set_model));

        // The changed device is a new RobotInfo built from the same contact with a fresh status,
        // so only inter_sen_cal carries a value.
        RobotInfo changed = new RobotInfo(robot.getContact());
        changed.setmRobotStatus(new RobotStatus());
        changed.getmRobotStatus().setInter_sen_cal(1.5);
        screen.onActivityResult(8115, 8116, new Intent().putExtra("intent_bean2", changed));
        // The 1.5 set on the device is reported as 15.0, ten times the entered value.
        until(() -> reported(robot.getThing_Name()).get("inter_sen_cal").getAsDouble() == 15.0);
    }
}
