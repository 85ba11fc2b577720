/*
 * Binds one account to the click of its delete button. The adapter makes a new one on every
 * getView, so a recycled row reports the account it shows now.
 */
package app.robot.core.adapter;

import android.view.View;

import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;

/**
 * The delete button of one shared account.
 */
class RelationDeleteClickListener implements View.OnClickListener {
    final RelationAdapter adapter;
    final AdminQueryResultInfo.RequestCotentBean bean;

    RelationDeleteClickListener(RelationAdapter adapter, AdminQueryResultInfo.RequestCotentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.onDeleteClick(bean);
    }
}
