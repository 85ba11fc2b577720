/*
 * Runs the cloud reads through BaseRequest on TaskExecutor, so sendRequest works in the background
 * and the view is updated on the main thread. Only a successful result changes the view; a failure
 * leaves the page as it was. The head image makes a round trip: changeHeadImage starts the picker
 * through the fragment, and onActivityResult decodes and shrinks the chosen picture, writes it to
 * headFile and shows it. loadUserInfo reads the same file on later visits.
 */
package app.robot.common.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.DeviceMessageResult;
import com.selrelor.eziclean.model.lambda.QueryNickNameRequest;
import com.selrelor.eziclean.model.lambda.ResultQueryNickName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.contract.MineView;
import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.util.AppContextHolder;
import app.robot.util.AppDataManager;
import app.robot.util.AppUtil;

/**
 * Presenter of the "me" page. loadUserInfo shows the account, the app version, the head image
 * kept on this device and the nickname stored in the cloud; refresh shows how many device
 * messages the cloud holds. changeHeadImage lets the user pick a picture (the page's fragment
 * receives the result and hands it to onActivityResult); the picture, at most 480 pixels a side,
 * is kept per account and shown.
 */
public class MinePresenter {
    /**
     * Only the pick code is started here; the capture and crop codes are only recognised when a
     * result arrives.
     */
    private static final int REQUEST_CODE_CAPTURE = 0xa0;
    private static final int REQUEST_CODE_CROP = 0xa1;
    private static final int REQUEST_CODE_PICK_PHOTO = 0xa2;
    private static final int IMAGE_SIZE = 480;

    private final Context context;
    private final MineView view;
    private final Fragment fragment;

    public MinePresenter(Context context, MineView view, Fragment fragment) {
        this.context = context;
        this.view = view;
        this.fragment = fragment;
    }

    /**
     * The file name is derived from the current account's hash, so each account signed in on this
     * device keeps its own picture.
     */
    private File headFile() {
        return new File(context.getFilesDir(), "head_" + AppContextHolder.getAccount().hashCode() + ".png");
    }

    public void loadUserInfo() {
        String account = AppContextHolder.getAccount();
        // The phone field is left untouched when no account is stored.
        if (!TextUtils.isEmpty(account)) {
            view.setPhone(account);
        }
        view.setVersion(AppUtil.getVersionName(context));
        File head = headFile();
        // Nothing is shown until a picture has been saved once, so the view keeps its default
        // image.
        if (head.exists()) {
            view.setHeadImage(BitmapFactory.decodeFile(head.getPath()));
        }
        TaskExecutor.execute(new BaseRequest<ResultQueryNickName>() {
            @Override
            public ResponseBean<ResultQueryNickName> sendRequest() {
                QueryNickNameRequest request = new QueryNickNameRequest();
                request.setIdentity_Id(AppDataManager.getInstance().getIdentityId());
                return RobotCloudService.queryNickName(request);
            }

            @Override
            public void onSuccess(ResponseBean<ResultQueryNickName> responseBean) {
                // A missing object or an empty nickname leaves the current nickname displayed.
                if (responseBean.getObject() != null && !TextUtils.isEmpty(responseBean.getObject().getNick_Name())) {
                    view.setNickName(responseBean.getObject().getNick_Name());
                }
            }

            @Override
            public void onFail(ResponseBean<ResultQueryNickName> responseBean) {
            }
        });
    }

    public void refresh() {
        TaskExecutor.execute(new BaseRequest<DeviceMessageResult>() {
            @Override
            public ResponseBean<DeviceMessageResult> sendRequest() {
                return RobotCloudService.getDeviceMessage(AppDataManager.getInstance().getIdentityId(), IotClientManager.getInstance().getLambdaFactory());
            }

            @Override
            public void onSuccess(ResponseBean<DeviceMessageResult> responseBean) {
                DeviceMessageResult result = responseBean.getObject();
                // A null result or a null list counts as zero messages.
                int count = result == null || result.getMessage_List() == null ? 0 : result.getMessage_List().size();
                // Zero becomes an empty string, so the count display is cleared rather than
                // showing "0".
                view.setMessageCount(count > 0 ? String.valueOf(count) : "");
            }

            @Override
            public void onFail(ResponseBean<DeviceMessageResult> responseBean) {
            }
        });
    }

    public void changeHeadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            // Started from the fragment, so the result reaches the fragment, which must forward it
            // to onActivityResult here.
            fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A picked picture comes as a content address, a camera or crop result as a bitmap extra. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result intent ends here without changes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // A picked picture is decoded from its content address; a null decode stops at the bitmap
        // check below.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && data.getData() != null) {
            bitmap = decode(data.getData());
        } else if ((requestCode == REQUEST_CODE_CAPTURE || requestCode == REQUEST_CODE_CROP) && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            return;
        }
        // Shrinks to fit 480 on the longer side, keeping the aspect ratio: 960x640 gives scale
        // min(0.5, 0.75) = 0.5, so 480x320.
        if (bitmap.getWidth() > IMAGE_SIZE || bitmap.getHeight() > IMAGE_SIZE) {
            float scale = Math.min((float) IMAGE_SIZE / bitmap.getWidth(), (float) IMAGE_SIZE / bitmap.getHeight());
            // Math.max keeps each side at least 1 pixel: 4800x5 scales by 0.1 to 480 by 0.5, which
            // truncates to 0 and becomes 1.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        // If writing fails, the error is only printed; the picture is still shown for now, but
        // loadUserInfo will not find it later.
        try (FileOutputStream out = new FileOutputStream(headFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setHeadImage(bitmap);
    }

    /**
     * Returns null when the address cannot be opened or the stream is not a decodable image.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
