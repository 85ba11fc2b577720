/*
 * Account page: init fills the header from the stored account name, then MinePresenter loads user
 * data and pushes it back through the MineView setters, which mostly ignore missing values. Each
 * resume or re-show asks the presenter to refresh and, when the application instance exists,
 * checks for a newer APK and syncs the version. Clicks open name editing for a result, hand
 * head-image changes to the presenter, show a logout confirmation, or open notifications; activity
 * results go to the presenter first, then an edited nickname is applied here.
 */
package com.selrelor.eziclean.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.common.contract.MineView;
import app.robot.common.presenter.MinePresenter;
import app.robot.util.ActivityNavigator;
import app.robot.util.AppContextHolder;
import app.robot.util.AppDataManager;
import app.robot.util.AppUtil;
import app.robot.util.DeviceUtils;
import app.robot.util.ImageUtils;
import app.robot.util.Logger;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.MainActivity;
import com.selrelor.eziclean.activity.mine.EditNameActivity;
import com.selrelor.eziclean.activity.mine.NotifyActivity;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.view.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

/**
 * "Mine" page showing the account, head image, version and message count. MinePresenter loads the
 * data and calls back through the MineView setters.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MineView {

	private ImageView headImage;
	private RelativeLayout headLayout;
	private TextView phoneText,nameText;
	private ConfirmDialog logoutDialog;
	private boolean firstResume = true;
	private MinePresenter presenter;
	private TextView versionText;
	private TextView messageText;

	private Uri cameraUri;
	private static final String TEMP_HEAD_IMAGE_NAME = "temp_head_image.png";
	private static final int REQUEST_CODE_CAPTURE = 0xa0;
	private static final int REQUEST_CODE_CROP = 0xa1;
	private static final int REQUEST_CODE_PICK_PHOTO = 0xa2;
	/**
	 * Request code passed to startActivityForResult for name editing and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_EDIT_NAME = 0xa3;
	private static int IMAGE_WIDTH = 480;
	private static int IMAGE_HEIGHT = 480;
	private Uri cropUri;

	@Override
	public void setVersion(String str) {
		// Returns early if called before findViews has run; an empty string leaves the previous
		// text in place.
		if (versionText == null) {
			return;
		}
		if (!TextUtils.isEmpty(str)) {
			versionText.setText(str);
		}
	}

	@Override
	public void setMessageCount(String str) {
		// Only a null count is skipped; an empty string still replaces the shown text.
		if(messageText!=null&&str!=null){
			messageText.setText(str);
		}
	}

	@Override
	public void setNickName(String nickName) {
		if (nameText == null) {
			return;
		}
		if (!TextUtils.isEmpty(nickName)) {
			nameText.setText(nickName);
		}
	}

	@Override
	public void setPhone(String phone) {
		phoneText.setText(phone);
	}

	@Override
	protected void findViews() {
		headImage = (ImageView) findViewById(R.id.mine_img_head);
		headLayout = (RelativeLayout) findViewById(R.id.mine_rl_head);
		phoneText = (TextView) findViewById(R.id.mine_txt_phone);
		nameText = (TextView) findViewById(R.id.mine_txt_name);
		versionText = (TextView) findViewById(R.id.current_version);
		messageText = (TextView) findViewById(R.id.message_notification);
	}
	@Override
	protected View getViews() {
		return View.inflate(context, R.layout.f_mine,null);
	}

	@Override
	protected void init() {
		// 适配透明状态栏：添加高度和padding
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
			layoutParams.height += ((MainActivity) getActivity()).getStatusBarHeight();
			headLayout.setPadding(0,
					((MainActivity) getActivity()).getStatusBarHeight(),
					0, 0);
			headLayout.setLayoutParams(layoutParams);
		}
		titleView.setImageTitle(R.drawable.img_title_mine);
		titleView.setStatusBar(DeviceUtils.getStatusBarHeight(context), R.color.trans);
		titleView.setTitleBackground(R.color.trans, false);
		// The account name fills both phone and name until the presenter supplies its values;
		// nothing is set when it is empty.
		String name = AppContextHolder.getAccount();
		if (!TextUtils.isEmpty(name)) {
			phoneText.setText(name);
			nameText.setText(name);
		}
		// The presenter is created here, so onResumeM and onActivityResult rely on init having run
		// first.
		presenter = new MinePresenter(context,this,this);
		presenter.loadUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results stop here and never reach the presenter; every other result is
		// forwarded before the name result is handled below.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		Logger.d("--------","回调--mineFragemtn--");
		presenter.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_EDIT_NAME && resultCode == Activity.RESULT_OK) {
			String nickName = data.getStringExtra("nick_name");
			setNickName(nickName);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_ll_name:
			Bundle bundle = new Bundle();
			// The current name is passed as intent_str so the editor starts with it; the edited
			// value returns as nick_name.
			bundle.putString("intent_str", nameText.getText().toString());
			Intent intent = new Intent(context, EditNameActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,REQUEST_CODE_EDIT_NAME);
			break;
		case R.id.mine_img_camera:
		case R.id.mine_img_head:
			presenter.changeHeadImage();
			break;
		case R.id.btn_logout:
			// The dialog is built on first use and reused afterwards; this fragment is passed to
			// it, and commDel_txt_select2 below is handled as the confirmation.
			if (logoutDialog == null) {
				logoutDialog = new ConfirmDialog(context, getString(R.string.setting_txt_logout), true, this);
			}
			logoutDialog.show();
			break;
		case R.id.commDel_txt_select2:
			// Logout clears the stored password, identity info and card info, then posts an
			// EventBean with code 2003 on EventBus.
			logoutDialog.dismiss();
			AppDataManager.getInstance().putString("password", "");
			AppDataManager.getInstance().putString("identity_Info", "");
			AppDataManager.getInstance().putString("questions_card_info", "");
			EventBus.getDefault().post(new EventBean(2003));
			break;
		case R.id.rl_header_new_msg:
			ActivityNavigator.start(context, NotifyActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResumeM(boolean bool) {
		if (firstResume) {
			firstResume = false;
		}
		// Runs both on a real resume and when the page is shown again after being hidden, so data
		// is refreshed each time.
		presenter.refresh();
		if(TApplication.getInstance()!=null){
			// 检查APK更新
			TApplication.getInstance().getLatestVersion();
			AppUtil.syncVersion(context);
		}

	}

	@Override
	protected void setListener() {
		findViewById(R.id.mine_img_camera).setOnClickListener(this);
		headImage.setOnClickListener(this);
		findViewById(R.id.mine_ll_name).setOnClickListener(this);
		findViewById(R.id.rl_header_new_msg).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void setHeadImage(Bitmap bm) {
		Logger.d("设置图片：",""+(bm==null)+"----"+(headImage==null));
		if(headImage!=null&&bm!=null){
			// The bitmap is made round before display; a null bitmap or missing view leaves the
			// current image as is.
			headImage.setImageBitmap(ImageUtils.toRoundBitmap(bm));
		}
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}
}
