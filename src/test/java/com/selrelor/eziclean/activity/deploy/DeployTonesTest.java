/*
 * Drives the Wi-Fi deployment screen and checks that a finished deploy leads to a page that plays
 * two tones and marks the wave view of the tone playing. Every MediaPlayer the app creates is
 * recorded in creation order through the shadow's create listener, so players.get(0) and
 * players.get(1) are the first and second tone started. The main looper is idled after each step
 * that posts work, so checks run only once that work has finished.
 */
package com.selrelor.eziclean.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class DeployTonesTest {

    @Test
    public void afterDeployingTheTonesCanBeHeard() {
        List<MediaPlayer> players = new ArrayList<>();
        // Any source the app sets gets 300 ms of duration and no preparation delay, so each tone
        // can be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
        // The list index follows creation order: the first click below creates index 0 and the
        // second click creates index 1.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The deploy screen reads its device identifier from the "intent_str" extra.
        Intent start = new Intent().putExtra("intent_str", "ezi_x500_9c0d11");
        DeployWifiActivity wifi = Robolectric.buildActivity(DeployWifiActivity.class, start).setup().get();
        ((EditText) wifi.findViewById(R.id.deploy_wifi_et_ssid)).setText("HomeNet");
        wifi.findViewById(R.id.deploy_wifi_btn_deploy).performClick();
        // Runs the work queued on the main looper by the deploy click, so the pager and its
        // adapter exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the deployment-complete hint, then the page with the tones
        ViewPager pages = wifi.findViewById(R.id.deploy_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // Passing false disables smooth scrolling, so page 1 becomes the current page at once with
        // no animation left to run.
        pages.setCurrentItem(1, false);
        wifi.findViewById(R.id.dcrp_txt_btn1).performClick();
        // Clicking the first text button creates the first player, with the success tone as its
        // raw source.
        assertEquals(R.raw.success, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());
        assertTrue(wifi.findViewById(R.id.dcrp_view1).isActivated());

        // the other tone stops the first one's waves
        wifi.findViewById(R.id.dcrp_img_btn2).performClick();
        // The image button on the same page creates a second player with the fail tone, and it
        // moves the activated state from view1 to view2.
        assertEquals(R.raw.fail, shadowOf(players.get(1)).getSourceResId());
        assertFalse(wifi.findViewById(R.id.dcrp_view1).isActivated());
        assertTrue(wifi.findViewById(R.id.dcrp_view2).isActivated());

        // After an EventBean with code 2021 is posted and the looper is idled, view2 is no longer
        // activated.
        EventBus.getDefault().post(new EventBean(2021));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.findViewById(R.id.dcrp_view2).isActivated());
    }
}
