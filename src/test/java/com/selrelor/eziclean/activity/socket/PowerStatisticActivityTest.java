/*
 * Robolectric tests for the socket's power statistics screen. One checks that the chart plots each
 * day of the reported energy history, in order and at the right height. The other checks that
 * today's saved money follows the electricity price, including the round trip through the
 * price-entry screen and the result it hands back. Both start from a socket whose reported cloud
 * state has been copied into the device passed in the intent.
 */
package com.selrelor.eziclean.activity.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.robot.util.AppDataManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class PowerStatisticActivityTest {

    /** The socket with its use and savings as its shadow reports them, in the intent_bean. */
    private static RobotInfo socket() {
        RobotInfo device = HomeScreens.device("EZI_SOCKET");
        JsonObject reported = HomeScreens.reported(device.getThing_Name());
        // Copies the two reported fields into the device's status, so the screen reads them from
        // the intent_bean it receives; energy_info stays a JSON array string, which the chart test
        // parses again.
        device.getmRobotStatus().setEnergy_info(reported.get("energy_info").getAsString());
        device.getmRobotStatus().setToday_save_W_h(reported.get("today_save_W_h").getAsInt());
        return device;
    }

    @Test
    public void chartDrawsTheSocketsEnergyUse() {
        RobotInfo device = socket();
        PowerStatisticActivity screen = HomeScreens.start(PowerStatisticActivity.class, device);
        // Advances the main looper's clock by two seconds, so delayed work posted during setup has
        // run before chart.points is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        JsonArray days = JsonParser.parseString(device.getmRobotStatus().getEnergy_info()).getAsJsonArray();
        LineChartView chart = screen.findViewById(R.id.chartView);
        assertEquals(days.size(), chart.points.size());
        ChartPoint highest = chart.points.get(0);
        for (int i = 0; i < days.size(); i++) {
            ChartPoint point = chart.points.get(i);
            JsonObject day = days.get(i).getAsJsonObject();
            // Each x label is the reported date with every underscore turned into a dot.
            assertEquals(day.get("date").getAsString().replace("_", "."), point.getXData());
            assertEquals(day.get("use_W_h").getAsInt(), point.getYData());
            if (i > 0) {
                // Points must have strictly rising x in the same order as the days in the array.
                assertTrue(point.getX() > chart.points.get(i - 1).getX());
            }
            // Replacement needs strictly greater use, so on a tie highest stays on the first of
            // the equal days.
            highest = point.getYData() > highest.getYData() ? point : highest;
        }
        // the highest use is drawn highest, at the top of the plot
        for (ChartPoint point : chart.points) {
            // Screen y grows downward, so every other point must sit at a larger y than the
            // highest-use point.
            assertTrue(point == highest || point.getY() > highest.getY());
        }
    }

    @Test
    public void savedMoneyFollowsTheEnteredPrice() {
        // The stored price is set before the screen starts, because the first saved-money figure
        // is computed from it.
        AppDataManager.getInstance().savePowerPrice("0.5");
        PowerStatisticActivity screen = HomeScreens.start(PowerStatisticActivity.class, socket());
        TextView today = screen.findViewById(R.id.today_save_money);
        // 0.045 at price 0.5 and, later, 0.072 at price 0.8 are both the price times 0.09, so only
        // the price changes between the two figures.
        assertEquals("0.045", today.getText().toString());

        screen.findViewById(R.id.set_local_power_price).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        SetPowerPriceActivity priceScreen = Robolectric.buildActivity(SetPowerPriceActivity.class, started).setup().get();
        EditText price = priceScreen.findViewById(R.id.power_price);
        assertEquals("0.5", price.getText().toString());
        TextView save = (TextView) HomeScreens.withText(priceScreen.titleView, "Save");
        // Save starts disabled while the field still shows the stored price.
        assertFalse(save.isEnabled());
        price.setText("");
        save.performClick();
        // A click with an empty field leaves the price screen open.
        assertFalse(priceScreen.isFinishing());
        price.setText("0.8");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(priceScreen.isFinishing());
        // 8118 is the result code the price screen sets; the same code is fed back to the
        // statistics screen below.
        assertEquals(8118, shadowOf(priceScreen).getResultCode());

        // Delivers the price screen's result intent back, as Android does on return; this must
        // both redraw the figure and store the new price.
        shadowOf(screen).receiveResult(started, 8118, shadowOf(priceScreen).getResultIntent());
        assertEquals("0.072", today.getText().toString());
        assertEquals("0.8", AppDataManager.getInstance().getPowerPrice());
        // an empty price coming back changes nothing
        shadowOf(screen).receiveResult(started, 8118, new Intent().putExtra("power_price", ""));
        assertEquals("0.072", today.getText().toString());
    }
}
