package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * For the settings screen tests: taps on views that have no id (title-bar buttons), on buttons of
 * the dialog showing, and the screen an activity opened.
 */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** A new default EventBus for the next test of a screen that needs no sign-in (see SignedIn). */
    public static void freshEventBus() {
        SignedIn.freshEventBus();
    }

    /**
     * Holds the stand-in's MQTT deliveries until the returned latch is counted down, as a network
     * would delay them: a screen that publishes in init() registers for the answer only after
     * init(), so an instant answer would arrive before anyone listens.
     */
    public static java.util.concurrent.CountDownLatch holdMqtt() {
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        standin.CloudStandIn.get().broker().run(() -> {
            try {
                latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /** Clicks the shown view under root whose text is exactly the given text. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this id in the latest dialog. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The next screen the activity started, or an AssertionError when it started none. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }
}
