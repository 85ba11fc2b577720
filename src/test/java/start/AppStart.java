/*
 * Runs the app under Robolectric as a launcher to look at, not as a check: it asserts nothing and
 * passes unless a step throws. It picks the manifest's launcher activity or a named screen, then
 * follows a sign-in chain. On each screen it fills the first two visible text fields and presses
 * the first visible button, then, after waiting, launches whatever screen was started, for at most
 * five screens. The last screen's visible texts are printed, and its view tree is drawn at
 * 1080×1920 into a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.eziclean.model.RobotInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selrelor.eziclean.activity.simple.ywvisual.MapScreens;
import testutil.SignedIn;

/**
 * Starts the app under Robolectric the way Android does: the launcher activity of the manifest, or the screen named by
 * -Dscreen=fully.qualified.Activity (with -Dthing=thing-name prefix of a seeded device as its intent_bean extra).
 * Signs in through the sign-in stand-in where a screen asks for it (-Daccount, -Dpassword), follows each screen that
 * is opened, prints the texts on screen and saves a PNG of the last window under target/.
 * Run: mvn -q test -Dtest=AppStart [-Dscreen=...] [-Dthing=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty or absent screen property selects the launcher path.
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolves the activities of this package that answer MAIN with the LAUNCHER category.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Takes the first match; with no launcher activity, get(0) throws
            // IndexOutOfBoundsException.
            intent = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            // signed in and connected, with the device as the device list hands it over
            MapScreens.signIn();
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
            String thing = System.getProperty("thing", "");
            if (!thing.isEmpty()) {
                // The device is seeded under that thing-name prefix and given proto info before
                // being passed as the intent_bean extra.
                RobotInfo device = MapScreens.withProtoInfo(SignedIn.device(thing));
                intent.putExtra("intent_bean", device);
            }
        }
        Activity activity = null;
        // At most five screens are followed, so a chain that keeps starting screens still ends;
        // the loop also ends once a screen has no sign-in form or starts nothing.
        for (int step = 0; intent != null && step < 5; step++) {
            activity = launch(intent);
            // Cleared so that, unless sign-in starts another screen, the loop stops at this
            // activity.
            intent = null;
            if (signIn(activity)) {
                // Lets the sign-in work run and post its result before the started screen is read.
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Both branches above leave intent non-null, so at least one screen is always launched and
        // activity is set.
        show(activity);
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create to resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== screen: " + type.getName());
        return activity;
    }

    /** Fills the first two text fields with the account and password and presses the first button, if the screen has them. */
    private boolean signIn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        EditText[] fields = new EditText[2];
        Button[] button = new Button[1];
        collect(root, fields, button);
        // Both fields and a button are needed; a screen with fewer counts as having no sign-in
        // form.
        if (fields[1] == null || button[0] == null) {
            return false;
        }
        // The defaults are used when the account and password properties are absent.
        fields[0].setText(System.getProperty("account", "demo@example.com"));
        fields[1].setText(System.getProperty("password", "demo1234"));
        button[0].performClick();
        return true;
    }

    private void collect(View view, EditText[] fields, Button[] button) {
        // A hidden or gone view skips its whole subtree, so fields inside invisible layouts are
        // never filled.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            // Fills the slots in depth-first order, so the first two visible EditTexts in layout
            // order become account and password.
            if (fields[0] == null) fields[0] = (EditText) view;
            else if (fields[1] == null) fields[1] = (EditText) view;
        } else if (view instanceof Button && button[0] == null) {
            button[0] = (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), fields, button);
        }
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper with 100 ms sleeps, about 2 s in all, give
        // background threads time to post results; the last idle runs whatever the final sleep let
        // in.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // 1080×1920 px is the configured 360×640 dp at xxhdpi, 3 px per dp, measured exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity class, so later runs for the same screen overwrite the file.
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped; Buttons and EditTexts are TextViews too, so their labels
            // and contents print as well.
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
