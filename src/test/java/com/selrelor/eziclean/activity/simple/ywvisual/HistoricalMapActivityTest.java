/*
 * Robolectric test of HistoricalMapActivity on the EZI_XPERT20 robot: the seeded single history
 * entry is listed and counted, tapping it draws its map, and the delete button removes it from the
 * list and from the cloud history store.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import static com.selrelor.eziclean.activity.simple.ywvisual.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cloud.iot.RobotCloudService;
import testutil.SignedIn;

/** A robot's cleaning history against the stand-in's history store. */
@RunWith(RobolectricTestRunner.class)
public class HistoricalMapActivityTest {

    @Test
    public void historyIsListedShownAndDeleted() {
        MapScreens.signIn();
        RobotInfo robot = SignedIn.device("EZI_XPERT20");
        // intentFor passes the robot as intent_bean; setup() resumes the screen before the history
        // has loaded.
        ActivityController<HistoricalMapActivity> controller = Robolectric.buildActivity(HistoricalMapActivity.class,
                MapScreens.intentFor(HistoricalMapActivity.class, robot)).setup();
        HistoricalMapActivity activity = controller.get();
        TextView total = activity.findViewById(R.id.tv_history_total);
        ListView list = activity.findViewById(R.id.lv_history);
        // The total text starts with the count followed by a space, so "1 " matches exactly one
        // entry.
        assertTrue(waitFor(() -> list.getCount() == 1 && total.getText().toString().startsWith("1 "), 5000));

        // Passes no view, position 0 and id 0, which is enough to trigger the list's item click
        // listener.
        list.performItemClick(null, 0, 0);
        // A non-zero point count on markView shows the chosen clean's map was drawn.
        assertTrue("the chosen clean's map is drawn", waitFor(() -> activity.markView.getPointNum() > 0, 5000));
        View delete = activity.findViewById(R.id.tv_delete_history);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        assertTrue(waitFor(() -> list.getCount() == 0, 5000));
        // Reading the history back from RobotCloudService shows the store was emptied, not just
        // the list.
        assertTrue(RobotCloudService.getHistoryMapList(robot, 0, 20).getObject().getHistory_Map_List().isEmpty());
        controller.pause().stop().destroy();
    }
}
