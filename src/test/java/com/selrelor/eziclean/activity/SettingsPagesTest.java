/*
 * Opens three settings pages with Robolectric and checks what each one shows. The third-party
 * services page leads to XmlActivity, whose Google Home guide names the device. HtmlPageActivity
 * loads the address passed in intent_str into its WebView. EmptyBespokeActivity shows the notice
 * that only the admin can set appointments.
 */
package com.selrelor.eziclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.SettingsSteps.next;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.mine.ThreeActivity;
import com.selrelor.eziclean.activity.mine.XmlActivity;
import com.selrelor.eziclean.activity.socket.EmptyBespokeActivity;
import com.selrelor.eziclean.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.HomeScreens;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void thirdPartyServicesOpenTheAssistantGuide() {
        RobotInfo robot = HomeScreens.device("EZI_X500");
        ThreeActivity three = HomeScreens.start(ThreeActivity.class, robot);
        three.findViewById(R.id.three_rl_google).performClick();
        Intent intent = next(three);
        // The guide page is picked by the ordinal of XmlActivity.XmlPage passed as intent_type, so
        // reordering that enum changes which guide opens.
        assertEquals(XmlActivity.XmlPage.GOOGLE_HOME.ordinal(), intent.getIntExtra("intent_type", -1));

        XmlActivity guide = Robolectric.buildActivity(XmlActivity.class, intent).setup().get();
        // The guide text must carry the device's nickname and the assistant's wake phrase, so it
        // is built for this device rather than fixed.
        String text = ((TextView) guide.findViewById(R.id.xml_txt_content)).getText().toString();
        // The whole text is passed as the assertion message, so a failure prints the guide that
        // was actually shown.
        assertTrue(text, text.contains("Hallway robot") && text.contains("Hey Google"));
        // Without an intent there is no page to show, and the guide finishes itself immediately.
        assertTrue(Robolectric.buildActivity(XmlActivity.class).setup().get().isFinishing());
    }

    @Test
    public void htmlPageLoadsTheAddress() {
        Intent intent = new Intent().putExtra("intent_str", "https://brand-home.example");
        HtmlPageActivity page = Robolectric.buildActivity(HtmlPageActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.html_web);
        // The shadow records the last URL handed to the WebView, which must be exactly the one
        // passed in intent_str.
        assertEquals("https://brand-home.example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nonAdminAppointmentsSayOnlyTheAdminCanSetThem() {
        // Built with no intent at all, the page still shows the admin-only notice.
        EmptyBespokeActivity page = Robolectric.buildActivity(EmptyBespokeActivity.class).setup().get();
        assertEquals(page.getString(R.string.bespoke_admin_only),
                ((TextView) page.findViewById(R.id.empty_bespoke_hint)).getText().toString());
    }
}
