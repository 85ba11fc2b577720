package com.selrelor.eziclean.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.MainActivity;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.util.AppDataManager;
import app.robot.util.ToastUtils;
import standin.SignInService;

/**
 * The launcher: sign-in with account and password. The account last used is filled in. An empty
 * account or password is refused with a toast; otherwise the sign-in service turns them into the
 * identity info, which is stored (with the account) before the main screen opens on top of this
 * one. Logging out, or leaving the main screen by double BACK, comes back here; only one sign-in
 * screen is kept.
 */
public class LoginRecordActivity extends BaseActivity implements View.OnClickListener {
    private static LoginRecordActivity current;
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.a_login_record;
    }

    @Override
    protected void findViews() {
        accountEdit = (EditText) findViewById(R.id.login_edt_account);
        passwordEdit = (EditText) findViewById(R.id.login_edt_password);
    }

    @Override
    protected void init() {
        if (current != null && current != this) {
            current.finishNoAnim();
        }
        current = this;
        titleView.setTitle(R.string.start_login_title);
        titleView.setTitleBackground(R.color.white, true);
        accountEdit.setText(AppDataManager.getInstance().getString("loginName", ""));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.login_btn_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.show(context, R.string.start_login_empty);
            return;
        }
        TaskExecutor.execute(new BaseRequest<IdentityInfo>(context, getString(R.string.start_login_busy), true) {
            @Override
            public ResponseBean<IdentityInfo> sendRequest() {
                ResponseBean<IdentityInfo> responseBean = new ResponseBean<>();
                try {
                    responseBean.setObject(SignInService.signIn(account, password));
                    responseBean.setStatusOK();
                } catch (Exception e) {
                    responseBean.setStatusError();
                    responseBean.setInfo(e.getMessage());
                }
                return responseBean;
            }

            @Override
            public void onSuccess(ResponseBean<IdentityInfo> responseBean) {
                AppDataManager.getInstance().setIdentityInfo(responseBean.getObject());
                AppDataManager.getInstance().putString("loginName", account);
                passwordEdit.setText("");
                startActivity(new Intent(context, MainActivity.class));
            }

            @Override
            public void onFail(ResponseBean<IdentityInfo> responseBean) {
                ToastUtils.show(context, getString(R.string.start_login_failed, String.valueOf(responseBean.getInfo())));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
