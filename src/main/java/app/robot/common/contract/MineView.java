package app.robot.common.contract;

import android.graphics.Bitmap;

/**
 * What the "me" page shows; the presenter (app.robot.common.presenter.MinePresenter) fills it.
 */
public interface MineView {
    void setPhone(String phone);

    void setNickName(String nickName);

    void setHeadImage(Bitmap bitmap);

    void setVersion(String version);

    void setMessageCount(String count);
}
