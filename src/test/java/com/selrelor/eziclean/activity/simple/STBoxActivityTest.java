/*
 * Checks that each key on the box control screen publishes one update to the box's device shadow,
 * and that the back key closes the screen. A broker client subscribes to the box's shadow update
 * topic before the screen starts, and every payload it receives is decoded and appended to a
 * shared list. The test clicks keys one at a time and waits for the list to grow before clicking
 * the next one, so list positions match click order.
 */
package com.selrelor.eziclean.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.HomeScreens.until;
import static testutil.HomeScreens.withText;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.RobotInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;
import standin.MqttBroker;
import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class STBoxActivityTest {

    /**
     * Takes a raw update payload and returns its state.desired object, so the assertions compare
     * only the key's pair.
     */
    private static JsonObject desired(String update) {
        return JsonParser.parseString(update).getAsJsonObject().getAsJsonObject("state").getAsJsonObject("desired");
    }

    @Test
    public void keysSendTheirModeAndValueToTheBoxShadow() {
        SignedIn.signIn();
        RobotInfo box = new RobotInfo(new Contact("EZI_STB_01A2B3"));
        box.setThing_Name("EZI_STB_01A2B3");
        box.setIsAwsRobot(true);
        // The broker callback appends to this list and the test thread polls it, so it is a
        // concurrent list.
        List<String> updates = new CopyOnWriteArrayList<>();
        MqttBroker broker = CloudStandIn.get().broker();
        broker.subscribe(broker.connect("test-box", null, (topic, payload) -> updates.add(new String(payload, StandardCharsets.UTF_8))),
                "$aws/things/EZI_STB_01A2B3/shadow/update");

        STBoxActivity screen = Robolectric.buildActivity(STBoxActivity.class,
                new Intent().putExtra("intent_bean", box)).setup().get();
        withText(screen.getWindow().getDecorView(), "Vol +").performClick();
        // Waiting for the first update before the next click keeps index 0 tied to the volume key
        // and index 1 to the power key.
        until(() -> updates.size() == 1);
        withText(screen.getWindow().getDecorView(), "Power").performClick();
        until(() -> updates.size() == 2);
        // each update holds just its key's pair
        assertEquals(JsonParser.parseString("{\"ctrl_mode\":\"volume\",\"ctrl_value\":\"up\"}"), desired(updates.get(0)));
        assertEquals(JsonParser.parseString("{\"ctrl_mode\":\"power\",\"ctrl_value\":\"toggle\"}"), desired(updates.get(1)));

        withText(screen.getWindow().getDecorView(), "Back").performClick();
        assertTrue(screen.isFinishing());
    }
}
