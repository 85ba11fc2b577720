/*
 * Checks that choosing square feet on AreaUnitActivity stores unit 1 in AppDataManager, shows the
 * square-feet tick, hides the square-metres tick and sets the activity result.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaUnitActivityTest {

    @Test
    public void choosingSquareFeetIsStoredAndReturned() {
        AreaUnitActivity screen = Robolectric.buildActivity(AreaUnitActivity.class).setup().get();
        screen.findViewById(R.id.rl_square_feet).performClick();
        // Square feet is stored as area unit 1.
        assertEquals(1, AppDataManager.getInstance().getAreaUnit());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_square_feet).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_square_meters).getVisibility());
        // The activity sets result code 8137 and returns the chosen unit, 1, under "intent_type".
        assertEquals(8137, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("intent_type", 0));
    }
}
