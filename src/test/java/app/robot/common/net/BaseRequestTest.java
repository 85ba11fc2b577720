/*
 * Checks that BaseRequest, run through TaskExecutor, calls sendRequest off the main thread and
 * hands the outcome to onSuccess or onFail on the main thread. A request built with an activity
 * must also show a loading dialog and dismiss it. Probe records which callback ran and on which
 * threads. runToEnd pumps the Robolectric main looper until a callback is recorded.
 */
package app.robot.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.selrelor.eziclean.model.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.robot.core.task.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /** Records which callback got the result, and on which thread the request and the callback ran. */
    static class Probe extends BaseRequest<String> {
        /**
         * A null status makes sendRequest throw, which exercises the failure path for exceptions.
         */
        final String status;
        final List<String> calls = new ArrayList<>();
        Thread requestThread;
        Thread callbackThread;

        Probe(String status) {
            this.status = status;
        }

        /**
         * Passing an activity and true asks BaseRequest for a loading dialog with the given text.
         */
        Probe(Activity activity, String status) {
            super(activity, "working", true);
            this.status = status;
        }

        @Override
        public ResponseBean<String> sendRequest() {
            requestThread = Thread.currentThread();
            if (status == null) {
                throw new IllegalStateException("no network");
            }
            ResponseBean<String> bean = new ResponseBean<>();
            bean.setStatus(status);
            bean.setObject("result");
            return bean;
        }

        @Override
        public void onSuccess(ResponseBean<String> bean) {
            callbackThread = Thread.currentThread();
            calls.add("success:" + bean.getObject());
        }

        @Override
        public void onFail(ResponseBean<String> bean) {
            callbackThread = Thread.currentThread();
            calls.add("fail:" + bean.getInfo());
        }
    }

    /**
     * Callbacks are posted to the main looper, which Robolectric runs only when idled, so each 10
     * ms round idles it. After 200 rounds it gives up silently and the test's assertions fail.
     */
    private static void runToEnd(Probe probe) throws InterruptedException {
        TaskExecutor.execute(probe);
        for (int i = 0; i < 200 && probe.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultsAreDeliveredOnTheMainThreadBySuccessOrFailure() throws InterruptedException {
        Probe ok = new Probe("1");
        runToEnd(ok);
        assertEquals("[success:result]", ok.calls.toString());
        assertFalse(ok.requestThread == Looper.getMainLooper().getThread());
        assertSame(Looper.getMainLooper().getThread(), ok.callbackThread);

        Probe refused = new Probe("-100");
        runToEnd(refused);
        // Status "-100" reaches onFail with no info. A thrown exception reaches onFail with its
        // message as info.
        assertEquals("[fail:null]", refused.calls.toString());
        assertSame(Looper.getMainLooper().getThread(), refused.callbackThread);

        Probe broken = new Probe(null);
        runToEnd(broken);
        assertEquals("[fail:no network]", broken.calls.toString());
    }

    @Test
    public void loadingDialogShowsWhileTheRequestRuns() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Probe probe = new Probe(activity, "1");
        runToEnd(probe);
        // The latest dialog is the loading one. By the time a callback has run, it must be
        // dismissed and no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals("[success:result]", probe.calls.toString());
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }
}
