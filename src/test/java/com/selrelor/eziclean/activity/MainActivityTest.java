/*
 * Drives MainActivity through Robolectric after SignedIn.signIn, against the devices and MQTT
 * broker held by CloudStandIn. startMain builds the activity and blocks until its RecyclerView
 * shows as many cards as queryDevices returns for the stored identity. The helpers card, withText
 * and next then locate views and started intents. The static controller is shared between
 * startMain, the tests that pause, restart or destroy the screen, and tearDown, which destroys the
 * last screen and drains the main looper after every test.
 */
package com.selrelor.eziclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.deploy.BarcodeScan2Activity;
import com.selrelor.eziclean.activity.login.LoginRecordActivity;
import com.selrelor.eziclean.activity.mine.DeviceOfflineActivity;
import com.selrelor.eziclean.activity.simple.GyroH320Activity;
import com.selrelor.eziclean.activity.simple.LaserVisualActivity;
import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.RequestBaseInfo;
import com.selrelor.eziclean.view.MyRadioView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.util.AppDataManager;
import standin.CloudStandIn;
import standin.MqttBroker;
import testutil.SignedIn;

/** What MainActivity does, run from a signed-in start against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static because startMain is static. Each startMain overwrites it, so tearDown only ends the
     * most recent screen, and tests that start several screens destroy the earlier ones
     * themselves.
     */
    private static ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Idles the main looper and then sleeps 25 ms, for up to 200 rounds, about five seconds, so
     * replies from background threads can post back. The final idle runs anything posted during
     * the last sleep. It never fails on timeout, so every caller asserts afterwards.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs ten fixed rounds of idle plus a 20 ms sleep with no condition, for when nothing
     * specific is awaited. An interrupt ends it early and skips the final idle.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity as the sign-in screen does and waits for the stand-in's device cards. */
    public static MainActivity startMain() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        // Asks the cloud directly for the signed-in identity's devices, so the expected card count
        // follows whatever CloudStandIn holds rather than a fixed number.
        RequestBaseInfo request = new RequestBaseInfo();
        request.setIdentity_Id(AppDataManager.getInstance().getIdentityInfo().getIdentityId());
        int devices = RobotCloudService.queryDevices(request).getObject().getRequest_Cotent().size();
        RecyclerView list = main.findViewById(R.id.robot_rv);
        // Three conditions must all hold: an adapter is set, its item count matches the cloud, and
        // at least one child is laid out, because card() reads child views, not adapter items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == devices && list.getChildCount() > 0);
        return main;
    }

    /** The card view showing the device name, laid out in a tall list so every card exists. */
    static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        // A RecyclerView only creates views for rows that fit. Measuring it exactly 1080 wide by
        // 20000 tall and laying it out there gives room for every card, so a lookup by name does
        // not miss rows further down. A null return when no card shows the name lets tests assert
        // absence.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.robot_txt_name)).getText())) {
                return card;
            }
        }
        return null;
    }

    /** The first text view under view showing exactly text. */
    public static View withText(View view, String text) {
        // Searches depth-first in child order, so the first match in layout order wins.
        // contentEquals compares against any CharSequence, such as a styled text, without
        // converting it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent next() {
        // The started intent is consumed, so each call returns the activity started since the
        // previous call, or null if none was.
        return shadowOf(main).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        SignedIn.signIn();
        IotClientManager.release(true);
    }

    /**
     * Ends the screen (it leaves EventBus and closes the cloud connection) and lets events still on
     * their way reach the main looper: an EventBus event left queued there when the test ends would
     * stop EventBus from delivering to the main thread in later tests.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the screen in lifecycle order, and the null reset keeps a later test's tearDown
            // from acting on a controller that is already destroyed.
            controller.pause().stop().destroy();
            controller = null;
        }
        settle();
    }

    @Test
    public void showsTheStandInDevicesAsCards() throws Exception {
        main = startMain();
        List<String> names = new ArrayList<>();
        // Names come from the activity's model list rather than the views, so this checks the data
        // the cards are built from.
        for (RobotInfo robot : main.getRobotInfos()) {
            names.add(robot.getContact().getmNickName());
        }
        assertTrue(names.contains("Hallway robot") && names.contains("Kitchen robot") && names.contains("Floor heating"));
        View card = card(main, "Kitchen robot");
        assertNotNull(card);
        assertTrue(((TextView) card.findViewById(R.id.robot_txt_state)).getText().length() > 0);
        // The loading overlay must be hidden once the devices have arrived.
        assertEquals(View.GONE, main.findViewById(R.id.all_view_loading).getVisibility());
    }

    @Test
    public void tabsSwitchBetweenDevicesAndMe() throws Exception {
        main = startMain();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        MyRadioView devices = main.findViewById(R.id.main_radio_robot);
        MyRadioView mine = main.findViewById(R.id.main_radio_mine);
        // A click on a radio view both moves the pager (index 1 for Me, 0 for devices) and swaps
        // isChecked between the pair, so exactly one of the two is checked.
        mine.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mine.isChecked && !devices.isChecked);
        devices.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(devices.isChecked && !mine.isChecked);
    }

    @Test
    public void cardOpensTheControlScreenOfItsModel() throws Exception {
        main = startMain();
        // The screen that opens follows the model. The X500 card opens GyroH320Activity with the
        // RobotInfo parcel under intent_bean, and the second card opens LaserVisualActivity.
        card(main, "Hallway robot").performClick();
        Intent gyro = next();
        assertEquals(GyroH320Activity.class.getName(), gyro.getComponent().getClassName());
        assertEquals("EZI_X500_3A7F21", ((RobotInfo) gyro.getParcelableExtra("intent_bean")).getThing_Name());
        card(main, "Kitchen robot").performClick();
        assertEquals(LaserVisualActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cardButtonsOpenSettingsOfflineHelpAndAddDevice() throws Exception {
        main = startMain();
        // On one card the detail icon opens the settings screen with its RobotInfo and the search
        // icon opens DeviceOfflineActivity with intent_type 0. The add action sits in the title
        // bar outside the list, so it is found by its text from the root view.
        View card = card(main, "Desk lamp");
        card.findViewById(R.id.robot_img_detail).performClick();
        Intent detail = next();
        assertEquals(SRobotDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("EZI_LAMP_2F6A11", ((RobotInfo) detail.getParcelableExtra("intent_bean")).getThing_Name());
        card.findViewById(R.id.robot_img_search).performClick();
        Intent help = next();
        assertEquals(DeviceOfflineActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(0, help.getIntExtra("intent_type", -1));
        View title = main.findViewById(R.id.robot_rv).getRootView().findViewById(R.id.view_title);
        withText(title, main.getString(R.string.start_title_add)).performClick();
        assertEquals(BarcodeScan2Activity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shadowDocumentUpdatesTheCardAndAnOfflineCardDoesNotOpen() throws Exception {
        main = startMain();
        // A reported connected false on the device's shadow update topic reaches the app over the
        // broker. The card is looked up again on each poll because the list may bind a different
        // view after the update.
        CloudStandIn.get().broker().publish("$aws/things/EZI_X500_3A7F21/shadow/update",
                "{\"state\":{\"reported\":{\"connected\":\"false\"}}}");
        String offline = main.getString(R.string.s_offline);
        waitFor(() -> offline.contentEquals(((TextView) card(main, "Hallway robot").findViewById(R.id.robot_txt_state)).getText()));
        View card = card(main, "Hallway robot");
        assertEquals(offline, ((TextView) card.findViewById(R.id.robot_txt_state)).getText().toString());
        // An offline card ignores the click, so no activity starts.
        card.performClick();
        assertNull(next());
    }

    /** Runs a device operation in the stand-in cloud as the seed account (the admin of every seeded device). */
    private static void asAdmin(IdentityInfo admin, String function, String thing, String key, String value) {
        // Builds the request body from Identity_Id, Thing_Name and one extra key. It then opens a
        // session with the admin's own identity fields and invokes the named function directly,
        // without going through the app.
        com.google.gson.JsonObject request = new com.google.gson.JsonObject();
        request.addProperty("Identity_Id", admin.getIdentityId());
        request.addProperty("Thing_Name", thing);
        request.addProperty(key, value);
        CloudStandIn.get().invokeFunction(admin.getRegion(), CloudStandIn.get().openSession(admin.getRegion(),
                admin.getIdentityPoolId(), admin.getDeveloper_provider_name(), admin.getIdentityId(), admin.getToken()),
                function, request);
    }

    @Test
    public void sharedAndRemovedDevicesFollowTheCloud() throws Exception {
        IdentityInfo admin = AppDataManager.getInstance().getIdentityInfo();
        // A second account with no devices of its own is signed in and stored before the screen
        // starts, so the shared card cannot exist until the admin shares it.
        IdentityInfo friend = standin.SignInService.signIn("friend@example.com", "friend1234");
        AppDataManager.getInstance().setIdentityInfo(friend);
        main = startMain();
        assertNull(card(main, "Hallway robot"));

        asAdmin(admin, "EZIclean_Admin_Share_Thing", "EZI_X500_3A7F21", "Target_User_Account", "friend@example.com");
        waitFor(() -> card(main, "Hallway robot") != null);
        assertNotNull(card(main, "Hallway robot"));
        // Sharing also sends a broadcast whose action and intent_str name the added thing. Index 0
        // holds only while it is the first broadcast sent in this test.
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com_yugong_backome_robot_add", notice.getAction());
        assertEquals("EZI_X500_3A7F21", notice.getStringExtra("intent_str"));

        // Removing the friend's contact from the thing must drop the card again while the screen
        // stays open.
        asAdmin(admin, "EZIclean_Admin_Delete_Thing_Contact", "EZI_X500_3A7F21", "Delete_Identity_Id", friend.getIdentityId());
        waitFor(() -> card(main, "Hallway robot") == null);
        assertNull(card(main, "Hallway robot"));
    }

    @Test
    public void returningToTheScreenSendsKeepAlive() throws Exception {
        IdentityInfo id = AppDataManager.getInstance().getIdentityInfo();
        List<String> topics = new ArrayList<>();
        MqttBroker broker = CloudStandIn.get().broker();
        // A separate broker connection under the same identity records every topic under
        // keep/alive/notify. The first start must publish nothing there, while a restart and
        // resume must publish one topic whose last segment is the user id.
        MqttBroker.Connection watcher = broker.connect("test-watcher", CloudStandIn.get().openSession(id.getRegion(),
                id.getIdentityPoolId(), id.getDeveloper_provider_name(), id.getIdentityId(), id.getToken()),
                (topic, payload) -> topics.add(topic));
        broker.subscribe(watcher, "EZIclean/keep/alive/notify/#");
        main = startMain();
        assertTrue(topics.isEmpty());
        controller.pause().stop().restart().start().resume();
        waitFor(() -> !topics.isEmpty());
        assertEquals("EZIclean/keep/alive/notify/" + id.getUserId(), topics.get(0));
    }

    private static android.app.Dialog dialogSaying(String message) {
        // Looks through every dialog shown so far, dismissed ones included, for a common dialog
        // whose message view shows exactly the text, and returns null if none does.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.dlg_common_message);
            if (text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void guideShowsOnTheFirstStartOnly() throws Exception {
        main = startMain();
        View guide = main.findViewById(R.id.guide_view);
        // The guide overlay shows on the first start, and a click hides it. A new activity built
        // after destroy starts with it hidden, so the dismissal is stored beyond the activity.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        controller.pause().stop().destroy();
        main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.guide_view).getVisibility());
    }

    @Test
    public void serverVersionShowsTheNoticeThenTheBetaPromptOnce() throws Exception {
        main = startMain();
        String beta = main.getString(R.string.public_beta);
        // No beta prompt appears on the first start. Opening the Me tab brings the notice for
        // version "2", whose right button opens the release download.
        assertNull(dialogSaying(beta));
        main.findViewById(R.id.main_radio_mine).performClick();
        String newVersion = main.getString(R.string.start_new_version, "2");
        waitFor(() -> dialogSaying(newVersion) != null);
        dialogSaying(newVersion).findViewById(R.id.dlg_common_right).performClick();
        assertEquals("https://s3.standin.test/app-releases/eziclean-2.apk", next().getDataString());

        controller.pause().stop().destroy();
        main = startMain();
        // After a restart the beta prompt shows, and its left button stores "2.0-beta" under
        // public_beta_version_s. A third start adds no new beta dialog, so the count over all
        // shown dialogs stays at one.
        assertTrue(dialogSaying(beta).isShowing());
        dialogSaying(beta).findViewById(R.id.dlg_common_left).performClick();
        assertEquals("2.0-beta", AppDataManager.getInstance().getString("public_beta_version_s", ""));
        controller.pause().stop().destroy();
        main = startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> {
            TextView text = d.findViewById(R.id.dlg_common_message);
            return text != null && beta.contentEquals(text.getText());
        }).count());
    }

    @Test
    public void doubleBackExitsSignedOut() throws Exception {
        main = startMain();
        // The first back press only toasts and keeps the activity open. The second finishes it and
        // clears the stored identity, the same sign-out that logout performs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.toast_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(AppDataManager.getInstance().getIdentityInfo());
    }

    @Test
    public void logoutFromMeAsksThenReturnsToSignIn() throws Exception {
        main = startMain();
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.btn_logout).performClick();
        // The confirmation appears before anything is cleared. Only commDel_txt_select2 signs out,
        // opens LoginRecordActivity and finishes the main screen.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(AppDataManager.getInstance().getIdentityInfo());
        confirm.findViewById(R.id.commDel_txt_select2).performClick();
        assertEquals(LoginRecordActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(AppDataManager.getInstance().getIdentityInfo());
    }
}
