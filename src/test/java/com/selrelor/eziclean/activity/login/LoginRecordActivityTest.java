/*
 * Starts the activity that the manifest exposes as the launcher and signs in through its form
 * against the cloud that CloudStandIn resets before each test. The signIn helper fills both
 * fields, clicks, and then waits for either a started activity or a toast, so refused and accepted
 * attempts both end the wait. It returns the started intent, or null when sign-in was refused. The
 * tests then check what AppDataManager stored.
 */
package com.selrelor.eziclean.activity.login;

import static com.selrelor.eziclean.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.robot.util.AppDataManager;
import standin.CloudStandIn;

/** The launcher: sign-in against the stand-in, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginRecordActivityTest {
    private LoginRecordActivity login;

    @Before
    public void launch() {
        // Resets CloudStandIn before every launch so that no test sees state left by another.
        CloudStandIn.reset();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Queries the launcher activities of this package alone; the assertion below fails as soon
        // as the manifest names a different launcher.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LoginRecordActivity.class.getName(), found.get(0).activityInfo.name);
        // Builds the activity from the same launcher intent, now aimed explicitly at the class
        // that was found.
        login = Robolectric.buildActivity(LoginRecordActivity.class,
                main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name)).setup().get();
    }

    private Intent signIn(String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        login.findViewById(R.id.login_btn_sign_in).performClick();
        // Either outcome ends the wait, so a refused sign-in returns promptly and does not wait
        // for an activity that never starts.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // getNextStartedActivity takes the intent off the queue and gives null when none was
        // started, which is how the refusal tests see null.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInStoresTheIdentityAndOpensMain() throws Exception {
        Intent next = signIn("demo@example.com", "demo1234");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in stores the identity, with user id "100001" for the demo account,
        // together with the login name under "loginName".
        assertEquals("100001", AppDataManager.getInstance().getIdentityInfo().getUserId());
        assertEquals("demo@example.com", AppDataManager.getInstance().getString("loginName", ""));
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        // An empty password is refused with the start_login_empty toast, and nothing is started.
        assertNull(signIn("demo@example.com", ""));
        assertEquals(login.getString(R.string.start_login_empty), ShadowToast.getTextOfLatestToast());
        // Clears the first toast; without this, the toast check inside signIn would already pass
        // and the next assertion would read the old toast.
        ShadowToast.reset();
        // An account made only of spaces gets the same refusal as an empty one.
        assertNull(signIn("  ", "demo1234"));
        assertEquals(login.getString(R.string.start_login_empty), ShadowToast.getTextOfLatestToast());
        // Neither refusal stores an identity.
        assertNull(AppDataManager.getInstance().getIdentityInfo());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password is refused with a toast starting "Sign-in failed", and no identity is
        // stored.
        assertNull(signIn("demo@example.com", "wrong"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));
        assertNull(AppDataManager.getInstance().getIdentityInfo());
    }
}
