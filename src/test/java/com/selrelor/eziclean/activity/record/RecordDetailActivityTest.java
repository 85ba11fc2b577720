/*
 * Opens the record detail screen for a seeded EZI_X850 device through HomeScreens and checks the
 * cleaning statistics it loads: a count of 3, and an area text that ends with the square-feet unit
 * string.
 */
package com.selrelor.eziclean.activity.record;

import static org.junit.Assert.assertEquals;
import static testutil.HomeScreens.until;

import android.widget.TextView;

import com.selrelor.eziclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void showsTheCleaningStatistics() {
        RecordDetailActivity screen = HomeScreens.start(RecordDetailActivity.class, HomeScreens.device("EZI_X850"));
        TextView count = screen.findViewById(R.id.record_txt_count);
        // The statistics load asynchronously, so until polls until the count reads "3" before the
        // area text is checked.
        until(() -> "3".equals(count.getText().toString()));
        assertEquals(true, ((TextView) screen.findViewById(R.id.record_txt_area)).getText().toString()
                .endsWith(screen.getString(R.string.square_feet)));
    }
}
