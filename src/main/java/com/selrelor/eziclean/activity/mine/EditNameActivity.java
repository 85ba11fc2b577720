/*
 * Lets the user change their nickname. The field starts with the "intent_str" extra, and a
 * background query then replaces it with the name stored in the cloud, if one comes back while the
 * screen is still open. Save trims the text and refuses an empty name. Otherwise it sends the
 * update for the signed-in identity and, on success, returns the new name to the caller under
 * "nick_name" with RESULT_OK and closes. On failure it shows a toast and stays open.
 */
package com.selrelor.eziclean.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.QueryNickNameRequest;
import com.selrelor.eziclean.model.lambda.ResultQueryNickName;
import com.selrelor.eziclean.model.lambda.UpdateNickNameRequest;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.util.AppDataManager;
import app.robot.util.ToastUtils;

/**
 * Edits the user's nickname. It opens with the name passed in "intent_str" and then shows the
 * one stored in the cloud. Save refuses an empty name, stores the name in the cloud and returns
 * it under "nick_name" with RESULT_OK.
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.a_edit_name;
    }

    @Override
    protected void findViews() {
        nameEdit = (EditText) findViewById(R.id.edit_name_edt);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.start_title_back);
        titleView.setTitle(R.string.start_edit_name_title);
        titleView.setTitleBackground(R.color.white, true);
        titleView.setRightTextBtn(getString(R.string.start_save), this);
        // If the extra is missing, the field stays empty until the cloud query answers.
        String name = getIntent().getStringExtra("intent_str");
        if (name != null) {
            nameEdit.setText(name);
        }
        // If this query fails, the field keeps the passed-in name, because onFail does nothing.
        TaskExecutor.execute(new BaseRequest<ResultQueryNickName>() {
            @Override
            public ResponseBean<ResultQueryNickName> sendRequest() {
                QueryNickNameRequest request = new QueryNickNameRequest();
                request.setIdentity_Id(AppDataManager.getInstance().getIdentityId());
                return RobotCloudService.queryNickName(request);
            }

            @Override
            public void onSuccess(ResponseBean<ResultQueryNickName> responseBean) {
                // A null result object or an empty nickname leaves the field untouched. The
                // isFinish check stops a late answer from writing into a screen that is already
                // closing.
                String nickName = responseBean.getObject() == null ? null : responseBean.getObject().getNick_Name();
                if (!isFinish && !TextUtils.isEmpty(nickName)) {
                    nameEdit.setText(nickName);
                    // Puts the cursor after the last character, so typing continues the name.
                    nameEdit.setSelection(nickName.length());
                }
            }

            @Override
            public void onFail(ResponseBean<ResultQueryNickName> responseBean) {
            }
        });
    }

    /** The title's Save button. */
    @Override
    public void onClick(View v) {
        // The name is trimmed, so "  Ann " is saved as "Ann" and a name of only spaces counts as
        // empty.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.start_name_empty);
            return;
        }
        TaskExecutor.execute(new BaseRequest<BaseLambdaResultInfo>(context, getString(R.string.start_saving), true) {
            @Override
            public ResponseBean<BaseLambdaResultInfo> sendRequest() {
                UpdateNickNameRequest request = new UpdateNickNameRequest();
                request.setIdentity_Id(AppDataManager.getInstance().getIdentityId());
                request.setNick_Name(name);
                return RobotCloudService.updateNickname(request);
            }

            @Override
            public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
                // The same trimmed name that was sent to the cloud is handed back, so the caller
                // can show it without querying again.
                setResult(Activity.RESULT_OK, new Intent().putExtra("nick_name", name));
                finish();
            }

            @Override
            public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
                ToastUtils.show(context, R.string.start_name_failed);
            }
        });
    }
}
