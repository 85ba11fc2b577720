/*
 * Covers sharing an EZI_X600 device with another account and removing that share. share() builds
 * ShareDeviceActivity from an intent holding only the robot, enters the account and presses share,
 * then returns the screen so a test can check whether it finished, its result code or its toast.
 * In the first test, the share screen's OK result is handed back to the relation screen through
 * receiveResult before the grid is expected to show the account. The last test shares first and
 * then starts the relation screen.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.until;
import static testutil.SettingsSteps.clickText;
import static testutil.SettingsSteps.next;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo.RequestCotentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class SRelationHandActivityTest {

    /**
     * The share screen is built from a new intent rather than from the one the relation screen
     * starts, so the helper also works without a relation screen.
     */
    private static ShareDeviceActivity share(RobotInfo robot, String account) {
        Intent intent = new Intent().putExtra("intent_robot_bean", robot);
        ShareDeviceActivity screen = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.share_dv_et_account)).setText(account);
        screen.findViewById(R.id.share_dv_btn_share).performClick();
        return screen;
    }

    @Test
    public void sharingWithAnAccountAddsItToTheSharedUsers() {
        RobotInfo robot = HomeScreens.device("EZI_X600");
        SRelationHandActivity screen = HomeScreens.start(SRelationHandActivity.class, robot);
        GridView grid = screen.findViewById(R.id.relation_gv);
        // empty_group being visible means the grid has no shared users yet.
        until(() -> screen.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);

        clickText(screen.titleView, screen.getString(R.string.add));
        // next(screen) returns the intent started by the add click, which is kept so receiveResult
        // below can answer it.
        Intent shareIntent = next(screen);
        assertEquals(ShareDeviceActivity.class.getName(), shareIntent.getComponent().getClassName());
        ShareDeviceActivity shareScreen = share(robot, "friend@example.com");
        until(shareScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shareScreen).getResultCode());

        // The OK result goes to the relation screen against the intent it started, and the grid
        // count is awaited only after that.
        shadowOf(screen).receiveResult(shareIntent, Activity.RESULT_OK, null);
        until(() -> grid.getAdapter().getCount() == 1);
        // The single grid item is the account just shared.
        assertEquals("friend@example.com", ((RequestCotentBean) grid.getAdapter().getItem(0)).getUser_Account());
    }

    @Test
    public void invalidAccountIsRefused() {
        RobotInfo robot = HomeScreens.device("EZI_X600");
        ShareDeviceActivity screen = share(robot, "not an account");
        // A malformed account brings the error toast and the screen stays open.
        assertEquals(screen.getString(R.string.toast_error_account), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // After the reset, the next assertion reads a toast from the empty-account attempt, not
        // the identical toast left from the malformed one.
        ShadowToast.reset();
        ShareDeviceActivity empty = share(robot, "");
        assertEquals(empty.getString(R.string.toast_error_account), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void longPressThenDeleteRemovesASharedUser() {
        RobotInfo robot = HomeScreens.device("EZI_X600");
        ShareDeviceActivity shareScreen = share(robot, "friend@example.com");
        until(shareScreen::isFinishing);
        SRelationHandActivity screen = HomeScreens.start(SRelationHandActivity.class, robot);
        GridView grid = screen.findViewById(R.id.relation_gv);
        // getChildCount counts laid-out row views, so this waits until the one shared user is
        // drawn.
        until(() -> grid.getChildCount() == 1);

        grid.getChildAt(0).performLongClick();
        // Idling the main looper lets the long-press take effect before the delete control inside
        // the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.relation_item_delete).performClick();
        // Both the adapter count and the empty view must change, so the removal has to reach the
        // data and the display.
        until(() -> grid.getAdapter().getCount() == 0
                && screen.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
    }
}
