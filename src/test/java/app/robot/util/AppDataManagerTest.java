/*
 * Exercises the AppDataManager singleton. An IdentityInfo written with setIdentityInfo must read
 * back field by field, and an empty string under the identity key must make getIdentityInfo return
 * null. Area unit, power price and current place must report defaults before any write and the
 * stored values afterwards.
 */
package app.robot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selrelor.eziclean.model.IdentityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    @Test
    public void identityIsStoredReadBackAndClearedByLogout() {
        AppDataManager data = AppDataManager.getInstance();
        assertNull(data.getIdentityInfo());

        IdentityInfo info = new IdentityInfo();
        info.setIdentityPoolId("pool-1");
        info.setIdentityId("id-1");
        info.setToken("token-1");
        info.setRegion("local");
        info.setEndPoin("endpoint-1");
        info.setUserId("user-1");
        data.setIdentityInfo(info);

        IdentityInfo read = data.getIdentityInfo();
        // Joining all six getters into one string checks every field in a single assertion, and a
        // field lost in storage shows in the failure message.
        assertEquals("pool-1 id-1 token-1 local endpoint-1 user-1", read.getIdentityPoolId() + " " + read.getIdentityId()
                + " " + read.getToken() + " " + read.getRegion() + " " + read.getEndPoin() + " " + read.getUserId());

        // Logout (MainActivity, MineFragment) stores "" under the same key.
        data.putString("identity_Info", "");
        assertNull(data.getIdentityInfo());
    }

    @Test
    public void settingsDefaultsAndStoredValues() {
        AppDataManager data = AppDataManager.getInstance();
        // Defaults before any write are area unit 0, power price as the string "0", and no current
        // place.
        assertEquals(0, data.getAreaUnit());
        assertEquals("0", data.getPowerPrice());
        assertNull(data.getCurrentPlace());
        data.setAreaUnit(2);
        data.savePowerPrice("0.52");
        // The place number is written through the raw key, and getCurrentPlace builds its result
        // from that key, as the "44" read back shows.
        data.putString("place_num", "44");
        assertEquals(2, data.getAreaUnit());
        assertEquals("0.52", data.getPowerPrice());
        assertEquals("44", data.getCurrentPlace().getPlace_num());
    }
}
