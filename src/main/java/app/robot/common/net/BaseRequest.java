package app.robot.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.concurrent.Executor;

import app.robot.util.LoadingDialog;
import app.robot.util.Logger;

/**
 * One request: sendRequest() runs on a background thread, then onSuccess (status "1") or onFail
 * (any other status) gets its ResponseBean on the main thread. Run it with TaskExecutor.execute.
 * Built with a context, message and showDialog=true, it shows the loading dialog with that message
 * while the request runs and closes it before the result is delivered.
 */
public abstract class BaseRequest<T> {
    private final Context context;
    private final String message;
    private final boolean showDialog;

    public BaseRequest() {
        this(null, null, false);
    }

    public BaseRequest(Context context, String message, boolean showDialog) {
        this.context = context;
        this.message = message;
        this.showDialog = showDialog;
    }

    /** Runs in the background; returns the result to deliver. */
    public abstract ResponseBean<T> sendRequest();

    /** Main thread, for a result whose status is "1". */
    public abstract void onSuccess(ResponseBean<T> responseBean);

    /** Main thread, for any other result. */
    public abstract void onFail(ResponseBean<T> responseBean);

    /**
     * Shows the loading dialog if asked for (on the calling thread, normally the main thread), then
     * hands the request to the executor.
     */
    public final void executeOn(Executor executor) {
        if (showDialog && context != null) {
            LoadingDialog.show(context, message, false);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request());
            }
        });
    }

    private ResponseBean<T> request() {
        try {
            ResponseBean<T> result = sendRequest();
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            Logger.e("BaseRequest", getClass().getName() + " failed: " + e);
            ResponseBean<T> failed = new ResponseBean<>();
            failed.setStatusError();
            failed.setInfo(e.getMessage());
            return failed;
        }
        ResponseBean<T> empty = new ResponseBean<>();
        empty.setStatusError();
        return empty;
    }

    private void deliver(final ResponseBean<T> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (showDialog && context != null) {
                    LoadingDialog.dismiss();
                }
                if (result.isStatusOK()) {
                    onSuccess(result);
                } else {
                    onFail(result);
                }
            }
        });
    }
}
