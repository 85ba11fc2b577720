/*
 * Exercises the Me tab of MainActivity and the screens it opens: the nickname editor, the message
 * centre, the avatar picker and the offline help. Each test starts signed in through SignedIn,
 * with the IotClientManager client released. Cloud answers arrive asynchronously, so the tests
 * poll with waitFor and then check both the UI and the data read back through RobotCloudService.
 * Teardown destroys the last screen opened through open and then runs MainActivityTest's own
 * teardown.
 */
package com.selrelor.eziclean.activity.mine;

import static com.selrelor.eziclean.activity.MainActivityTest.startMain;
import static com.selrelor.eziclean.activity.MainActivityTest.waitFor;
import static com.selrelor.eziclean.activity.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.MainActivity;
import com.selrelor.eziclean.activity.MainActivityTest;
import com.selrelor.eziclean.fragment.MineFragment;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.NotifyMessage;
import com.selrelor.eziclean.model.lambda.QueryNickNameRequest;
import com.selrelor.eziclean.model.lambda.RequestShareDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.util.AppDataManager;
import standin.SignInService;
import testutil.SignedIn;

/** What the Me page does and the screens it opens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private MainActivity main;
    /**
     * Holds the screen most recently opened through open, so that tearDown can close it.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        SignedIn.signIn();
        // Releases the IotClientManager client after the sign-in; the message test repeats this
        // step after it switches identity.
        IotClientManager.release(true);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Steps the opened screen through pause, stop and destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
        // Reuses MainActivityTest's teardown for the main activity and for the state it shares
        // with these tests.
        new MainActivityTest().tearDown();
    }

    private MainActivity meTab() throws Exception {
        main = startMain();
        // Clicking the Me radio button switches MainActivity to the tab whose views the tests
        // read.
        main.findViewById(R.id.main_radio_mine).performClick();
        return main;
    }

    /**
     * Builds and sets up any activity from the given intent and records its controller in screen
     * for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        return controller.get();
    }

    @Test
    public void profileShowsTheAccountAndTheCloudNickname() throws Exception {
        TextView name = meTab().findViewById(R.id.mine_txt_name);
        // The nickname "Demo" comes from the cloud after the tab is shown, so the test polls
        // before asserting.
        waitFor(() -> "Demo".contentEquals(name.getText()));
        assertEquals("Demo", name.getText().toString());
        assertEquals(SignedIn.ACCOUNT, ((TextView) main.findViewById(R.id.mine_txt_phone)).getText().toString());
    }

    @Test
    public void editNicknameRefusesEmptyAndSavesToTheCloud() throws Exception {
        TextView shown = meTab().findViewById(R.id.mine_txt_name);
        main.findViewById(R.id.mine_ll_name).performClick();
        // Tapping the name row starts EditNameActivity with the name currently shown, passed in
        // "intent_str".
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(shown.getText().toString(), edit.getStringExtra("intent_str"));
        EditNameActivity editName = open(EditNameActivity.class, edit);
        EditText field = editName.findViewById(R.id.edit_name_edt);
        waitFor(() -> "Demo".contentEquals(field.getText()));
        // The save view is found by its visible text, start_save, rather than by an id.
        View save = withText(editName.getWindow().getDecorView(), editName.getString(R.string.start_save));
        // A single space counts as empty: the editor shows start_name_empty and stays open.
        field.setText(" ");
        save.performClick();
        assertEquals(editName.getString(R.string.start_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editName.isFinishing());
        field.setText("Robin");
        save.performClick();
        // A valid name finishes the editor with RESULT_OK and returns the new name under
        // "nick_name".
        waitFor(editName::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editName).getResultCode());
        assertEquals("Robin", shadowOf(editName).getResultIntent().getStringExtra("nick_name"));
        // Reads the nickname straight from the cloud, which shows that the save reached the cloud
        // and did more than return a result.
        QueryNickNameRequest query = new QueryNickNameRequest();
        query.setIdentity_Id(AppDataManager.getInstance().getIdentityInfo().getIdentityId());
        assertEquals("Robin", RobotCloudService.queryNickName(query).getObject().getNick_Name());
    }

    @Test
    public void messageCentreListsAndDeletesDeviceMessages() throws Exception {
        // Shares a device from the signed-in account to the friend account, which gives the friend
        // a message whose content mentions the shared robot.
        RequestShareDevice share = new RequestShareDevice();
        share.setIdentity_Id(AppDataManager.getInstance().getIdentityInfo().getIdentityId());
        share.setThing_Name("EZI_X500_3A7F21");
        share.setAdmin_User_Account(SignedIn.ACCOUNT);
        share.setTarget_User_Account("friend@example.com");
        assertTrue(RobotCloudService.shareDevice(share).isStatusOK());
        // Switches the stored identity and login name to the friend and releases the client again,
        // so the Me tab reads the friend's messages.
        IdentityInfo friend = SignInService.signIn("friend@example.com", "friend1234");
        AppDataManager.getInstance().setIdentityInfo(friend);
        AppDataManager.getInstance().putString("loginName", "friend@example.com");
        IotClientManager.release(true);

        TextView count = meTab().findViewById(R.id.message_notification);
        // The unread badge is filled asynchronously; it must hold a number of at least 1, from the
        // share above.
        waitFor(() -> count.getText().length() > 0);
        assertTrue(Integer.parseInt(count.getText().toString()) >= 1);
        main.findViewById(R.id.rl_header_new_msg).performClick();
        NotifyActivity notify = open(NotifyActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = notify.findViewById(R.id.notify_list);
        waitFor(() -> shared(list) != null);
        shared(list).findViewById(R.id.notify_item_delete).performClick();
        // After the delete click, the test polls until no item mentions the share, and then checks
        // the cloud list as well.
        waitFor(() -> shared(list) == null);
        assertEquals(null, shared(list));
        for (NotifyMessage left : messages(friend)) {
            assertFalse(left.getContent().contains("shared Hallway robot"));
        }
    }

    /**
     * Builds each row through the adapter with a null convertView, so all items are scanned, not
     * only the rows laid out on screen. It returns the first row whose content mentions the shared
     * robot, or null when there is none.
     */
    private static View shared(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (((TextView) item.findViewById(R.id.notify_item_content)).getText().toString().contains("shared Hallway robot")) {
                return item;
            }
        }
        return null;
    }

    /**
     * Fetches the identity's device messages from the cloud with the lambda factory of the current
     * IotClientManager instance.
     */
    private static java.util.List<NotifyMessage> messages(IdentityInfo who) {
        return RobotCloudService.getDeviceMessage(who.getIdentityId(), IotClientManager.getInstance().getLambdaFactory())
                .getObject().getMessage_List();
    }

    @Test
    public void changeAvatarPicksAPictureAndShowsIt() throws Exception {
        ImageView head = meTab().findViewById(R.id.mine_img_head);
        head.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        // Looks for the MineFragment among the fragments of main so that the picked photo can be
        // delivered to it directly.
        Fragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f;
            }
        }
        // The result carries a 600×400 bitmap in "data". Since the shown picture ends up at most
        // 480 wide, the fragment scales it down before showing it.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        mine.onActivityResult(0xa0, Activity.RESULT_OK, photo);
        assertTrue(head.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() <= 480);
        // the "Photo" label beside the picture does the same
        meTab().findViewById(R.id.mine_img_camera).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineHelpSaysWhatToCheckForTheDeviceKind() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeviceOfflineActivity.class);
        // The offline help text depends on "intent_type": 1 shows start_offline_plug and 0 shows
        // start_offline_robot.
        DeviceOfflineActivity plug = open(DeviceOfflineActivity.class, intent.putExtra("intent_type", 1));
        assertEquals(plug.getString(R.string.start_offline_plug), ((TextView) plug.findViewById(R.id.offline_txt_tips)).getText().toString());
        // putExtra on the same intent replaces the earlier "intent_type" value before the second
        // screen is opened.
        DeviceOfflineActivity robot = open(DeviceOfflineActivity.class, intent.putExtra("intent_type", 0));
        assertEquals(robot.getString(R.string.start_offline_robot), ((TextView) robot.findViewById(R.id.offline_txt_tips)).getText().toString());
    }
}
