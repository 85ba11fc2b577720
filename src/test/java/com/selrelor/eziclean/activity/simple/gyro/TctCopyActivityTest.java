/*
 * Checks that the copy screen stays open after copy and finishes after back.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrelor.eziclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TctCopyActivityTest {

    @Test
    public void copyStaysAndBackCloses() {
        // An empty intent is enough for this screen to start.
        TctCopyActivity screen = Thermostat.start(TctCopyActivity.class, new Intent());
        Thermostat.clickText(screen, R.string.copy);
        assertFalse(screen.isFinishing());
        Thermostat.clickText(screen, R.string.start_title_back);
        assertTrue(screen.isFinishing());
    }
}
